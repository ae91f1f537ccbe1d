/*
 * Downloads a URL into a local File, either asynchronously through execute with an optional
 * DownloadCallback or synchronously through executeSync. The constructors install a RequestBuilder
 * marked as a download with an optional progress listener, and the HTTP method is DOWNLOAD. Both
 * paths save the response stream with writeStream, which lets only one writer at a time save a
 * given absolute path while different paths write in parallel. The async path writes inside
 * onConvertNotUI, before success is dispatched, and turns a write error into onFailed. The sync
 * paths write after executeSync returns and let the IOException propagate.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.method.DOWNLOAD;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件下载
 */
public class DownloadRequest extends MJToStreamRequest {

    private File file;

    /**
     * Shared by all instances, with one lock per absolute file path. An entry lives from the first
     * writer that creates it until the writer holding it finishes and removes it.
     */
    private static Map<String, Lock> lockMap = new ConcurrentHashMap<>();

    public DownloadRequest(File file, String url) {
        this(file, url, null);
    }

    public void download() {
        download(null);
    }

    /**
     * @param file             下载后写入到本地的文件
     * @param url              下载文件路径
     * @param progressListener 下载进度监听
     */
    public DownloadRequest(File file, String url, ProgressListener progressListener) {
        this(file, url, progressListener, false);
    }

    public DownloadRequest(String file, String url, ProgressListener progressListener) {
        this(new File(file), url, progressListener);
    }

    public DownloadRequest(String file, String url) {
        this(new File(file), url);
    }

    /**
     * @param file             下载后写入到本地的文件
     * @param url              下载文件路径
     * @param progressListener 下载进度监听
     * @param genName          未使用
     */
    public DownloadRequest(File file, String url, ProgressListener progressListener, boolean genName) {
        // Marking download on a fresh Builder cannot throw here, because nothing has marked it as
        // upload; the timeouts keep the Builder defaults of 10 s.
        super(url);
        this.file = file;
        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        builder.markDownload();
        builder.setProgressListener(progressListener);
        setRequestBuilder(builder.build());
    }

    public interface DownloadCallback {

        void onSuccess();

        void onFailed();
    }

    /**
     * @param downloadCallback 下载回调
     */
    public void download(DownloadCallback downloadCallback) {
        execute(new MJHttpCallback<InputStream>() {
            // Set on the thread that runs onConvertNotUI and read in onSuccess, which may run on
            // the Looper thread, hence volatile.
            private volatile boolean writeFailed;

            @Override
            protected void onSuccess(InputStream inputStream) {
                // The network request succeeded, but a failed file write still reports onFailed;
                // with no callback both outcomes are silent.
                if (downloadCallback != null) {
                    if (writeFailed) {
                        downloadCallback.onFailed();
                    } else {
                        downloadCallback.onSuccess();
                    }
                }
            }

            @Override
            protected void onFailed(MJException exception) {
                if (downloadCallback != null) {
                    downloadCallback.onFailed();
                }
            }

            // Runs before the success callback is dispatched, so the file is written before
            // onSuccess. A write IOException is logged, and the caller then receives onFailed.
            @Override
            protected void onConvertNotUI(InputStream inputStream) {
                super.onConvertNotUI(inputStream);
                try {
                    writeStream(inputStream);
                    logCompletion(false);
                } catch (IOException e) {
                    writeFailed = true;
                    MJLogger.e("DownloadRequest", e);
                }
            }
        });
    }

    /**
     * @return 同步函数是否执行成功
     */
    public boolean downloadSync(DownloadCallback callback) throws IOException {
        // The wrapper only forwards failures; success is reported below, on the calling thread,
        // after the file is written.
        MJHttpCallback<InputStream> callbackWrap = wrapCallback(callback);
        InputStream inputStream = executeSync(callbackWrap);
        // A null stream returns false without touching the file or calling onSuccess.
        if (inputStream != null) {
            writeStream(inputStream);
            logCompletion(true);
            //同步后要手动回调,否则这个callback没用
            if (callback != null) {
                callback.onSuccess();
            }
            return true;
        }
        return false;
    }

    /**
     * Same as downloadSync(DownloadCallback) with no callback: true after the file is written,
     * false on a null stream, and an IOException from the write propagates.
     */
    public boolean downloadSync() throws IOException {
        MJHttpCallback<InputStream> callbackWrap = wrapCallback(null);
        InputStream inputStream = executeSync(callbackWrap);
        if (inputStream != null) {
            writeStream(inputStream);
            logCompletion(true);
            return true;
        }
        return false;
    }

    /**
     * onSuccess is empty because the sync callers handle the returned stream themselves; onFailed
     * is forwarded to the callback when one is given.
     */
    private MJHttpCallback<InputStream> wrapCallback(final DownloadCallback callback) {
        MJHttpCallback<InputStream> callbackWrap = new MJHttpCallback<InputStream>() {
            @Override
            protected void onSuccess(InputStream inputStream) {
            }

            @Override
            protected void onFailed(MJException exception) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        };
        return callbackWrap;
    }

    private void logCompletion(boolean isSync) {
        // A null file logs an empty path, and nothing is logged outside debug mode.
        String filePath = file != null ? file.getPath() : "";
        if (RequestManagerCenter.isDebug())
            MJLogger.d(TagHelper.tagDownload(getRequestParam().getRequestPath()), (isSync ? "同步" : "异步") + " 下载完毕 -> " + filePath);
    }

    /**
     * Writes the whole stream to the file while holding the lock for its absolute path, and closes
     * the stream whether the write succeeds or fails.
     */
    private void writeStream(InputStream inputStream) throws IOException {
        String key = null;
        Lock lock = null;
        try {
            key = file.getAbsolutePath();
            while (true) {
                synchronized (DownloadRequest.class) {
                    //这个锁是对应同一个文件保存时用了一个锁(不同文件可以并行)，直到保存好了此文件后才unlock
                    lock = lockMap.get(key);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        lockMap.put(key, lock);
                    }
                }
                lock.lock();
                // A thread can fetch a lock just before its holder finishes and removes it from
                // the map. Without this recheck, that thread and a newer writer with a fresh lock
                // could write the same file at once. A stale lock is therefore released and the
                // loop retries.
                synchronized (DownloadRequest.class) {
                    if (lockMap.get(key) == lock) {
                        break;
                    }
                }
                lock.unlock();
            }
            // makeDirs is given the absolute path while the file is missing; the second check then
            // creates an empty file only if it still does not exist.
            if (!file.exists()) {
                FileTool.makeDirs(file.getAbsolutePath());
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream opens in overwrite mode, so an existing file at this path is
            // truncated rather than appended to.
            try (FileOutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream and cannot return 0 with this non-empty buffer,
                // so the loop stops only at the end or on an exception.
                while ((length = inputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                throw e;
            }
        } finally {
            // Runs on success and on failure. The entry is removed only if it still maps to this
            // lock, so a newer writer's lock is never dropped. The unlock comes after the removal,
            // so threads waiting on this lock find it gone and retry.
            inputStream.close();
            if (lock != null) {
                synchronized (DownloadRequest.class) {
                    if (lockMap.get(key) == lock) {
                        lockMap.remove(key);
                    }
                }
                lock.unlock();
            }
        }
    }

    @Override
    protected MJMethod method() {
        return new DOWNLOAD();
    }
}
