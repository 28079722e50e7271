/*
 * Binds each Coupon to a row showing its amount, title, activation code, end date and source
 * activity. When a coupon has no end time, the date line shows its useful-life text instead.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Coupon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private List<Coupon> list = new ArrayList<>();

    public CouponAdapter(int layoutResId, List<Coupon> data) {
        super(layoutResId, data);
        // Keeps the same list object that was passed to the superclass, not a copy.
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        // Null title or code values render as the text "null" followed by a space, because of the
        // string concatenation.
        helper.setText(R.id.tv_fee, item.getAmount() + "")
                .setText(R.id.tv_coupon_name, item.getTitle() + " ")
                .setText(R.id.tv_coupon_code, item.getActivationCode() + " ")
                .setText(R.id.tv_coupon_date, helper.itemView.getResources().getString(R.string.coupon_endtime, item.getEndTime()))
                .setText(R.id.tv_coupon_from, helper.itemView.getResources().getString(R.string.coupon_from, item.getActivityTitle()));
        // This runs after the end-time text above has been set, so it overwrites that text
        // whenever endTime is null or empty.
        if (TextUtils.isEmpty(item.getEndTime())) {
            helper.setText(R.id.tv_coupon_date, helper.itemView.getResources().getString(R.string.coupon_use_time, item.getUsefulLife()));
        }
    }
}
