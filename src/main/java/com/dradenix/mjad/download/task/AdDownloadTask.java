/*
 * Base for ad asset downloads built on MJAsyncTask with a Boolean result. Subclasses supply getKey
 * for de-duplication and their own doInBackground. runNow and postNow expose doInBackground and
 * onPostExecute so AdMultiDownloadManager can drive them from its wrapper task. download streams
 * the HTTP body into target plus ".tmp", checks the md5 when one is given, and only then moves the
 * file into place. A partial file, or one whose md5 mismatches, therefore never sits under the
 * final name.
 */
package com.dradenix.mjad.download.task;

import android.text.TextUtils;

import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个广告素材到本地文件，下载到临时文件，md5 校验通过后再改名
 */
public abstract class AdDownloadTask extends MJAsyncTask<Void, Void, Boolean> {
    private static final String TAG = "AdDownloadTask";
    /**
     * 15000 ms, applied separately to connecting and to each read, so a stalled transfer fails
     * after 15 s without data rather than after 15 s in total.
     */
    private static final int TIMEOUT = 15 * 1000;

    public AdDownloadTask() {
        super(ThreadPriority.NORMAL);
    }

    /**
     * 同一素材只下载一次，用作去重的 key
     */
    public abstract String getKey();

    /**
     * 在当前线程执行下载，供下载队列调用
     */
    public Boolean runNow() {
        // Runs doInBackground on the caller's thread with an empty varargs array.
        return doInBackground();
    }

    /**
     * 在主线程交付 runNow 的结果，供下载队列调用
     */
    public void postNow(Boolean result) {
        onPostExecute(result);
    }

    /**
     * 下载链接与本地文件，md5 为空时不校验
     */
    protected boolean download(String url, File target, String md5) {
        if (TextUtils.isEmpty(url) || target == null) {
            return false;
        }
        File parent = target.getParentFile();
        // Missing parent folders are created first; if mkdirs fails, no request is made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Writes to a sibling file, so "/v/a.mp4" is first filled as "/v/a.mp4.tmp".
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 counts as failure; no temp file exists yet, so there is
            // nothing to clean up.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; with an 8 KB buffer it never returns 0, so the
            // loop ends only at end of stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // Closing and nulling the stream before hashing makes the md5 check read a complete
            // file and keeps finally from closing it twice.
            out.close();
            out = null;
            // When md5 is non-empty the temp file must match it; on mismatch the temp is deleted
            // and target is left untouched.
            if (!TextUtils.isEmpty(md5) && !AdFileUtil.checkFilePassword(temp, md5)) {
                MJLogger.w(TAG, "md5 mismatch " + url);
                AdFileUtil.deleteFile(temp);
                return false;
            }
            // File.renameTo's handling of an existing destination depends on the platform, so the
            // old file is removed first. If the rename then fails, the method returns false with
            // the old file gone.
            if (target.exists()) {
                AdFileUtil.deleteFile(target);
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            // Any network or file error deletes the partial temp file and reports failure.
            AdFileUtil.deleteFile(temp);
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
