/*
 * Shows EcikModel applications in a list. convert fills in the texts, loads the image and sets
 * confirm/cancel visibility from proStatus. onBindViewHolder runs convert through the superclass,
 * then attaches a row click that opens the application's detail page in NoShareContentActivity. It
 * also hides the action bar once proStatus reaches 5. cancelReservation sends a cancel request and
 * reports the server's reply in a toast.
 */
package com.vallavel.bkcell.adapter;

import android.content.Intent;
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
import com.vallavel.bkcell.model.EcikModel;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.util.CanyouTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class EcikAdapter extends BaseQuickAdapter<EcikModel, BaseViewHolder> {
    /**
     * The same list object handed to the superclass; onBindViewHolder reads items from it by
     * position.
     */
    private List<EcikModel> list = new ArrayList<>();
    /**
     * These view fields are overwritten on every bind, so they refer to the views of the row bound
     * most recently.
     */
    private TextView tvCancel, tvConfirm;
    private RelativeLayout rlOrder;
    private LinearLayout llOrder;

    public EcikAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EcikModel item) {
        // The extract code line reads "提取编号：" + code, with a null code shown as empty. The confirm
        // button shows only at proStatus 4, and cancel shows for any proStatus below 5.
        helper.setText(R.id.tv_order_title, returnNull(item.getProductName()))
                .setText(R.id.tv_order_number, "提取编号：" + returnNull(item.getExtractCode()))
                .setText(R.id.tv_order_state, returnNull(item.getProStatusName()))
                .setText(R.id.tv_apply_time, item.getCreatedOn())
                .setText(R.id.tv_ecik_value, returnNull("" + item.getCellTube()))
                .setVisible(R.id.tv_confirm, item.getProStatus() == 4)
                .setVisible(R.id.tv_cancel, item.getProStatus() < 5)
                .setText(R.id.tv_get_time, item.getExtractTime());
        if (!TextUtils.isEmpty(item.getImage3()) && !item.getImage3().startsWith("http")) {
            Glide.with(mContext).load(CanYouUrl.IMG_URL + item.getImage3()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        } else {
            Glide.with(mContext).load(item.getImage3()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Looked up on every bind because recycled holders may belong to a different item each
        // time.
        tvCancel = (TextView) holder.itemView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) holder.itemView.findViewById(R.id.tv_confirm);
        rlOrder = (RelativeLayout) holder.itemView.findViewById(R.id.rl_order);
        llOrder = (LinearLayout) holder.itemView.findViewById(R.id.ll_order);
        // Rows whose layout has no rl_order get no click listener and no action-bar change.
        if (rlOrder == null) {
            return;
        }

        // Declared final so that the click listener below captures this row's item.
        final EcikModel item = list.get(position);

        // A new listener replaces the old one on each bind, so a recycled row opens the detail of
        // the item it currently shows.
        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For applyId 42 this gives CanYouUrl.WEB_URL +
                // "/customer/cell/apply_detail?applyId=42".
                String url = CanYouUrl.WEB_URL + "/customer/cell/apply_detail?applyId=" + item.getApplyId();
                Intent intent = new Intent(mContext, NoShareContentActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });

        // Uses the same cutoff of 5 as the cancel button in convert: proStatus 0–4 shows the
        // action bar, and 5 or more hides it.
        if (item.getProStatus() >= 5) {
            llOrder.setVisibility(View.GONE);
        } else {
            llOrder.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Status 0 shows the server message as a SUCCESS toast, status 500 prefixes it with "error 500",
     * and any other status uses an INFO toast. Unparseable JSON or a null result shows a generic message.
     */
    private void cancelReservation(int applyId) {
        CanYouAPI.cancelReservation(applyId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any HTTP-level failure shows only the generic loading-error toast.
                CanyouTools.AlertToast(mContext, R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result;
                try {
                    // The anonymous TypeReference keeps the generic type Result<Boolean> so
                    // fastjson can parse into it.
                    result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                    });
                } catch (JSONException e) {
                    CanyouTools.AlertToast(mContext, "网络数据异常:(", TastyToast.ERROR);
                    return;
                }
                if (result != null) {
                    if (result.getStatus() == 0) {
                        CanyouTools.AlertToast(mContext, result.getMsg(), TastyToast.SUCCESS);
                    } else if (result.getStatus() == 500) {
                        CanyouTools.AlertToast(mContext, "error 500" + result.getMsg(), TastyToast.ERROR);
                    } else {
                        CanyouTools.AlertToast(mContext, result.getMsg(), TastyToast.INFO);
                    }
                } else {
                    CanyouTools.AlertToast(mContext, "服务异常:(", TastyToast.ERROR);
                }
            }
        });
    }


    /**
     * Turns null into an empty string and returns any other value unchanged.
     */
    public String returnNull(String string) {
        if (string == null) {
            return "";
        } else {
            return string;
        }
    }
}
