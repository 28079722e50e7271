/*
 * Shows the about-us web page inside BaseWebActivity's web view, with a back button and a title.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;

/**
 * 关于我们
 */
public class AboutActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();

    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        setTitle(R.string.title_about);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded in onResume, so the page reloads each time the screen comes back to the
        // foreground.
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/about_us");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
