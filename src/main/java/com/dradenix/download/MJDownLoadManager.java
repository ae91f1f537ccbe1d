/*
 * Single shared entry point that runs each download on the calling thread. startDownloadSync
 * checks and bumps the daily count, downloads into a sibling .tmp file, copies it to the final
 * path on success, and always deletes the temporary file. While a request runs it sits in the
 * requests list, which cancel and the global listener methods walk; that list and globalListeners
 * are guarded by this object's monitor. The final status is posted to the main thread after the
 * request leaves the list.
 */
package com.dradenix.download;

import android.os.Handler;
import android.os.Looper;

import com.dradenix.requestcore.DownloadRequest;
import com.dradenix.tool.FileTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MJDownLoadManager {

    private static final MJDownLoadManager instance = new MJDownLoadManager();

    /**
     * Requests being downloaded by startDownloadSync; each leaves the list when it ends.
     */
    private final List<MJDownloadRequest> requests = new ArrayList<>();

    /**
     * Listeners that follow every running and later request (the download list screen).
     */
    private final List<MJDownloadStatusListener> globalListeners = new ArrayList<>();

    private final StatusListener statusListener = new StatusListener();
    /**
     * Shared by all downloads, so the five-per-day count is per address, not per caller.
     */
    private DailyDownloadLimiter limiter = new DailyDownloadLimiter();

    private MJDownLoadManager() {

    }

    public static MJDownLoadManager getInstance() {
        return instance;
    }

    /**
     * Attaches to the running requests and to every request started until removeGlobalListener.
     */
    public synchronized void addGlobalListener(MJDownloadStatusListener listener) {
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
        for (MJDownloadRequest request : requests) {
            request.addListener(listener);
        }
    }

    /**
     * The list is copied under the lock and canceled outside it; every running request whose id
     * matches is canceled, and an unknown id does nothing.
     */
    public void cancel(long requestId) {
        List<MJDownloadRequest> running;
        synchronized (this) {
            running = new ArrayList<>(requests);
        }
        for (MJDownloadRequest request : running) {
            if (request.getRequestId() == requestId) {
                request.cancel();
            }
        }
    }

    public Map<Long, DownloadModel> getRunningModels() {
        // Returns the status listener's own map, which also keeps finished and failed entries;
        // only a cancel removes one.
        return statusListener.getAll();
    }

    public synchronized void removeGlobalListener(MJDownloadStatusListener listener) {
        globalListeners.remove(listener);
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
        // A refused request returns false with no callbacks and no listeners attached.
        if (limiter.isLimitReached(request.getURL())) {
            // 超过每日最大下载次数
            return false;
        }
        // Counted at start, so failed and canceled attempts use up the daily allowance too.
        limiter.recordDownload(request.getURL());
        DownloadRequest downloadRequest = new DownloadRequest(new File(request.getPath() + ".tmp"), request.getURL(),
                request.getListener());
        // Joined to the manager while it runs, so cancel, the global listeners and the status map
        // (and the notification of a request built to show one) follow it.
        request.setRequest(downloadRequest);
        synchronized (this) {
            request.addListener(statusListener);
            for (MJDownloadStatusListener listener : globalListeners) {
                request.addListener(listener);
            }
            requests.add(request);
        }
        // Stays FAIL if downloadSync throws; the finally block still posts it, and the exception
        // then propagates.
        MJDownloadRequest.Status status = MJDownloadRequest.Status.FAIL;
        try {
            boolean downloaded = downloadRequest.downloadSync();
            // A cancel outranks a successful download, and the copy is attempted only when nothing
            // was canceled.
            if (request.isCanceled()) {
                status = MJDownloadRequest.Status.CANCEL;
            } else if (!downloaded) {
                status = MJDownloadRequest.Status.FAIL;
            } else if (FileTool.copyFile(request.getPath() + ".tmp", request.getPath())) {
                status = MJDownloadRequest.Status.COMPLETE;
            } else {
                status = MJDownloadRequest.Status.COPY_FAILED;
            }
        } finally {
            FileTool.deleteFile(request.getPath() + ".tmp");
            synchronized (this) {
                requests.remove(request);
            }
            // Checked again because a cancel may arrive during the copy or just before an
            // exception.
            if (request.isCanceled()) {
                status = MJDownloadRequest.Status.CANCEL;
            }
            postStatus(request, status);
        }
        return status == MJDownloadRequest.Status.COMPLETE;
    }

    /**
     * Status callbacks run on the main thread, like the progress ones.
     */
    private void postStatus(final MJDownloadRequest request, final MJDownloadRequest.Status status) {
        // Each call makes its own main-thread handler, so callbacks run after this method has
        // returned and after the request has left the list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.updateStatus(status);
            }
        });
    }
}
