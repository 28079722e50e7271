/*
 * Shows a web page whose address comes from the intent extra "url" and lets the user share the
 * page to WeChat once it has loaded. Each finished load copies the web view's current address and
 * title into the activity and rebuilds the options menu. Tapping the share item runs share() only
 * after loading is done. share() builds the link, title, summary and thumbnail from the page and
 * base-class fields, then opens the share panel with umShareListener. When a share succeeds,
 * reportShare() sends the page's "infoId" to the server for certain page paths.
 */
package com.vallavel.bkcell.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class ContentActivity extends BaseWebActivity {
    /**
     * Kept so showMenu and hiddenMenu can reach the items; it is null until the menu is first
     * created, which both helpers check.
     */
    private Menu mMenu;
    /**
     * Starts as the intent extra and is replaced by the web view's address after each load, so
     * sharing uses the page the user navigated to, not the first one.
     */
    private String url;
    /**
     * Starts true and is only ever set to true, in loadFinish.
     */
    private boolean isShare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        url = getIntent().getStringExtra("url");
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
        // The share items are inflated after super so their visibility can then be set from
        // isShare.
        getMenuInflater().inflate(R.menu.share, menu);
        if (isShare){
            showMenu();
        }else {
            hiddenMenu();
        }
        return true;
    }
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // isloadFinish is required so url and webTitle describe the loaded page; before that the
        // item only shows a "loading, please wait" toast.
        if (item.getItemId() == R.id.menu_share && isloadFinish) {
            share();
        } else if (item.getItemId() == R.id.menu_share && !isloadFinish ){
            AlertToast("加载中，请稍后", TastyToast.INFO);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadFinish() {
        super.loadFinish();
        url = webView.getUrl();
        webTitle = webView.getTitle();
        super.setWebTitle(true);
        if (url != null) {
            isShare = true;
            // Makes the system call onCreateOptionsMenu again, which reapplies the visibility
            // chosen by isShare.
            invalidateOptionsMenu();
        }
    }
    private void hiddenMenu(){
        if (mMenu != null){
            for (int i = 0; i < mMenu.size(); i++){
                mMenu.getItem(i).setVisible(false);
            }
        }
    }
    private void showMenu(){
        if (mMenu != null){
            for (int i = 0; i < mMenu.size(); i++){
                mMenu.getItem(i).setVisible(true);
            }
        }
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        super.setWebTitle(true);
    }

    /**
     * Runs only for addresses containing "/customer/find" or "/seller/repository". For example,
     * ".../customer/find?infoId=7" sends "7" to CanYouAPI.amount. A missing or empty infoId sends
     * nothing. Both response handlers are empty, so the outcome is not shown.
     */
    public void reportShare() {
        if (url.contains("/customer/find") || (url.contains("/seller/repository"))){
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("infoId");
            if (TextUtils.isEmpty(id)) {
                return;
            }
            CanYouAPI.amount(id, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                }
            });
        }
    }
    /**
     * Passed to ShareAction in share(). On success it reports the share before showing the toast.
     * Failure and cancel only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            reportShare();
            Toast.makeText(context, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    private void share() {
        String shareUrl;
        shareUrl = url;
        // A relative address such as "/item?id=3" becomes CanYouUrl.WEB_URL + "/item?id=3", so the
        // invite-code check below also applies to it.
        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.startsWith("http")) {
            shareUrl = CanYouUrl.WEB_URL + shareUrl;
        }
        String appendSharePath = shareUrl;
        // Links on the own site carry an invite code: the user id when logged in, otherwise -1.
        // It joins a query string with "&" or starts one with "?", e.g. "...?id=5" with user 42
        // becomes "...?id=5&inviteCode=42", and ".../about" becomes ".../about?inviteCode=42".
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.startsWith(CanYouUrl.WEB_URL)) {
            String join = shareUrl.contains("?") ? "&" : "?";
            if (userId > 0 && loginUser != null) {
                appendSharePath = shareUrl + join + "inviteCode=" + loginUser.getId();
            } else {
                appendSharePath = shareUrl + join + "inviteCode=-1";
            }
        }
        // A relative image path gets the image host prefix; with no image the app logo is shown.
        if (!TextUtils.isEmpty(mImage) && !mImage.startsWith("http")) {
            mImage = CanYouUrl.IMG_URL + mImage;
        }
        // Checked after the invite code is added, so only an empty or missing page address stops
        // the share, with a "missing share link" toast.
        if (TextUtils.isEmpty(appendSharePath)) {
            AlertToast("缺少必要参数[分享链接]", TastyToast.INFO);
            return;
        }
        // The title falls back from mTitle to the page title, then to a string resource. The
        // chosen value is written back into mTitle, so later shares reuse it.
        if (TextUtils.isEmpty(mTitle)) {
            if(!TextUtils.isEmpty(webTitle)){
                mTitle = webTitle;
            }else {
                mTitle = getString(R.string.share_subject);
            }
        }
        if (TextUtils.isEmpty(mSummary)) {
            mSummary = getString(R.string.share_content);
        }
        UMWeb web = new UMWeb(appendSharePath);
        web.setTitle(mTitle);//标题
        web.setThumb(TextUtils.isEmpty(mImage) ? new UMImage(this, R.drawable.ic_logo3) : new UMImage(this, mImage));  //缩略图
        web.setDescription(mSummary);//描述

        // Only WeChat chat and WeChat Moments are offered. The summary goes both into the web card
        // and into the plain text.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web).withText(mSummary)//分享内容
                .setCallback(umShareListener).open();
    }
}
