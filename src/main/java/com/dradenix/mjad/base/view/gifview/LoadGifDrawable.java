/*
 * Returns a GifDrawable for a URL and caches the downloaded file, so a later call with the same
 * URL and timestamp decodes the cached copy instead of fetching it again. The download uses an
 * HttpURLConnection opened through OkUrlFactory on the shared OkHttp client and writes the body to
 * the cache file before decoding it. An exception, a missing body or a status other than 200
 * yields null. All network and file I/O blocks the calling thread, and the finally block closes
 * the streams and the connection.
 */
package com.dradenix.mjad.base.view.gifview;

import android.text.TextUtils;

import com.dradenix.mjad.util.AdUtil;
import com.dradenix.requestcore.RequestManagerCenter;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkUrlFactory;

import pl.droidsonroids.gif.GifDrawable;

public class LoadGifDrawable {
    private String cacheDir = AdUtil.getImgCacheUgc();

    public GifDrawable getGifDrawable(String mUrl, long timeStamp) {
        GifDrawable mGifDrawable = null;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        try {
            MJLogger.d("LoadGifDrawable", "mUrl = " + mUrl);
            if (TextUtils.isEmpty(mUrl)) {
                return null;
            }
            // The cache name is the timestamp followed by the last path segment of the URL:
            // timestamp 42 and a URL ending in /img/b.gif give 42b.gif, so a new timestamp forces
            // a fresh download.
            String fileName = timeStamp + new File(mUrl).getName();
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                if(!dir.mkdirs()){
                    MJLogger.w("LoadGifDrawable","File mkdirs failed");
                }
            }
            // The two parts are joined without a separator, so cacheDir must end with one.
            String targetPath = cacheDir + fileName;
            File target = new File(targetPath);
            if (target.exists()) {
                // UnsatisfiedLinkError is an Error rather than an Exception, so the outer catch
                // would not handle a native decoder failure; it is caught here instead.
                try {
                    // 防止 so 库加载失败导致崩溃
                    mGifDrawable = new GifDrawable(targetPath);
                } catch (UnsatisfiedLinkError e) {
                    MJLogger.e("LoadGifDrawable", e);
                    return null;
                }
                return mGifDrawable;
            }
            URL url = new URL(mUrl);
            OkUrlFactory okUrlFactory = new OkUrlFactory(RequestManagerCenter.getInstance().getClient());
            conn = okUrlFactory.open(url);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                MJLogger.d("LoadGifDrawable", "HttpURLConnection.HTTP_OK");
                if (null == (is = conn.getInputStream())) {
                    return null;
                }
                if (!target.exists()) {
                    if (!target.createNewFile()) {
                        MJLogger.w("LoadGifDrawable","File create failed");
                    }
                }
                fos = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[512];
                    int len = 0;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } catch (Exception e) {
                    // The partial file is removed so that a later call does not take it for a
                    // complete cached GIF. The rethrow reaches the outer catch, which returns
                    // null.
                    if (!target.delete()) {
                        MJLogger.w("LoadGifDrawable", "File delete failed");
                    }
                    throw e;
                }
                MJLogger.i("LoadGifDrawable", "sea LoadGifDrawable下载成功");
                try {
                    mGifDrawable = new GifDrawable(targetPath);
                } catch (UnsatisfiedLinkError e) {
                    MJLogger.e("LoadGifDrawable", e);
                    return null;
                }
                return mGifDrawable;
            }

        } catch (Exception e) {
            MJLogger.e("LoadGifDrawable", e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    MJLogger.e("LoadGifDrawable", e2);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    MJLogger.e("LoadGifDrawable", e2);
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }


}
