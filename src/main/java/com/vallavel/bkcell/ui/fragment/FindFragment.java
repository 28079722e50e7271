/*
 * Shows the find page: initUI runs the base web setup, titles the toolbar with title_find, then
 * loads WEB_URL plus /customer/find through loadUrl, so the base class's cookies are set before
 * the page is fetched.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.view.View;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;

public class FindFragment extends BaseWebFragment {

    private Context mContext;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        super.initToolbar(R.string.title_find);
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/find");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
