/*
 * Web fragment that loads the ysp category listing into the view set up by BaseNoTitleWebFragment.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.view.View;

import com.vallavel.bkcell.network.CanYouUrl;

public class YSPWebFragment extends BaseNoTitleWebFragment {

    private Context mContext;

    public static YSPWebFragment newInstance() {
        return new YSPWebFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // The URL is the web base URL plus a list path whose cateCode query selects ysp. It loads
        // after the base initUI has run.
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/find/list_no_tab?cateCode=ysp");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
