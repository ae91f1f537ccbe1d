package com.dradenix.webview.event;

import com.dradenix.webview.data.WebShareData;

/**
 * Posted when a page hands over its share content (JS JsMojiShare:share); the browser keeps it for
 * its share button.
 */
public class ShareDataGotEvent {

    private WebShareData webShareData;

    public ShareDataGotEvent(WebShareData webShareData) {
        this.webShareData = webShareData;
    }

    public WebShareData getWebShareData() {
        return webShareData;
    }
}
