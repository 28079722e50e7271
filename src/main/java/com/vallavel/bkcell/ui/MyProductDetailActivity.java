/*
 * Web screen for one product's details, chosen by the "pid" intent extra. The page loads on each
 * resume, and the toolbar title is taken from the web page once loading finishes.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;

import com.vallavel.bkcell.network.CanYouUrl;

/**
 * 我的产品详情
 */
public class MyProductDetailActivity extends BaseWebActivity {

    private int productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing; the id is added unchanged to the detail URL.
        productId = getIntent().getIntExtra("pid", 0);

        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
    }

    @Override
    protected void loadFinish() {
        super.loadFinish();

        // Copies the loaded page's title into webTitle before setWebTitle applies it.
        webTitle = webView.getTitle();

        super.setWebTitle(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/product/detail?id=" + productId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
