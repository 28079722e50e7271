// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

/**
 * Answers the page's callHandler(name, data, callback) for one handler name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
