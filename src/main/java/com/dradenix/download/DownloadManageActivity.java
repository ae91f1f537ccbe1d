/*
 * Screen that lists downloads as rows keyed by request id. On resume it registers as a global
 * listener on MJDownLoadManager and merges the manager's status map into its own; on pause it
 * unregisters, so callbacks arrive only while the screen is in front. Each callback replaces or
 * removes one entry, then hands the map's values, in HashMap order, to the adapter.
 */
package com.dradenix.download;

import android.os.Bundle;

import com.dradenix.base.MJActivity;
import com.dradenix.mjdownload.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManageActivity extends MJActivity implements MJDownloadStatusListener {

    /**
     * One row per request id; a later callback for the same id replaces the earlier row.
     */
    private final HashMap<Long, DownloadModel> modelsById = new HashMap<>();
    private final List<DownloadModel> models = new ArrayList<>();

    /**
     * The last progress reported, used only to drop a repeated identical update.
     */
    private long lastRequestId;
    private int lastProgress;

    private DownloadAdapter adapter;

    private void refreshList() {
        models.clear();
        models.addAll(modelsById.values());
        adapter.setData(models);
    }

    private void copyRequestToModel(MJDownloadRequest request, DownloadModel model) {
        model.setUrl(request.getURL());
        model.setFilePath(request.getPath());
        model.setImageUrl(request.getIconUrl());
        model.setTitle(request.getTitle());
        model.setRequestId(request.getRequestId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 1 = vertical list
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new DownloadAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDownloadCancel(MJDownloadRequest request) {
        // A canceled download leaves the list instead of showing a status.
        modelsById.remove(request.getRequestId());
        refreshList();
    }

    @Override
    public void onDownloadComplete(MJDownloadRequest request) {
        // A fresh model is built, so the stored progress of a finished row goes back to 0.
        DownloadModel model = new DownloadModel();
        model.setDownloadStatus(DownloadModel.DownloadStatus.SUCCESS);
        copyRequestToModel(request, model);
        modelsById.put(request.getRequestId(), model);
        adapter.setData(new ArrayList<>(modelsById.values()));
    }

    @Override
    public void onDownloadFailed(MJDownloadRequest request, int httpCode, String errorMessage) {
        DownloadModel model = new DownloadModel();
        model.setDownloadStatus(DownloadModel.DownloadStatus.FAILED);
        copyRequestToModel(request, model);
        modelsById.put(request.getRequestId(), model);
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MJDownLoadManager.getInstance().removeGlobalListener(this);
    }

    @Override
    public void onProgress(MJDownloadRequest request, long now, long total, int progress) {
        // Only an exact repeat of the previous call is dropped: A 40 followed by A 40 refreshes
        // once, but A 40, B 10, A 40 refreshes three times.
        if (request.getRequestId() == lastRequestId && progress == lastProgress) {
            return;
        }
        lastRequestId = request.getRequestId();
        lastProgress = progress;
        // Entries merged in onResume are the same objects the manager's status map holds, so these
        // setters change them there as well.
        DownloadModel model = modelsById.get(request.getRequestId());
        if (model == null) {
            model = new DownloadModel();
            copyRequestToModel(request, model);
        }
        model.setDownloadStatus(DownloadModel.DownloadStatus.DOWNLOADING);
        model.setProgress(progress);
        modelsById.put(request.getRequestId(), model);
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MJDownLoadManager.getInstance().addGlobalListener(this);
        // putAll adds and overwrites but never removes, so rows kept from before the pause stay
        // even if the manager no longer holds them.
        modelsById.putAll(MJDownLoadManager.getInstance().getRunningModels());
        adapter.setData(new ArrayList<>(modelsById.values()));
    }
}
