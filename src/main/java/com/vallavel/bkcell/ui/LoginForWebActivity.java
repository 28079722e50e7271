/*
 * Runs the same phone-and-SMS-code sign-in as LoginActivity, but closes only once the full user
 * profile has loaded. login stores the returned id and calls getUser, which this class overrides.
 * On success the override keeps the user in Data.user and loginUser, saves the id and the user as
 * JSON in preferences, marks the user as refreshed and then finishes. No carrier from the intent
 * is invoked, so the caller only sees this screen close after a complete login. The code-request
 * countdown and the saved phone prefill work as in LoginActivity.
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
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.PushKit;
import com.vallavel.bkcell.util.SPUtils;
import com.vallavel.bkcell.util.TimeCount;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class LoginForWebActivity extends BaseActivity implements View.OnClickListener {
    private EditText edtNum;
    private EditText edtCaptcha;
    private Button btnLogin;
    private Button btnCaptcha;
    private TextView tvToRegister;
    private TimeCount mTimeCount;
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
        // A countdown of 60000 ms with 1000 ms ticks on the code button, started from onClick
        // after a code request.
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
        // Stops the countdown so it cannot keep updating the button after the screen is destroyed.
        mTimeCount.cancel();
    }

    /**
     * password receives the SMS code from the captcha field; phone is final so the handler can
     * bind push and save it.
     */
    private void login(final String phone, String password) {
        CanYouAPI.login(phone, password, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                // A failed login request shows an error toast and unbinds push.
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
                // Runs after success or failure, so the HUD from onStart is always closed.
                closeHUD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Integer> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Integer>>(){});
                } catch (JSONException e) {
                    AlertToast("网络数据异常", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务异常", TastyToast.WARNING);
                } else if(result.getStatus() == 0) {
                    // Unlike LoginActivity, success does not finish here. getUser resolves to the
                    // override below, which closes the screen once the profile arrives; if that
                    // fetch fails, the screen stays open with the id already stored.
                    PushKit.bind(context, phone);
                    userId = result.getData();
                    Data.needRefreshLogin = true;
                    SPUtils.put(context, "userid", userId);
                    getUser(userId);
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                    saveInput(phone);
                } else if(result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    @Override
    protected void getUser(int userId) { if (userId <= 0) return;
        CanYouAPI.getUser(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed profile request only shows an error toast, and the screen stays open.
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Clears Data.imageItem before the response is examined, so it is reset even when
                // parsing fails.
                Data.imageItem = null;
                Result<User> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<User>>(){});
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if(result == null) {
                    showToast("服务异常:(");
                    return;
                } else if (result.getStatus() == 0) {
                    // The same object becomes both loginUser and Data.user. The shared static
                    // userId is then taken from the user's own id, not from the login response.
                    loginUser = Data.user = result.getData();
                    BaseActivity.userId = loginUser.getId();
                    SPUtils.put(context, "userid", BaseActivity.userId);
                    // The user is also kept in preferences as a JSON string under "user", next to
                    // the id under "userid".
                    SPUtils.put(context, "user", JSON.toJSONString(loginUser));
                    Data.isRefreshedUser = true;
                    // This is the only place where the screen closes after a login.
                    finish();
                } else if(result.getStatus() == 500) {
                    // Status 500 leaves Data.isRefreshedUser as it was; any other nonzero status
                    // sets it to false.
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    Data.isRefreshedUser = false;
                    AlertToast(result.getMsg(), TastyToast.ERROR);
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
                // Short-circuits, so the network check runs only after phone and code pass
                // validation.
                if(    CanyouTools.edtUserIsValid(this, phone)
                        && CanyouTools.edtPasswordIsValid(this, code)
                        && checkNetworkState()
                        ) {
                    login(phone, code);
                }
                break;
            case R.id.tv_to_register:
                goActivity(RegisterActivity.class);
                // Closing this screen keeps it from showing again behind the registration screen.
                finish();
                break;
            case R.id.btn_captcha:
                if(CanyouTools.edtUserIsValid(this, edtNum.getText().toString().trim())
                        && checkNetworkState()
                        ) {
                    getSmsCode(edtNum.getText().toString().trim());
                    // The countdown starts right after the code request is sent, whatever its
                    // outcome.
                    mTimeCount.start();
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
        // Returns an empty string when nothing was saved, so the phone field starts empty.
        return (String) SPUtils.get(context, "input", "");
    }
}
