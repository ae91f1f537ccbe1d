/*
 * Callbacks from one download: byte counts with a truncated percent while it runs, then cancel,
 * complete or failed once it ends.
 */
package com.dradenix.download;

public interface MJDownloadStatusListener {

    void onProgress(MJDownloadRequest request, long current, long total, int progress);

    void onDownloadCancel(MJDownloadRequest request);

    void onDownloadComplete(MJDownloadRequest request);

    void onDownloadFailed(MJDownloadRequest request, int httpCode, String errorMessage);
}
