package com.dradenix.webview.event;

/**
 * H5 支付结果回调, called with the JSON answer for the page.
 */
public interface PayListener {
    void paySucess(String paySucess);
}
