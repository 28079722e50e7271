/*
 * Adds a WeChat share action to the base web-view screen. initUI reads the intent extras and loads
 * the page, and loadFinish records the URL and title the web view ends on. The share menu item
 * builds a UMWeb link from the down or downAttach extra. It shares only after the base class
 * reports the page loaded. The outcome comes back through umShareListener, which on success calls
 * reportShare; reportShare passes the page's infoId query parameter to CanYouAPI.amount.
 */
package com.vallavel.bkcell.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanyouTools;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

/**
 * Shows a web page from the "url" extra and shares it to WeChat through the share menu. Once a
 * share succeeds, reportShare reports it for the supply and demand pages.
 */
public class ShareContentActivity extends BaseWebActivity {

    private boolean isShare = false;
    private String url;
    /**
     * Link shared when downAttach is empty; on that path the share title comes from the intent and
     * the summary is a fixed printing hint.
     */
    private String down;
    /**
     * Takes priority over down as the shared link; on this path mTitle and mSummary keep whatever
     * the base class holds.
     */
    private String downAttach;
    private Context mContext;
    private String intentTitle;
    /**
     * Captured in onCreateOptionsMenu so showMenu and hiddenMenu can change item visibility; stays
     * null until the menu exists, and both helpers do nothing then.
     */
    private Menu mMenu;

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share is the only path that calls reportShare.
            Toast.makeText(context, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            reportShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        mContext = this;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        url = getIntent().getStringExtra("url");
        down = getIntent().getStringExtra("down");
        intentTitle = getIntent().getStringExtra("title");
        downAttach = getIntent().getStringExtra("downAttach");
        super.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mMenu = menu;
        getMenuInflater().inflate(R.menu.share, menu);
        showMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // isloadFinish is a base-class flag; until it is set, a tap on share only shows a wait
        // toast and nothing is shared.
        if (item.getItemId() == R.id.menu_share && isloadFinish) {
            shareTo();
        } else if (item.getItemId() == R.id.menu_share && !isloadFinish) {
            AlertToast("加载中，请稍后", TastyToast.INFO);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadFinish() {
        super.loadFinish();
        // Replaces the intent URL with the page actually shown, so reportShare sees where the web
        // view ended up after redirects or in-page navigation.
        url = webView.getUrl();
        // The title is read from the web view at the same moment as the URL, and setWebTitle(true)
        // then applies it.
        webTitle = webView.getTitle();
        super.setWebTitle(true);
    }

    private void hiddenMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
            }
        }
    }

    private void showMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(true);
            }
        }
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        super.setWebTitle(true);
    }

    public void reportShare() {
        // Only these two page types are reported. For example, a url ending in
        // /customer/find?infoId=42 sends "42", while a url without infoId, or with an empty one,
        // returns before any request.
        if (url.contains("/customer/find") || url.contains("/seller/repository")) { //寻找发布或供应发布
            String infoId = Uri.parse(url).getQueryParameter("infoId");
            if (TextUtils.isEmpty(infoId)) {
                return;
            }
            // Both callbacks are empty, so the outcome of the report never changes the screen.
            CanYouAPI.amount(infoId, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                }
            });
        }
    }

    private void shareTo() {
        // A relative image path gets the image host prefixed, and an http or https URL is kept as
        // it is. An empty mImage also takes the prefix branch.
        if (!TextUtils.isEmpty(mImage) && mImage.startsWith("http")) {
            mImage = mImage;
        } else {
            mImage = CanYouUrl.IMG_URL + mImage;
        }

        UMWeb web = null ;
        if (!TextUtils.isEmpty(downAttach)) {
            web = new UMWeb(CanyouTools.checkPhotoUrl(downAttach));

        } else {
            // With neither link extra set, the tap does nothing and shows no message.
            if (TextUtils.isEmpty(down)) {
                return;
            }
            web = new UMWeb(CanyouTools.checkPhotoUrl(down));
            mTitle = intentTitle;
            mSummary = "细胞云提示：如需打印请在微信pc客户端打开";
        }

        // The title and summary must both be non-null; on the downAttach path they come from the
        // base class, and if either is missing the user is told to share from the detail page.
        if( mTitle !=null && mSummary !=null ){
            web.setTitle(mTitle);
            web.setDescription(mSummary);

            // Targets WeChat only and sends the summary as text beside the link; umShareListener
            // receives the result.
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)                //传入平台
                    .withMedia(web)
                    .withText(mSummary)
                    .setCallback(umShareListener)//回调监听器
                    .share();
        }else{
            AlertToast("请进入详情页分享" , TastyToast.INFO);
        }


    }

}
