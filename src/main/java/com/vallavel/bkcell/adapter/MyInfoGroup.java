/*
 * Binds the profile info list, where the row at adapter position 0 shows the user's avatar and
 * every other row shows a right-hand text value. Section headers get no binding.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.view.MyInfoItemGroup;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyInfoGroup extends BaseSectionQuickAdapter<MyInfoItemGroup, BaseViewHolder> {
    public MyInfoGroup(int layoutResId, int sectionHeadResId, List<MyInfoItemGroup> data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, MyInfoItemGroup item) {


    }

    @Override
    protected void convert(BaseViewHolder helper, MyInfoItemGroup item) {
        // Position 0 is the avatar row: its right-hand text is hidden and the circular avatar
        // image is shown.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.tv_my_item_right1).setVisibility(View.GONE);
            helper.setVisible(R.id.tv_my_item_left, true);
            helper.getView(R.id.img_head_portrait).setVisibility(View.VISIBLE);
            // The photo comes from the shared Data.user. A relative path gets IMG_URL prepended,
            // and an empty or http path is loaded as is.
            String avatar = Data.user.getPhoto();
            if (!TextUtils.isEmpty(avatar)&&!avatar.startsWith("http")){
                avatar= CanYouUrl.IMG_URL+avatar;
            }
            Glide.with(mContext).load(avatar).apply(Config.options).into((CircleImageView) helper.getView(R.id.img_head_portrait));
        } else {
            // Views are recycled, so non-avatar rows must undo the visibility set for position 0.
            helper.getView(R.id.tv_my_item_right1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_head_portrait).setVisibility(View.GONE);
        }
        // Both texts are set on every row, even where the right-hand one is hidden.
        helper.setText(R.id.tv_my_item_left, item.t.getTitle())
                .setText(R.id.tv_my_item_right1, item.t.getTitleInfo());

    }
}
