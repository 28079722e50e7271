/*
 * Shows shared articles in a sectioned list, where each entry wraps a Share in its t field and is
 * either a section header or a normal row. The superclass picks sectionHeadResId for header
 * entries and calls convertHead for them, and uses layoutResId and convert for the other entries.
 * Both kinds bind the same title, summary and image view ids, so both layouts need those ids.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Share;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.view.ShareItemGroup;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupAdapter extends BaseSectionQuickAdapter<ShareItemGroup, BaseViewHolder> {
    /**
     * The constructor fills the list, share and userId fields, and the list is the same object
     * passed to the superclass.
     */
    private List<ShareItemGroup> list = new ArrayList<>();
    private Share share;
    private int userId;
    /**
     * This field is looked up again on every bind, so it refers to the rl_share view of the row
     * bound last, or null if that row has none.
     */
    private RelativeLayout rlShare;

    public ShareGroupAdapter(int layoutResId, int sectionHeadResId, List<ShareItemGroup> data, int userId, Share share) {
        super(layoutResId, sectionHeadResId, data);
        this.list = data;
        this.userId = userId;
        this.share = share;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItemGroup item) {
        // Normal rows read title, summary and image from the wrapped Share in item.t.
        helper.setText(R.id.tv_share_title, item.t.getTitle())
                .setText(R.id.tv_share_content, item.t.getSummary());
        // An empty or "http" path is loaded as given, and any other path is prefixed with
        // CanYouUrl.IMG_URL; every image uses Config.nopicOptions.
        if ((TextUtils.isEmpty(item.t.getImage())) || item.t.getImage().startsWith("http")) {
            Glide.with(mContext).load(item.t.getImage()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        } else {
            Glide.with(mContext).load(CanYouUrl.IMG_URL+item.t.getImage()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ShareItemGroup item) {
        // Header rows bind the same three views the same way, from the header entry's own Share.
        helper.setText(R.id.tv_share_title, item.t.getTitle())
                .setText(R.id.tv_share_content, item.t.getSummary());
        if ((TextUtils.isEmpty(item.t.getImage())) || item.t.getImage().startsWith("http")) {
            Glide.with(mContext).load(item.t.getImage()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        } else {
            Glide.with(mContext).load(CanYouUrl.IMG_URL+item.t.getImage()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The superclass runs convert or convertHead first, and then the row's rl_share view is
        // stored.
        super.onBindViewHolder(holder, position);
        rlShare = holder.itemView.findViewById(R.id.rl_share);
    }
}
