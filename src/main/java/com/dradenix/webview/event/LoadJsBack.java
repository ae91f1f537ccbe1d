package com.dradenix.webview.event;

/**
 * 页面 JS 执行完成的回调
 */
public interface LoadJsBack {
    void doIt();
}
