/*
 * Binds each Cell to a list row. It fills in the product name, cell title, bank name and storage
 * date range, and toggles the extract and report labels. The label container is shown when either
 * label is visible. It then loads image3 with Glide, turning relative paths into full URLs.
 */
package com.vallavel.bkcell.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Cell;
import com.vallavel.bkcell.network.CanYouUrl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CellListAdapter extends BaseQuickAdapter<Cell, BaseViewHolder> {

    public CellListAdapter(int layoutResId, List<Cell> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cell item) {
        // The extract label needs cellType 1 and canExtract 1, and the report label needs
        // hasReport 1. The container is hidden only when both labels are hidden. The date range
        // reads as start + " 至 " + end.
        helper.setText(R.id.tv_product_title, item.getProductName())
                .setText(R.id.tv_cell_type, item.getCellTitle())
                .setText(R.id.tv_address, item.getBankName())
                .setVisible(R.id.tv_tiqu, item.getCellType() == 1 && item.getCanExtract() == 1)
                .setVisible(R.id.tv_report, item.getHasReport() == 1)
                .setVisible(R.id.ll_cell, (item.getCellType() == 1 && item.getCanExtract() == 1) || item.getHasReport() == 1)
                .setText(R.id.tv_end_time, item.getStorageStartDate() + " 至 " + item.getStorageEndDate());
        // A non-empty path not starting with "http", such as "a.jpg", becomes CanYouUrl.IMG_URL +
        // "a.jpg". Null, empty or http(s) values are passed to Glide unchanged. Failed loads show
        // the nopicOptions error drawable.
        if (!TextUtils.isEmpty(item.getImage3()) && !item.getImage3().startsWith("http")) {
            Glide.with(mContext).load(CanYouUrl.IMG_URL + item.getImage3()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        } else {
            Glide.with(mContext).load(item.getImage3()).apply(Config.nopicOptions).into((ImageView) helper.getView(R.id.iv_order_img));
        }
    }


}
