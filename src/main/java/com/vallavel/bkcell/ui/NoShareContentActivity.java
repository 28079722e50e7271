package com.vallavel.bkcell.ui;

import android.os.Bundle;

/**
 * Web page screen that loads the "url" extra, like ContentActivity but without the share menu.
 * The title is taken from the loaded page.
 */
public class NoShareContentActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        super.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        super.setWebTitle(true);
    }
}
