/*
 * Web screen listing the user's orders. initUI loads the order page once. Later resumes reload it
 * only while the view still shows an order page, and the title follows the web page.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;

public class MyOrderActivity extends BaseWebActivity {

    /**
     * Lets the first onResume be skipped, since it comes right after initUI has already started
     * loading the order page.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);

        setTitle(R.string.title_myorder);
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/order");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirst) {
            isFirst = false;
            return;
        }
        // Only an order URL is reloaded, so pages opened from the list are left as they are when
        // the screen returns.
        if(webView.getUrl().contains(CanYouUrl.WEB_URL + "/customer/order")) {
            webView.reload();
        }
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
