/*
 * Coupon list for one user. The pid and status extras from the intent are passed to the server to
 * choose which coupons are fetched. Each row is shown by its status: selectable coupons get a use
 * button, while used or expired ones get a badge. Choosing a coupon stores it in Data, returns it
 * to the caller with result code 11110 and closes the screen. A code typed into the text field can
 * be activated, and success reloads the list.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.CouponAdapter;
import com.vallavel.bkcell.model.Coupon;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanyouTools;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity{

    /**
     * The adapter holds this same list instance, so getCoupons refills it in place rather than
     * replacing it.
     */
    private List<Coupon> couponsList = new ArrayList<>();
    private CouponAdapter adapter;
    private RecyclerView recyclerview;
    private Button btnUse;
    private ImageView ivSign;
    private Button btnActive;
    private EditText edtActive;
    /**
     * Both default to 0 when the extra is missing and are sent unchanged on every getCoupons
     * request.
     */
    private int pid;
    private int cardStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        Intent intent = getIntent();
        pid = intent.getIntExtra("pid", 0);
        cardStatus = intent.getIntExtra("status", 0);
        initUI();
    }
    public void initUI() {
        setBackButton(true);
        setTitle(R.string.title_vip_card);
        // Starts the asynchronous fetch; its success handler fills couponsList and refreshes the
        // adapter.
        getCoupons();
        btnActive = (Button) findViewById(R.id.tv_active_cupon);
        // Clicks go to this activity's onClick, which handles only the activate button.
        btnActive.setOnClickListener(this);
        edtActive = (EditText) findViewById(R.id.edt_cupon_code);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));

        adapter = new CouponAdapter(R.layout.list_item_coupon, couponsList) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                btnUse = (Button) holder.itemView.findViewById(R.id.btn_used);
                ivSign = (ImageView) holder.itemView.findViewById(R.id.iv_sign);
                // A row with neither view is left as the base adapter bound it.
                if (btnUse == null && ivSign == null) {
                    return;
                }
                final Coupon item = couponsList.get(position);
                int status = item.getStatus();
                switch (status) {
                    case 3://可选中
                        btnUse.setVisibility(View.VISIBLE);
                        ivSign.setVisibility(View.GONE);
                        btnUse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Data.coupon = item;
                                Intent intent = new Intent(CouponActivity.this, OrderActivity.class);
                                intent.putExtra("couponId", item.getCcMapId());
                                intent.putExtra("couponAmount", item.getAmount());
                                // The caller receives couponId (the coupon's ccMapId) and
                                // couponAmount with result code 11110. Data.coupon and
                                // Data.selectTable also expose the choice to other screens.
                                setResult(11110, intent);
                                finish();
                                Data.selectTable = true;
                            }
                        });
                        break;
                    case 4://已使用
                        // Statuses 4, 5 and 6 differ only in the badge image and all hide the use
                        // button. Any other status changes neither view.
                        ivSign.setVisibility(View.VISIBLE);
                        ivSign.setImageResource(R.drawable.ic_coupon_used);
                        btnUse.setVisibility(View.GONE);
                        break;
                    case 5://单章已过有效期
                        ivSign.setVisibility(View.VISIBLE);
                        ivSign.setImageResource(R.drawable.ic_coupon_chapter);
                        btnUse.setVisibility(View.GONE);
                        break;
                    case 6://卡已过有效期
                        ivSign.setVisibility(View.VISIBLE);
                        ivSign.setImageResource(R.drawable.ic_coupon_expire);
                        btnUse.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
        recyclerview.setAdapter(adapter);
    }

    /**
     * Sends userId and the typed code. Status 0 reloads the list so the activated coupon appears.
     * Status 500 shows an error toast with the server message. Any other status shows the message.
     * A parse failure or a null result shows a generic toast and changes nothing.
     */
    private void activeCupon(String couponCode) {
        CanYouAPI.activeCupon( userId, couponCode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Coupon> result = null;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<Coupon>>() {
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
                    getCoupons();
                } else if (result.getStatus() == 500){
                    AlertToast("error 500" +result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    private void getCoupons() {
        // Requests the coupons for userId, pid and cardStatus. Parse errors, a null result and
        // non-zero statuses are handled as in activeCupon.
        CanYouAPI.getCoupons(userId, pid, cardStatus, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<Coupon>> result = null;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<List<Coupon>>>() {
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
                    // Clearing first means each reload, such as the one after an activation,
                    // replaces the rows rather than adding duplicates.
                    couponsList.clear();
                    couponsList.addAll(result.getData());
                    if (couponsList.size() == 0){
                        // The empty view is attached to the RecyclerView's parent and set only
                        // when the server returns no coupons.
                        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) recyclerview.getParent());
                    }
                    adapter.notifyDataSetChanged();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_active_cupon){
            String code = edtActive.getText().toString().trim();

            // The trimmed code is sent only when CanyouTools.edtCouponIsValid accepts it;
            // otherwise no request is made.
            if (CanyouTools.edtCouponIsValid(context, code)){
                activeCupon(code);
            }
        }
    }
}
