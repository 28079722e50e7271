/*
 * Lets the user look up another seller by phone number and move their own account to that seller.
 * A query click checks the typed number, then query() calls the findSeller API and stores the
 * returned seller and its id in shared fields, and refreshUI shows the seller card and OK button.
 * An OK click opens a confirm dialog, and its positive button calls change(), which calls the
 * changeSeller API. On a true result, change() updates loginUser with the new seller and closes
 * the activity. Both requests are asynchronous, so the confirm step depends on an earlier
 * successful query having filled seller and sellerId.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.SuperButton;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.Seller;
import com.vallavel.bkcell.network.CanYouAPI;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class ChangeSellerActivity extends BaseActivity {
    private EditText edtPhone;
    private Button btnQuery;
    private LinearLayout layout;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvOrg;
    private SuperButton btnOK;
    private String sellerPhone;
    /**
     * Static, so the value is kept across instances of this activity; query's success handler
     * writes it and dialog and change read its nickname.
     */
    private static Seller seller;
    /**
     * Zero means no seller has been found yet; onClick's OK branch returns on zero, so the confirm
     * dialog only opens after a status-0 query.
     */
    private int sellerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_seller);

        // Number of the current seller from the launching intent's "tel" extra; if the extra is
        // absent this is null and the equality check in onClick never matches.
        sellerPhone = getIntent().getStringExtra("tel");

        initUI();
    }

    /**
     * Both buttons use this activity as their listener, and onClick tells them apart by view id.
     */
    public void initUI() {
        setBackButton(true);
        setTitle(R.string.title_change_seller);

        edtPhone = findViewById(R.id.edt_phone);
        btnQuery = findViewById(R.id.btn_query);
        btnQuery.setOnClickListener(this);

        layout = findViewById(R.id.layout_card);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvOrg = findViewById(R.id.tv_org);
        btnOK = findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);
    }

    /**
     * A null seller hides both the card and the OK button, so no change can be confirmed;
     * otherwise the three text views are filled from the seller.
     */
    private void refreshUI(Seller seller) {
        if (seller == null) {
            layout.setVisibility(View.GONE);
            btnOK.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            btnOK.setVisibility(View.VISIBLE);
            tvName.setText(seller.getNickName());
            tvPhone.setText(seller.getPhoneNumber());
            tvOrg.setText(seller.getOrgName());
        }
    }

    private void query(String phone) {
        CanYouAPI.findSeller(phone, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Seller> result;
                // A malformed body raises JSONException, and the handler stops after a toast,
                // leaving the card as it was.
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Seller>>() {
                    });

                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                // Status 0 keeps the seller for the later confirm step; status 500 shows the
                // server message after an "error 500" prefix; any other status shows the bare
                // message, and both clear seller.
                if (result.getStatus() == 0) {
                    seller = result.getData();
                    sellerId = seller.getSellerId();
                } else if (result.getStatus() == 500) {
                    seller = null;
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    seller = null;
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
                // Runs for every parsed status, so a failed lookup also hides a card shown by an
                // earlier lookup.
                refreshUI(seller);
            }
        });
    }

    /**
     * The parameter shadows the field and is final because the anonymous handler below reads it.
     */
    private void change(final int sellerId) {
        CanYouAPI.changeSeller(userId, sellerId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                    });

                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }

                // Data true means the server made the change: loginUser takes the new id and the
                // queried seller's nickname, getUser(userId) is called, and the activity closes;
                // false shows the server message as a warning.
                if (result.getStatus() == 0) {
                    if (result.getData()) {
                        loginUser.setSellerId(sellerId);
                        loginUser.setSellerName(seller.getNickName());
                        getUser(userId);
                        finish();
                        AlertToast(result.getMsg(), TastyToast.SUCCESS);
                    } else AlertToast(result.getMsg(), TastyToast.WARNING);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * The parameter only supplies the name in the message; the positive button sends the field
     * sellerId.
     */
    private void dialog(Seller seller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定将当前服务顾问更换为【" + seller.getNickName() + "】吗？");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the id from the latest successful query.
                change(sellerId);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; nothing is sent.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click, then this switch handles the two
        // buttons here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_query:
                String tel = edtPhone.getText().toString();
                // An empty field shows a warning and stops before any network call.
                if (TextUtils.isEmpty(tel)) {
                    AlertToast("请输入手机号码", TastyToast.WARNING);
                    return;
                }
                // A number equal to the current seller's is rejected without a query; the
                // comparison is an exact string match, so a differently formatted number is
                // queried.
                if (tel.equals(this.sellerPhone)) {
                    AlertToast("手机号码为当前顾问，无需更改", TastyToast.INFO);
                    return;
                }

                query(tel);
                break;
            case R.id.btn_ok:
                // Ignores OK until a query has set a nonzero id.
                if (sellerId == 0) return;
                dialog(seller);
                break;
        }
    }
}
