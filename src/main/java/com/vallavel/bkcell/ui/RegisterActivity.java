/*
 * Registers an account with a phone number, an SMS code and an invite code. The code button
 * validates the phone and the network, requests an SMS and starts a 60-second countdown. The
 * register button validates all three fields and the network before calling register. On status 0
 * the returned User becomes the logged-in user, is saved to preferences, the push binding is made
 * and the screen closes. The phone is stored under "input" so it can prefill the field next time.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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

/**
 * 注册窗口
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private TimeCount mTimeCount;// 获取验证码倒计时
	private Button btnLogin;
	private EditText edtNum;
	private String phone;
	private String code;
	private TextView tvToLogin;
	private EditText edtCaptcha;
	private Button btnCaptcha;
	private EditText edtInviteCode;
	private String inviteCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoginWindow();
		setContentView(R.layout.activity_register);
		initUI();
	}

	private void initUI() {
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		setBackButton(true);
		setTitle("");

		btnLogin = (Button) findViewById(R.id.btn_login);
		edtNum = (EditText) findViewById(R.id.edt_login_num);
		edtCaptcha = (EditText) findViewById(R.id.edt_login_captcha);
		edtInviteCode = (EditText) findViewById(R.id.edt_invite_code);
		btnCaptcha = (Button) findViewById(R.id.btn_captcha);
		tvToLogin = (TextView) findViewById(R.id.tv_to_login);
		tvToLogin.setOnClickListener(this);
		// 60000 ms in total with a 1000 ms tick, which gives 60 one-second steps shown on
		// btnCaptcha.
		mTimeCount = new TimeCount(60000, 1000, btnCaptcha, context);// 验证码倒计时
		// Prefills the number that was saved after the last successful registration, or "" if none
		// was saved.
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

	/**
	 * 用户注册
	 */
	private void register(final String phone, String captcha, String inviteCode) {
		// onStart and onFinish wrap the request in a HUD, and onFinish closes it after either
		// success or failure.
		CanYouAPI.registor(phone, captcha, inviteCode, new TextHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				showHUD(getString(R.string.registering));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeHUD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AlertToast(R.string.loading_error, TastyToast.ERROR);
				// A failed request also removes the push binding for this device.
				PushKit.unbind(context);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The TypeReference makes fastjson build a User for the data, which is what allows
				// the raw Result to be cast to User below.
				Result result;
				try {
					result = JSON.parseObject(responseString, new TypeReference<Result<User>>() {
					});
				} catch (JSONException e) {
					AlertToast("网络数据异常", TastyToast.WARNING);
					return;
				}
				if (result == null) {
					AlertToast("服务异常", TastyToast.WARNING);
					return;
				}
				if (result.getStatus() == 0) {
					//首先保存推送绑定，随后保存登录信息，最后关闭窗口并提示
					PushKit.bind(context,phone);
					// Data.user and loginUser refer to the same object. userId is taken from it
					// and saved together with the user serialised as JSON.
					Data.user = loginUser = (User) result.getData();
					userId = loginUser.getId();
					SPUtils.put(context, "userid", userId);
					SPUtils.put(context, "user", JSON.toJSONString(loginUser));
					Data.isRefreshedUser = true;
					// finish() only schedules the close, so the toast and saveInput below still
					// run.
					finish();
					AlertToast(result.getMsg(), TastyToast.SUCCESS);
					saveInput(phone);
				} else if (result.getStatus() == 500) {
					AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
				} else {
					AlertToast(result.getMsg(), TastyToast.WARNING);
				}
			}

		});
	}

	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 // The toolbar's back arrow opens the login screen and closes this one, instead of just
		 // returning.
		 if (item.getItemId() == android.R.id.home) {
			 goActivity(LoginForWebActivity.class);
			 finish();
			 return true;
		 }
		 return super.onOptionsItemSelected(item);
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_captcha:
			// The SMS is requested and the countdown started only when the phone passes validation
			// and the network check succeeds. Focus then moves to the code field.
			if (CanyouTools.edtUserIsValid(RegisterActivity.this, edtNum.getText().toString().trim()) && checkNetworkState()) {
				getSmsCode(edtNum.getText().toString().trim());
				mTimeCount.start();
				edtCaptcha.setFocusable(true);
				edtCaptcha.setFocusableInTouchMode(true);
				edtCaptcha.requestFocus();
				edtCaptcha.requestFocusFromTouch();
			}
			break;
			case R.id.btn_login:
				code = edtCaptcha.getText().toString().trim();
				phone = edtNum.getText().toString().trim();
				inviteCode = edtInviteCode.getText().toString().trim();
				// The SMS code is checked with the password validator. Because of
				// short-circuiting, the network is checked only after all three fields pass.
				if (CanyouTools.edtUserIsValid(RegisterActivity.this, phone)
						&& CanyouTools.edtPasswordIsValid(RegisterActivity.this, code)
						&& CanyouTools.edtInviteIsValid(RegisterActivity.this,inviteCode)
						&& checkNetworkState()) {
					register(phone, code, inviteCode);
				}
				break;
			case R.id.tv_to_login:
				goActivity(LoginForWebActivity.class);
				finish();
				break;
			default:
				break;
		}
	}

	 /**
	  * The "input" key is shared by saveInput and getInput.
	  */
	 public void saveInput(String input) {
		 SPUtils.put(context, "input", input);
	 }
	protected String getInput() {
		return (String) SPUtils.get(context, "input", "");
	}
}
