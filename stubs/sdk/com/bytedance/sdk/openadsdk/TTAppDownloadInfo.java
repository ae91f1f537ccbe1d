/*
 * Stand-in for the Pangle (ByteDance open ad) Android SDK: only the members this app calls. The
 * SDK is not served by any public registry; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Progress of the download of an advertised app.
 */
public class TTAppDownloadInfo {
    private long id;
    private String appName = "";
    private long currBytes;
    private long totalBytes;
    private int internalStatusKey;

    public long getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public long getCurrBytes() {
        return currBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getInternalStatusKey() {
        return internalStatusKey;
    }
}
