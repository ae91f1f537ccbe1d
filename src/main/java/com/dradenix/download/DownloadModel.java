/*
 * Plain holder for one row of the download list: address, saved file path, icon address, title,
 * request id, percent progress and a status.
 */
package com.dradenix.download;

public class DownloadModel {


    private String url;

    private String filePath;

    private String imageUrl;

    private String title;

    private DownloadStatus downloadStatus;

    private long requestId;

    private int progress;

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getProgress() {
        return progress;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the same address-plus-path string as MJDownloadRequest.hashCode, so a model and
        // its request share this value.
        return (url + filePath).hashCode();
    }

    /**
     * Progress callbacks set DOWNLOADING, completion sets SUCCESS, and failure, including a failed
     * copy, sets FAILED; a canceled download gets no status because its row is removed.
     */
    enum DownloadStatus {
        DOWNLOADING,

        SUCCESS,

        FAILED
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFilePath(String savePath) {
        this.filePath = savePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
