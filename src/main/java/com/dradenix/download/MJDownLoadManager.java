package com.dradenix.download;

import com.dradenix.requestcore.DownloadRequest;
import com.dradenix.tool.FileTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton holding the requests and one shared StatusListener.
 */
public class MJDownLoadManager {

    private static final MJDownLoadManager instance = new MJDownLoadManager();

    private final List<MJDownloadRequest> requests = new ArrayList<>();

    private final StatusListener statusListener = new StatusListener();
    private DailyDownloadLimiter limiter = new DailyDownloadLimiter();

    private MJDownLoadManager() {

    }

    public static MJDownLoadManager getInstance() {
        return instance;
    }

    /**
     * Attaches only to requests already in the list when called.
     */
    public void addGlobalListener(MJDownloadStatusListener listener) {
        for (MJDownloadRequest request : requests) {
            request.addListener(listener);
        }
    }

    public void cancel(long requestId) {
        for (MJDownloadRequest request : requests) {
            if (request.getRequestId() == requestId) {
                request.cancel();
            }
        }
    }

    /**
     * Returns StatusListener's own map, not a copy, so later callbacks change what the caller
     * holds.
     */
    public Map<Long, DownloadModel> getRunningModels() {
        return statusListener.getAll();
    }

    public void removeGlobalListener(MJDownloadStatusListener listener) {
        for (MJDownloadRequest request : requests) {
            request.removeListener(listener);
        }
    }

    /**
     * 同步执行下载
     *
     * @param request 下载请求
     */
    public boolean startDownloadSync(MJDownloadRequest request) throws IOException {
        // Checked before counting, and counted before downloading, so failed attempts also use up
        // the daily quota.
        if (limiter.isLimitReached(request.getURL())) {
            // 超过每日最大下载次数
            return false;
        }
        limiter.recordDownload(request.getURL());
        request.addListener(statusListener);
        // Writes to path + ".tmp" first, e.g. "a.apk" then "a.apk.tmp". The && chain copies only
        // after a successful download and deletes only after a successful copy.
        DownloadRequest downloadRequest = new DownloadRequest(new File(request.getPath() + ".tmp"), request.getURL(),
                request.getListener());
        return downloadRequest.downloadSync()
                && FileTool.copyFile(request.getPath() + ".tmp", request.getPath()) && FileTool.deleteFile(request.getPath() + ".tmp");
    }
}
