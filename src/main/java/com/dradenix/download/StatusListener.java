/*
 * Keeps the latest DownloadModel per request id for every download the manager starts, so a list
 * screen opened mid-download can pick up current rows. Callbacks arrive on the main thread, and
 * getAll hands out this live map rather than a copy.
 */
package com.dradenix.download;

import java.util.HashMap;
import java.util.Map;

public class StatusListener implements MJDownloadStatusListener {

    private final Map<Long, DownloadModel> models = new HashMap<>();

    private void copyRequestToModel(MJDownloadRequest request, DownloadModel model) {
        model.setUrl(request.getURL());
        model.setFilePath(request.getPath());
        model.setTitle(request.getTitle());
        model.setImageUrl(request.getIconUrl());
        model.setRequestId(request.getRequestId());
    }

    public Map<Long, DownloadModel> getAll() {
        return models;
    }

    @Override
    public void onDownloadCancel(MJDownloadRequest request) {
        // Only a cancel removes an entry; complete and failed replace it with a new model whose
        // progress is 0.
        models.remove(request.getRequestId());
    }

    @Override
    public void onDownloadComplete(MJDownloadRequest request) {
        DownloadModel model = new DownloadModel();
        model.setDownloadStatus(DownloadModel.DownloadStatus.SUCCESS);
        copyRequestToModel(request, model);
        models.put(request.getRequestId(), model);
    }

    @Override
    public void onDownloadFailed(MJDownloadRequest request, int httpCode, String errorMessage) {
        DownloadModel model = new DownloadModel();
        model.setDownloadStatus(DownloadModel.DownloadStatus.FAILED);
        copyRequestToModel(request, model);
        models.put(request.getRequestId(), model);
    }

    @Override
    public void onProgress(MJDownloadRequest request, long current, long total, int progress) {
        // An existing model is updated in place, keeping its address, title and other copied
        // fields.
        DownloadModel model = models.get(request.getRequestId());
        if (model == null) {
            model = new DownloadModel();
            copyRequestToModel(request, model);
        }
        model.setDownloadStatus(DownloadModel.DownloadStatus.DOWNLOADING);
        model.setProgress(progress);
        models.put(request.getRequestId(), model);
    }

}
