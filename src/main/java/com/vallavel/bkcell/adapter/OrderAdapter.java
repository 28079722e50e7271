/*
 * Shows the signed-in user's order list and builds each row's action buttons from the order's
 * status fields. convert fills the text and thumbnail first; the overridden onBindViewHolder then
 * looks up the row's buttons and decides which to show and what each click opens. The order status
 * chooses the main branch, and profesStatus, versionMark, isPact, status and the contract and
 * invoice fields refine it. Most clicks open another activity with the order id or a web URL, and
 * the cancel button calls cancelReservation, which reports the server reply as a toast.
 */
package com.vallavel.bkcell.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.vallavel.bkcell.model.Order;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.CompareActivity;
import com.vallavel.bkcell.ui.DownGeneActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;
import com.vallavel.bkcell.ui.ShareContentActivity;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单adapter
 */

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    /**
     * Holds the list given to the constructor, the same object handed to the superclass, so that
     * onBindViewHolder can look up the order at an adapter position; if null is passed, this field
     * is null.
     */
    private List<Order> list = new ArrayList<>();
    /**
     * These view fields are shared by all rows and are looked up again on every bind, so after a
     * bind they point at the views of the row bound last.
     */
    private TextView tvAgreement, tvAttachment, tvCancel, tvConfirm, tvPayName, tvUpdateGrade;
    private RelativeLayout rlOrder;
    private LinearLayout llOrder;

    public OrderAdapter(int layoutResId, List<Order> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Order item) {
        // Text fields go through returnNull, so a null title, number, time or status name shows as
        // an empty string; the two amounts are formatted by CanyouTools.insertComma.
        helper.setText(R.id.tv_order_title, returnNull(item.getOrderTitle()))
                .setText(R.id.tv_order_number, "订单编号：" + returnNull(item.getOrderNumber()))
                .setText(R.id.tv_order_time, returnNull(item.getCreatedOn()))
                .setText(R.id.tv_order_state, returnNull(item.getStatusName()))
                .setText(R.id.tv_order_amount, CanyouTools.insertComma(item.getProductPrice()))
                .setText(R.id.tv_paid_amount, CanyouTools.insertComma(item.getPaidAmount()));
        // A path that is empty or starts with "http" is loaded as given; any other path, such as
        // "a/b.jpg", is loaded as CanYouUrl.IMG_URL + "a/b.jpg".
        if ((TextUtils.isEmpty(item.getImage3())) || item.getImage3().startsWith("http")) {
            Glide.with(mContext).load(item.getImage3()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        } else {
            Glide.with(mContext).load(CanYouUrl.IMG_URL+item.getImage3()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The superclass bind runs first, so convert has already filled the row before the buttons
        // are set up.
        super.onBindViewHolder(holder, position);

        tvAgreement = holder.itemView.findViewById(R.id.tv_agreement);
        tvAttachment = holder.itemView.findViewById(R.id.tv_attachment);
        tvCancel = holder.itemView.findViewById(R.id.tv_cancel);
        tvConfirm = holder.itemView.findViewById(R.id.tv_confirm);
        tvPayName = holder.itemView.findViewById(R.id.tv_pay_name);
        tvUpdateGrade = holder.itemView.findViewById(R.id.tv_update_grade);
        rlOrder = holder.itemView.findViewById(R.id.rl_order);
        llOrder = holder.itemView.findViewById(R.id.ll_order);

        // A bound view that has no rl_order gets no listeners and no button setup.
        if (rlOrder == null) {
            return;
        }
        final Order item = list.get(position);
        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId", item.getId());
                mContext.startActivity(intent);
            }
        });

        // The upgrade button needs canUpdate 1 and either order status 0 or profesStatus 2 or 3,
        // and order status 5 always hides it; for example, canUpdate 1, order status 2 and
        // profesStatus 3 show it, while the same order with status 5 hides it.
        if (item.getCanUpdate() == 1 && (item.getOrderStatus() == 0 || item.getProfesStatus() == 2 || item.getProfesStatus() == 3) && item.getOrderStatus() != 5) {
            tvUpdateGrade.setVisibility(View.VISIBLE);
            tvUpdateGrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CompareActivity.class);
                    intent.putExtra("pid", item.getProductId());
                    intent.putExtra("orderId", item.getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            tvUpdateGrade.setVisibility(View.GONE);
        }

        // For order status 0 or 6, the action panel shows only for versionMark 60 or 10 or when
        // originalNumber is set, and its one button opens SelectedPayActivity with the order id as
        // "uId".
        if (item.getOrderStatus() == 0 || item.getOrderStatus() == 6) {
            if (item.getVersionMark() == 60 || item.getVersionMark() == 10 || !TextUtils.isEmpty(item.getOriginalNumber())) {
                llOrder.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvConfirm.setText("去付款");
                tvPayName.setText("应 付 款：");
                tvAgreement.setVisibility(View.GONE);
                tvAttachment.setVisibility(View.GONE);

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SelectedPayActivity.class);
                        intent.putExtra("uId", item.getId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // This branch hides only the panel and leaves the inner buttons as they are.
                llOrder.setVisibility(View.GONE);
            }
        } else if (item.getOrderStatus() == 1) {
            // For order status 1, the panel is visible only for versionMark 10, but its "buy
            // again" button is set up in every case.
            if (item.getVersionMark() == 10) {
                llOrder.setVisibility(View.VISIBLE);
            }else{
                llOrder.setVisibility(View.GONE);
            }
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText("重新购买");
            tvCancel.setVisibility(View.GONE);

            tvPayName.setText("应 付 款：");
            tvAgreement.setVisibility(View.GONE);
            tvAttachment.setVisibility(View.GONE);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pid", item.getProductId());
                    // LoginInterceptor receives the target activity as a class-name string and the
                    // product id in a Bundle under "pid".
                    LoginInterceptor.interceptor(mContext, "com.vallavel.bkcell.ui.OrderActivity", bundle);
                }
            });
        } else if (item.getOrderStatus() == 2) {
            // Order status 2 always shows the panel, labels the amount as paid, and then adds the
            // contract, invoice and sampling buttons one by one.
            llOrder.setVisibility(View.VISIBLE);
            tvPayName.setText("实 付 款：");

            // The contract button needs isPact 1, status 1 and a non-empty contract attachment;
            // all three must hold.
            if (item.getIsPact() == 1 && item.getStatus() == 1 && !TextUtils.isEmpty(item.getContractAttach())) {//合同已上传
                tvAgreement.setVisibility(View.VISIBLE);
                tvAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click does nothing unless both the checked photo URL and downloadUrl
                        // are non-empty; downloadUrl only gates the click, and the download link
                        // is built from the order id instead.
                        String url = CanyouTools.checkPhotoUrl(item.getContractAttach());
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(item.getDownloadUrl())) {
                            Intent intent = new Intent(mContext, ShareContentActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("down", CanyouTools.checkUrl("/customer/mine/download_contract?orderId="+item.getId()));
                            intent.putExtra("title", item.getClientName() + "-" + item.getProductName() + "的合同");
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                tvAgreement.setVisibility(View.GONE);
            }

            // An invoice button shows whenever an attachment is present; it opens the invoice list
            // page and passes a separate download URL under "downAttach".
            if (!TextUtils.isEmpty(item.getAttachment())) {//发票
                tvAttachment.setVisibility(View.VISIBLE);
                tvAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShareContentActivity.class);
                        intent.putExtra("url", CanyouTools.checkUrl("/customer/mine/invoice_list?orderId="+item.getId()));
                        intent.putExtra("downAttach", CanyouTools.checkUrl("/customer/mine/download_invoice?orderId="+item.getId()));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tvAttachment.setVisibility(View.GONE);
            }

            // Each of the four sampling cases below needs versionMark other than 60, and they are
            // checked in order of profesStatus: 2, 3, 4, then anything above 4.
            if (item.getProfesStatus() == 2&&item.getVersionMark()!=60) {//待预约
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvConfirm.setText("预约采样");

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String url = CanYouUrl.WEB_URL + "/customer/appoint/appoint_station" + "?orderId=" + item.getId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });

            } else if (item.getProfesStatus() == 3&&item.getVersionMark()!=60) {//已预约
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvConfirm.setText("取样通知单");
                tvCancel.setText("取消预约");

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = CanYouUrl.WEB_URL + "/customer/appoint/sample_notice" + "?orderId=" + item.getId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });

                // Cancelling sends the request right away from the click, with no confirmation
                // step.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReservation(item.getId());
                    }
                });
            } else if (item.getProfesStatus() == 4&&item.getVersionMark()!=60) {//已取样
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvConfirm.setText("取样信息");

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = CanYouUrl.WEB_URL + "/customer/sample" + "?orderId=" + item.getId();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
            } else if (item.getProfesStatus() > 4 &&item.getVersionMark()!=60) {
                // A typeCode of "05" selects the report button; any other code selects the
                // storage-card page.
                if (item.getTypeCode().equals("05")) {
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                    tvConfirm.setText("检测报告");

                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This listener reads the order from list at click time using the
                            // captured position, not from the captured item; the report URL
                            // carries htmlReport as its "url" query parameter.
                            String url = CanYouUrl.WEB_URL+"/customer/mine/download_report"+"?url=" + list.get(position).getHtmlReport();
                            Intent intent = new Intent(mContext, DownGeneActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("down", list.get(position).getHtmlReport());
                            intent.putExtra("title", list.get(position).getClientName() + "的检测报告" + list.get(position).getOrderNumber());
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                    tvConfirm.setText("存储证");

                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = CanYouUrl.WEB_URL + "/customer/order/storage_card"+"?orderId=" + item.getId();
                            Intent intent = new Intent(mContext, NoShareContentActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    });
                }

            } else if (item.getVersionMark() == 60) {
                // With versionMark 60 the panel shows only when the contract conditions hold, and
                // the confirm and cancel buttons are hidden, which leaves the contract and invoice
                // buttons set above.
                if (item.getIsPact() == 1 && item.getStatus() == 1 && !TextUtils.isEmpty(item.getContractAttach())) {//合同已上传
                    llOrder.setVisibility(View.VISIBLE);
                    tvConfirm.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                } else {
                    llOrder.setVisibility(View.GONE);
                }
            } else {
                // profesStatus values of 2 or less other than 2 itself, such as 0 or 1, fall
                // through here and hide the panel.
                llOrder.setVisibility(View.GONE);
            }
        } else if (item.getOrderStatus() == 3 || item.getOrderStatus() == 4 || item.getOrderStatus() == 5) {
            // For order status 3, 4 or 5, the panel first follows versionMark 10 or 60, and the
            // confirm, cancel and invoice buttons are hidden.
            if (item.getVersionMark() == 10 || item.getVersionMark() == 60) {
                llOrder.setVisibility(View.VISIBLE);
            } else {
                llOrder.setVisibility(View.GONE);
            }
            tvConfirm.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvPayName.setText("实 付 款：");
            tvAttachment.setVisibility(View.GONE);

            // Both branches of this contract check set the panel's visibility again, so the
            // contract conditions decide its final state for these statuses.
            if (item.getIsPact() == 1 && item.getStatus() == 1 && !TextUtils.isEmpty(item.getContractAttach())) {//合同已上传
                llOrder.setVisibility(View.VISIBLE);
                tvAgreement.setVisibility(View.VISIBLE);
                tvAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = CanyouTools.checkPhotoUrl(item.getContractAttach());
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(item.getDownloadUrl())) {
                            Intent intent = new Intent(mContext, ShareContentActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("down", CanyouTools.checkUrl("/customer/mine/download_contract?orderId="+item.getId()));
                            intent.putExtra("title", item.getClientName() + "-" + item.getProductName() + "的合同");
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                llOrder.setVisibility(View.GONE);
                tvAgreement.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the cancel-appointment request for one order id and reports the result only as a
     * toast; the list is not reloaded here.
     */
    private void cancelReservation(int orderId) {
        CanYouAPI.cancelReservation(orderId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanyouTools.AlertToast(mContext, R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result;

                try {
                    // A reply that is not valid JSON throws JSONException and shows a data-error
                    // toast; a reply that parses to null shows a service-error toast.
                    result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                    });
                } catch (JSONException e) {
                    CanyouTools.AlertToast(mContext, "网络数据异常:(", TastyToast.ERROR);
                    return;
                }

                if (result == null) {
                    CanyouTools.AlertToast(mContext, "服务异常:(", TastyToast.ERROR);
                    return;
                }

                // Status 0 is treated as success. Status 500 gets its own prefixed message, and
                // any other status shows the server message as an INFO toast.
                if (result.getStatus() == 0) {
                    CanyouTools.AlertToast(mContext, result.getMsg(), TastyToast.SUCCESS);
                } else if (result.getStatus() == 500) {
                    CanyouTools.AlertToast(mContext, "error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    CanyouTools.AlertToast(mContext, result.getMsg(), TastyToast.INFO);
                }
            }
        });
    }

    /**
     * Maps null to an empty string and returns any other string unchanged, so "A1" stays "A1".
     */
    public String returnNull(String str) {
        return str == null ? "" : str;
    }
}
