/*
 * Event carrying the image URL for the top navigation background.
 */
package com.dradenix.mjad.tab.event;

/**
 * 通知天气页更新顶部导航背景；url 为空表示恢复默认
 */
public class UpdateTopTabEvent {
    public String mImageUrl;

    public UpdateTopTabEvent(String url) {
        this.mImageUrl = url;
    }
}
