package com.dradenix.mjweather.shorttimedetail.model;

import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into the DiskLruCache entry keyed by the lower-case MD5 of the url, and skips the
 * download when that entry already exists.
 */
class CacheDownloadTask extends MJAsyncTask<Void, Void, Boolean> {
    private final static String TAG = "b";
    private DiskLruCache diskCache;
    private String url;
    private OkHttpClient httpClient;

    CacheDownloadTask(String url, DiskLruCache diskLruCache, OkHttpClient okHttpClient) {
        super(ThreadPriority.NORMAL);
        this.url = url;
        this.diskCache = diskLruCache;
        this.httpClient = okHttpClient;
    }

    private void closeQuietly(Closeable closeable) {

        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * Copies the whole response body into outputStream. Returns true only if every byte was
     * copied, and false on any IOException.
     */
    private boolean downloadToStream(OkHttpClient okhttpClient, String url, OutputStream outputStream) {
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        BufferedInputStream in = null;
        OutputStream out = null;
        try {
            response = okhttpClient.newCall(request).execute();
            in = new BufferedInputStream(response.body().byteStream(), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
        } finally {
            closeQuietly(in);
            // Closing out flushes its 8 KB buffer and closes the editor stream it wraps. This must
            // happen before the caller commits.
            closeQuietly(out);
            if (response != null) response.close();
        }
        return false;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (diskCache == null || TextUtils.isEmpty(url)) return false;
        Boolean result = false;
        DiskLruCache.Snapshot snapshot = null;

        try {
            if (diskCache.isClosed()) return false;
            String key = MD5Util.encryptToMD5(url).toLowerCase();
            if (TextUtils.isEmpty(key) || key.equals("0")) return false;
            // A closed DiskLruCache throws on get, edit, commit and abort, so each call is
            // guarded. Anything thrown is caught below and gives false.
            if( !diskCache.isClosed() ){
                snapshot = diskCache
                        .get(MD5Util.encryptToMD5(url).toLowerCase());
            }

            if (snapshot == null && !diskCache.isClosed()) { //can't find in cache, download
                // edit returns null while another edit of this key is open, so a concurrent
                // download of the same url makes this one do nothing.
                DiskLruCache.Editor editor = diskCache.edit(MD5Util.encryptToMD5(url).toLowerCase());
                if (editor != null) {
                    OutputStream outputStream = editor.newOutputStream(0);
                    if (downloadToStream(httpClient, url, outputStream)) {
                        if( !diskCache.isClosed() ){
                            editor.commit();
                        }
                    } else {
                        if( !diskCache.isClosed() ){
                            editor.abort();
                        }
                    }
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            result = false;
        } finally {
            // An open snapshot holds the entry's input streams. It is released even when an
            // exception was thrown.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return result;
    }
}
