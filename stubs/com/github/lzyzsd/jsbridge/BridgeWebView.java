// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that runs named Java handlers for the page. The page's bridge script (injected by
 * BridgeWebViewClient) queues messages {handlerName, data, callbackId} and signals with a
 * yy://__QUEUE_MESSAGE__/ url; the view then fetches the queue, which comes back as
 * yy://return/_fetchQueue/<JSON array>. Each message runs the handler registered under its
 * name; the handler's answer goes back to the page as {responseId, responseData}.
 */
public class BridgeWebView extends WebView {

    static final String RETURN_FETCH_QUEUE = "yy://return/_fetchQueue/";
    static final String FETCH_QUEUE_JS = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String HANDLE_MESSAGE_JS = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    private Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Asks the page for its queued messages.
     */
    void flushMessageQueue() {
        loadUrl(FETCH_QUEUE_JS);
    }

    /**
     * Runs the messages of a yy://return/_fetchQueue/ url (already url-decoded).
     */
    void handlerReturnData(String url) {
        JSONArray messages;
        try {
            messages = new JSONArray(url.substring(RETURN_FETCH_QUEUE.length()));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
            if (handler == null) {
                continue;
            }
            final String callbackId = message.optString("callbackId");
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId.isEmpty()) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    String json = response.toString().replace("\\", "\\\\").replace("'", "\\'");
                    loadUrl(String.format(HANDLE_MESSAGE_JS, json));
                }
            };
            handler.handler(message.optString("data", null), responseFunction);
        }
    }
}
