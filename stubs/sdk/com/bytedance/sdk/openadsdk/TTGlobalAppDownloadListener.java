/*
 * Stand-in for the Pangle (ByteDance open ad) Android SDK: only the members this app calls. The
 * SDK is not served by any public registry; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Progress of every app download the SDK runs.
 */
public interface TTGlobalAppDownloadListener {
    void onDownloadActive(TTAppDownloadInfo info);

    void onDownloadPaused(TTAppDownloadInfo info);

    void onDownloadFailed(TTAppDownloadInfo info);

    void onDownloadFinished(TTAppDownloadInfo info);

    void onInstalled(String fileName, String appName, long id, int status);
}
