/*
 * Binds each GeneModel to a list row with its product name, sampling time and creation date. It
 * loads image3 with Glide, using the nopicOptions error drawable.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.GeneModel;
import com.vallavel.bkcell.network.CanYouUrl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GeneListAdapter extends BaseQuickAdapter<GeneModel, BaseViewHolder> {
    public GeneListAdapter(int layoutResId, List<GeneModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GeneModel item) {
        helper.setText(R.id.tv_product_title, item.getProductName())
                .setText(R.id.tv_cell_type, item.getSamplingTime())
                .setText(R.id.tv_address, item.getCreateOn());
        // A relative path is prefixed with CanYouUrl.IMG_URL. Null, empty or http(s) values go to
        // Glide as they are.
        if (!TextUtils.isEmpty(item.getImage3()) && !item.getImage3().startsWith("http")) {
            Glide.with(mContext).load(CanYouUrl.IMG_URL + item.getImage3()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        } else {
            Glide.with(mContext).load(item.getImage3()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        }
    }


}
