/*
 * Holds one string result code, set in the constructor and only read through its getter.
 */
package com.dradenix.sharemanager.event;

/**
 * 微信登录信息EventBus传递值
 */
public class WXLoginResultEvent {

    private String resultCode;

    public WXLoginResultEvent(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

}
