/*
 * Web screen that shows the help center page under CanYouUrl.WEB_URL, with a back button and a
 * fixed help title.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;

public class HelpActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        setTitle(R.string.title_help);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is loaded in onResume, so it is requested again every time the screen returns
        // to the foreground.
        super.loadUrl(CanYouUrl.WEB_URL+"/customer/help_center");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        super.setWebTitle(true);
    }

}
