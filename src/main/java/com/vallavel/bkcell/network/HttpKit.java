/*
 * Sends the app's HTTP requests through one shared asynchronous client, prefixing relative paths
 * with the API domain and attaching a persistent cookie store. The signed calls first clear the
 * client's headers and then add a fresh signature: either a device id with a seconds timestamp
 * hashed with MD5, or an app key with a milliseconds timestamp hashed with SHA-1. Because headers
 * live on the shared client, each call replaces those left by the one before. Results reach
 * callers only through the handler they pass in.
 */
package com.vallavel.bkcell.network;

import android.content.Context;

import com.vallavel.bkcell.App;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.CryptKit;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

public class HttpKit {
    private final static String BASE_URL = CanYouUrl.API_DOMAIN;
    private static String signKey = "YOUR_SIGN_KEY";

    /**
     * One client serves the whole app, so headers added to it apply to every request it sends
     * until the next removeAllHeaders.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Built once when the class loads, so App.mContext must already be set by then; the store
     * keeps cookies across app restarts.
     */
    private static final PersistentCookieStore cookieStore = new PersistentCookieStore(App.mContext);

    public static void cancelAll() {
        client.cancelAllRequests(true);
    }

    /**
     * Uses the URL exactly as given, without the base domain, and does not clear the headers that
     * the last signed call left on the client.
     */
    public static void directGet(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        String did = CanyouTools.getDevID(context);
        // Whole seconds, for example 12345678 ms gives "12345"; the same string goes into both the
        // hash and the ts header, so the server can recompute the sign.
        String ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        String sign = CryptKit.md5("did=" + did + "&ts=" + ts + signKey);
        client.removeAllHeaders();
        client.addHeader("did", did);
        client.addHeader("ts", ts);
        client.addHeader("sign", sign);
        client.addHeader("Content-Type", "application/json");
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        //初始化一些参数
        String appkey = "YOUR_APP_KEY";
        // Milliseconds here, unlike the seconds used by the did/ts calls.
        String timestamp = Long.valueOf(System.currentTimeMillis()).toString();
        String originSignature = appkey + timestamp + signKey;
        String signature = "";
        try {
            // If hashing throws, the catch leaves signature at its initial value and the request
            // is still sent.
            signature = CryptKit.sha1(originSignature);
        } catch (Exception e) {
        }
        client.removeAllHeaders();
        client.addHeader("appkey", appkey);
        client.addHeader("timestamp", timestamp);
        client.addHeader("signature", signature);
        client.addHeader("Content-Type", "application/json");
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(Context context, String url, String jsonString, AsyncHttpResponseHandler jsonHttpResponseHandler) {
        String did = CanyouTools.getDevID(context);
        String ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        String sign = CryptKit.md5("did=" + did + "&ts=" + ts + signKey);
        client.removeAllHeaders();
        client.addHeader("did", did);
        client.addHeader("ts", ts);
        client.addHeader("sign", sign);
        client.addHeader("Content-Type", "application/json");
        try {
            // If encoding or posting throws, the error is only logged and the handler is never
            // called.
            ByteArrayEntity entity = new ByteArrayEntity(jsonString.getBytes("UTF-8"));
            client.post(context, getAbsoluteUrl(url), entity, "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            CanYouLog.e("网络请求错误：" + e.toString());
        }
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        String did = CanyouTools.getDevID(context);
        String ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        String sign = CryptKit.md5("did=" + did + "&ts=" + ts + signKey);
        client.removeAllHeaders();
        client.addHeader("did", did);
        client.addHeader("ts", ts);
        client.addHeader("sign", sign);
        // Unlike the other signed calls, no JSON Content-Type header is added, so the body is
        // encoded from params.
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // Re-attached on every URL build, so each request made through this method uses the
        // persistent store.
        client.setCookieStore(cookieStore);
        return BASE_URL + relativeUrl;
    }

    public static void clearCookie() {
        cookieStore.clear();
    }
}
