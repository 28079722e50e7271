/*
 * Shows the details of one order, fetched from the server by the id in the launching intent, and
 * offers the actions its state allows, including orders merged from an earlier original order.
 * getOrderDetail parses the reply into the shared field order. When that order points to an
 * original order, a second request fetches the original into basicOrder before setValue runs.
 * setValue fills the views bound by initUI and picks labels, visibility and buttons from status
 * codes, and onClick reads the same fields to open payment, appointment, report, invoice, contract
 * or product screens. Cancel actions ask for confirmation, call the server, and on success
 * re-fetch through onRefresh so the screen shows the new state.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.OrderDetail;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

/**
 * @note 合并原订单的订单详情页面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Zero, the default when the intent carries no such extra, means no request is ever sent, so
     * order stays null and the guard in onClick ignores every tap.
     */
    private int orderId; //上级页面传过来的值
    /**
     * Display names chosen in setValue. invoiceName starts as the electronic-invoice label, so an
     * unknown invoice type still shows that text on first load. payTypeName stays null until a pay
     * type from 1 to 5 is seen.
     */
    private String payTypeName, invoiceName="电子发票";
    /**
     * order is the order this screen renders and acts on. basicOrder receives the original order
     * when order was merged from one; it is filled by the chained request in getOrderDetail.
     */
    private OrderDetail order, basicOrder;
    private RelativeLayout rlOrder;
    private TextView tvOrderNumber, tvCustomerName, tvCustomerTel, tvProductTitle, tvProductContent,
            tvAddress, tvPrice, tvOrderState, tvPayType, tvInvoice, tvPointsName, tvVipName, tvPayTime,
            tvCreateOn, tvRemarks, tvPaidName, tvUnPaid, tvPaidAmount, tvCellPoints, tvVipCard;
    private ImageView ivProduct, ivVip;
    private Button btnCancel, btnConfirm, btnContract, btnAttachment;
    private LinearLayout llAmount, llCellPoints, llVipCard, llPayType, llRemarks, llUnPaid, llInvoiceType,
            llUpgrade, llBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderId = getIntent().getIntExtra("orderId", 0);
        // This only starts the request, and the reply is handled later. setValue then needs the
        // views that initUI binds just below.
        if (orderId > 0)
            getOrderDetail(orderId, 2);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the foreground, so changes made in the
        // payment or appointment screens show on return. Because onResume also follows onCreate,
        // first launch sends two requests for the same order.
        if (orderId > 0)
            getOrderDetail(orderId, 2);
    }

    /**
     * Binds each view once and routes the clickable ones to this activity's onClick. setValue
     * later only changes text and visibility, and for the contract button replaces this listener
     * with its own.
     */
    protected void initUI() {
        setBackButton(true);
        setTitle(R.string.title_order_detail);

        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderState = (TextView) findViewById(R.id.tv_order_state);

        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerTel = (TextView) findViewById(R.id.tv_customer_tel);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivProduct = (ImageView) findViewById(R.id.iv_order_img);
        ivVip = (ImageView) findViewById(R.id.iv_vip);

        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        tvProductContent = (TextView) findViewById(R.id.tv_product_content);
        rlOrder = (RelativeLayout) findViewById(R.id.rl_order);

        llPayType = (LinearLayout) findViewById(R.id.ll_paytype);
        llCellPoints = (LinearLayout) findViewById(R.id.ll_cell_points);
        llVipCard = (LinearLayout) findViewById(R.id.ll_vip_card);
        llAmount = (LinearLayout) findViewById(R.id.ll_amount);
        llInvoiceType = (LinearLayout) findViewById(R.id.ll_invoice);
        llRemarks = (LinearLayout) findViewById(R.id.ll_remarks);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        llUnPaid = (LinearLayout) findViewById(R.id.ll_un_paid);

        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        tvPayType = (TextView) findViewById(R.id.tv_paytype);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvCellPoints = (TextView) findViewById(R.id.tv_cell_points);
        tvPointsName = (TextView) findViewById(R.id.tv_points_name);
        tvVipCard = (TextView) findViewById(R.id.tv_vip_card);
        tvVipName = (TextView) findViewById(R.id.tv_vip_name);
        tvPaidName = (TextView) findViewById(R.id.tv_paid_name);
        tvUnPaid = (TextView) findViewById(R.id.tv_un_paid);
        tvPaidAmount = (TextView) findViewById(R.id.tv_amount_pay);
        tvCreateOn = (TextView) findViewById(R.id.tv_time);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnContract = (Button) findViewById(R.id.btn_contract);
        btnAttachment = (Button) findViewById(R.id.btn_attachment);
        llUpgrade = (LinearLayout) findViewById(R.id.ll_upgrade);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);

        llUpgrade.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAttachment.setOnClickListener(this);
        btnContract.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
    }

    /**
     * Renders order into the views, so it must run after initUI and only once order is non-null.
     * It sets row visibility afresh on each call, which lets a refresh after a cancel redraw the
     * screen from the new data.
     */
    private void setValue() {
        // Codes 10, 20 and 30 map to electronic, paper and no invoice. Any other code leaves
        // invoiceName as it was.
        if (order.getInvoiceType() == 10)
            invoiceName = "电子发票";
        else if (order.getInvoiceType() == 20)
            invoiceName = "纸质发票";
        else if (order.getInvoiceType() == 30)
            invoiceName = "不开发票";
        // Codes 1 to 5 map to Alipay, WeChat, UnionPay, points and pay-on-site. Other codes leave
        // payTypeName unchanged from its previous value.
        switch (order.getPayType()) {
            case 1:
                payTypeName = "支付宝支付";
                break;
            case 2:
                payTypeName = "微信支付";
                break;
            case 3:
                payTypeName = "银联支付";
                break;
            case 4:
                payTypeName = "积分支付";
                break;
            case 5:
                payTypeName = "现场支付";
                break;
        }
        //初始化订单基础数据
        tvOrderNumber.setText(returnNull(order.getOrderNumber()));
        tvCustomerName.setText(returnNull(order.getClientName()));
        tvCustomerTel.setText(returnNull(order.getPhoneNumber()));
        tvAddress.setText(returnNull(order.getAddress()));
        // A relative image path gets the image host prefixed, e.g. "/img/a.jpg" becomes
        // CanYouUrl.IMG_URL + "/img/a.jpg". Links starting with "http" and empty values are passed
        // to Glide unchanged.
        if (!TextUtils.isEmpty(order.getProductImage3()) && !order.getProductImage3().startsWith("http"))
            Glide.with(context).load(CanYouUrl.IMG_URL + order.getProductImage3()).apply(Config.nosmailpicOptions).into(ivProduct);
        else
            Glide.with(context).load(order.getProductImage3()).apply(Config.nosmailpicOptions).into(ivProduct);

        tvProductTitle.setText(returnNull(order.getOrderTitle()));
        tvProductContent.setText(returnNull(order.getProductIntro()));
        tvInvoice.setText(returnNull(invoiceName));
        // Amounts are ints formatted by insertComma behind a yuan sign, e.g. 12800 shows as
        // "￥12,800".
        tvPrice.setText("￥" + insertComma(order.getProductPrice()));
        tvPaidAmount.setText("￥" + insertComma(order.getPaidAmount()));
        tvCreateOn.setText("下单时间：" + order.getCreatedOn());
        tvOrderState.setText(order.getStatusName());

        // The unpaid row appears only for a positive outstanding amount; zero or a negative amount
        // hides it.
        if (order.getUnPaidAmount() > 0) {
            llUnPaid.setVisibility(View.VISIBLE);
            tvUnPaid.setText("￥" + insertComma(order.getUnPaidAmount()));
        } else
            llUnPaid.setVisibility(View.GONE);

        // These rows are made visible before the branches below, and none of the later branches
        // hides them again.
        llAmount.setVisibility(View.VISIBLE);
        tvPaidAmount.setVisibility(View.VISIBLE);
        tvPaidName.setVisibility(View.VISIBLE);
        llVipCard.setVisibility(View.VISIBLE);
        llInvoiceType.setVisibility(View.VISIBLE);

        //判断是否为合并订单
        if (order != null && order.getOriginalOrderId() > 0) {
            llCellPoints.setVisibility(View.VISIBLE);
            tvPointsName.setText("原订单已支付");
            tvCellPoints.setText("￥" + insertComma(order.getOriginalOrderAmount()));

            tvVipName.setText("VIP卡券/细胞币抵扣");
            tvVipCard.setText("￥" + insertComma(order.getCouponAmount() + order.getCouponAmount2() + order.getPoints()));
            ivVip.setVisibility(View.GONE);
        } else {
            // For an ordinary order the points row appears only when points were used, shown as a
            // deduction, e.g. 2500 points give "-￥2,500".
            if (order.getPoints() > 0) {
                llCellPoints.setVisibility(View.VISIBLE);
                tvPointsName.setText("细胞币");
                if (order.getPoints() > 0)
                    tvCellPoints.setText("-￥" + insertComma(order.getPoints()));
                else
                    tvCellPoints.setText("￥" + insertComma(order.getPoints()));
            } else
                llCellPoints.setVisibility(View.GONE);

            tvVipName.setText("VIP卡券");
            // The two coupon amounts are summed. A positive sum is shown with a minus sign as a
            // deduction; otherwise the plain sum is shown.
            if (order.getCouponAmount() + order.getCouponAmount2() > 0)
                tvVipCard.setText("-￥" + insertComma(order.getCouponAmount() + order.getCouponAmount2()));
            else
                tvVipCard.setText("￥" + insertComma(order.getCouponAmount() + order.getCouponAmount2()));
            ivVip.setVisibility(View.VISIBLE);
        }

        tvPayTime.setVisibility(View.VISIBLE);
        // The pay type is shown only for a recorded payment with a pay type below 4, i.e. codes 1
        // to 3 or any zero or negative code. A payment with a higher code shows only its time and
        // leaves the pay-type row as it was. When there is no payment time, a refund time is shown
        // as the cancel time.
        if (!TextUtils.isEmpty(order.getPaymentTime()) && order.getPayType() < 4) {
            tvPayTime.setText("付款时间：" + order.getPaymentTime());
            llPayType.setVisibility(View.VISIBLE);
            tvPayType.setText(payTypeName);
        } else if (!TextUtils.isEmpty(order.getPaymentTime()))
            tvPayTime.setText("付款时间：" + order.getPaymentTime());
        else if (!TextUtils.isEmpty(order.getRefundTime()))
            tvPayTime.setText("取消时间：" + order.getRefundTime());
        else {
            tvPayTime.setVisibility(View.GONE);
            llPayType.setVisibility(View.GONE);
        }

        // The upgrade row needs the server's canUpdate flag set to 1, order status 0 or 2, and a
        // profesStatus below 4.
        if (order.getCanUpdate() == 1 && (order.getOrderStatus() == 0 || order.getOrderStatus() == 2) && (order.getProfesStatus() < 4)) {
            llUpgrade.setVisibility(View.VISIBLE);
            llUpgrade.setOnClickListener(this);
        } else
            llUpgrade.setVisibility(View.GONE);

        // Remarks that are null or empty hide the whole row.
        if (TextUtils.isEmpty(order.getRemarks()))
            llRemarks.setVisibility(View.GONE);
        else {
            llRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(order.getRemarks());
        }
        // Any non-empty attachment shows the invoice button, which opens the invoice list in
        // onClick. Order statuses 3, 4 and 5 hide it again further down.
        if (!TextUtils.isEmpty(order.getAttachment())) {
            btnAttachment.setText("查看发票");
            btnAttachment.setVisibility(View.VISIBLE);
            btnAttachment.setOnClickListener(this);
        } else
            btnAttachment.setVisibility(View.GONE);

        // The button bar is chosen first by order status and then by versionMark. onClick reads
        // the status codes again rather than the button label, so the labels set here must stay in
        // step with the cases there.
        if (order.getOrderStatus() == 0) {
            //对其它不显示
            if (order.getVersionMark() == 10 || order.getOriginalOrderId() != 0) {
                btnConfirm.setOnClickListener(this);
                btnCancel.setOnClickListener(this);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("取消订单");
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("去付款");
                tvPaidName.setText("应 付 款：");
                llBtn.setVisibility(View.VISIBLE);
            } else if (order.getVersionMark() == 60) {
                btnConfirm.setOnClickListener(this);
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("去付款");
                tvPaidName.setText("应 付 款：");
                llBtn.setVisibility(View.VISIBLE);
            } else//其它不显示
                llBtn.setVisibility(View.GONE);
        } else if (order.getOrderStatus() == 6) {
            // Status 6 offers pay only. The cancel listener is attached, but the button stays
            // hidden.
            if (order.getVersionMark() == 10 || order.getOriginalOrderId() != 0) {
                btnConfirm.setOnClickListener(this);
                btnCancel.setOnClickListener(this);
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("去付款");
                tvPaidName.setText("应 付 款：");
                llBtn.setVisibility(View.VISIBLE);
            } else if (order.getVersionMark() == 60) {
                btnConfirm.setOnClickListener(this);
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("去付款");
                tvPaidName.setText("应 付 款：");
                llBtn.setVisibility(View.VISIBLE);
            } else//其它不显示
                llBtn.setVisibility(View.GONE);
        } else if (order.getOrderStatus() == 1) {
            // Status 1 offers buying again, but the bar is shown only for versionMark 10.
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText("重新购买");
            tvPaidName.setText("应 付 款：");
            btnConfirm.setOnClickListener(this);
            if (order.getVersionMark() != 10)  //对其它不显示
                llBtn.setVisibility(View.GONE);
            else
                llBtn.setVisibility(View.VISIBLE);
        } else if (order.getOrderStatus() == 2) {
            // Status 2 labels the amount as paid. It shows the contract button only when isPact is
            // 1, status is 1 and a contract file exists.
            tvPaidName.setText("实 付 款：");
            //合同查看
            if (order.getIsPact() == 1 && order.getStatus() == 1 && !TextUtils.isEmpty(order.getContractAttach())) {
                btnContract.setVisibility(View.VISIBLE);
                // This listener replaces the one set in initUI, so contract taps no longer reach
                // onClick. When the contract or download link is empty, it does nothing.
                btnContract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contract = CanyouTools.checkPhotoUrl(order.getContractAttach());
                        if (!TextUtils.isEmpty(contract) && !TextUtils.isEmpty(order.getDownloadUrl())) {
                            Intent intent = new Intent(context, ShareContentActivity.class);
                            intent.putExtra("url", contract);
                            // The download link is built from the order id. getDownloadUrl is only
                            // checked for being non-empty.
                            intent.putExtra("down", CanyouTools.checkUrl("/customer/mine/download_contract?orderId=" + order.getId()));
                            intent.putExtra("title", order.getClientName() + "-" + order.getOrderTitle()+"的合同");
                            context.startActivity(intent);
                        }
                    }
                });
            } else
                btnContract.setVisibility(View.GONE);
            //售后
            if (order.getProfesStatus() == 2 && order.getVersionMark() != 60) {
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("预约采样");
                btnConfirm.setOnClickListener(this);
                llBtn.setVisibility(View.VISIBLE);
            } else if (order.getProfesStatus() == 3 && order.getVersionMark() != 60) {
                btnConfirm.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnConfirm.setOnClickListener(this);
                btnCancel.setOnClickListener(this);
                btnCancel.setText("取消预约");
                btnConfirm.setText("取样通知单");
                llBtn.setVisibility(View.VISIBLE);
            } else if (order.getProfesStatus() == 4 && order.getVersionMark() != 60) {
                btnConfirm.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setText("取样信息");
                btnConfirm.setOnClickListener(this);
                llBtn.setVisibility(View.VISIBLE);
            } else if (order.getProfesStatus() > 4 && order.getVersionMark() != 60) {
                // typeCode is dereferenced directly, so it must be non-null whenever profesStatus
                // is above 4.
                if (order.getTypeCode().equals("05")) { //展示检测报告
                    btnConfirm.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.GONE);
                    btnConfirm.setText("检测报告");
                    btnConfirm.setOnClickListener(this);
                    llBtn.setVisibility(View.VISIBLE);
                } else { //展示存储卡
                    btnConfirm.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.GONE);
                    btnConfirm.setText("存储证");
                    btnConfirm.setOnClickListener(this);
                    llBtn.setVisibility(View.VISIBLE);
                }
            } else if (order.getVersionMark() == 60) {
                // For versionMark 60 the bar is kept visible only to hold a viewable contract.
                if (order.getIsPact() == 1 && order.getStatus() == 1 && !TextUtils.isEmpty(order.getContractAttach()))//只有合同
                    llBtn.setVisibility(View.VISIBLE);
                else
                    llBtn.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                llBtn.setVisibility(View.GONE);
            }
        } else if (order.getOrderStatus() == 5 || order.getOrderStatus() == 3 || order.getOrderStatus() == 4) {
            //对其它不显示
            if (order.getVersionMark() != 10)
                llBtn.setVisibility(View.GONE);
            else
                llBtn.setVisibility(View.VISIBLE);
            // Statuses 3, 4 and 5 offer no pay or cancel action and hide the invoice button. The
            // contract check below sets the bar visibility again, so only a viewable contract
            // keeps the bar shown.
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            tvPaidName.setText("实 付 款：");
            //合同查看
            btnAttachment.setVisibility(View.GONE);
            if (order.getIsPact() == 1 && order.getStatus() == 1 && !TextUtils.isEmpty(order.getContractAttach())) {
                llBtn.setVisibility(View.VISIBLE);
                btnContract.setVisibility(View.VISIBLE);
                btnContract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contract = CanyouTools.checkPhotoUrl(order.getContractAttach());
                        if (!TextUtils.isEmpty(contract) && !TextUtils.isEmpty(order.getDownloadUrl())) {
                            Intent intent = new Intent(context, ShareContentActivity.class);
                            intent.putExtra("url", contract);
                            intent.putExtra("down", CanyouTools.checkUrl("/customer/mine/download_contract?orderId=" + order.getId()));
                            intent.putExtra("title", order.getClientName() + "-" + order.getOrderTitle() + "的合同");
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                llBtn.setVisibility(View.GONE);
                btnContract.setVisibility(View.GONE);
            }
        }
    }

    //添加千位符
    public static String insertComma(int number) {
        // DecimalFormat groups by the interval after the last separator in the pattern, three
        // digits, so 1234567 becomes "1,234,567" and -5000 becomes "-5,000" under a locale that
        // uses commas. A new formatter is built on each call.
        return new DecimalFormat("##,###,###,###,###").format(number);
    }

    //取消订单
    private void cancelOrder(int id) {
        // Asks the server to cancel the order and parses the reply as a Result whose status 0
        // means success. onRefresh then re-fetches the order so setValue redraws the buttons for
        // its new state. Unparseable JSON, a null result, status 500 and any other status each end
        // in a message with no refresh.
        CanYouAPI.cancelOrder(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Integer> result;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<Integer>>() {
                            });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null)
                    showToast("服务异常:(");
                else if (result.getStatus() == 0) {
                    showToast(result.getMsg());
                    onRefresh();
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    showToast(result.getMsg());
            }
        });
    }

    //取消预约
    private void cancelReservation(int id) {
        // Follows the same flow as cancelOrder for cancelling a sampling appointment. It differs
        // only in the endpoint and in parsing the data as a Boolean, which is not read.
        CanYouAPI.cancelReservation(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<Boolean>>() {
                            });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null)
                    showToast("服务异常:(");
                else if (result.getStatus() == 0) {
                    showToast(result.getMsg());
                    onRefresh();
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    showToast(result.getMsg());
            }
        });
    }

    //订单详情
    private void getOrderDetail(int orderid, int type) {
        // Type 2 is the main request: it stores the reply in order and renders it. When that order
        // has a positive originalOrderId, it first chains a second request with type 0 for the
        // original order and renders only when that one returns. Any type other than 2 stores its
        // reply in basicOrder and then renders order.
        CanYouAPI.getOrderDetail(orderid, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<OrderDetail> result;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<OrderDetail>>() {
                            });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result == null)
                    showToast("服务异常:(");
                else if (result.getStatus() == 0) {
                    if (type == 2) {
                        order = result.getData();
                        // Example: order 88 merged from order 40 triggers getOrderDetail(40, 0).
                        // If that second request fails, setValue is not called this round,
                        // although order already holds the new data.
                        if (order.getOriginalOrderId() > 0)
                            getOrderDetail(order.getOriginalOrderId(), 0);
                        else
                            setValue();
                    } else {
                        basicOrder = result.getData();
                        setValue();
                    }
                } else if (result.getStatus() == 500)
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                else
                    showToast(result.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Until the order detail has arrived, there is no order to act on.
        if (order == null)
            return;
        // Each matched case returns. The ids match the listeners attached in initUI and setValue.
        switch (v.getId()) {
            case R.id.btn_attachment: {
                //进入发票界面
                Intent intent = new Intent(context, ShareContentActivity.class);
                // The invoice page gets a viewing URL and a download URL, each built by
                // CanyouTools.checkUrl from the order id.
                intent.putExtra("url", CanyouTools.checkUrl("/customer/mine/invoice_list?orderId=" + order.getId()));
                intent.putExtra("downAttach", CanyouTools.checkUrl("/customer/mine/download_invoice?orderId=" + order.getId()));
                context.startActivity(intent);
                return;
            }
            case R.id.ll_upgrade:
                // canUpdate is checked again here, independently of the row's visibility.
                if (order.getCanUpdate() == 1) {//如果可以升级，进入升级界面
                    Intent intent = new Intent(context, CompareActivity.class);
                    intent.putExtra("pid", order.getProductId());
                    intent.putExtra("orderId", order.getId());
                    context.startActivity(intent);
                }
                return;
            case R.id.btn_cancel:
                // Status 0 cancels the whole order and profesStatus 3 cancels the sampling
                // appointment, matching the two cancel labels setValue can show. Both ask for
                // confirmation first.
                if (order.getOrderStatus() == 0)
                    cancelOrderDialog(order.getId());
                else if (order.getProfesStatus() == 3) {
                    cancelDialog(order.getId());
                }
                return;
            case R.id.rl_order:
                // Only versionMark 10 orders open the product page; taps on other orders do
                // nothing.
                if(order.getVersionMark()==10){
                    Intent intent=new Intent(context,MyProductDetailActivity.class);
                    intent.putExtra("pid",order.getProductId());
                    context.startActivity(intent);
                }
                return;
            case R.id.btn_confirm:
                // Statuses 0 and 6 go to payment with the order id under "uId". Status 1 buys
                // again through LoginInterceptor, which is given the order screen's class name and
                // the product id.
                if (order.getOrderStatus() == 0 || order.getOrderStatus() == 6) {
                    Intent intent = new Intent(context, SelectedPayActivity.class);
                    intent.putExtra("uId", order.getId());
                    context.startActivity(intent);
                } else if (order.getOrderStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pid", order.getProductId());
                    LoginInterceptor.interceptor(context, "com.vallavel.bkcell.ui.OrderActivity", bundle);
                } else if (order.getOrderStatus() == 2) {//售后
                    // Status 2 follows profesStatus the same way setValue labelled the button,
                    // opening a web page built on CanYouUrl.WEB_URL. The report case passes the
                    // raw htmlReport both inside the URL and as the download value.
                    if (order.getProfesStatus() == 2) {
                        String url = CanYouUrl.WEB_URL + "/customer/appoint/appoint_station?orderId=" + order.getId();
                        Intent intent = new Intent(this, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (order.getProfesStatus() == 3) {
                        String url = CanYouUrl.WEB_URL + "/customer/appoint/sample_notice?orderId=" + order.getId();
                        Intent intent = new Intent(this, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (order.getProfesStatus() == 4) {
                        String url = CanYouUrl.WEB_URL + "/customer/sample?orderId=" + order.getId();
                        Intent intent = new Intent(this, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (order.getProfesStatus() > 4) {
                        if (order.getTypeCode().equals("05")) { //展示检测报告
                            String url = CanYouUrl.WEB_URL + "/customer/mine/download_report?url=" + order.getHtmlReport();
                            Intent intent = new Intent(context, DownGeneActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("down", order.getHtmlReport());
                            intent.putExtra("title", order.getClientName() + "的检测报告");
                            context.startActivity(intent);
                        } else { //展示存储卡
                            String url = CanYouUrl.WEB_URL + "/customer/order/storage_card?orderId=" + order.getId();
                            Intent intent = new Intent(this, NoShareContentActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else {
                        // A profesStatus of 1 or below has no action, so the buttons are hidden
                        // instead.
                        btnCancel.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);
                        llBtn.setVisibility(View.GONE);
                    }
                }
                return;
            case R.id.btn_contract:
                // Unlike the listeners that setValue installs, an empty contract or download link
                // here shows an info toast.
                String contract = CanyouTools.checkPhotoUrl(order.getContractAttach());
                if (!TextUtils.isEmpty(contract) && !TextUtils.isEmpty(order.getDownloadUrl())) {
                    Intent intent = new Intent(context, ShareContentActivity.class);
                    intent.putExtra("url", contract);
                    intent.putExtra("down", CanyouTools.checkUrl("/customer/mine/download_contract?orderId=" + order.getId()));
                    intent.putExtra("title", order.getClientName() + "-" + order.getOrderTitle()+"的合同");
                    context.startActivity(intent);
                } else
                    AlertToast("合同链接为空", TastyToast.INFO);
                return;
            default:
                break;
        }
    }

    //取消预约
    private void cancelDialog(int orderId) {
        // Confirms before cancelling the appointment; only the positive button calls
        // cancelReservation. The id comes from the parameter, which shadows the field of the same
        // name.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_title);
        builder.setMessage(R.string.cancel_revolaution);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                cancelReservation(orderId);
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    //取消订单
    private void cancelOrderDialog(int orderId) {
        // Same confirmation flow for cancelling the whole order, with cancelOrder on the positive
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_title);
        builder.setMessage(R.string.cancel_order);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                cancelOrder(orderId);
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public void onRefresh() {
        // Re-fetches with type 2 using the id from order, so it needs a loaded order. It is called
        // after a successful cancel.
        getOrderDetail(order.getId(), 2);
    }

    public String returnNull(String s) {
        // Maps null to an empty string so order fields with no value show as blank text.
        return s == null ? "" : s;
    }
}
