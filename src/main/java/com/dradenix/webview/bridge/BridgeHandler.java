package com.dradenix.webview.bridge;

/**
 * 处理页面通过 WebViewJavascriptBridge.callHandler 发来的消息
 */
public interface BridgeHandler {

    /**
     * @param data     the message data the page sent
     * @param function answers the page; null-safe to call once
     */
    void handler(String data, CallBackFunction function);

}
