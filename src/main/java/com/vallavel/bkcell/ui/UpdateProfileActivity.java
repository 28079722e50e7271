/*
 * Edits the logged-in user's profile. It fills the name, ID number, area and address fields from
 * loginUser, keeps province, city and county names plus a district id, and on the finish menu
 * action sends a modified copy of loginUser to the server. Tapping the area field opens an
 * AddressPicker, built on first use from DataKit's province list and preselected from the stored
 * names. After a successful update it calls getUser, shows the server message and finishes.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.DataKit;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class UpdateProfileActivity extends BaseActivity {
    private EditText edtName;
    private EditText edtIdCard;
    private EditText edtArea;
    private EditText edtAddress;
    private EditText edtCuponCode;
    private EditText edtMessage;
    private TextView tvPrice;
    private TextView tvProductTitle;
    private TextView tvProductContent;
    private TextView tvCellPoints;
    private TextView tvInvoice;

    private AddressPicker addressPicker;
    /**
     * Area id of the picked county, sent as the user's district; it starts from loginUser's
     * district when an area is stored.
     */
    private String district;
    /**
     * Used to preselect the picker; these names stay null until an area is stored or picked.
     */
    private String provinceName;
    private String cityName;
    private String countyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.update_menu, menu);
        return true;
    }


    private void initUI() {
        setBackButton(true);
        setTitle("修改资料");
        edtName = (EditText) findViewById(R.id.edt_name);
        edtIdCard = (EditText) findViewById(R.id.edt_id_card);
        edtArea = (EditText) findViewById(R.id.edt_area);
        edtAddress = (EditText) findViewById(R.id.edt_address);

        // Taps on the area field are handled in onClick, which opens the picker.
        edtArea.setOnClickListener(this);


        edtName.setText(loginUser.getClientName());
        edtIdCard.setText(loginUser.getIDNumber());
        edtAddress.setText(loginUser.getAddress());
        if (!TextUtils.isEmpty(loginUser.getArea())) {

            edtArea.setText(loginUser.getArea());
        }

        // Without a stored area the names stay null, so the picker opens at its default selection.
        if (TextUtils.isEmpty(loginUser.getArea())) {
            return;
        }

        district = loginUser.getDistrict();
        // The stored area is split on spaces. "A B C" gives province A, city B and county C. "A B"
        // uses A as both province and city. A single word fills all three names.
        String[] areas = loginUser.getArea().split(" ");


        if (areas.length > 2) {
            provinceName = areas[0];
            cityName = areas[1];
            countyName = areas[2];
        } else if (areas.length > 1) {
            provinceName = areas[0];
            cityName = areas[0];
            countyName = areas[1];
        } else if (areas.length == 1) {
            provinceName = areas[0];
            cityName = areas[0];
            countyName = areas[0];
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_finish) {
            changeProfile();
        }
        // Calls super for every item, including the finish action after the update has been
        // started.
        return super.onOptionsItemSelected(item);
    }

    private void initPickView() {
        ArrayList<Province> provinces;
        provinces = DataKit.convertProvince(this);

        // A null or empty list leaves addressPicker null, so the next tap on the area field tries
        // to build it again.
        if (provinces != null && provinces.size() != 0) {
            addressPicker = new AddressPicker(this, provinces);
            addressPicker.setTitleText("请选择地区");
            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {

                    district = county.getAreaId();
                    provinceName = province.getAreaName();
                    cityName = city.getAreaName();
                    countyName = county.getAreaName();
                    // The text follows the same rules initUI uses to parse it. Equal province and
                    // city collapse to "city county", and three equal names collapse to one, so
                    // the saved text parses back to the same names when none contains a space.
                    if (provinceName.equals(cityName)) {
                        if (cityName.equals(countyName)) {
                            edtArea.setText(cityName);
                        } else {
                            edtArea.setText(cityName + " " + countyName);
                        }
                    } else {
                        edtArea.setText(provinceName + " " + cityName + " " + countyName);
                    }
                }
            });
        } else {
            AlertToast("所在地区数据异常，请稍后重试", TastyToast.INFO);
        }

    }

    private void changeProfile() {
        // Fields this screen does not edit come from loginUser.clone().
        User user = loginUser.clone();
        user.setClientName(edtName.getText().toString());
        user.setIDNumber(edtIdCard.getText().toString());
        user.setArea(edtArea.getText().toString());
        // This may be null if no area was ever stored or picked.
        user.setDistrict(district);
        user.setAddress(edtAddress.getText().toString());
        updateUser(user);

    }

    private void updateUser(User user) {

        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                });

                // Success needs both status 0 and a true data flag; status 0 with false falls
                // through to the info toast with the server message.
                if (result.getStatus() == 0) {
                    if (result.getData()) {
                        getUser(userId);
                        AlertToast(result.getMsg(), TastyToast.SUCCESS);
                        finish();
                        return;
                    }
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    return;
                }
                AlertToast(result.getMsg(), TastyToast.INFO);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.update_error, TastyToast.ERROR);
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD("修改中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        };
        CanYouAPI.userUpdate(user, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_area:
                // The picker is built on the first tap only; if the province data cannot be loaded
                // it stays null, and the tap shows only initPickView's toast.
                if (addressPicker == null) {
                    initPickView();
                }
                if (addressPicker != null) {
                    // Preselects the names last stored or picked.
                    if (!TextUtils.isEmpty(provinceName)) {
                        addressPicker.setSelectedItem(provinceName, cityName, countyName);
                    }
                    addressPicker.show();
                }
                break;
        }
    }
}
