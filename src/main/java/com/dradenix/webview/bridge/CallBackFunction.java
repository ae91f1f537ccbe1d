/*
 * Carries one string back: a handler's reply, a page's answer or fetched data.
 */
package com.dradenix.webview.bridge;

/**
 * 回传给页面(或从页面取回)的数据
 */
public interface CallBackFunction {

    void onCallBack(String data);

}
