package com.dradenix.webview.event;

/**
 * 绑定手机号结果, for a bind started from a web page.
 */
public class BindPhoneEvent {

    /**
     * 1 bound, 0 cancelled.
     */
    public int code;
    /**
     * The bound number, null when cancelled.
     */
    public String mobile;

    public BindPhoneEvent(int code, String mobile) {
        this.code = code;
        this.mobile = mobile;
    }
}
