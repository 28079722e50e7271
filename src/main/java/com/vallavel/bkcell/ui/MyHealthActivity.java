/*
 * Web screen for the user's health page; initUI adds the back button and title, and each onResume
 * loads the page.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;

public class MyHealthActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        setTitle(R.string.title_myhealth);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here refreshes the page whenever the user comes back to it.
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/mine/my_health");
    }

}
