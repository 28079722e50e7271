/*
 * Binds a product list with three row types: shelved products, unshelved products and section
 * titles. The base adapter calls convert to fill in text and images. The overridden
 * onBindViewHolder then attaches click handlers, which either open the product detail screen or go
 * through LoginInterceptor to the order screen. The handlers look up products by adapter position
 * in the same list that was passed to the base class.
 */
package com.vallavel.bkcell.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Product;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.MyProductDetailActivity;
import com.vallavel.bkcell.ui.view.MultipleItem;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    /**
     * These view fields are reassigned on every bind, so they only refer to the most recently
     * bound row. The click handlers capture the local item and position, not these fields.
     */
    private TextView tvDetail;
    private LinearLayout llProduct;
    private TextView tvBuy;
    private TextView tvAmount;
    /**
     * The constructor replaces this with the data list given to the base class, so position
     * lookups and the adapter's rows share one list.
     */
    private List<MultipleItem> list = new ArrayList<>();

    public MultipleItemQuickAdapter(List data) {
        super(data);
        this.list = data;
        // Each view type maps to its own layout, and convert and onBindViewHolder switch on the
        // same three constants.
        addItemType(MultipleItem.SHELVE, R.layout.list_item_product);
        addItemType(MultipleItem.UNSHELVE, R.layout.list_item_unshelve_product);
        addItemType(MultipleItem.TITLE, R.layout.list_item_product_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case MultipleItem.SHELVE:
                helper.setText(R.id.tv_product_title, item.getProduct().getProductName())
                        .setText(R.id.tv_product_content, item.getProduct().getProductIntro());
                // A non-empty image path that does not start with http is treated as relative and
                // prefixed with IMG_URL. For example, "a.jpg" becomes IMG_URL + "a.jpg". Empty or
                // absolute paths are passed to Glide unchanged.
                if (!TextUtils.isEmpty(item.getProduct().getImage1())&&!item.getProduct().getImage1().startsWith("http")){
                    Glide.with(mContext).load(CanYouUrl.IMG_URL+item.getProduct().getImage1()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_product_img));
                }else {
                    Glide.with(mContext).load(item.getProduct().getImage1()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_product_img));
                }
                break;
            case MultipleItem.UNSHELVE:
                helper.setText(R.id.tv_product_title, item.getProduct().getProductName());
                if (!TextUtils.isEmpty(item.getProduct().getImage1())&&!item.getProduct().getImage1().startsWith("http")){
                    // Same path rule as shelved rows, but with the small placeholder options.
                    Glide.with(mContext).load(CanYouUrl.IMG_URL+item.getProduct().getImage1()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_product_img));
                }else {
                    Glide.with(mContext).load(item.getProduct().getImage1()).apply(Config.nosmailpicOptions).into((ImageView) helper.getView(R.id.iv_product_img));
                }
                break;
            case MultipleItem.TITLE:
                helper.setText(R.id.tv_title, item.getTitle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The base implementation runs convert first, so text and images are already set before
        // the handlers below are attached.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case MultipleItem.SHELVE:
                final Product item = list.get(position).getProduct();
                tvDetail = holder.itemView.findViewById(R.id.tv_product_detail);
                tvBuy = holder.itemView.findViewById(R.id.tv_buy);
                tvAmount = holder.itemView.findViewById(R.id.tv_amount);
                llProduct = holder.itemView.findViewById(R.id.ll_product);
                // The version mark is turned into a string so it can be compared with the literals
                // "30" and "10".
                String versionMark = item.getVersionMark() + "";
                int price = item.getProductPrice();
                // With mark 30 the buy button is hidden and the amount text is left as the layout
                // or an earlier bind set it.
                if ("30".equals(versionMark)) {
                        tvBuy.setVisibility(View.GONE);
                } else {
                    tvBuy.setVisibility(View.VISIBLE);
                    // The price is formatted with commas. Whether the order screen opens directly
                    // or after login is left to LoginInterceptor, which receives the product id
                    // under "pid".
                    tvAmount.setText(CanyouTools.insertComma(price));
                    tvBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putInt("pid",item.getId());
                            LoginInterceptor.interceptor(mContext,"com.vallavel.bkcell.ui.OrderActivity",bundle);
                        }
                    });
                }
                // The detail label and the whole row open the detail screen only when the version
                // mark is 10. Otherwise a tap does nothing.
                tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("10".equals(item.getVersionMark() + "")) {
                            Intent intent = new Intent(mContext, MyProductDetailActivity.class);
                            // The id is read again through the list at the captured position. For
                            // this row that is the same product as item.
                            intent.putExtra("pid", list.get(position).getProduct().getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
                llProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("10".equals(item.getVersionMark() + "")) {
                            Intent intent = new Intent(mContext, MyProductDetailActivity.class);
                            intent.putExtra("pid", list.get(position).getProduct().getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case MultipleItem.UNSHELVE:
                llProduct = holder.itemView.findViewById(R.id.ll_product);
                llProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unshelved rows open the detail screen only for type code "05". The code
                        // is read from the list when the tap happens, not when the row is bound.
                        if (list.get(position).getProduct().getTypeCode().equals("05")) {
                            Intent intent = new Intent(mContext, MyProductDetailActivity.class);
                            intent.putExtra("pid", list.get(position).getProduct().getId());
                            mContext.startActivity(intent);
                        }
                    }
                });

                break;
            case MultipleItem.TITLE:
                break;
        }
    }
}
