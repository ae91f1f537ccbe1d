/*
 * Downloads and unpacks a mona animation zip into the dynamic mona folder, tracked by
 * AdMonaDBManager. It has no callback, so the Boolean is its only result.
 */
package com.dradenix.mjad.download.task;

import com.dradenix.mjad.common.db.AbsZipDBManager;
import com.dradenix.mjad.common.db.AdMonaDBManager;
import com.dradenix.mjad.util.AdUtil;

/**
 * 预下载形象动画（mona）素材
 */
public class AdDynamicMonaDownLoadTask extends AdZipDownLoadTask {

    public AdDynamicMonaDownLoadTask(String adId, String md5, String url, long endTime) {
        super(adId, md5, url, endTime);
    }

    @Override
    protected String getRootPath() {
        return AdUtil.getPathDynamicMonaAd();
    }

    @Override
    protected AbsZipDBManager getDBManager() {
        return new AdMonaDBManager();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Success means downloadAndUnzip returned a path; the path itself is discarded.
        return downloadAndUnzip() != null;
    }
}
