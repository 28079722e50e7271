package com.vallavel.bkcell.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Share;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.ContentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享文章列表adapter
 */

public class ShareAdapter extends BaseQuickAdapter<Share, BaseViewHolder> {
    private List<Share> list = new ArrayList<>();
    /**
     * Fixed at construction and appended to every detail URL; a change of user needs a new
     * adapter.
     */
    private int userId;
    private RelativeLayout rlShare;

    public ShareAdapter(int layoutResId, List<Share> data, int userId) {
        super(layoutResId, data);
        this.list = data;
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Share item) {
        helper.setText(R.id.tv_share_title, item.getTitle())
                .setText(R.id.tv_share_content, item.getSummary());
        // Empty or absolute image URLs load as they are; only relative paths get IMG_URL
        // prepended.
        if ((TextUtils.isEmpty(item.getImage())) || item.getImage().startsWith("http")) {
            Glide.with(mContext).load(item.getImage()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        } else {
            Glide.with(mContext).load(CanYouUrl.IMG_URL+item.getImage()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_share_img));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Reassigned on every bind and points only at the row being bound; the listener uses
        // position, not this field.
        rlShare = holder.itemView.findViewById(R.id.rl_share);
        // Rows whose layout lacks rl_share get no click handling.
        if (rlShare!=null){
            rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is read from list at click time by the bound position. The id and
                    // userId are appended to the query without encoding.
                    String url = CanYouUrl.WEB_URL + "/customer/find/detail"+"?infoId=" + list.get(position).getId() + "&userId=" + userId;
                    Intent intent = new Intent(mContext, ContentActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
