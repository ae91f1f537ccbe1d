package com.dradenix.webview.bridge;

/**
 * Handles messages the page sends without a handler name (WebViewJavascriptBridge.send).
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

}
