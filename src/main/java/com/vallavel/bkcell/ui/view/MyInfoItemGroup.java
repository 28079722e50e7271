/*
 * Wraps either a MyBasicInfoItem or a header string as one entry of a sectioned list for
 * BaseQuickAdapter.
 */
package com.vallavel.bkcell.ui.view;

import com.vallavel.bkcell.model.MyBasicInfoItem;
import com.chad.library.adapter.base.entity.SectionEntity;

public class MyInfoItemGroup extends SectionEntity<MyBasicInfoItem> {

    public MyInfoItemGroup(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyInfoItemGroup(MyBasicInfoItem t) {
        super(t);
    }
}
