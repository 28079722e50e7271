/*
 * Shows Ysp entries as rows with a title and a play count. The row count comes from list, which is
 * the same reference passed to the base adapter. The onBindViewHolder override adds nothing to the
 * base binding.
 */
package com.vallavel.bkcell.adapter;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Ysp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoListGroup extends BaseQuickAdapter<Ysp, BaseViewHolder> {

    private List<Ysp> list = new ArrayList<>();

    public VideoListGroup(int layoutResId, List data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Ysp ysp) {
        // Concatenating with "" turns a null title or count into the text "null" instead of
        // throwing.
        baseViewHolder.setText(R.id.tv_title, ""+ysp.getTitle()).
                setText(R.id.tv_play_times, ""+ysp.getPlayCount());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    public int getItemCount() {
        // Counts the constructor's list, so that list must not be null.
        return list.size();
    }


}
