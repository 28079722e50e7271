/*
 * Wraps a Share as one entry of a sectioned list. A header row can also carry a Share.
 */
package com.vallavel.bkcell.ui.view;

import com.vallavel.bkcell.model.Share;
import com.chad.library.adapter.base.entity.SectionEntity;

public class ShareItemGroup extends SectionEntity<Share> {

    /**
     * The header constructor also stores share in the inherited t, so the header row keeps the
     * item too.
     */
    public ShareItemGroup(boolean isHeader, String header, Share share) {
        super(isHeader, header);
        t = share;
    }

    public ShareItemGroup(Share share) {
        super(share);
    }
}
