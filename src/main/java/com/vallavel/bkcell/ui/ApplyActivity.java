/*
 * Shows the counselor agreement as a web page and lets the user accept it before going on to the
 * application form. The inherited web activity loads the page, and its finish and error hooks show
 * or hide the accept bar. Tapping the check icon or its row flips isAgreement and enables the
 * continue button only while checked; the button opens the application page in
 * NoShareContentActivity. Up navigation starts a user refresh through getUser, which overwrites
 * the shared static user on success.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.SPUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

/**
 * 顾问申请
 */
public class ApplyActivity extends BaseWebActivity {
    private ImageView ivAgreement;
    private Button btnAgreement;
    /**
     * Starts unchecked; each tap on the icon or its row flips it together with the button's
     * enabled state.
     */
    private boolean isAgreement = false;
    /**
     * llAgreement holds the accept controls; it becomes visible only after the page has loaded.
     */
    private LinearLayout llAgree, llAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initUI, because initUI looks up every view by id.
        setContentView(R.layout.activity_apply);
        initUI();

    }

    @Override
    public void initUI() {
        setBackButton(true);
        super.initUI();
        // The agreement URL is CanYouUrl.WEB_URL plus a fixed path; the outcome of this load
        // drives loadFinish or loadError below.
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/seller_agreement");

        setTitle(getString(R.string.title_apply_counselor));
        btnAgreement = (Button) findViewById(R.id.btn_agreement);
        ivAgreement = (ImageView) findViewById(R.id.iv_agreement);
        // The icon and its row fall into the same case in onClick, so tapping either one flips the
        // check.
        ivAgreement.setOnClickListener(this);

        llAgree = (LinearLayout) findViewById(R.id.ll_agree);
        llAgree.setOnClickListener(this);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        btnAgreement.setOnClickListener(this);
    }

    @Override
    protected void loadFinish() {
        super.loadFinish();
        // The accept bar appears only after a successful load; loadError hides it again.
        llAgreement.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Starts an asynchronous refresh with the shared static userId and closes at once;
                // the response still updates the static user and the saved preferences, and its
                // toasts use the application context.
                getUser(userId);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadError() {
        llAgreement.setVisibility(View.GONE);
    }

    @Override
    protected void getUser(int userId) {

        // Ids of zero or below mean there is no logged-in user, so no request is sent.
        if(userId <= 0){
            return;
        }

        CanYouAPI.getUser(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Cleared before parsing, so even a malformed reply resets it.
                Data.imageItem = null;

                Result<User> result = null;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<User>>() {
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
                    // Status 0 is success: the same object becomes Data.user and the static
                    // loginUser, and its id and JSON are saved under the keys that getSP reads
                    // when the next screen starts.
                    Data.user = loginUser = result.getData();
                    ApplyActivity.userId = loginUser.getId();
                    SPUtils.put(context, "userid", ApplyActivity.userId);
                    SPUtils.put(context, "user", JSON.toJSONString(loginUser));
                    Data.isRefreshedUser = true;
                } else if (result.getStatus() == 500) {
                    // On 500 the refresh flag is left as it was; any other non-zero status marks
                    // the refresh as failed.
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    Data.isRefreshedUser = false;
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agreement:
                // Opens the application form in a separate screen, passing its URL as the "url"
                // extra.
                String url = CanYouUrl.WEB_URL + "/customer/mine/seller_apply";
                Intent intent = new Intent(getApplicationContext(), NoShareContentActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.iv_agreement:
            case R.id.ll_agree:
                // Flips the check: unchecked shows ic_order_uncheck and disables the button, while
                // checked shows ic_order_check and enables it.
                if (isAgreement) {
                    ivAgreement.setImageResource(R.drawable.ic_order_uncheck);
                    isAgreement = false;
                    btnAgreement.setEnabled(false);
                } else {
                    ivAgreement.setImageResource(R.drawable.ic_order_check);
                    isAgreement = true;
                    btnAgreement.setEnabled(true);
                }
                break;
        }
    }
}
