/*
 * Downloads a splash ad's image on a worker thread to the path stored in the splash. It skips the
 * network when a file already there matches the splash's MD5. The constructor copies the url, id
 * and target path out of the AdSplash. doInBackground checks the cached file; otherwise it GETs
 * the url through OkUrlFactory wrapping the shared request client and streams the body into the
 * file. On an exception it removes the entry with the same file name from the splash directory.
 * The listener is told the outcome directly from doInBackground.
 */
package com.dradenix.mjad.splash.network;

import android.text.TextUtils;

import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.requestcore.RequestManagerCenter;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkUrlFactory;

public class AdSplashDownLoadTask extends MJAsyncTask<Void, Void, Integer> {
    private final String url;
    private String filePath;
    private AdSplashDownloadListener listener;
    private long splashId = 0;
    private AdSplash splash;

    public AdSplashDownLoadTask(AdSplash splash, AdSplashDownloadListener listener) {
        super(ThreadPriority.NORMAL);
        this.splash = splash;
        url = splash.imageInfo.imageUrl;
        this.splashId = splash.id;
        filePath = splash.filePath;
        this.listener = listener;
    }


    /**
     * False when the file is missing or the splash has no md5; case is ignored, so "AB12" and
     * "ab12" match.
     */
    private boolean isFileMd5Valid(File file) {
        return (file != null && file.exists()) && isMd5Match(AdFileUtil.getFileMD5String(file));
    }

    private boolean isMd5Match(String fileMd5) {
        return splash != null && !TextUtils.isEmpty(splash.md5) && splash.md5.equalsIgnoreCase(fileMd5);
    }

    /**
     * Deletes at most one file: the entry in path named like this splash's file. Returns
     * true when that delete succeeds or there is nothing to scan (missing path, not a directory,
     * empty listing). Returns false when no entry matches or the matching file could not be
     * deleted.
     */
    private boolean deleteSplashFiles(long id, String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] mds = file.list();
                if (mds != null && mds.length > 0) {
                    for (String md : mds) {
                        MJLogger.i("AdSplashDownLoadTask", "sea delete :" + md);
                        // Matching compares only the last name segment of filePath, so an empty
                        // filePath matches nothing and the method returns false.
                        if (!TextUtils.isEmpty(md) && !TextUtils.isEmpty(filePath) && md.equals(new File(filePath).getName())) {
                            File mdfile;
                            if (path.endsWith(File.separator)) {
                                mdfile = new File(path + md);
                            } else {
                                mdfile = new File(path + File.separator + md);
                            }
                            if (mdfile.isFile()) {
                                if (mdfile.delete()) {
                                    return true;
                                }
                            }
                            break;
                        }
                    }
                    return false;
                }

            }
        }
        return true;
    }

    @Override
    protected Integer doInBackground(Void... none) {
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            MJLogger.d("AdSplashDownLoadTask", "mUrl = " + url);
            if (!TextUtils.isEmpty(url)) {
                // A failed mkdirs is only logged and the download still proceeds.
                File parentFile = new File(AdUtil.getPathSplashAd());

                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        MJLogger.w("AdSplashDownLoadTask", "File mkdirs failed");
                    }
                }

                File file = new File(filePath);
                // A present file with the right MD5 counts as success with no request; a
                // mismatching one is fetched again.
                if (file.exists()) {
                    success = isFileMd5Valid(file);
                }
                if (!success) {
                    URL url = new URL(this.url);
                    connection = new OkUrlFactory(RequestManagerCenter.getInstance().getClient()).open(url);
                    // Only the connect timeout, 5000 ms, is set here.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();
                    // A status other than 200 leaves success false without throwing, so onFailed
                    // fires but no file is deleted.
                    if (code == HttpURLConnection.HTTP_OK) {
                        MJLogger.d("AdSplashDownLoadTask", "HttpURLConnection.HTTP_OK");
                        try (InputStream inputStream = connection.getInputStream()) {
                            if (inputStream != null) {
                                if (!file.exists()) {
                                    if (!file.createNewFile()) {
                                        MJLogger.w("AdSplashDownLoadTask", "File create failed");
                                    }
                                }
                                // FileOutputStream truncates the target, so a stale file with a
                                // wrong checksum is fully overwritten.
                                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                    byte[] buffer = new byte[1024 * 4];
                                    int len = 0;
                                    while ((len = inputStream.read(buffer)) > 0) {
                                        outputStream.write(buffer, 0, len);
                                    }
                                    outputStream.flush();
                                    // success becomes true only after the whole body is written
                                    // and flushed; an exception mid-copy goes to the catch
                                    // instead.
                                    success = true;
                                    MJLogger.i("AdSplashDownLoadTask", "sea adsplash下载成功");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Removes the entry named like filePath from AdUtil's splash directory, so a partly
            // written file does not stay behind.
            deleteSplashFiles(splashId, AdUtil.getPathSplashAd());
            MJLogger.e("AdSplashDownLoadTask", e);
            success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The listener runs on this worker thread, inside doInBackground, not on a later
        // main-thread step.
        if (success) {
            if (listener != null) {
                listener.onSuccess(this.splash);
            }
            MJLogger.i("AdSplashDownLoadTask", "sea adsplash下载成功2");
        } else {
            if (listener != null) {
                listener.onFailed(this.splash);
            }
            MJLogger.i("AdSplashDownLoadTask", "sea adsplash下载失败2");
        }
        // The returned value is 0 in every case; callers learn the outcome only through the
        // listener.
        return 0;
    }
}
