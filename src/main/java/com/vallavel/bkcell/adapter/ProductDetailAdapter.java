/*
 * Shows a list of product detail images, one image path string per row, loaded with Glide.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 产品详情adapter
 */

public class ProductDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The list is raw-typed, but the adapter treats each entry as a String path.
     */
    public ProductDetailAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // An empty path or one starting with "http" is loaded as given; a relative path such as
        // "p/1.png" is prefixed with CanYouUrl.IMG_URL, and every image uses Config.nopicOptions.
        if ((TextUtils.isEmpty(item)) || item.startsWith("http")) {
            Glide.with(mContext).load(item).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_img));
        } else {
            Glide.with(mContext).load(CanYouUrl.IMG_URL+item).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_img));
        }
    }

}
