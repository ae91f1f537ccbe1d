/*
 * Callback through which a ShareData payload is handed off for sharing.
 */
package com.dradenix.webview.event;

import com.dradenix.sharemanager.sharedata.ShareData;

public interface ShareBack {
    void  share(ShareData  data);
}
