/*
 * Holds one integer result code, fixed at construction and exposed only by a getter.
 */
package com.dradenix.sharemanager.event;

/**
 *微信支付返回eventbus
 */
public class WXPayResultEvent {
    private int resultCode;

    public WXPayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

}
