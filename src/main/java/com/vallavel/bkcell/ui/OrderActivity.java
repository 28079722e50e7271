/*
 * Order confirmation screen for a single product. On creation it fills the shared
 * Data.selectedClient from the logged-in user if no client is set yet. It then asks the server in
 * parallel for an unpaid order of the same product and for the product details. A successful
 * detail response starts a chain: the point balance is fetched, then the coupon count. Each
 * asynchronous callback writes into fields that refreshAmountUi combines into the payable amount.
 * Submitting requires an accepted agreement and a complete contact; it fills orderPara, posts it,
 * and on success opens the payment screen.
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
import com.vallavel.bkcell.model.BenifitCount;
import com.vallavel.bkcell.model.Contact;
import com.vallavel.bkcell.model.Coupon;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.OrderPara;
import com.vallavel.bkcell.model.OrderResult;
import com.vallavel.bkcell.model.Product;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * One onClick switch handles every clickable view registered in initUI; both switches use their
 * own anonymous listeners.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llUpdateProfile, llProfile, llAgreement, llVipCard;
    private TextView tvCustomerName, tvCustomerTel, tvAddProfile, tvProductTitle, tvProductContent, tvPrice, tvUsePoint, tvVipCard, tvCellPoints, tvAmountPay, tvAccept;
    private EditText edtMessage;
    private ImageView ivProduct, ivAgreement, ivCellNotice;
    private Button btnSubmit;
    private Switch switchCellPoint, switchInvoice;
    /**
     * Read from the intent extra "pid", defaulting to 0, and sent with the unpaid-order, detail,
     * coupon and order requests.
     */
    private int productId;
    /**
     * Null until getProductDetail succeeds, so initProduct does nothing before then.
     */
    private Product product;
    /**
     * Stays 0 until CouponActivity returns a coupon whose amount and id are both positive; the
     * value is sent as the order's coupon id.
     */
    private int couponsId;
    private BenifitCount benifitCount;
    /**
     * Spendable points, which getBenifit sets to the smaller of the balance and maxCellpoint; for
     * example, a balance of 500 with a cap of 200 gives 200.
     */
    private int cellPoints;
    /**
     * Per-product cap from getMaxCellCurrencyAllow; it is also shown by cellDialog.
     */
    private int maxCellpoint;
    /**
     * Gates submission; it is forced true for products with type code "05" and toggled by the
     * agreement row and icon.
     */
    private boolean isAgreement = false;
    /**
     * Mirrors switchCellPoint; refreshAmountUi applies points only while this is true.
     */
    private boolean isUseCellCard = false;
    // invoice type sent with the order: 10 when an invoice is requested, 30 otherwise
    private int invoice = 30;
    /**
     * A single instance reused for every submit attempt; setOrderKitPara overwrites each field it
     * sends before addByClient posts it.
     */
    private OrderPara orderPara = new OrderPara();
    /**
     * Whole-unit amounts: productPrice comes from the product, usedVipCard is the coupon value,
     * and totalAmount and usedCelloPoints are outputs of refreshAmountUi.
     */
    private int productPrice = 0, totalAmount = 0, usedCelloPoints = 0, usedVipCard = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Data.selectedClient is shared static state, so a client already chosen elsewhere is
        // kept, and the logged-in user is copied in only when none exists.
        if (Data.selectedClient == null && loginUser != null) {
            Data.selectedClient = new Contact();
            Data.selectedClient.setClientId(userId);
            Data.selectedClient.setClientName(loginUser.getClientName());
            Data.selectedClient.setPhoneNumber(loginUser.getPhoneNumber());
            Data.selectedClient.setDistrict(loginUser.getDistrict());
            Data.selectedClient.setAddress(loginUser.getAddress());
            Data.selectedClient.setIDNumber(loginUser.getIDNumber());
        }
        // Views must be bound before the requests below, because their callbacks write to those
        // views.
        initUI();
        productId = getIntent().getIntExtra("pid", 0);
        // The unpaid-order check and the detail request run concurrently; either response may
        // arrive first.
        getUnPayOrder(userId, productId);
        getProductDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits made in ContactActivity or
        // AddContactActivity show up. checkContact pops its dialog again on each resume while the
        // contact is still incomplete.
        initCustomer();
        checkContact();
    }

    protected void initUI() {
        setBackButton(true);
        setTitle(R.string.title_order);
        llUpdateProfile = (LinearLayout) findViewById(R.id.ll_update_profile);
        llProfile = (LinearLayout) findViewById(R.id.ll_customer_profile);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerTel = (TextView) findViewById(R.id.tv_customer_tel);
        tvAddProfile = (TextView) findViewById(R.id.tv_add_profile);
        edtMessage = (EditText) findViewById(R.id.edt_message);
        ivProduct = (ImageView) findViewById(R.id.iv_order_img);
        ivCellNotice = (ImageView) findViewById(R.id.iv_cell_notice);
        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        tvProductContent = (TextView) findViewById(R.id.tv_product_content);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvUsePoint = (TextView) findViewById(R.id.tv_use_points);
        ivAgreement = (ImageView) findViewById(R.id.iv_agreement);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        llVipCard = (LinearLayout) findViewById(R.id.ll_vip_card);
        tvVipCard = (TextView) findViewById(R.id.tv_vip_card);
        tvCellPoints = (TextView) findViewById(R.id.tv_cell_points);
        tvAmountPay = (TextView) findViewById(R.id.tv_amount_pay);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvAccept = (TextView) findViewById(R.id.tv_accept);
        // Underlines the terms link text by setting the flag on its Paint.
        tvAccept.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        llUpdateProfile.setOnClickListener(this);
        ivAgreement.setOnClickListener(this);
        llVipCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        ivCellNotice.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        // product is still null on first creation, so this call has no effect; the real fill
        // happens after getProductDetail succeeds.
        initProduct();

        switchCellPoint = (Switch) findViewById(R.id.switch_cell_point);
        switchInvoice = (Switch) findViewById(R.id.switch_invoice);

        // Each toggle recomputes the payable amount, so switching points on or off updates the
        // total at once.
        switchCellPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isUseCellCard = true;
                    refreshAmountUi();
                } else {
                    isUseCellCard = false;
                    refreshAmountUi();
                }
            }
        });
        // Only the invoice code changes here; the payable amount does not depend on it, so no
        // refresh is needed.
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
    }

    protected void initCustomer() {
        if (Data.selectedClient != null) {
            tvCustomerName.setText(Data.selectedClient.getClientName());
            tvCustomerTel.setText(Data.selectedClient.getPhoneNumber());
        }
    }

    /**
     * Returns true only when a client exists and all six fields pass CanyouTools.check. The id is
     * converted to a string first, so an id of 0 is checked as "0". On any failure it shows
     * contactDialog and returns false, so callers trigger the dialog as a side effect.
     */
    public boolean checkContact() {
        Contact client = Data.selectedClient;
        if (client != null && CanyouTools.check(client.getClientId() + "")
                && CanyouTools.check(client.getClientName())
                && CanyouTools.check(client.getPhoneNumber())
                && CanyouTools.check(client.getIDNumber())
                && CanyouTools.check(client.getDistrict())
                && CanyouTools.check(client.getAddress())) {
            return true;
        } else {
            contactDialog();
            return false;
        }
    }

    /**
     * Fills the product card from product and stores its price. refreshAmountUi runs after
     * productPrice is set, so the total uses the new price.
     */
    protected void initProduct() {
        if (product != null) {
            // The image address is CanYouUrl.IMG_URL with the product's third image path appended,
            // loaded by Glide with the shared options from Config.
            Glide.with(context).load(CanYouUrl.IMG_URL + product.getImage3()).apply(Config.nosmailpicOptions).into(ivProduct);
            tvProductTitle.setText(product.getProductName());
            tvProductContent.setText(product.getProductIntro());
            tvPrice.setText(CanyouTools.insertComma(product.getProductPrice()));
            productPrice = product.getProductPrice();
            refreshAmountUi();
        }
    }

    /**
     * Loads the product; on success it decides agreement visibility, stores the point cap, starts
     * the benefit chain and fills the card.
     */
    private void getProductDetail() {
        CanYouAPI.getProductDetail(productId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An empty body or the literal text "error" is dropped without any message.
                if (TextUtils.isEmpty(responseString) || "error".equals(responseString)) {
                    return;
                }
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
                // Status 0 means success; 500 shows an error toast with the server message, and
                // any other status shows that message as information.
                if (result.getStatus() == 0) {
                    product = result.getData();
                    // For type code "05" the agreement row is hidden and treated as already
                    // accepted; any other code shows the row and requires acceptance.
                    if ("05".equals(product.getTypeCode())) {
                        llAgreement.setVisibility(View.GONE);
                        isAgreement = true;
                    } else {
                        llAgreement.setVisibility(View.VISIBLE);
                        isAgreement = false;
                    }

                    // maxCellpoint is set before getBenifit, which receives it as a final
                    // parameter for capping the balance in its callback.
                    maxCellpoint = product.getMaxCellCurrencyAllow();
                    getBenifit(userId, maxCellpoint);
                    initProduct();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }
        });
    }

    /**
     * Posts orderPara. The progress HUD opens in onStart and closes in onFinish, which the handler
     * runs after either success or failure.
     */
    public void addByClient() {
        CanYouAPI.addByClient(orderPara, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showHUD("订单提交中");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Same handling as the detail request: an empty or "error" body is ignored, and
                // the HUD still closes in onFinish.
                if (TextUtils.isEmpty(responseString) || "error".equals(responseString)) {
                    return;
                }
                Result<OrderResult> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<OrderResult>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    return;

                }
                if (result == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    return;
                }
                // The new order id goes to SelectedPayActivity under the key "uId". finish removes
                // this form so back navigation does not return to a submitted order.
                if (result.getStatus() == 0) {
                    Intent intent = new Intent(context, SelectedPayActivity.class);
                    intent.putExtra("uId", result.getData().getOrderId());
                    context.startActivity(intent);
                    OrderActivity.this.finish();
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        });
    }

    /**
     * Requests coupons for this client and product with status 3 and only shows how many there
     * are; the actual choice happens in CouponActivity.
     */
    private void getCoupons() {
        CanYouAPI.getCoupons(userId, productId, 3, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<Coupon>> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<Coupon>>>() {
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
                    // Overwrites the coupon label with the count or a none-available text; it runs
                    // after every successful getBenifit.
                    if (result.getData().size() > 0) {
                        tvVipCard.setText(result.getData().size() + "张可用");
                    } else {
                        tvVipCard.setText("暂无可用卡券");
                    }
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the point balance, then starts getCoupons, then caps the balance. For example, a
     * balance of 300 with a maxpoint of 100 gives cellPoints 100, and 80 with 100 gives 80. The
     * amounts are refreshed afterwards so the new cellPoints takes effect.
     */
    private void getBenifit(int clientId, final int maxpoint) {
        CanYouAPI.getBenifit(clientId, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<BenifitCount> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<BenifitCount>>() {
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
                    benifitCount = result.getData();
                    getCoupons();
                    // Strictly greater than the cap means the cap is used; a balance equal to the
                    // cap takes the else branch with the same result.
                    if (benifitCount.getCellPointAmount() > maxpoint) {
                        tvUsePoint.setText("可用" + maxpoint);
                        cellPoints = maxpoint;
                    } else {
                        tvUsePoint.setText("可用" + benifitCount.getCellPointAmount());
                        cellPoints = benifitCount.getCellPointAmount();
                    }
                    refreshAmountUi();
                } else if (result.getStatus() == 500) {
                    showToast("error 500" + result.getMsg());
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Asks whether this client already has an unpaid order for the product. A network failure is
     * only logged, so the form stays usable.
     */
    private void getUnPayOrder(int clientId, int pid) {
        CanYouAPI.getUnPay(clientId, pid, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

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
                    int data = result.getData();
                    // A positive value is treated as the unpaid order's id and opens the blocking
                    // dialog; 0 or less leaves the form alone.
                    if (data > 0) {
                        dialog(data);
                    }
                } else {
                    if (result.getStatus() == 500) {
                        AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    } else {
                        AlertToast(result.getMsg(), TastyToast.ERROR);
                    }
                }
            }
        });
    }

    /**
     * Copies the current screen state into orderPara. Data.selectedClient is dereferenced without
     * a check, so this must follow a successful checkContact, as the submit branch does.
     */
    private void setOrderKitPara() {
        orderPara.setClientId(userId);
        orderPara.setProductId(productId);
        orderPara.setInvoiceType(invoice);
        orderPara.setMessage(edtMessage.getText().toString());
        orderPara.setCouponId(couponsId);
        // The point amount is sent only while the switch is on, else 0, since orderPara is reused
        // after a refused submit. usedCelloPoints must already be current from refreshAmountUi.
        orderPara.setCellPoint(isUseCellCard ? usedCelloPoints : 0);
        orderPara.setRepClientId(Data.selectedClient.getClientId());
    }

    /**
     * Applies the coupon first, then points. Example with price 1000, coupon 200 and points on:
     * with 300 points, 800 remain and 800 - 300 > 0, so total 500 and used 300; with 900 points,
     * 800 - 900 <= 0, so total 0 and used 800. With points off the total is 800 and used 0. A
     * coupon of 1200 gives a remainder of -200 and a total of 0.
     */
    private void refreshAmountUi() {
        int amountRemind = productPrice - usedVipCard;
        // When cellPoints is 0 this falls through to the no-points branch, so usedCelloPoints is
        // reset to 0 even if the switch is on.
        if (isUseCellCard && cellPoints != 0) {
            if (amountRemind <= 0) {
                totalAmount = 0;
                usedCelloPoints = 0;
            } else {
                if (amountRemind - cellPoints <= 0) {
                    totalAmount = 0;
                    usedCelloPoints = amountRemind;
                    tvUsePoint.setText("使用" + usedCelloPoints + "细胞币 抵扣" + usedCelloPoints + "元");
                } else {
                    totalAmount = amountRemind - cellPoints;
                    usedCelloPoints = cellPoints;
                    tvUsePoint.setText("使用" + usedCelloPoints + "细胞币 抵扣" + usedCelloPoints + "元");
                }
            }
        } else {
            totalAmount = amountRemind <= 0 ? 0 : amountRemind;
            usedCelloPoints = 0;
            tvUsePoint.setText("可用" + cellPoints);
        }
        // The coupon label is replaced only when a coupon is applied; otherwise it keeps the count
        // text from getCoupons.
        if (usedVipCard > 0) {
            tvVipCard.setText("抵扣" + usedVipCard + "元");
        }
        tvAmountPay.setText(CanyouTools.insertComma(totalAmount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update_profile:
                goActivity(ContactActivity.class);
                break;
            // The icon and row toggle the same flag, and the submit button's enabled state follows
            // it.
            case R.id.iv_agreement:
            case R.id.ll_agreement:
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
            case R.id.ll_vip_card:
                Intent intentVip = new Intent();
                intentVip.setClass(context, CouponActivity.class);
                intentVip.putExtra("pid", productId);
                intentVip.putExtra("status", 3);
                // 11110 is the request code that onActivityResult matches to read the chosen
                // coupon.
                startActivityForResult(intentVip, 11110);
                break;
            case R.id.btn_submit:
                // The && short-circuits, so checkContact and its possible dialog run only once the
                // agreement is accepted. The else branch toasts only for a missing agreement,
                // because a contact failure already shows its dialog.
                if (isAgreement && checkContact()) {
                    setOrderKitPara();
                    addByClient();
                } else {
                    if (!isAgreement) {
                        AlertToast("请先同意服务条款", TastyToast.INFO);
                    }
                }
                break;
            case R.id.tv_accept:
                // Opening the terms page counts as acceptance: the check state is set before the
                // page is launched.
                ivAgreement.setImageResource(R.drawable.ic_order_check);
                isAgreement = true;
                btnSubmit.setEnabled(true);
                String url = CanYouUrl.WEB_URL + "/customer/agreement";
                Intent intent = new Intent(context, NoShareContentActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case R.id.iv_cell_notice:
                // The dialog shows the product's point cap, not the user's usable amount.
                cellDialog(maxCellpoint + "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes are ignored here.
        if (requestCode == 11110) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                int amount = bundle.getInt("couponAmount", 0);
                int couponId = bundle.getInt("couponId", 0);
                // A coupon is applied only when both amount and id are positive. Otherwise the
                // benefit chain is fetched again, which restores the coupon count and the point
                // display.
                if (amount > 0 && couponId > 0) {
                    tvVipCard.setText("抵扣" + amount + "元");
                    usedVipCard = amount;
                    couponsId = couponId;
                    refreshAmountUi();
                } else {
                    getBenifit(userId, maxCellpoint);
                }

            } else {
                getBenifit(userId, maxCellpoint);
            }
        }
    }


    /**
     * Cannot be dismissed by back or an outside tap. OK opens AddContactActivity with "from" set
     * to 1 and keeps this screen, so onResume checks the contact again. Cancel closes the order
     * screen.
     */
    private void contactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("储存人信息不完善，前往补全!");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, AddContactActivity.class);
                        intent.putExtra("from", 1);
                        context.startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OrderActivity.this.finish();
                    }
                });
        builder.show();
    }

    /**
     * Non-cancelable with only a positive button, so the user must go to the existing order's
     * details; this screen then finishes.
     */
    private void dialog(final int orderid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("存在同类产品未支付的订单，前往支付！");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderId", orderid);
                        context.startActivity(intent);
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Uses the support-library dialog builder with an inflated custom layout. Only the second line
     * of its text, in tv_cell, is set, and it is filled with the cap passed in.
     */
    public void cellDialog(final String points) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        android.support.v7.app.AlertDialog dialog;
        builder.setTitle("细胞币使用说明");
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_view, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_cell);
        tv.setText("2、该产品最多可用" + points + "细胞币。");
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("我知道啦",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });
        // The dialog is created explicitly and then shown; the positive button's cancel closes it,
        // since back and outside taps are disabled.
        dialog = builder.create();
        dialog.show();
    }

}
