package com.vallavel.bkcell.ui.view;

import com.vallavel.bkcell.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * Load-more footer of the paged lists: "loading", "failed" and "no more" states in
 * layout/view_load_more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
