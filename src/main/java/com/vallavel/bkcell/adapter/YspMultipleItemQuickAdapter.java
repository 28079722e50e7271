/*
 * Builds a mixed list of a banner carousel, video rows and section headings, each row choosing its
 * layout by item type. convert fills the text and images of video and heading rows.
 * onBindViewHolder then wires the clicks, and for banner rows it builds and starts the carousel.
 * Video and banner clicks open ContentActivity on a detail_video web page for the chosen id. A
 * heading's more link opens VideoListActivity with that heading's code and title. Click handlers
 * look the row up again in list when clicked.
 */
package com.vallavel.bkcell.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.player.VideoListActivity;
import com.vallavel.bkcell.ui.view.YspMultipleItem;
import com.vallavel.bkcell.util.BannerGlideImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class YspMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<YspMultipleItem, BaseViewHolder> {


    private LinearLayout llProduct;
    /**
     * The same list passed to the base adapter. Clicks index into it with the position captured
     * when the row was bound.
     */
    private List<YspMultipleItem> list = new ArrayList<>();

    public YspMultipleItemQuickAdapter(List<YspMultipleItem> data) {
        super(data);
        list = data;
        // item types: 1 banner, 2 video, 3 section title
        addItemType(1, R.layout.list_item_banner);
        addItemType(2, R.layout.list_item_ysp);
        addItemType(3, R.layout.list_item_ysp_title);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, YspMultipleItem item) {
        // Type 1 has no case here, because banner rows are filled entirely in onBindViewHolder.
        switch (baseViewHolder.getItemViewType()) {

            case 2:
                baseViewHolder.setText(R.id.tv_title, "" + item.getVideo().getTitle())
                        .setText(R.id.tv_play_times, "" + item.getVideo().getPlayCount());

                // Relative image paths get IMG_URL put in front, while empty values or paths
                // starting with "http" load as given, the same rule as for product images.
                if (!TextUtils.isEmpty(item.getVideo().getImage()) && !item.getVideo().getImage().startsWith("http")) {
                    Glide.with(mContext).load(CanYouUrl.IMG_URL + item.getVideo().getImage()).apply(Config.yspOptions).into((ImageView) baseViewHolder.getView(R.id.iv_ysp_img));
                } else {
                    Glide.with(mContext).load(item.getVideo().getImage()).apply(Config.yspOptions).into((ImageView) baseViewHolder.getView(R.id.iv_ysp_img));

                }

                break;

            case 3:
                // Type 3 rows need a non-null getTitle(), and type 2 rows need a non-null
                // getVideo().
                baseViewHolder.setText(R.id.tv_title, item.getTitle().getTitle())
                        .setText(R.id.tv_des, item.getTitle().getDec());
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // These lists are created fresh on every bind and are only filled for banner rows.
        final List images = new ArrayList();
        final List<String> titles = new ArrayList<>();
        // Runs after the base binding, so it only adds listeners and the carousel on top of what
        // convert set.
        switch (holder.getItemViewType()) {
            case 2:

                LinearLayout llShare = holder.itemView.findViewById(R.id.ll_share);
                llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built when clicked, not when bound. For a video id of 42 it
                        // becomes WEB_URL + "/customer/find/detail_video?infoId=42".
                        String sub_url = CanYouUrl.WEB_URL + "/customer/find/detail_video?infoId="+YspMultipleItemQuickAdapter.this.list.get(position).getVideo().getId();

                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("url",sub_url);
                        mContext.startActivity(intent);
                    }
                });
                break;

            case 1:
                images.clear();
                titles.clear();
                //使用Banner加载图片数据
                for (int i = 0; i < this.list.get(position).getTopList().size(); i++) {
                    images.add(this.list.get(position).getTopList().get(i).getImage());
                    titles.add(this.list.get(position).getTopList().get(i).getTitle());
                }

                Banner banner = holder.itemView.findViewById(R.id.banner);
                banner.setBannerStyle(4);
                // The loader, images and titles must all be set before start() is called below.
                banner.setImageLoader(new BannerGlideImageLoader());
                banner.setImages(images);
                banner.setBannerTitles(titles);
                banner.setBannerAnimation(Transformer.Default);
                banner.setBannerTitles(titles);
                //设置轮播间隔时间
                banner.setDelayTime(2500);
                //设置是否为自动轮播
                banner.isAutoPlay(true);
                //设置指示器标题位置（当banner模式中有指示器和标题是有效）
                banner.setIndicatorGravity(6);
                //轮播图点击监听
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int bannerPosition) {
                        // bannerPosition is the index of the clicked banner page. It is used as the
                        // same index in getTopList, because the images were built in that order.
                        String sub_url = CanYouUrl.WEB_URL + "/customer/find/detail_video?infoId="+ YspMultipleItemQuickAdapter.this.list.get(position).getTopList().get(bannerPosition).getId();

                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("url",sub_url);
                        mContext.startActivity(intent);
                    }

                });
                //banner设置方法，全部调用完毕时最后调用
                banner.start();
                break;

            case 3:
                // Heading rows carry a more link that opens the full list for that section.
                TextView textView = holder.itemView.findViewById(R.id.tv_more);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,VideoListActivity.class);
                        // The "type" extra gets the heading's code and "typeName" gets its display
                        // title, both read from the row at the bound position.
                        intent.putExtra("type",YspMultipleItemQuickAdapter.this.list.get(position).getTitle().getCode());
                        intent.putExtra("typeName",YspMultipleItemQuickAdapter.this.list.get(position).getTitle().getTitle());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }
}
