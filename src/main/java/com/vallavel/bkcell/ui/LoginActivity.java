/*
 * Signs a user in with a phone number and an SMS code, then hands control back to whatever
 * launched the screen. onCreate builds the views through initUI, and every click goes through
 * onClick. onClick checks the input and then either requests a code, which also starts the
 * countdown on the code button, or calls login. A successful login response stores the user id,
 * fetches the user through getUser, runs the LoginCarrier passed in the intent and closes the
 * screen. The phone number of the last successful login is saved and filled in again on the next
 * visit.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.LoginCarrier;
import com.vallavel.bkcell.util.PushKit;
import com.vallavel.bkcell.util.SPUtils;
import com.vallavel.bkcell.util.TimeCount;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText edtNum;
    private EditText edtCaptcha;
    private Button btnLogin;
    private Button btnCaptcha;
    private TextView tvToRegister;
    private TimeCount mTimeCount;
    /**
     * Holds the trimmed text of the code field, read on the last login click; login sends it as
     * its password argument.
     */
    private String code;
    private String phone;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setLoginWindow();
        setContentView(R.layout.activity_login);

        initUI();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setBackButton(true);
        setTitle("");

        btnLogin = (Button)findViewById(R.id.btn_login);
        edtNum = (EditText) findViewById(R.id.edt_login_num);
        edtCaptcha = (EditText) findViewById(R.id.edt_login_captcha);
        btnCaptcha = (Button) findViewById(R.id.btn_captcha);
        tvToRegister = (TextView) findViewById(R.id.tv_to_register);
        tvToRegister.setOnClickListener(this);
        // A countdown of 60000 ms with 1000 ms ticks, bound to the code button; onClick starts it
        // only after a code request is sent.
        mTimeCount = new TimeCount(60000, 1000, btnCaptcha, context);
        edtNum.setText(getInput());

        btnCaptcha.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        CanyouTools.setButtonEnable(context, edtNum, edtCaptcha, btnLogin);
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code-button countdown so it does not keep running after the screen is gone.
        mTimeCount.cancel();
    }

    /**
     * The password parameter receives the SMS code typed in the captcha field. phone is final
     * because the response handler reads it later to bind push and save the number.
     */
    private void login(final String phone, String password) {
        CanYouAPI.login(phone, password, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any transport or HTTP failure shows an error toast and unbinds push for this
                // context.
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                PushKit.unbind(context);
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD(getString(R.string.logining));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the progress HUD opened in
                // onStart always closes.
                closeHUD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Integer> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Integer>>(){});
                } catch (JSONException e) {
                    // If fastjson cannot parse the body, handling stops with a warning toast and
                    // nothing is stored.
                    AlertToast("网络数据异常", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务异常", TastyToast.WARNING);
                } else if(result.getStatus() == 0) {
                    // Status 0 is the only success path, and its data field is the user id. Push
                    // is bound first and the id goes into the shared static userId and into
                    // preferences. The user is then fetched and the intercepted action is replayed
                    // through the carrier, before the phone is saved and the screen finishes.
                    PushKit.bind(context, phone);
                    userId = result.getData();
                    Data.needRefreshLogin = true;
                    SPUtils.put(context, "userid", userId);
                    getUser(userId);
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                    // Reads the LoginCarrier stored under this intent key; its invoke receives
                    // this activity.
                    LoginCarrier carrier = getIntent().getParcelableExtra("INTERCEPTOR_INVOKER");
                    carrier.invoke(LoginActivity.this);
                    saveInput(phone);
                    finish();
                } else if(result.getStatus() == 500) {
                    // Status 500 is shown as an error with the server message appended; any other
                    // nonzero status shows the server message as a warning.
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                code = edtCaptcha.getText().toString().trim();
                phone = edtNum.getText().toString().trim();
                // The conditions short-circuit in order, so the network check runs only when both
                // phone and code pass validation.
                if(    CanyouTools.edtUserIsValid(this, phone)
                    && CanyouTools.edtPasswordIsValid(this, code)
                    && checkNetworkState()
                    ) {
                    login(phone, code);
                }
                break;
            case R.id.tv_to_register:
                goActivity(RegisterActivity.class);
                // Finishing here means coming back from registration does not return to this login
                // screen.
                finish();
                break;
            case R.id.btn_captcha:
                if(CanyouTools.edtUserIsValid(this, edtNum.getText().toString().trim())
                        && checkNetworkState()
                        ) {
                    getSmsCode(edtNum.getText().toString().trim());
                    // The countdown starts as soon as the request is issued, without waiting for
                    // its result.
                    mTimeCount.start();
                    // Moves focus to the code field so the user can type the received code
                    // straight away.
                    edtCaptcha.setFocusable(true);
                    edtCaptcha.setFocusableInTouchMode(true);
                    edtCaptcha.requestFocus();
                    edtCaptcha.requestFocusFromTouch();
                }
                break;
        }
    }

    public void saveInput(String phone) {
        SPUtils.put(context, "input", phone);
    }

    protected  String getInput() {
        // Returns an empty string when no phone was saved, so the field starts blank on first use.
        return (String) SPUtils.get(context, "input", "");
    }
}
