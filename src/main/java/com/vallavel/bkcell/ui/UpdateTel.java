/*
 * Changes the logged-in user's phone number: it shows the current number, checks a new number and
 * a four-character SMS code, and sends both with the user id to CanYouAPI.updatePhone. The two
 * validators read the input fields and store the trimmed text in num and captcha, so every submit
 * path runs them first. The captcha button requests a code and starts timeCount. The modify button
 * submits, and only a reply status of 0 closes the screen.
 */
package com.vallavel.bkcell.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.TimeCount;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Pattern;

public class UpdateTel extends BaseActivity implements View.OnClickListener{

    private EditText etNum;
    private EditText etCaptcha;
    private Button btnCaptcha;
    private Button btnModify;
    private Context mContext;
    private TextView tvPhone;

    private String num;
    private String captcha;
    private String phone;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles_update_telnumber);
        initUI();
    }

    private void initUI() {
        setBackButton(true);
        setTitle(R.string.title_updatetel);

        mContext = this;

        phone = loginUser.getPhoneNumber();

        etNum = (EditText) findViewById(R.id.edt_num);
        etCaptcha = (EditText) findViewById(R.id.edt_captcha);
        btnCaptcha = (Button) findViewById(R.id.btn_captcha);
        btnModify = (Button) findViewById(R.id.btn_modify);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        tvPhone.setText(String.format(getResources().getString(R.string.update_tel),phone));

        btnCaptcha.setOnClickListener(this);
        btnModify.setOnClickListener(this);

        CanyouTools.setButtonEnable(context, etNum, etCaptcha, btnModify);

        timeCount = new TimeCount(60000, 1000, btnCaptcha,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_captcha:
                if(edtUserIsValid()){
                    getSmsCode(etNum.getText().toString().trim());
                    // The timer starts as soon as the request is issued, without waiting for the
                    // server's reply, and focus then moves to the captcha field.
                    timeCount.start();
                    etCaptcha.setFocusable(true);
                    etCaptcha.setFocusableInTouchMode(true);
                    etCaptcha.requestFocus();
                    etCaptcha.requestFocusFromTouch();
                }

                break;

            case R.id.btn_modify:
                // The && order matters: edtUserIsValid fills num, and edtPasswordIsValid runs and
                // fills captcha only when the number passes, so both values given to updateTel are
                // read from the fields during this same click.
                if(edtUserIsValid() && edtPasswordIsValid()){
                    updateTel(userId,num,captcha);
                }
                break;
        }
    }


    private void updateTel(int uid,String newPhone,String sms){
        CanYouAPI.updatePhone(uid,newPhone,sms, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable){
                // A transport or HTTP failure only shows a short error toast, and the screen stays
                // open for a retry.
                Toast.makeText(mContext,getString(R.string.update_tel_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {

                Result<Boolean> result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {});

                // Status 0 reloads the user through getUser, closes the screen and shows the
                // server message. Status 500 shows the message prefixed with "error 500". Any
                // other status, for example 1, shows it as an info toast and leaves the screen
                // open.
                if (result.getStatus()==0) {
                    getUser(userId);
                    finish();
                    AlertToast(result.getMsg(),TastyToast.SUCCESS);
                } else if (result.getStatus()==500) {
                    AlertToast("error 500"+result.getMsg(),TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(),TastyToast.INFO);
                }
            }
        });
    }


    private boolean edtPasswordIsValid(){
        captcha = etCaptcha.getText().toString().trim();

        // Empty and wrong-length codes get different messages, and the length must be exactly 4:
        // "123" and "12345" fail, while "1234" passes.
        if (TextUtils.isEmpty(captcha)){
            showToast(R.string.updatetel_code_isnull);
            return false;
        }else if (captcha.length()!=4){
            showToast(R.string.updatetel_code_iserror);
            return false;
        }

        return true;
    }

    private boolean edtUserIsValid(){
        num = etNum .getText().toString().trim();

        if (TextUtils.isEmpty(num)){
            showToast(R.string.complainant_phone_is_empty);
            return false;
        }else if (!Pattern.compile("1[0-9]{10}").matcher(num).matches()){
            showToast(R.string.login_right_number);
            return false;
        }

        return true;
    }


}
