/*
 * Hosts a BridgeWebView page and links it to native features. Bridge handlers named wxpay, alipay,
 * unionpay and invites start payment SDKs or a share panel, and a JavaScript object exposed as
 * GetShareParam lets the page push share texts back into the share fields. Subclasses call initUI
 * and then loadUrl, which rebuilds cookies before each load. CYWebViewClient sends some site paths
 * to other activities and shows an error view when the site's own URLs fail. Reaching 100%
 * progress triggers loadFinish, and onActivityResult completes both file uploads and payment
 * results.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.alipay.AliPayHelper;
import com.vallavel.bkcell.alipay.PayResult;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.view.WebViewProgressBar;
import com.vallavel.bkcell.util.AESKit;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.FileUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.unionpay.UPPayAssistEx;

import java.io.File;

/**
 * 通用Activity
 */
public class BaseWebActivity extends BaseActivity {
    /**
     * Created in initUI as a CYWebViewClient bound to webView, so navigation and error callbacks
     * go through the overrides below.
     */
    BridgeWebViewClient webViewClient;
    protected BridgeWebView webView;
    protected String webTitle;

    /**
     * Request code used by chooseFile and matched in onActivityResult, which keeps file-picker
     * results apart from payment results.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Set while the error view is attached. onReceivedError ignores further errors until
     * hideErrorPage clears it, so the view is not added twice.
     */
    boolean mIsErrorPage = false;// 是否加载错误页面
    /**
     * Becomes true the first time progress reaches 100 and is not reset in this class. The invites
     * handler opens the share panel only once it is true.
     */
    protected boolean isloadFinish = false;
    private WebSettings settings;
    /**
     * Raw type because it holds a ValueCallback<Uri[]> from onShowFileChooser or a
     * ValueCallback<Uri> from openFileChooser. onActivityResult sets it to null after every reply.
     */
    private ValueCallback mUploadMessage;
    private WebViewProgressBar progressBar;
    private int progressBarFlag;
    private Handler handler;
    private View mErrorView;

    /**
     * mShareUrl, mTitle and mSummary come from the invites bridge call. mTitle, mImage and
     * mSummary can also be overwritten by the page through processParam, and shareTo fills in
     * defaults for empty values.
     */
    public String mShareUrl;
    public String mTitle;
    public String mSummary;
    public String mImage;

    /**
     * Only sets the layout. A subclass must call initUI before loadUrl, and before onResume,
     * onPause, onKeyDown or onDestroy touch webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    /**
     * Must run after setContentView, because it looks up R.id.webview. It overlays the progress
     * bar on the WebView, registers the bridge handlers, and configures settings and both clients.
     */
    protected void initUI() {
        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);

        webView = (BridgeWebView) findViewById(R.id.webview);
        webView.addView(progressBar);

        // Page script reaches this object as window.GetShareParam, and loadFinish calls its
        // processParam method.
        webView.addJavascriptInterface (new WebAppInterface(this), "GetShareParam");

        handler = new Handler();

        webViewClient = new CYWebViewClient(webView);

