/*
 * Binds each row of a sectioned list with the wrapped item's title and icon, and shows or hides a
 * separator line based on the item's mark. Section header rows get no binding.
 */
package com.vallavel.bkcell.adapter;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.ui.view.MineItemGroup;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineGroup extends BaseSectionQuickAdapter<MineItemGroup, BaseViewHolder> {
    public MineGroup(int layoutResId, int sectionHeadResId, List<MineItemGroup> data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, MineItemGroup item) {


    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemGroup item) {
        // The separator stays visible unless the mark is 5, 6 or 7. For example, mark 6 hides it
        // and mark 4 shows it.
        helper.setText(R.id.tv_mine_item_title,item.t.getItemTitle())
                .setImageResource(R.id.iv_mine_item_icon,item.t.getItemIcon())
                .setVisible(R.id.view_line,item.t.getMark() != 6&&item.t.getMark() != 5&&item.t.getMark() != 7?true:false);//为图标对应相应的标题
    }
}
