/*
 * Lets the user pay an order's outstanding balance through one of three payment channels picked
 * from a list. onCreate builds the list and views and reads the order id from the intent, and
 * onResume loads the order from the server. getOrderDetail then either fills the views through
 * setValue or, for an order whose status is neither 0 nor 6, opens the order-detail screen and
 * finishes. Pressing pay checks the typed amount against needPay, then asks the server for
 * channel-specific data for the method in selectedPayMethod and hands it to the WeChat, Alipay or
 * UnionPay SDK. The shared flag Data.needRefreshPay marks a finished payment, so the next reload
 * shows success and resets the amount field.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.PayMethodAdapter;
import com.vallavel.bkcell.alipay.AliPayHelper;
import com.vallavel.bkcell.alipay.PayResult;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.OrderDetail;
import com.vallavel.bkcell.model.PayMethod;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanyouTools;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:选择支付方式
 */
public class SelectedPayActivity extends BaseActivity {

    /**
     * Filled by getOrderDetail on a successful load; its id is sent with every payment request.
     */
    private OrderDetail order;
    /**
     * Read from the intent extra "uId" with default 0; post-payment reloads only run when it is
     * positive.
     */
    private int orderId;//传入的orderId
    private RecyclerView mRecyclerView;
    private PayMethodAdapter mAdapter;
    /**
     * Holds one PayMethod per index of titles/summarys/heads; a row's position equals the value
     * later stored in selectedPayMethod, and the click handler keeps exactly one entry with
     * selected == 1.
     */
    private List<PayMethod> list = new ArrayList<>();
    private TextView tvOrderTitle;
    private TextView tvOrderNumber;
    private TextView tvAmount;
    private TextView tvPaid;
    private EditText edtPay;
    private ImageView ivClear;
    private Button btnPay;
    /**
     * Set from the order's unpaid amount in setValue and used as the limit passed to
     * CanyouTools.edtMoneyIsValid; stays 0 until an order has loaded.
     */
    private double needPay;//需支付金额
    /**
     * Index into list: 0 is WeChat, 1 Alipay and 2 UnionPay, matching the cases in onClick; the
     * default 0 agrees with the first item being preselected in initUI.
     */
    private int selectedPayMethod = 0;
    /**
     * These three arrays are parallel: entry i of each builds PayMethod i, so they must keep the
     * same length and the same order as the onClick switch.
     */
    final String[] titles = {"微信支付", "支付宝", "银联支付"};
    final String[] summarys = {"微信安全支付", "支付宝安全支付","银联支付"};
    final int[] heads = {R.drawable.ic_weixin, R.drawable.ic_zifubao, R.drawable.ic_yinlian};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_pay);
        setBackButton(true);
        setTitle("订单支付");

        initUI();
        // Read after initUI but still in onCreate, so it is set before onResume first calls
        // getOrderDetail.
        orderId = getIntent().getIntExtra("uId", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        //支付成功后要刷新-onresume
        if (orderId > 0 && Data.needRefreshPay) {
            showHUD(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeHUD();
                    showToast("支付成功:)");
                    if (orderId > 0) {
                        getOrderDetail(orderId);
                    }
                }
            }, Config.pay_result_refresh_delay);
        } else {
            // With no pending payment, the order is loaded only when userId is positive.
            if (userId > 0) {
                getOrderDetail(orderId);
            }
        }
    }

    /**
     * Must run before any load completes, because setValue writes into the views looked up here.
     */
    public void initUI() {
        //初始化显示数据
        list.clear();
        for (int i = 0; i < titles.length; i++) {
            list.add(new PayMethod(i, titles[i], summarys[i], heads[i]));
        }
        // Preselects the first channel so the checkmark matches the default selectedPayMethod of
        // 0.
        list.get(0).setSelected(1);

        tvOrderTitle = (TextView) findViewById(R.id.tv_product_title);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvAmount = (TextView) findViewById(R.id.tv_amount_pay);
        tvPaid = (TextView) findViewById(R.id.tv_paid_amount);
        edtPay = (EditText) findViewById(R.id.edt_paid);

        btnPay = (Button) findViewById(R.id.btn_pay);
        // Both btnPay and ivClear go to the activity's onClick, which tells them apart by view id.
        btnPay.setOnClickListener(this);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        edtPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int posDot = text.indexOf(".");
                // Limits input to two decimals. No dot (-1) or a leading dot (0) leaves the text
                // alone. For "12.345" the dot is at 2 and 6-2-1 = 3 > 2, so delete(5, 6) drops the
                // last digit and gives "12.34". Editing the Editable fires the watcher again, and
                // this repeats until two decimals remain.
                if (posDot <= 0) return;
                if (text.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The ivCheck and llItem fields only hold the row being bound at the moment; each bind
        // looks them up again from the holder's item view.
        mAdapter = new PayMethodAdapter(R.layout.list_item_pay, list) {
            private ImageView ivCheck;
            private RelativeLayout llItem;

            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                ivCheck = (ImageView) holder.itemView.findViewById(R.id.iv_check);
                llItem = (RelativeLayout) holder.itemView.findViewById(R.id.ll_item);
                // Rows missing either view get only the base adapter's binding, with no check icon
                // and no click handling.
                if (ivCheck != null && llItem != null) {
                    if (list.get(position).getSelected() == 1) {
                        ivCheck.setImageResource(R.drawable.ic_check_selected);
                    } else {
                        ivCheck.setImageResource(R.drawable.ic_check_normal);
                    }
                    llItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing every flag before setting the tapped one keeps a single
                            // selection; notifyDataSetChanged rebinds all rows so the old
                            // checkmark switches off.
                            for (int j = 0; j < list.size(); j++) {
                                list.get(j).setSelected(0);
                            }
                            list.get(position).setSelected(1);
                            selectedPayMethod = position;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setValue() {
        // tvAmount shows order.getPaidAmount() and tvPaid shows that value minus
        // getUnPaidAmount(); for example 1000 and 300 give an already-paid figure of 700.
        tvOrderTitle.setText(getString(R.string.pay_title, order.getOrderTitle()));
        tvOrderNumber.setText(getString(R.string.pay_number, order.getOrderNumber()));
        tvAmount.setText(getString(R.string.pay_amount, CanyouTools.insertComma(order.getPaidAmount())));
        tvPaid.setText(getString(R.string.pay_paid, CanyouTools.insertComma(order.getPaidAmount() - order.getUnPaidAmount())));
        // An amount the user typed survives an ordinary resume; the field is only overwritten when
        // it is empty or after a payment, when it takes the new unpaid balance.
        if (TextUtils.isEmpty(edtPay.getText().toString()) || Data.needRefreshPay) {
            edtPay.setText("" + order.getUnPaidAmount());
        }
        needPay = order.getUnPaidAmount();
    }

    //获取订单详情
    private void getOrderDetail(int id) {
        // The response is parsed into Result<OrderDetail>. A parse error or null result only shows
        // a toast and leaves the screen as it was. Status 500 shows an error toast with the server
        // message, and any other non-zero status shows the plain message.
        CanYouAPI.getOrderDetail(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Result<OrderDetail> result;
                try {
                    result = JSON.parseObject(content, new TypeReference<Result<OrderDetail>>() {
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
                    //服务正常
                    order = result.getData();
                    // Only statuses 0 and 6 stay on this screen; any other opens
                    // OrderDetailActivity with the order id and closes this one. Both paths clear
                    // needRefreshPay so the post-payment reload happens once.
                    if (order.getOrderStatus() != 0 && order.getOrderStatus() != 6) {
                        //其他状态跳转订单详情
                        goActivity(OrderDetailActivity.class, "orderId", order.getId());
                        Data.needRefreshPay = false;
                        finish();
                    } else {
                        setValue();
                        Data.needRefreshPay = false;
                    }
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    //微信支付-加载数据
    public void wxPay() {
        if (TextUtils.isEmpty(edtPay.getText().toString())) {
            AlertToast("请输入支付金额",TastyToast.INFO);
            return;
        }
        // Sends the order id, the typed amount as raw text and the user id. onStart shows the HUD,
        // and onFinish, which follows success or failure, closes it. On status 0 the returned data
        // string goes to pay().
        CanYouAPI.weixinPay(order.getId(), edtPay.getText().toString(), loginUser.getId(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Result<String> result;
                try {
                    result = JSON.parseObject(content, new TypeReference<Result<String>>() {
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
                    //服务正常
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);//自定义的toast
                    pay(context, result.getData());
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD("请稍后");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        });
    }

    //支付宝支付
    public void aliPay() {
        if (TextUtils.isEmpty(edtPay.getText().toString())) {
            AlertToast("请输入支付金额",TastyToast.INFO);
            return;
        }
        // Same request and response handling as wxPay but against the Alipay endpoint; on status 0
        // the returned string is handed to toAliPay.
        CanYouAPI.aliPay(order.getId(), edtPay.getText().toString(), loginUser.getId(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Result<String> result;
                try {
                    result = JSON.parseObject(content, new TypeReference<Result<String>>() {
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
                    //服务正常
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);//自定义的toast
                    toAliPay(context, result.getData());
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD("请稍后");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        });
    }

    public void unionPay() {
        if (TextUtils.isEmpty(edtPay.getText().toString())) {
            AlertToast("请输入支付金额",TastyToast.INFO);
            return;
        }
        // Same pattern again for UnionPay; on status 0 the returned string becomes the transaction
        // data given to toUnionPay.
        CanYouAPI.unionPay(order.getId(), edtPay.getText().toString(), loginUser.getId(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Result<String> result;
                try {
                    result = JSON.parseObject(content, new TypeReference<Result<String>>() {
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
                    //服务正常
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);//自定义的toast
                    toUnionPay(context, result.getData());
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD("请稍后");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        });
    }


    //微信支付
    private void pay(Context context, String payInfo) {
        // The WeChat app is only used when it is installed; otherwise a dialog appears whose
        // single button just closes it.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        // 将该app注册到微信
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        boolean isPaySupported = msgApi.isWXAppInstalled();
        if (isPaySupported) {
            // payInfo must be a JSON object whose keys fastjson can map onto PayReq's fields;
            // packageValue is then set to the fixed "Sign=WXPay" whatever the server sent.
            PayReq req = JSON.parseObject(payInfo, PayReq.class);
            req.packageValue = "Sign=WXPay";
            msgApi.sendReq(req);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(this.getString(R.string.wx_dialog_tile))
                    .setMessage(this.getString(R.string.wx_dialog_content))
                    .setPositiveButton(this.getString(R.string.wx_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    //开启支付宝支付
    private void toAliPay(Context context, String payInfo) {
        // Confirming and failure both show the PayResult memo, and cancel shows a short toast;
        // only success triggers a reload.
        AliPayHelper.pay(context, payInfo, new AliPayHelper.PayResultCallback() {
            @Override
            public void onSuccess(PayResult result) {
                // As in onResume, the reload waits Config.pay_result_refresh_delay behind the HUD
                // before reporting success and fetching the order again.
                showHUD(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("支付成功:)");
                        closeHUD();
                        // Set before getOrderDetail so setValue replaces the amount field with the
                        // new balance; a successful load clears it again.
                        Data.needRefreshPay = true;
                        if (orderId > 0) {
                            getOrderDetail(orderId);
                        }
                    }
                }, Config.pay_result_refresh_delay);
            }

            @Override
            public void onConfirming(PayResult result) {
                showToast(result.getMemo());
            }

            @Override
            public void onCancel(PayResult result) {
                showToast("取消支付");
            }

            @Override
            public void onFail(PayResult result) {
                showToast(result.getMemo());
            }
        });
    }

    private void toUnionPay(Context context, String payInfo) {
        // The outcome is read back in onActivityResult from the "pay_result" extra.
        UPPayAssistEx.startPay(context, null, null, payInfo, "00");
    }

    //************** UI事件  *********************

    @Override
    public void onClick(View v) {
        // The clear icon empties the amount field. The pay button proceeds only when
        // edtMoneyIsValid accepts the text against needPay, then dispatches on selectedPayMethod;
        // a value outside 0–2 does nothing.
        switch (v.getId()) {
            case R.id.iv_clear:
                edtPay.setText("");
                break;
            case R.id.btn_pay:
                if (CanyouTools.edtMoneyIsValid(context, edtPay.getText().toString(), needPay)) {
                    switch (selectedPayMethod) {
                        case 0:
                            wxPay();
                            break;
                        case 1:
                            aliPay();
                            break;
                        case 2:
                            unionPay();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no extras come back. "success" only sets needRefreshPay, and the
        // onResume that follows shows success and reloads. "cancel" shows a toast, and any other
        // value is ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        // result
        // success, fail, cancel 分别代表
        // 支付成功，支付失败，支付取消
        if ("success".equalsIgnoreCase(result)) {
            Data.needRefreshPay = true;
        } else if ("cancel".equalsIgnoreCase(result)) {
            showToast("取消支付:)");
        }
    }
}
