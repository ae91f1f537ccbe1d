/*
 * Describes one download (address, target path, optional title and icon address) and fans its
 * events out to a list of status listeners. The manager gives it the underlying DownloadRequest
 * through setRequest and feeds that request the progress listener from getListener. Progress
 * arrives as byte counts, is posted to the main thread and turned into a percent, while
 * updateStatus delivers the final outcome. Listener additions, removals and every fan-out hold the
 * same lock, so the list never changes while callbacks walk it.
 */
package com.dradenix.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradenix.requestcore.DownloadRequest;
import com.dradenix.requestcore.ProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MJDownloadRequest {

    /**
     * Volatile so that a cancel made on one thread is seen by the download thread that checks
     * isCanceled.
     */
    private volatile boolean canceled;

    private List<MJDownloadStatusListener> listeners = Collections.synchronizedList(new ArrayList<MJDownloadStatusListener>());

    private final Object lock = new Object();

    private String path;

    private DownloadRequest downloadRequest;

    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void update(final long now, final long total, boolean done) {
            // update may run on the download thread; the post moves listener calls to the main
            // thread, and the done flag is not used.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An exception thrown by any listener stops the remaining listeners for this
                    // update and is swallowed.
                    try {
                        // 线程同步
                        synchronized (lock) {
                            // The percent is truncated toward zero: now 512 of total 2048 gives
                            // 25.
                            int progress = (int) ((float) now / total * 100);
                            for (MJDownloadStatusListener listener : listeners) {
                                listener.onProgress(MJDownloadRequest.this, now, total, progress);
                            }
                        }
                    } catch (Exception e) {
                        //忽略异常
                    }
                }
            });
        }
    };

    private String url;

    private String title;

    private String iconUrl;

    private Handler handler = new Handler(Looper.getMainLooper());

    public MJDownloadRequest(String url, String path) {
        // An empty or null address or path is rejected with NullPointerException.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            throw new NullPointerException("下载参数错误");
        }
        this.url = url;
        this.path = path;
    }

    /**
     * @param url           下载地址
     * @param path          存放下载文件的完整路径，最后不带/，如xxxxx/a.apk
     * @param showDownNotify 是否显示下载的通知
     * @param title          顶通知栏的 title 内容
     * @param iconUrl        图标地址
     */
    public MJDownloadRequest(String url, String path, boolean showDownNotify, String title, String iconUrl) {
        this(url, path);
        this.title = title;
        this.iconUrl = iconUrl;
        // The NotifyListener becomes the first listener, ahead of any added later.
        if (showDownNotify) {
            this.addListener(new NotifyListener());
        }
    }

    /**
     * Repeats the two-argument checks instead of delegating, then registers the given listener
     * before any download starts.
     */
    public MJDownloadRequest(String url, String path, MJDownloadStatusListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            throw new NullPointerException("下载参数错误");
        }
        this.url = url;
        this.path = path;
        addListener(listener);
    }

    public void addListener(MJDownloadStatusListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    /**
     * Relies on setRequest having run, which startDownloadSync does before the request is listed
     * as running.
     */
    public void cancel() {
        canceled = true;
        downloadRequest.cancelRequest();
    }

    void removeListener(MJDownloadStatusListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ProgressListener getListener() {
        return progressListener;
    }

    public String getPath() {
        return path;
    }

    public long getRequestId() {
        // The int hash of address plus path, widened to long, so two requests for the same address
        // and path share one id, and ids may be negative.
        return this.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }

    @Override
    public int hashCode() {
        return (url + path).hashCode();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRequest(DownloadRequest downloadRequest) {
        this.downloadRequest = downloadRequest;
    }

    /**
     * COPY_FAILED is reported as a failure. Failures always report httpCode 0 and an empty message.
     */
    public void updateStatus(Status status) {
        // Called on the main thread through the manager's postStatus, once per started download.
        synchronized (lock) {
            if (status == Status.CANCEL) {
                for (MJDownloadStatusListener listener : listeners) {
                    listener.onDownloadCancel(this);
                }
            } else if (status == Status.COMPLETE) {
                for (MJDownloadStatusListener listener : listeners) {
                    listener.onDownloadComplete(this);
                }
            } else if (status == Status.FAIL || status == Status.COPY_FAILED) {
                for (MJDownloadStatusListener listener : listeners) {
                    listener.onDownloadFailed(this, 0, "");
                }
            }
        }
    }

    public enum Status {

        /**
         * 取消状态
         */
        CANCEL,
        /**
         * 下载成功
         */
        COMPLETE,
        /**
         * 下载失败
         */
        FAIL,

        /**
         * 复制到实际路径时异常
         */
        COPY_FAILED
    }
}
