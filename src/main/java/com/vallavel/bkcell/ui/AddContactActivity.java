/*
 * Lets the user add a new contact or edit the one in Data.selectedClient; the mode depends on
 * whether the launching intent's "from" extra is above zero. On create it binds the fields, builds
 * the region picker from local data, fills the form when editing, and requests the
 * certificate-type code table whose names feed the option picker. The pickers write the district
 * code and card type straight into contact. The finish menu action validates every field, copies
 * the text into contact and posts it as an add or an update, and the screen closes only when the
 * server returns status 0.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.CardType;
import com.vallavel.bkcell.model.Contact;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.DataKit;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class AddContactActivity extends BaseActivity {

    private EditText edtAddress, edtDetailAddress;
    private EditText edtCustomerName;
    private EditText edtCustomerTel;
    private EditText edtCustomerIdNumber;
    private EditText edtCardType;

    /**
     * Null when province data was missing at create time; onClick then rebuilds it instead of
     * showing it.
     */
    private AddressPicker addressPicker;
    private OptionPicker optionPicker;

    //区县代码
    private String district;

    /**
     * Kept so that reopening the region picker preselects the last choice; set either by the
     * picker or by splitting the stored living area.
     */
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * Starts empty for a new contact; when editing it becomes the same object as
     * Data.selectedClient, so every setter call also changes that shared instance.
     */
    private Contact contact = new Contact();

    //证件类型名称列表
    private List<String> CardNames = new ArrayList<>();
    //证件类型列表
    private List<CardType> cardTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_contact);

        initUI();

    }

    private void initUI() {

        setBackButton(true);

        setTitle(R.string.title_contact);

        edtAddress = (EditText)findViewById(R.id.edt_address);
        edtDetailAddress = (EditText)findViewById(R.id.edt_detail_address);
        edtCustomerName = (EditText)findViewById(R.id.edt_customer_name);
        edtCustomerTel = (EditText)findViewById(R.id.edt_customer_tel);
        edtCustomerIdNumber = (EditText)findViewById(R.id.edt_customer_idnumber);
        edtCardType = (EditText) findViewById(R.id.edt_card_type);

        edtAddress.setOnClickListener(this);
        edtCardType.setOnClickListener(this);


        initPickView();

        // Runs after initPickView, but it only fills fields and names, so the order between them
        // does not affect the picker.
        initCustomer();

        // Asynchronous; until it succeeds CardNames is empty, and tapping the card type field
        // fetches again instead of showing the picker.
        getParaCode("CDTYPE");


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.update_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_finish:

                // 0 means no type has been picked, so 1 is applied as a default before the ID
                // number check, which takes the card type as an argument.
                if (contact.getCardType() == 0) {
                    contact.setCardType(1);
                }

                // The checks short-circuit left to right, so only the first invalid field in this
                // order is checked and rejected; returning false leaves the screen open.
                if (!(CanyouTools.edtNameIsValid(context, edtCustomerName.getText().toString())) ||
                        !(CanyouTools.edtUserIsValid(context, edtCustomerTel.getText().toString())) ||
                        !(CanyouTools.edtNumberIsValid(context, edtCustomerIdNumber.getText().toString(), contact.getCardType())) ||
                        !(CanyouTools.edtLivingIsValid(context,edtAddress.getText().toString())) ||
                        !(CanyouTools.edtAddressIsValid(context, edtDetailAddress.getText().toString()))) {
                        return false;
                }

                // Runs only after validation passes, so a rejected form leaves contact unchanged
                // apart from the card type default.
                getValue();

                // Same test as initCustomer: above zero updates the existing contact, otherwise a
                // new one is added.
                if (getIntent().getIntExtra("from", 0) > 0) {
                    updateContact(userId, contact);
                } else {
                    addContact(userId, contact);
                }

        }

        // Reached after the finish case too, since that case neither returns nor breaks; the
        // superclass decides the final result.
        return super.onOptionsItemSelected(item);
    }

    //初始化证件类型选取器
    public void initCardType(){

        // Cleared first so that a repeated code-table load does not add every name twice.
        CardNames.clear();

        for (int i = 0; i < cardTypes.size(); i++) {
            CardNames.add(i,cardTypes.get(i).getName());
        }
    }

    public void initCustomer() {

        // Both an edit request and a selected client are required; otherwise the form stays blank
        // and contact stays new.
        if (Data.selectedClient != null && getIntent().getIntExtra("from", 0) > 0) {

            contact = Data.selectedClient;

            edtCustomerName.setText(contact.getClientName());
            edtCustomerName.setSelection(edtCustomerName.getText().length());
            edtCustomerTel.setText(contact.getPhoneNumber());
            edtCardType.setText(contact.getCardTypeName());
            edtDetailAddress.setText(contact.getAddress());
            edtCustomerIdNumber.setText(contact.getIDNumber());
            if (!TextUtils.isEmpty(contact.getLivingArea())){
                edtAddress.setText(contact.getLivingArea());
            }

            // With no stored area the picker names stay null, and onClick then shows the picker
            // without a preselection.
            if (TextUtils.isEmpty(contact.getLivingArea())){
                return;
            }

            // Split on single spaces to undo the picker's display text: three parts give province,
            // city and county; two parts, as written when province equals city, reuse the first
            // part as city, e.g. "A B" gives province A, city A, county B; one part fills all
            // three.
            String [] addressName = contact.getLivingArea().split(" ");

            int addressSize = addressName.length;

            if (addressSize > 2){
                provinceName = addressName[0];

                cityName = addressName[1];

                countyName = addressName[2];

            }else if (addressSize > 1){
                provinceName = addressName[0];

                cityName = addressName[0];

                countyName = addressName[1];
            }else if (addressSize == 1){
                provinceName = addressName[0];

                cityName = addressName[0];

                countyName = addressName[0];
            }

        }
    }

    /**
     * 所在地选取器
     */
    private void initPickView() {

        // An empty or null result leaves addressPicker null, and the address field's click handler
        // calls this method again.
        ArrayList<Province> data = DataKit.convertProvince(this);

        if (data == null || data.size() == 0) {

            AlertToast("所在地区数据异常，请稍后重试",TastyToast.INFO);

            return;
        }

        addressPicker = new AddressPicker(this, data);

        addressPicker.setTitleText("请选择地区");

        addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // The county's area id is the code sent with the contact; the three names are kept
                // only for display and preselection.
                district = county.getAreaId();

                contact.setDistrict(district);

                provinceName = province.getAreaName();

                cityName = city.getAreaName();

                countyName = county.getAreaName();

                // Repeated names are collapsed for display: if province equals city the text is
                // "city county", and if county matches too it is just the city; initCustomer's
                // split reverses this.
                if (provinceName.equals(cityName)) {
                    if (cityName.equals(countyName)) {
                        edtAddress.setText(cityName);
                    } else {
                        edtAddress.setText(cityName + " " + countyName);
                    }
                } else

                    edtAddress.setText(provinceName + " " + cityName + " " + countyName);


            }
        });
    }

    private void getValue() {

        contact.setClientName(edtCustomerName.getText().toString());
        contact.setPhoneNumber(edtCustomerTel.getText().toString());
        contact.setIDNumber(edtCustomerIdNumber.getText().toString());
        // The displayed area text; the district code was already set by the picker, and when
        // editing without picking it keeps the value the contact had.
        contact.setLivingArea(edtAddress.getText().toString());
        contact.setAddress(edtDetailAddress.getText().toString());


    }

    /**
     * 证件类型选取器
     */
    private void showOptionPicker() {

        // An empty list means the code table has not loaded or failed, so it is requested again
        // and the user has to tap a second time.
        if (CardNames == null || CardNames.size() == 0) {

            AlertToast("列表数据异常，请稍后重试",TastyToast.INFO);

            getParaCode("CDTYPE");

            return;
        }

        // A new picker is built on every tap, so it always lists the current CardNames.
        optionPicker = new OptionPicker(this, CardNames);
        optionPicker.setTitleText("请选择证件类型");
        optionPicker.setWidth(optionPicker.getScreenWidthPixels());
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int index, String item) {

                edtCardType.setText(CardNames.get(index));

                // Works only because CardNames and cardTypes share indices; a picked index maps to
                // the code at the same position.
                contact.setCardType(cardTypes.get(index).getCode());

            }
        });
        optionPicker.show();

    }

    //新增联系人
    private void addContact(int customerId,Contact contact){

        CanYouAPI.addClient(customerId, contact,

                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        CanYouLog.e(responseString);
                        AlertToast(R.string.loading_error, TastyToast.ERROR);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {

                        Result<Integer> result;

                        try {

                            result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                            });
                        } catch (JSONException jsonException) {

                            showToast("网络数据异常:(");

                            return;
                        }

                        if (result == null) {

                            showToast("服务异常:(");

                            return;
                        }

                        // Status 0 is success; 500 gets an "error 500" prefix, and any other
                        // status shows the server message as it is.
                        if (result.getStatus() == 0) {

                            AlertToast(result.getMsg(),TastyToast.SUCCESS);

                            // The screen closes only on success, so after any failure the form
                            // stays open for correction and resubmission.
                            finish();

                        } else if (result.getStatus() == 500) {
                            AlertToast("error 500" + result.getMsg(),TastyToast.ERROR);


                        } else {
                            AlertToast(result.getMsg(),TastyToast.ERROR);

                        }


                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The HUD opened here is closed in onFinish, which the library calls after
                        // either success or failure.
                        showHUD("提交中");

                    }

                    @Override
                    public void onFinish() {

                        super.onFinish();

                        closeHUD();

                    }


                }
        );
    }

    //修改联系人
    private void updateContact(int customerId,Contact contact){

        // Same flow as addContact, except that the response data is parsed as a Boolean rather
        // than an Integer.
        CanYouAPI.updateClient(customerId, contact,

                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        CanYouLog.e(responseString);
                        AlertToast(R.string.loading_error, TastyToast.ERROR);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {

                        Result<Boolean> result;

                        try {

                            result = JSON.parseObject(response, new TypeReference<Result<Boolean>>() {
                            });
                        } catch (JSONException jsonException) {

                            showToast("网络数据异常:(");

                            return;
                        }

                        if (result == null) {

                            showToast("服务异常:(");

                            return;
                        }

                        if (result.getStatus() == 0) {

                            AlertToast(result.getMsg(),TastyToast.SUCCESS);

                            finish();

                        } else if (result.getStatus() == 500) {
                            AlertToast("error 500" + result.getMsg(),TastyToast.ERROR);


                        } else {
                            AlertToast(result.getMsg(),TastyToast.ERROR);

                        }


                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showHUD("提交中");

                    }

                    @Override
                    public void onFinish() {

                        super.onFinish();

                        closeHUD();

                    }


                }
        );
    }

    /**
     * 获取基础码表
     *
     * @param paraCode 基础码表名称
     */
    private void getParaCode(String paraCode){

        CanYouAPI.getParaCode(paraCode,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Failure is only logged, so cardTypes and CardNames keep whatever they held
                // before.
                CanYouLog.e(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                Result<List<CardType>> result;

                try {

                    result = JSON.parseObject(response, new TypeReference<Result<List<CardType>>>() {
                    });
                } catch (JSONException jsonException) {

                    showToast("网络数据异常:(");

                    return;
                }

                if (result == null) {

                    showToast("服务异常:(");

                    return;
                }

                if (result.getStatus() == 0) {

                    // Replaces the whole list, and CardNames is rebuilt right after so the two
                    // stay index-aligned.
                    cardTypes = result.getData();

                    initCardType();

                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(),TastyToast.ERROR);

                } else {
                    AlertToast(result.getMsg(),TastyToast.ERROR);

                }

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.edt_address:

                // Rebuilding happens on this tap, so a second tap is needed to show the picker,
                // and only if the data loaded.
                if (addressPicker == null) {

                    initPickView();

                } else {

                    // Preselects the last region, which comes either from an earlier pick or from
                    // the stored area split in initCustomer.
                    if (!TextUtils.isEmpty(provinceName)) {
                        addressPicker.setSelectedItem(provinceName, cityName, countyName);
                    }

                    addressPicker.show();

                }
                break;

            case R.id.edt_card_type:

                showOptionPicker();

                break;
        }

    }


}
