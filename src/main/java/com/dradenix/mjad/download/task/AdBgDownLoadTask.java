/*
 * Downloads and unpacks a background animation zip through AdZipDownLoadTask into the dynamic
 * background folder, tracked by AdBackgroundDBManager. doInBackground stores the path returned by
 * downloadAndUnzip, and onPostExecute then hands it to the optional callback.
 */
package com.dradenix.mjad.download.task;

import com.dradenix.mjad.common.db.AbsZipDBManager;
import com.dradenix.mjad.common.db.AdBackgroundDBManager;
import com.dradenix.mjad.download.interfaces.IAdPreloadCallback;
import com.dradenix.mjad.util.AdUtil;

import java.io.File;

/**
 * 预下载背景动画素材，结果通知 IAdPreloadCallback
 */
public class AdBgDownLoadTask extends AdZipDownLoadTask {
    private IAdPreloadCallback callback;
    private String resultPath;

    public AdBgDownLoadTask(String adId, String md5, String url, long endTime) {
        super(adId, md5, url, endTime);
    }

    public AdBgDownLoadTask setIAdPreloadCallback(IAdPreloadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected String getRootPath() {
        String root = AdUtil.getPathDynamicBgAd();
        // Ensures the root ends in a separator; for example "/bg" becomes "/bg/".
        return root.endsWith(File.separator) ? root : root + File.separator;
    }

    @Override
    protected AbsZipDBManager getDBManager() {
        return new AdBackgroundDBManager();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null path means failure. The field is read again in onPostExecute, so both steps must
        // run on this same instance, as they do through runNow and postNow.
        resultPath = downloadAndUnzip();
        return resultPath != null;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Without a callback the result is dropped, so setIAdPreloadCallback must be called before
        // the task runs.
        if (callback == null) {
            return;
        }
        // success is a boxed Boolean, so null is treated as failure.
        if (success != null && success) {
            callback.onPreloadSuccess(adId, resultPath);
        } else {
            callback.onPreloadFailed(adId);
        }
    }
}
