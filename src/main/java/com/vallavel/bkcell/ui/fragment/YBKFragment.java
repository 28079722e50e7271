/*
 * Web fragment that loads the ybk category listing into the view set up by BaseNoTitleWebFragment.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.view.View;

import com.vallavel.bkcell.network.CanYouUrl;

public class YBKFragment extends BaseNoTitleWebFragment {

    private Context mContext;

    public static YBKFragment newInstance() {
        return new YBKFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // The URL is the web base URL plus a list path whose cateCode query selects ybk. It loads
        // after the base initUI has run.
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/find/list_no_tab?cateCode=ybk");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
