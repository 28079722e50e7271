/*
 * Wraps either a MineRvItem or a header string as one entry of a sectioned list for
 * BaseQuickAdapter.
 */
package com.vallavel.bkcell.ui.view;

import com.vallavel.bkcell.model.MineRvItem;
import com.chad.library.adapter.base.entity.SectionEntity;

public class MineItemGroup extends SectionEntity<MineRvItem> {

    private boolean isMore;

    public MineItemGroup(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MineItemGroup(MineRvItem t) {
        super(t);
    }
}
