/*
 * Binds each settings row with a left title and right-hand info text from the wrapped item, and
 * toggles its separator line. Section headers get no binding.
 */
package com.vallavel.bkcell.adapter;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.ui.view.MyInfoItemGroup;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的设置页面的adapter
 */
public class MySetGroup extends BaseSectionQuickAdapter<MyInfoItemGroup, BaseViewHolder> {
    public MySetGroup(int layoutResId, int sectionHeadResId, List<MyInfoItemGroup> data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, MyInfoItemGroup item) {


    }

    @Override
    protected void convert(BaseViewHolder helper, MyInfoItemGroup item) {
        helper.setText(R.id.tv_my_set_left, item.t.getTitle())
                .setText(R.id.tv_my_set_right1, item.t.getTitleInfo())
                .setVisible(R.id.view_line,item.t.getType()==2?false:true);

    }
}
