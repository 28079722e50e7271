/*
 * Shows one card per product version, with its title, intro, image, price and buy button. convert
 * fills the text and image through the base adapter. onBindViewHolder then reads the row at the
 * same position from list to set the price and the buy click. Rows whose version mark is 30 show
 * no buy button and an empty amount.
 */
package com.vallavel.bkcell.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Product;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.UpdateOrderActivity;
import com.vallavel.bkcell.util.CanyouTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists product versions for one order. Each row's buy button opens UpdateOrderActivity with this
 * adapter's orderId and that row's product id, or, without an order (orderId 0), OrderActivity for
 * that row's product.
 */
public class VersionAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    /**
     * Both view fields are overwritten on every bind and so hold the views of the last bound row;
     * the click listener uses the captured item instead.
     */
    private TextView tvAmount;
    private TextView tvBuy;

    /**
     * Holds the list given to the constructor. onBindViewHolder indexes it by adapter position, so
     * it must be the same list the base adapter displays.
     */
    private List<Product> list = new ArrayList<>();
    private int orderId;

    public VersionAdapter(int layoutResId, List data,Product product,int orderId) {
        super(layoutResId, data);
        this.list = data;
        this.orderId = orderId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Product version) {
        baseViewHolder.setText(R.id.tv_product_title,version.getProductName())
        .setText(R.id.tv_product_content,version.getProductIntro());

        // A relative path gets IMG_URL put in front, so "a.jpg" loads IMG_URL + "a.jpg". Empty
        // values and values starting with "http" (https too) are passed to Glide unchanged.
        if (!TextUtils.isEmpty(version.getImage1()) && !version.getImage1().startsWith("http")){
            Glide.with(mContext).load(CanYouUrl.IMG_URL+version.getImage1()).apply(Config.nopicOptions).into((ImageView) baseViewHolder.getView(R.id.iv_product_img));
        }else {
            Glide.with(mContext).load(version.getImage1()).apply(Config.nopicOptions).into((ImageView) baseViewHolder.getView(R.id.iv_product_img));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Product item = this.list.get(position);
        tvBuy = holder.itemView.findViewById(R.id.tv_buy);
        tvAmount = holder.itemView.findViewById(R.id.tv_amount);

        // Views are recycled, so each branch sets both the button's visibility and the amount
        // text. Otherwise a row could keep a previous row's price or buy button.
        if (item.getVersionMark() == 30){
            tvBuy.setVisibility(View.GONE);
            tvAmount.setText("");
        }else {
            tvBuy.setVisibility(View.VISIBLE);
            tvAmount.setText(CanyouTools.insertComma(item.getProductPrice()));
            // The listener is set only for rows with a buy button. A mark-30 row may keep an old
            // listener, but its button is GONE.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderId 3 opens UpdateOrderActivity, while 0 or any negative value opens
                    // OrderActivity. Both get the orderId and pid extras.
                    Intent intent = new Intent(mContext,orderId > 0 ? UpdateOrderActivity.class : OrderActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("pid",item.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
