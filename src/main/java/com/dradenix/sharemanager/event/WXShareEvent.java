/*
 * Holds a single success flag from the constructor; isSuccess returns it unchanged.
 */
package com.dradenix.sharemanager.event;

/**
 * 微信分享成功失败信息EventBus传递值
 */
public class WXShareEvent {

    boolean success = false;

    public WXShareEvent(boolean isSuccess) {
        this.success = isSuccess;
    }

    public boolean isSuccess() {
        return success;
    }

}
