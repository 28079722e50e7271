/*
 * Runs a Tencent X5 WebView inside a fragment, with an AppCompat toolbar, a progress bar laid over
 * the page and an error view swapped in on network failures. onCreateView keeps the activity and
 * calls initUI, which wires the views and web settings. It also installs a WebViewClient that
 * routes tapped links to native screens and a WebChromeClient that drives the progress bar and
 * location prompts. Loads made through loadUrl or refresh rebuild the cookie jar first, and
 * JavaScript is on only between onResume and onStop. Subclasses override initUI, call super first,
 * then set the toolbar and load their page.
 */
package com.vallavel.bkcell.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.view.WebViewProgressBar;
import com.vallavel.bkcell.util.AESKit;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebFragment extends BaseFragment implements View.OnClickListener {

    protected WebView webView;
    /**
     * True while the error view is attached; showErrorPage sets it and hideErrorPage clears it.
     * onReceivedError returns early while it is set, so repeated failures add no second error
     * view.
     */
    boolean mIsErrorPage = false;
    /**
     * Created in initUI and used only to post the delayed hide of the progress bar.
     */
    private Handler handler;

    private Context mContext;
    private Activity mActivity;
    private View mErrorView;

    private WebSettings settings;

    private Toolbar toolbar;

    private TextView mTitle;

    //进度条
    private WebViewProgressBar progressBar;

    private ImageView ivMessage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_webview, null);
        mActivity = getActivity();
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs mActivity to be an AppCompatActivity, and needs toolbar and mTitle already found, so
     * it must run after initUI. onCreateView sets mActivity before initUI, which lets a subclass
     * call this right after super.initUI; textid is a string resource and the up arrow is turned
     * off.
     */
    public Toolbar initToolbar(int textid) {
        AppCompatActivity appcompatActivity = (AppCompatActivity) mActivity;
        appcompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appcompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mTitle.setText(textid);
        return toolbar;
    }


    @SuppressWarnings("deprecation")
    protected void initUI(View view) {

        toolbar = view.findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);

        ivMessage = view.findViewById(R.id.iv_message);

        //初始化进度条
        progressBar = new WebViewProgressBar(mContext);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stays hidden until the first progress report below 100.
        progressBar.setVisibility(View.GONE);

        ivMessage.setOnClickListener(this);


        webView = view.findViewById(R.id.webview);

        webView.setVerticalScrollBarEnabled(false);
        //添加进度条
        webView.addView(progressBar);
        handler = new Handler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only when the app is built debuggable; the
            // call is skipped below KitKat.
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //缓存模式
        settings.setDomStorageEnabled(true); //缓存API

        //网页加载监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Order of checks matters: any URL containing WEB_URL/customer/order, including
                // the order list URL, sends a user whose userId is 0 or less to
                // LoginForWebActivity. A logged-in user falls through to the later checks.
                if (url.indexOf(CanYouUrl.WEB_URL + "/customer/order") != -1) {
                    if (userId <= 0) {
                        Intent intent = new Intent(getActivity(), LoginForWebActivity.class);
                        startActivity(intent);
                        return true;
                    }
                }
                // Phone and SMS links open the dialer or messaging app with the link's target
                // filled in, and are not loaded in the page.
                if (url.startsWith("tel:")) {//tel:10086
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // A find link with a fragment part switches MainActivity to tab index 2, so the
                // host activity must be MainActivity here.
                if (url.indexOf(CanYouUrl.WEB_URL + "/customer/find#") != -1) {
                    ((MainActivity) mActivity).selectTab(2);
                    return true;
                }
                if (url.indexOf(CanYouUrl.WEB_URL + "/customer/order/list") != -1) {
                    Bundle bundle = new Bundle();
                    // The order list opens through LoginInterceptor, named by class string, with
                    // an empty bundle.
                    LoginInterceptor.interceptor(getActivity(),
                            "com.vallavel.bkcell.ui.OrderListActivity", bundle);
                    return true;
                }
                // Only an exact match of the counselor URL gets the default handling. Every other
                // link not matched above, even the counselor URL with a query string added, opens
                // ContentActivity with the URL in the "url" extra.
                if (url.equals(CanYouUrl.WEB_URL + "/customer/counselor")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                Intent intent = new Intent(getActivity(), ContentActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mIsErrorPage) { //防止重复调用
                    return;
                }
                // showErrorPage ignores codes that are not network errors, so the flag stays unset
                // for them.
                showErrorPage(errorCode);//显示错误页面
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        //加载进度监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                // At 100 the bar fills and runnable hides it 200 ms later. Any lower value makes
                // it visible again, so a new load after a finished one shows it anew.
                if (progress == 100) {
                    progressBar.setProgress(100);
                    handler.postDelayed(runnable, 200);//200毫秒后消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Example: progress 2 shows as 5, so a just-started load still shows a sliver; the
                // clamped value also goes to the superclass.
                int currentProgress = progress < 5 ? 5 : progress;//进度值不小于5
                progressBar.setProgress(currentProgress);
                super.onProgressChanged(view, currentProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Location access is granted only when isWebUrlOrigin matches the origin to
                // WEB_URL. The final false keeps the answer from being remembered, so each request
                // is decided again.
                callback.invoke(origin, isWebUrlOrigin(origin), false); //允许本站页面获取地理位置
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }


    /**
     * Compares scheme and authority (host plus any port or user info) case-insensitively and
     * ignores paths. An origin differing only in letter case passes, while another scheme or an
     * added port fails. A null origin, or a WEB_URL with no scheme or authority, gives false.
     */
    private static boolean isWebUrlOrigin(String origin) {
        if (origin == null) return false;
        Uri base = Uri.parse(CanYouUrl.WEB_URL);
        Uri requested = Uri.parse(origin);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(requested.getScheme())
                && base.getAuthority() != null && base.getAuthority().equalsIgnoreCase(requested.getAuthority());
    }

    /**
     * Does nothing until initUI has set webView; otherwise cookies for the URL are written before
     * loading, so the first request already carries them.
     */
    protected void loadUrl(String url) {
        if (webView == null) return;
        setCookies(url);
        webView.loadUrl(url);
    }

    private void setCookies(String url) {
        // createInstance must run before CookieSyncManager.getInstance, which the older-platform
        // branch below uses.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        //销毁所有Cookie
        cookieManager.removeAllCookie();

        cookieManager.setAcceptCookie(true);
        // Clearing the jar first means a load while logged out carries no userid cookie from an
        // earlier session. When userId is above 0, its decimal digits are encrypted with AESKit
        // and set as the userid cookie.
        if (userId > 0) {
            AESKit aesKit = new AESKit();
            cookieManager.setCookie(url, "userid = " + aesKit.encrypt(String.valueOf(userId).getBytes()));
        }
        // The platform and role cookies are set on each call, logged in or not.
        cookieManager.setCookie(url, "from = android");
        cookieManager.setCookie(url, "role = customer");

        // Below Lollipop the sync manager writes the cookies out; from Lollipop on, flush persists
        // them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }


    //加载完成后隐藏进度条
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * 显示带有网络协议错误信息的页面
     */
    protected void showErrorPage(int errorCode) {
        CanYouLog.i("WebViewClient-error-code----->" + errorCode);
        // Only host lookup, unknown, timeout and connect errors get the error view; any other code
        // is just logged.
        if (errorCode != WebViewClient.ERROR_HOST_LOOKUP
                && errorCode != WebViewClient.ERROR_UNKNOWN
                && errorCode != WebViewClient.ERROR_TIMEOUT
                && errorCode != WebViewClient.ERROR_CONNECT) { //网络相关错误
            return;
        }
        initErrorPage(); //初始化自定义页面
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserted as child 0 of the WebView, filling it. initErrorPage reuses one view, and the
        // flag keeps it from being added again until hideErrorPage removes it.
        webView.addView(mErrorView, 0, params);
        mIsErrorPage = true;
    }

    protected void hideErrorPage() {
        mIsErrorPage = false;
        webView.removeView(mErrorView);
    }

    protected void initErrorPage() { //通过inflate初始化错误页面布局
        if (mErrorView == null) {
            mErrorView = View.inflate(mContext, R.layout.webview_error, null);
            ImageView errorImage = mErrorView.findViewById(R.id.iv_notice_error);
            // Tapping the image clears the flag, removes the view and reloads the failed page.
            errorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorPage();
                    webView.reload();
                }
            });
            // setOnClickListener makes the view clickable even with a null listener, so taps on
            // the error view are consumed and do not reach the page beneath.
            mErrorView.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // settings comes from initUI, which the fragment lifecycle has run by now. onStop turns
        // JavaScript off again, so pages run no scripts while the fragment is stopped.
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        settings.setJavaScriptEnabled(false);
    }

    /**
     * Lets the host route the back key into the page history; this returns false, and goBack does
     * nothing, while webView is null.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) webView.goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy releases the WebView; the next onCreateView inflates a new one.
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * With checkLogin true, the reload is skipped while Data.needRefreshLogin is set. Otherwise
     * the current URL reloads through loadUrl, so cookies are rebuilt, e.g. a userid cookie
     * appears after login.
     */
    public void refresh(Boolean checkLogin) {
        if (webView == null) return;
        if (checkLogin) {
            if (Data.needRefreshLogin) {
                return;
            } else {
                String url = webView.getUrl();
                CanYouLog.d("==============顾问html:==============" + url);
                loadUrl(url);
            }
        } else {
            String url = webView.getUrl();
            CanYouLog.d("==============顾问html:==============" + url);
            loadUrl(url);
        }

    }

    @Override
    public void onClick(View v) {
        // The message icon opens MessageActivity through LoginInterceptor, named by class string.
        if (v.getId() == R.id.iv_message) {
            Bundle bundle = new Bundle();
            LoginInterceptor.interceptor(mContext,  "com.vallavel.bkcell.ui.MessageActivity", bundle);
        }
    }
}
