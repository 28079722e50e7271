/*
 * Binds each payment method's name, summary and icon into one row of a selection list.
 */
package com.vallavel.bkcell.adapter;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.PayMethod;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择付款方式adapter
 */

public class PayMethodAdapter extends BaseQuickAdapter<PayMethod, BaseViewHolder> {
    /**
     * Holds the list given to the constructor, the same object passed to the superclass.
     */
    private List<PayMethod> list = new ArrayList<>();

    public PayMethodAdapter(int layoutResId, List<PayMethod> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMethod item) {
        // A space is appended to the name, and getPhoto is used as a drawable resource id for the
        // icon.
        helper.setText(R.id.tv_title, item.getPayName()+" ")
                .setText(R.id.tv_count, item.getSummary())
                .setImageResource(R.id.iv_icon, item.getPhoto());

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Binding only delegates to the superclass, which calls convert.
        super.onBindViewHolder(holder, position);
    }
}
