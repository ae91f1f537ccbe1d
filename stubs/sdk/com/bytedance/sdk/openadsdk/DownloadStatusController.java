/*
 * Stand-in for the Pangle (ByteDance open ad) Android SDK: only the members this app calls. The
 * SDK is not served by any public registry; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Pauses, resumes or cancels the download of a download-type ad.
 */
public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
