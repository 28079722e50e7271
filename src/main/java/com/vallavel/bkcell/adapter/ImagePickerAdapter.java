/*
 * Shows picked images in a RecyclerView, followed by one placeholder item for the add action while
 * there is still room. setImages builds the backing list and the isAdded flag together.
 * getItemCount, bind and getImages all rely on one rule: when the placeholder is present, it is
 * the last item. Each view holder keeps the position it reports on click and passes it to the
 * listener.
 */
package com.vallavel.bkcell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.ui.FeedBackActivity;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images. While fewer than maxImgCount are picked, one more "add" cell follows the
 * images; a click on it reports position -1 (FeedBackActivity.IMAGE_ITEM_ADD), a click on an image
 * its own position.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * Upper bound on picked images; setImages adds the placeholder only while the picked count is
     * below it.
     */
    private int maxImgCount;
    private Context mContext;
    private List<ImageItem> mData;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded;   // 是否额外添加了最后一个图片

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    /**
     * Copies the list, so later changes to the caller's list show only after another setImages.
     */
    public void setImages(List<ImageItem> data) {
        // data must be non-null, since the ArrayList copy constructor throws NullPointerException
        // on null.
        mData = new ArrayList<>(data);
        // At this point getItemCount is the picked count alone. With maxImgCount 4, three images
        // give four items with the last as the placeholder, while four or more images give no
        // placeholder.
        if (getItemCount() < maxImgCount) {
            // The placeholder has no path, and bind never loads it because of the isAdded check.
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * The picked images, without the add cell.
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        } else {
            return new ArrayList<>(mData);
        }
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivImg;
        /**
         * Set at bind time, so a click reports the position this holder was last bound to, or
         * IMAGE_ITEM_ADD for the placeholder.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            if (isAdded && position == getItemCount() - 1) {
                // The last cell is the add cell.
                Glide.with(mContext).clear(ivImg);
                ivImg.setImageResource(android.R.drawable.ic_menu_add);
                clickPosition = FeedBackActivity.IMAGE_ITEM_ADD;
            } else {
                Glide.with(mContext).load(mData.get(position).path).into(ivImg);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
