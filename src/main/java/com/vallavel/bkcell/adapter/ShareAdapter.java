/*
 * Binds shared articles into list rows, showing each one's title, summary and thumbnail.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Share;
import com.vallavel.bkcell.network.CanYouUrl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享文章列表adapter
 */

public class ShareAdapter extends BaseQuickAdapter<Share, BaseViewHolder> {
    /**
     * Holds the list and user id given to the constructor; the list is the same object passed to
     * the superclass.
     */
    private List<Share> list = new ArrayList<>();
    private int userId;

    public ShareAdapter(int layoutResId, List<Share> data, int userId) {
        super(layoutResId, data);
        this.list = data;
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Share item) {
        // Title and summary are set as given, with no null mapping.
        helper.setText(R.id.tv_share_title, item.getTitle())
                .setText(R.id.tv_share_content, item.getSummary());
        // The thumbnail follows the same rule as the other adapters: an empty path or one starting
        // with "http" is loaded as is, and any other path gets CanYouUrl.IMG_URL in front, using
        // the small-image options.
        if ((TextUtils.isEmpty(item.getImage())) || item.getImage().startsWith("http")) {
            Glide.with(mContext).load(item.getImage()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        } else {
            Glide.with(mContext).load(CanYouUrl.IMG_URL+item.getImage()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        }
    }
}
