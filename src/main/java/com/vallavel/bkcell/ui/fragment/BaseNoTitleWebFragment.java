/*
 * Hosts a com.tencent.smtt WebView with no title bar for subclasses that call loadUrl or refresh.
 * onCreateView inflates the layout, and initUI sets up a progress bar inside the WebView. It also
 * adds a client that sends most links to native screens or ContentActivity, and a chrome client
 * that drives progress and geolocation. Every load first clears all cookies and then writes user
 * id, platform and role cookies. JavaScript is switched on in onResume and off in onStop, and a
 * connection error covers the page with a tap-to-reload view until it is dismissed.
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

public class BaseNoTitleWebFragment extends BaseFragment implements View.OnClickListener {

    protected WebView webView;
    private WebSettings settings;
    private Activity mActivity;
    private ImageView ivMessage;
    private Toolbar toolbar;
    private TextView mTitle;
    /**
     * This shadows the private mContext of BaseFragment, which this class cannot read, so onAttach
     * stores the context again here.
     */
    private Context mContext;
    private WebViewProgressBar progressBar;
    private Handler handler;
    private View mErrorView;
    /**
     * Stays true while the error view is attached, so repeated errors do not add it again.
     */
    boolean mIsErrorPage = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_no_title_webview, null);
        mActivity = getActivity();
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initUI(View v) {
        progressBar = new WebViewProgressBar(mContext);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);

        webView = (WebView) v.findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.addView(progressBar);

        handler = new Handler();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // indexOf also matches longer paths, so "/customer/order/list" is caught here too.
                // A logged-out user (userId 0) is sent to LoginForWebActivity for any order page,
                // while a logged-in one falls through to the later checks. The order of these
                // checks decides which rule wins.
                if ((url.indexOf(CanYouUrl.WEB_URL + "/customer/order")) != -1 ) {
                    if(userId <=0){
                        Intent intent = new Intent(getActivity(), LoginForWebActivity.class);
                        startActivity(intent);
                        return true;
                    }
                }

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // The hosting activity must be a MainActivity for this cast to succeed; the link
                // switches to tab index 2 and does not load the page.
                if ((url.indexOf(CanYouUrl.WEB_URL + "/customer/find#")) != -1) {
                    ((MainActivity)mActivity).selectTab(2);
                    return true;
                }

                if ((url.indexOf(CanYouUrl.WEB_URL + "/customer/order/list")) != -1) {
                    Bundle bundle = new Bundle();
                    // This is reached only with userId above 0, because the order check above
                    // catches logged-out users. The order list is handed to LoginInterceptor by
                    // class name with an empty bundle.
                    LoginInterceptor.interceptor(getActivity(), "com.vallavel.bkcell.ui.OrderListActivity", bundle);
                    return true;
                }

                // Only this exact URL is left to the default handling; the same path with a query
                // string or fragment differs and goes to ContentActivity.
                if(url.equals(CanYouUrl.WEB_URL + "/customer/counselor")){
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Any other link opens in a separate content screen
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String message, String url) {
                // Once the error view is shown, further errors are ignored until hideErrorPage
                // resets the flag.
                if(mIsErrorPage) {
                    return;
                }

                showErrorPage(errorCode);

                super.onReceivedError(webview, errorCode, message, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is filled and then hidden 200 ms later through runnable, so the
                // full bar is briefly visible. Below 100 the bar is made visible if it was hidden.
                if(progress == 100) {
                    progressBar.setProgress(100);
                    handler.postDelayed(runnable, 200);
                }else {
                    if(progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // Values under 5 are raised to 5, so a page at 2 percent still shows a visible
                // sliver, and super also receives the raised value.
                if(progress<5){
                    progress = 5;
                }

                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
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
                // Location is granted only to origins that match WEB_URL. The third argument false
                // means the choice is not retained, so later requests are decided again.
                callback.invoke(origin, isWebOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

    }

    /**
     * Scheme and host are compared ignoring case, and the port exactly. Uri.getPort gives -1 when
     * no port is written, so an origin with an explicit ":443" does not match a base URL without
     * one, even though both use the HTTPS default. A null origin, or one with no scheme or host,
     * is refused.
     */
    private static boolean isWebOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri requested = Uri.parse(origin);
        Uri base = Uri.parse(CanYouUrl.WEB_URL);
        return requested.getScheme() != null && requested.getScheme().equalsIgnoreCase(base.getScheme())
                && requested.getHost() != null && requested.getHost().equalsIgnoreCase(base.getHost())
                && requested.getPort() == base.getPort();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    protected void loadUrl(String url) {
        if (webView == null) {
            return;
        }

        // Cookies are written before the load so the first request already carries them.
        setCookies(url);

        webView.loadUrl(url);
    }


    private void setCookies(String url) {

        // createInstance must come before CookieSyncManager.getInstance, which is used below on
        // older Android versions.
        CookieSyncManager.createInstance(mContext);

        CookieManager cookieManager = CookieManager.getInstance();

        // Every cookie in the WebView is cleared, not only those for url, before the app cookies
        // are set.
        cookieManager.removeAllCookie();

        cookieManager.setAcceptCookie(true);

        if(userId > 0){
            AESKit aes = new AESKit();
            // The id is sent only when a user is logged in, as the AESKit encryption of the bytes
            // of its decimal string; for user 42 the bytes of "42" are encrypted.
            cookieManager.setCookie(url, "userid = " + aes.encrypt(String.valueOf(userId).getBytes()));
        }
        cookieManager.setCookie(url, "from = android");
        cookieManager.setCookie(url, "role = customer");

        // Cookies are persisted with the API each Android version offers: sync before Lollipop,
        // flush from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    protected void showErrorPage(int errorCode) {

        CanYouLog.i("WebViewClient-error-code----->"+errorCode);

        // Only connection-level failures replace the page with the error view
        if (errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                ||errorCode == WebViewClient.ERROR_UNKNOWN) {

            initErrorPage();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.addView(mErrorView, 0, params);
            mIsErrorPage = true;
        }
    }

    protected void hideErrorPage() {
        mIsErrorPage = false;
        webView.removeView(mErrorView);
    }

    protected void initErrorPage() {
        if (mErrorView == null) {
            mErrorView = View.inflate(mContext, R.layout.webview_error, null);
            ImageView errorImage = (ImageView) mErrorView.findViewById(R.id.iv_notice_error);
            // The error view is inflated once and reused. Tapping its image removes the overlay
            // and reloads the failed page.
            errorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorPage();
                    webView.reload();
                }
            });
            mErrorView.setOnClickListener(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // settings is assigned in initUI during onCreateView, so it is already set here.
        // JavaScript runs only between onResume and onStop.
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        settings.setJavaScriptEnabled(false);
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * With checkLogin, the refresh is skipped while Data.needRefreshLogin is set. Otherwise both
     * branches reload the current URL through loadUrl, so the cookies are set again.
     */
    public void refresh(Boolean checkLogin) {
        if (webView == null) {
            return;
        }

        // checkLogin is unboxed here, so it must not be null.
        if (checkLogin) {
            if (Data.needRefreshLogin) {
                return;
            }
            String url = webView.getUrl();
            CanYouLog.d("=============="+ "顾问html:" + "=============="+url);
            loadUrl(url);
        } else {
            String url = webView.getUrl();
            CanYouLog.d("=============="+ "顾问html:" + "=============="+url);
            loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
