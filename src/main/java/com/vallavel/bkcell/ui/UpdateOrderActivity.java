/*
 * Shows an upgrade screen for an existing order: it loads the order from the "orderId" extra and
 * the product from the "pid" extra, then shows the amount already paid, the coupon and points
 * total, and the amount still owed. Loading is chained. getOrderDetail stores basicOrder and only
 * then calls getProductDetail, whose success sets product and calls initProduct and setValue, so
 * the amounts are computed once both objects are present. getUnPayOrder runs at the same time; if
 * the server reports a positive order id, a dialog offers to leave for that order. Submitting
 * needs the agreement flag. It fills orderPara, posts the update with basicOrder's id, and moves
 * to SelectedPayActivity on success.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.OrderDetail;
import com.vallavel.bkcell.model.OrderPara;
import com.vallavel.bkcell.model.Product;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class UpdateOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated in initUI from a separate layout; the views below are looked up in the activity's
     * own content view, not in this one.
     */
    public View rootView;
    private TextView tvProductTitle;
    private TextView tvProductContent;
    private TextView tvPrice;

    private TextView tvCustomerName;
    private TextView tvCustomerTel;
    private ImageView ivProduct;
    private EditText edtMessage;

    private ImageView ivAgreement;
    private LinearLayout llAgreement;
    private TextView tvAccept;

    private TextView tvOriginalOrderPay;//已支付
    private TextView tvVipCard;//手机回馈
    private TextView tvNeedPay;//抵扣额
    private TextView tvAmountPay;//支付额
    private Button btnSubmit;
    private Switch switchInvoice;

    /**
     * Set only by a successful getProductDetail response. While it is null, initProduct draws
     * nothing and setValue shows zeros.
     */
    private Product product;
    /**
     * Set by a successful getOrderDetail response; setValue reads its amounts and addByClient
     * reads its id.
     */
    private OrderDetail basicOrder;
    /**
     * Read from the "orderId" extra; it defaults to 0 when absent, and then no order is loaded.
     */
    private int orderId;
    private int productId;
    /**
     * Kept in step with the agreement check image; it gates both the enabled state of the submit
     * button and the submit click itself.
     */
    private boolean isAgreement = false;

    /**
     * Written into orderPara first by setOrderKitPara and then replaced there by invoice.
     */
    private int invoiceCode = 30;
    private OrderPara orderPara = new OrderPara();
    /**
     * Invoice type driven by switchInvoice: 10 while checked, 30 otherwise. This is the value
     * orderPara keeps, because setOrderKitPara writes it last.
     */
    private int invoice = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_order);
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        productId = intent.getIntExtra("pid", 0);
        // Without a positive id, neither the order nor the product is fetched, so setValue never
        // runs and the amount labels keep their layout text.
        if (orderId > 0)
            getOrderDetail(orderId);
        // Runs whether or not an order id was given.
        getUnPayOrder(userId, productId);
        initUI();
    }


    protected void initUI() {
        setBackButton(true);
        setTitle(R.string.title_upgrage_order);

        rootView = LayoutInflater.from(context).inflate(R.layout.activity_order, null);

        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerTel = (TextView) findViewById(R.id.tv_customer_tel);
        edtMessage = (EditText) findViewById(R.id.edt_message);

        ivProduct = (ImageView) findViewById(R.id.iv_order_img);
        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        tvProductContent = (TextView) findViewById(R.id.tv_product_content);
        tvPrice = (TextView) findViewById(R.id.tv_price);

        ivAgreement = (ImageView) findViewById(R.id.iv_agreement);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        tvVipCard = (TextView) findViewById(R.id.tv_vip_card);
        tvOriginalOrderPay = (TextView) findViewById(R.id.tv_original_order_pay);
        tvNeedPay = (TextView) findViewById(R.id.tv_need_pay);
        tvAmountPay = (TextView) findViewById(R.id.tv_amount_pay);


        tvAccept = (TextView) findViewById(R.id.tv_accept);
        tvAccept.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        switchInvoice = (Switch) findViewById(R.id.switch_invoice);
        // Only updates the field; the value reaches orderPara when a submit calls setOrderKitPara.
        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invoice = 10;
                } else {
                    invoice = 30;
                }
            }
        });


        ivAgreement.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        initCustomer();
        // Draws nothing until product has been set by getProductDetail.
        initProduct();
    }

    protected void initCustomer() {
        tvCustomerName.setText(loginUser.getClientName());
        tvCustomerTel.setText(loginUser.getPhoneNumber());
    }

    protected void initProduct() {
        if (product != null) {
            // The image URL is IMG_URL joined with the product's third image path, loaded with
            // Config.nopicOptions applied.
            Glide.with(context).load(CanYouUrl.IMG_URL + product.getImage3()).apply(Config.nopicOptions).into(ivProduct);
            tvProductTitle.setText(product.getProductName());
            tvProductContent.setText(product.getProductIntro());
            tvPrice.setText(CanyouTools.insertComma(product.getProductPrice()));
        }

    }

    private void getProductDetail(int productID) {

        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An empty body or the literal "error" is ignored silently, with no toast.
                if (!TextUtils.isEmpty(responseString) && !"error".equals(responseString)) {
                    Result<Product> result = null;
                    try {
                        result = JSON.parseObject(responseString, new TypeReference<Result<Product>>() {
                        });
                    } catch (JSONException e) {
                        AlertToast("网络数据异常:(", TastyToast.ERROR);
                        return;
                    }
                    if (result == null) {
                        AlertToast("服务异常:(", TastyToast.ERROR);
                        return;
                    }

                    // Status 0 is success; 500 and any other status only show the server message.
                    if (result.getStatus() == 0) {
                        product = result.getData();
                        // Both the product views and the amounts are refreshed here, because this
                        // is the last step of the order-then-product load chain.
                        initProduct();
                        setValue();
                    } else if (result.getStatus() == 500) {
                        AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    } else {
                        AlertToast(result.getMsg(), TastyToast.INFO);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }
        };

        CanYouAPI.getProductDetail(productID, textHttpResponseHandler);
    }


    /**
     * Fills the four amount labels from basicOrder and product. If either is null, all four show
     * 0. Order status 2 uses one formula and every other status uses another.
     */
    private void setValue() {
        int originalPay = 0, couponTotal = 0, needPay = 0;
        int payOut;
        if (product != null && basicOrder != null && basicOrder.getOrderStatus() == 2) {
            // Example: paid 300 plus an original amount of 200 gives originalPay 500. A price of
            // 1000 less an order amount of 600 gives needPay 400. In this branch coupons and
            // points are only displayed, not subtracted.
            originalPay = basicOrder.getPaidAmount() + basicOrder.getOriginalOrderAmount();
            couponTotal = basicOrder.getCouponAmount() + basicOrder.getCouponAmount2() + basicOrder.getPoints();

            payOut = product.getProductPrice();
            needPay = payOut - basicOrder.getOrderAmount();
        } else {
            if (product != null && basicOrder != null) {
                originalPay = basicOrder.getOriginalOrderAmount();
                couponTotal = basicOrder.getCouponAmount() + basicOrder.getCouponAmount2() + basicOrder.getPoints();
                // Here coupons and points come off the price before the original amount does:
                // price 1000, coupons 50 and 20, and points 30 give payOut 900, and with an
                // original amount of 500, needPay 400.
                payOut = product.getProductPrice() - couponTotal;
                needPay = payOut - basicOrder.getOriginalOrderAmount();
            }
        }

        tvOriginalOrderPay.setText(CanyouTools.insertComma(originalPay));
        tvVipCard.setText(CanyouTools.insertComma(couponTotal));
        // tvNeedPay and tvAmountPay both show needPay.
        tvNeedPay.setText(CanyouTools.insertComma(needPay));
        tvAmountPay.setText(CanyouTools.insertComma(needPay));
    }

    private void getOrderDetail(int orderId) {
        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body is parsed without the empty or "error" check that getProductDetail
                // makes first.
                Result<OrderDetail> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<OrderDetail>>() {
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
                    basicOrder = result.getData();
                    // The product is requested only after the order is stored, so setValue finds
                    // basicOrder set when the product arrives.
                    getProductDetail(productId);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);

            }
        };

        CanYouAPI.getOrderDetail(orderId, textHttpResponseHandler);
    }

    /**
     * Posts the upgrade with basicOrder's id, the product id, orderPara's invoice type and the
     * message. basicOrder must already be loaded when this runs.
     */
    public void addByClient() {


        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The HUD stays up for the whole request; onFinish closes it after either success
                // or failure.
                showHUD("订单提交中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!TextUtils.isEmpty(responseString) && !"error".equals(responseString)) {
                    Result<Integer> result = null;
                    try {
                        result = JSON.parseObject(responseString, new TypeReference<Result<Integer>>() {
                        });
                    } catch (JSONException e) {

                        AlertToast("网络数据异常:(", TastyToast.ERROR);
                        return;
                    }


                    if (result == null) {

                        AlertToast("服务异常:(", TastyToast.ERROR);
                        return;
                    }

                    if (result.getStatus() == 0) {
                        // The returned integer is handed to SelectedPayActivity as "uId", and this
                        // screen finishes, so Back does not return to it.
                        int uId = result.getData();

                        Intent intent = new Intent(context, SelectedPayActivity.class);
                        intent.putExtra("uId", uId);
                        context.startActivity(intent);
                        finish();
                    } else if (result.getStatus() == 500) {
                        AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    } else {
                        AlertToast(result.getMsg(), TastyToast.INFO);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }
        };
        // The message is read again from edtMessage here, not from orderPara.
        CanYouAPI.updateOrder(basicOrder.getId(), productId, orderPara.getInvoiceType(), edtMessage.getText().toString(), textHttpResponseHandler);
    }

    private void getUnPayOrder(int userId, int productId) {
        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Integer> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Integer>>() {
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
                    int orderId = result.getData();
                    // A positive value is the id of an unpaid order for the same product; 0 or
                    // less means there is none, and nothing happens.
                    if (orderId > 0) {
                        dialog(orderId);
                    }
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure is only logged; no toast is shown.
                CanYouLog.e(responseString);
            }
        };

        CanYouAPI.getUnPay(userId, productId, textHttpResponseHandler);
    }

    /**
     * Fills orderPara just before submit, using the client id, the product id, the current message
     * and the invoice type.
     */
    private void setOrderKitPara() {
        orderPara.setClientId(userId);
        orderPara.setProductId(productId);
        orderPara.setInvoiceType(invoiceCode);
        orderPara.setMessage(edtMessage.getText().toString());
        // This second call replaces invoiceCode, so the value set by the switch is the one sent.
        orderPara.setInvoiceType(invoice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agreement:
            case R.id.ll_agreement:
                // The image, the flag and the button's enabled state are flipped together so they
                // always agree.
                if (isAgreement) {
                    ivAgreement.setImageResource(R.drawable.ic_order_uncheck);
                    isAgreement = false;
                    btnSubmit.setEnabled(false);
                } else {
                    ivAgreement.setImageResource(R.drawable.ic_order_check);
                    isAgreement = true;
                    btnSubmit.setEnabled(true);
                }
                break;
            case R.id.btn_submit:
                if (isAgreement) {
                    setOrderKitPara();
                    addByClient();
                } else {
                    if (!isAgreement) {
                        AlertToast("请先同意服务条款", TastyToast.INFO);
                    }
                }

                break;
            case R.id.tv_accept:
                // Opening the agreement also counts as accepting it: the check image, flag and
                // button are set before the page is launched.
                ivAgreement.setImageResource(R.drawable.ic_order_check);
                isAgreement = true;
                btnSubmit.setEnabled(true);

                // The page URL is WEB_URL plus the agreement path, passed to ContentActivity in
                // the "url" extra.
                String url = CanYouUrl.WEB_URL + "/customer/agreement";
                Intent intent = new Intent(context, ContentActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Only a positive button is set. Confirming opens OrderDetailActivity with the unpaid order's
     * id and finishes this screen.
     */
    private void dialog(final int orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("存在同类产品未支付的订单，前往支付！");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

}
