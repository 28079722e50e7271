/*
 * Lets the user edit their ID number and ID card type, starting from the values in Data.user. Card
 * types come from the server as CardType entries for the code type CDTYPE. Their names fill
 * cardNames, which the option picker shows, and the picked index maps back to a code through
 * cardTypes. The finish menu action checks the number against the chosen type code, writes number,
 * code and name into both Data.user and Data.editUser, sets Data.isChanged and returns
 * Config.RESULT_CODE_CID.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.CardType;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class IDCardActivity extends BaseActivity
{

    private OptionPicker                optionPicker;

    private EditText                    edtIDCard;
    private EditText                    edtCardType;

    private String                      userIDNum;
    private String                      cardTypeStr;

    /**
     * Defaults to 1, which initUI also uses when the stored type code is 0.
     */
    private int                         cardTypeCode = 1;

    private List<String>                cardNames    = new ArrayList<String>();
    private List<CardType> cardTypes = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_idcard);
        initUI();
        // Loads the card types right after the UI is set up; the picker cannot open until this has
        // filled cardNames.
        getParaCode("CDTYPE");
    }

    private void initUI()
    {
        setBackButton(true);
        setTitle(R.string.update_idcard);
        this.edtIDCard = (EditText) findViewById(R.id.edt_customer_idnumber);
        this.edtCardType = (EditText) findViewById(R.id.edt_card_type);
        edtIDCard.setText(Data.user.getIDNumber());
        edtCardType.setText(Data.user.getCardTypeName());
        cardTypeCode = Data.user.getCardType();
        // A stored code of 0 is treated as unset and replaced by 1, and an empty stored name falls
        // back to 身份证.
        if (cardTypeCode == 0) {
            cardTypeCode = 1;
        }
        cardTypeStr = Data.user.getCardTypeName();
        if(TextUtils.isEmpty(cardTypeStr)){
            cardTypeStr = "身份证";
        }
        edtCardType.setOnClickListener(this);
        // Puts the cursor after the pre-filled number.
        edtIDCard.setSelection(edtIDCard.getText().length());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.update_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any menu item closes the screen, but only the finish item saves; a failed check returns
        // before finish, so the user stays on the screen to correct the number.
        if (item.getItemId() == R.id.action_finish)
        {
            userIDNum = edtIDCard.getText().toString();
            if (!CanyouTools.edtNumberIsValid(context, userIDNum,cardTypeCode))
            {
                return false;
            }
            // The displayed user and the pending edit copy get the same number, code and name.
            Data.isChanged = true;
            Data.editUser.setIDNumber(userIDNum);
            Data.user.setIDNumber(userIDNum);
            Data.editUser.setCardType(cardTypeCode);
            Data.editUser.setCardTypeName(cardTypeStr);
            Data.user.setCardTypeName(cardTypeStr);
            Data.user.setCardType(cardTypeCode);
            setResult(Config.RESULT_CODE_CID);
        }
        finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * cardNames[i] is the name of cardTypes[i]. The picker relies on this pairing to map the picked
     * index back to a code.
     */
    public void initCardType() {
        cardNames.clear();
        for (int i = 0; i < cardTypes.size(); i++) {
            cardNames.add(i, cardTypes.get(i).getName());
        }
    }


    private void getParaCode(String codeType) {
        CanYouAPI.getParaCode(codeType, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request is only logged; cardNames stays empty and the picker will retry
                // the fetch.
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                Result<List<CardType>> result = null;
                try {
                    result = JSON.parseObject(responseString, new
                            TypeReference<Result<List<CardType>>>() {
                            });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }

                if (result.getStatus() == 0) {
                    // Replaces cardTypes with the server list, then rebuilds cardNames from it so
                    // the two stay index-aligned.
                    cardTypes = result.getData();
                    initCardType();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }
        });
    }



    private void showOptionPicker() {

        // With no names loaded yet, a tap starts another fetch instead of opening the picker, and
        // the user taps again once it has loaded.
        if (cardNames == null || cardNames.size() == 0) {
            AlertToast("列表数据异常，请稍后重试", TastyToast.INFO);
            getParaCode("CDTYPE");
            return;
        }

        // A new picker is built on each tap from the current names.
        optionPicker = new OptionPicker(this, cardNames);
        optionPicker.setTitleText("请选择证件类型");
        optionPicker.setWidth(optionPicker.getScreenWidthPixels());      // 设置宽度
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                cardTypeStr = cardNames.get(index);
                edtCardType.setText(cardTypeStr);
                // The code is read from cardTypes at the same index as the picked name.
                cardTypeCode = cardTypes.get(index).getCode();
            }
        });
        optionPicker.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edt_card_type:
                showOptionPicker();
                break;
            default:
                break;
        }
    }

}