        // Each payment handler expects data to be a JSON object whose json field holds the payment
        // payload as a string, e.g. {"json":"..."}. The bridge callback function is never invoked.
        webView.registerHandler("wxpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                pay(context, jsonObject.getString("json"));
            }
        });

        webView.registerHandler("alipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                aliPay(context, jsonObject.getString("json"));
            }
        });

        webView.registerHandler("unionpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                unionPay(context, jsonObject.getString("json"));
            }
        });

        // The link comes from the json field. An empty link ends the call. Before the page has
        // finished loading the values are only stored, so shareTo runs only when invites arrives
        // after load.
        webView.registerHandler("invites", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                mShareUrl = jsonObject.getString("json");
                mTitle = jsonObject.getString("title");
                mSummary = jsonObject.getString("summary");
                if (TextUtils.isEmpty(mShareUrl)) return;

                if (isloadFinish) shareTo();
            }
        });

        // Remote debugging of WebView content is enabled only when the app's FLAG_DEBUGGABLE bit
        // is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);		//支持js
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);	//设置WebViewClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled, runnable hides it 200 ms later, and loadFinish pulls
                // the share fields from the page. Below 100 the bar is made visible.
                if (newProgress == 100) {
                    progressBarFlag = newProgress;
                    progressBar.setProgress(100);
                    handler.postDelayed(runnable, 200);
                    loadFinish();
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Values below 5 are raised to 5 so a started load always shows some bar, e.g. 0
                // or 3 is drawn as 5. The raised value is also passed to super.
                if (newProgress < 5) {
                    newProgress = 5;
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // Opens a picker filtered by the first accept type, or by any type when none is
            // listed. Returning true tells the WebView that the callback will be answered later.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessage = filePathCallback;
                chooseFile(fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : null);
                return true;
            }

            // Android 5.0 以下的文件选择
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                chooseFile(acceptType);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stored for setWebTitle. onPageFinished also overwrites it from webView.getTitle.
                webTitle = title;
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }
        });
    }

    /**
     * Does nothing before initUI has created webView. Otherwise it rebuilds the cookies for the
     * target URL before the request is made.
     */
    protected void loadUrl(String url){
        if (webView == null) return;
        setCookies(url);
        webView.loadUrl(url);
    }

    /**
     * Puts the last stored webTitle in the action bar, but only when show is true. The title can
     * still be null if none has arrived yet.
     */
    protected void setWebTitle(boolean show){
        if (show)
            getSupportActionBar().setTitle(webTitle);
    }

    /**
     * Each javascript: URL reads the value of the page element with id title, image or summary and
     * passes it to processParam with code 1, 2 or 3. Empty values are ignored there, so shareTo's
     * defaults still apply.
     */
    protected void loadFinish(){
        isloadFinish = true;
        webView.loadUrl("javascript:window.GetShareParam.processParam(document.getElementById('title').value, 1);");
        webView.loadUrl("javascript:window.GetShareParam.processParam(document.getElementById('image').value, 2);");
        webView.loadUrl("javascript:window.GetShareParam.processParam(document.getElementById('summary').value, 3);");
    }

    /**
     * Hook for subclasses. showErrorPage calls it right after attaching the error view.
     */
    protected void loadError(){ }

    /**
     * set cookies
     */
    private void setCookies(String url) {
        // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance is used
        // for syncing below on pre-Lollipop devices.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Every stored cookie is removed first, so only the values set here are present for this
        // load.
        cookieManager.removeAllCookie();	//删除所有Cookie
        cookieManager.setAcceptCookie(true);
        //设置Cookie
        if (userId > 0 && isSiteUrl(url)){
            cookieManager.setCookie(url, "userid = " + new AESKit().encrypt(String.valueOf(userId).getBytes()));
        }
        cookieManager.setCookie(url, "from = android");
        cookieManager.setCookie(url, "role = customer");
        // Cookies are persisted with CookieSyncManager.sync below Lollipop and with
        // CookieManager.flush from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.getInstance().sync();
        else CookieManager.getInstance().flush();
    }

    protected void showErrorPage(int errorCode) {
        CanYouLog.i("WebViewClient-error-code----->" + errorCode);
        // Only timeout, connect, host-lookup and unknown errors show the error view. Other codes
        // are only logged.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_UNKNOWN:
                initErrorPage();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Inserted at index 0 of webView and sized to match its parent.
                webView.addView(mErrorView, 0, params);
                mIsErrorPage = true;
                loadError();
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the error view and clears the flag, so a later error can show it again.
     */
    protected void hideErrorPage() {
        mIsErrorPage = false;
        webView.removeView(mErrorView);
    }

    /**
     * Inflates the error view once and then reuses it. Tapping the reload image reloads the page
     * and removes the view. Passing a null listener still marks the view clickable, so taps on it
     * are not handed to the page underneath.
     */
    protected void initErrorPage() {
        if (null == mErrorView) {
            mErrorView = View.inflate(this, R.layout.webview_error, null);
            ImageView reloadImageView = (ImageView) mErrorView.findViewById(R.id.iv_notice_error);
            reloadImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                    hideErrorPage();
                }
            });
            mErrorView.setOnClickListener(null);
        }
    }

    protected void refreshTitle(){}

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

        // Data.needRefreshPay is a static flag set outside this class. When it is set, returning
        // to this screen reloads the page once and then clears the flag, so later resumes do not
        // reload.
        if (Data.needRefreshPay){
            webView.reload();
            Data.needRefreshPay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. With no history left, it finishes the activity
        // and still passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 文件上传
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            String path = FileUtils.getPath(this, result);
            if (TextUtils.isEmpty(path)) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessage.onReceiveValue(uri);
            }
            mUploadMessage = null;
        }

        // 支付结果处理
        if (intent == null || intent.getExtras() == null) return;
        String payResult = intent.getExtras().getString("pay_result");

        // On success a HUD appears, and after Config.pay_result_refresh_delay the page reloads and
        // the HUD closes. Cancel only shows a toast, and any other value is ignored.
        if ("success".equalsIgnoreCase(payResult)) {
            showHUD(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                    showToast("支付成功:)");
                    closeHUD();
                }}, Config.pay_result_refresh_delay);
        } else if ("cancel".equalsIgnoreCase(payResult)){
            showToast("用户取消:)");
        }
    }

    /**
     * Navigation and error policy for the page, layered on the jsbridge client that handles bridge
     * messages.
     */
    class CYWebViewClient extends BridgeWebViewClient {

        public CYWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("yy://")) {
                if (!isSiteUrl(view.getUrl())) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Opens CompareActivity with pid and orderId as ints. Both query parameters must be
            // present and numeric, or Integer.valueOf throws.
            if (url.startsWith(CanYouUrl.WEB_URL + "/customer/product/version_compare")) { //跳转对比页，获取对比信息参数
                Uri uri = Uri.parse(url);
                String pid = uri.getQueryParameter("pid");
                String orderId = uri.getQueryParameter("orderId");

                Bundle bundle = new Bundle();
                bundle.putInt("pid", Integer.valueOf(pid));
                bundle.putInt("orderId", Integer.valueOf(orderId));
                goActivity(CompareActivity.class, bundle);
                return true;
            }

            // Order links are intercepted when logged out, which opens login, or when they carry a
            // pid, which opens OrderActivity. For example, .../customer/order?pid=7 with userId 3
            // opens OrderActivity with pid 7. A logged-in order link without a pid falls through
            // and loads here.
            if (url.indexOf(CanYouUrl.WEB_URL + "/customer/order") != -1
                    && (userId <= 0 || !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("pid")))){ //已登录时，无产品id的订单页（如订单列表）在本页打开

                if (userId <= 0) { //未登录
                    Intent intent = new Intent(context, LoginForWebActivity.class);
                    startActivity(intent);

                } else { //已登录
                    Uri uri = Uri.parse(url);
                    String pid = uri.getQueryParameter("pid");

                    Bundle bundle = new Bundle();
                    bundle.putInt("pid", Integer.valueOf(pid));
                    goActivity(OrderActivity.class, bundle);
                }
                return true;
            }

            // The product list link sets Data.selectTable and closes this screen. find/detail
            // links open ContentActivity. Any other URL loads in this WebView after its cookies
            // are rebuilt, and the method returns true on this path.
            if (url.equals(CanYouUrl.WEB_URL + "/customer/product")){ //去选车型
                Data.selectTable = true;
                finish();
            } else {
                if (url.startsWith(CanYouUrl.WEB_URL + "/customer/find/detail")){
                    Intent intent = new Intent(context, ContentActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
                setCookies(url);
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // While the error view is shown, further errors are dropped. Failures from URLs under
            // WEB_URL show the error page; all others go to the bridge client.
            if (mIsErrorPage) return;
            if (failingUrl.startsWith(CanYouUrl.WEB_URL)) {
                showErrorPage(errorCode);
            } else super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // refreshTitle is a subclass hook and sees the title stored here before the bridge
            // client's own page-finished handling runs.
            webTitle = webView.getTitle();
            refreshTitle();

            super.onPageFinished(view, url);
        }
    }

    /**
     * Posted 200 ms after progress reaches 100 to hide the bar.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }};

    private boolean isSiteUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri page = Uri.parse(url);
        Uri site = Uri.parse(CanYouUrl.WEB_URL);
        return site.getHost() != null
                && site.getHost().equalsIgnoreCase(page.getHost())
                && site.getScheme() != null
                && site.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * param picks the field: 1 is title, 2 is image, 3 is summary. Empty values and any other
         * code are ignored.
         */
        @JavascriptInterface
        public void processParam (String value, int param){
            if (TextUtils.isEmpty(value)) return;
            if (1 == param)  {
                mTitle = value;
            } else if (2 == param) {
                mImage = value;
            } else if (3 == param){
                mSummary = value;
            }
        }
    }

    private void chooseFile(String accept) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(TextUtils.isEmpty(accept) ? "*/*" : accept);
        startActivityForResult(
                Intent.createChooser(i, getString(R.string.base_chose_file)),
                FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.setVisibility(View.GONE);
        // The WebView is hidden before destroy, after the superclass has run its teardown.
        webView.destroy();
    }

    /**
     * Parses the payload into a PayReq, sets packageValue to the fixed Sign=WXPay, and sends it
     * through IWXAPI. If the client app is not installed, it shows a dialog whose button does
     * nothing.
     */
    private void pay(Context context, String json){

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        if (api.isWXAppInstalled()){
            PayReq req = JSON.parseObject(json, PayReq.class);
            req.packageValue = "Sign=WXPay";
            api.sendReq(req);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.wx_dialog_tile))
                    .setMessage(getString(R.string.wx_dialog_content))
                    .setPositiveButton(getString(R.string.wx_dialog_yes),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    }).show();
        }
    }

    /**
     * Success reloads the page after the same delay used in onActivityResult. Confirming, cancel
     * and fail only toast the memo from the result.
     */
    private void aliPay(Context context, String json){
        AliPayHelper.pay(context, json, new AliPayHelper.PayResultCallback() {
            @Override
            public void onSuccess(final PayResult result) {
                showHUD(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                        showToast("支付成功:)");
                        closeHUD();
                    }}, Config.pay_result_refresh_delay);
            }

            @Override
            public void onConfirming(PayResult result) {
                showToast(result.getMemo());
            }

            @Override
            public void onCancel(PayResult result) {
                showToast(result.getMemo());
            }

            @Override
            public void onFail(PayResult result) {
                showToast(result.getMemo());
            }
        });
    }

    private void unionPay(Context context, String json){
        // Passes the payload together with the mode string from R.string.up_pay_model.
        UPPayAssistEx.startPay(context, null, null, json, getString(R.string.up_pay_model));
    }

    /**
     * Links not starting with http are treated as site-relative, e.g. /share?id=3 becomes WEB_URL
     * followed by /share?id=3. An empty title or summary falls back to string resources, and the
     * thumbnail is always the drawable ic_logo3.
     */
    private void shareTo(){
        if (TextUtils.isEmpty(mShareUrl)){
            showToast("缺少必要参数[分享链接]");
            return;
        }

        if (!mShareUrl.startsWith("http")) mShareUrl = CanYouUrl.WEB_URL + mShareUrl;
        if (TextUtils.isEmpty(mTitle)) mTitle = getString(R.string.share_subject);
        if (TextUtils.isEmpty(mSummary)) mSummary = getString(R.string.share_content);

        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(mTitle);//标题
        web.setThumb(new UMImage(this, R.drawable.ic_logo3));
        web.setDescription(mSummary);//描述

        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .withText(mSummary)
                .setCallback(umShareListener).open();
    }

    /**
     * Reports each share outcome with a short toast. onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, getString(R.string.share_success),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, getString(R.string.share_fail),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, getString(R.string.share_cancel),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };
}
