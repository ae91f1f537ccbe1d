/*
 * Fetches an ad's dynamic zip and unpacks it into a folder named by ad id and md5 under the
 * subclass's root, returning the folder path or null. downloadAndUnzip goes download, unzip, then
 * saves an AdDynamicExpiration with that folder and endTime through the subclass's DB manager.
 * After a successful download the zip is deleted whether unzip succeeds, fails or throws, and a
 * failed unzip also removes the partial folder. With root "/r/", adId "7" and md5 "ab", the zip is
 * "/r/7/ab.zip" and the folder "/r/7/ab".
 */
package com.dradenix.mjad.download.task;

import com.dradenix.mjad.common.data.AdDynamicExpiration;
import com.dradenix.mjad.common.db.AbsZipDBManager;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;

import java.io.File;

/**
 * 下载动态素材 zip，解压到 目录/广告id/md5，并记下有效期
 */
abstract class AdZipDownLoadTask extends AdDownloadTask {
    protected final String adId;
    protected final String md5;
    protected final String url;
    protected final long endTime;

    AdZipDownLoadTask(String adId, String md5, String url, long endTime) {
        this.adId = adId;
        this.md5 = md5;
        this.url = url;
        this.endTime = endTime;
    }

    /**
     * 素材根目录，以分隔符结尾
     */
    protected abstract String getRootPath();

    protected abstract AbsZipDBManager getDBManager();

    @Override
    public String getKey() {
        // The key includes md5, so new material for the same ad gets a new key, here "/r/7_ab".
        return getRootPath() + adId + "_" + md5;
    }

    /**
     * @return 解压后的目录，失败时为 null
     */
    protected String downloadAndUnzip() {
        File zip = new File(getRootPath() + adId + File.separator + md5 + ".zip");
        File dir = new File(getRootPath() + adId + File.separator + md5);
        if (!download(url, zip, md5)) {
            return null;
        }
        try {
            if (!FileTool.unzip(zip.getPath(), dir.getPath())) {
                AdFileUtil.deleteFile(dir);
                return null;
            }
        } catch (Exception e) {
            MJLogger.e("AdZipDownLoadTask", e);
            AdFileUtil.deleteFile(dir);
            return null;
        } finally {
            AdFileUtil.deleteFile(zip);
        }
        AdDynamicExpiration expiration = new AdDynamicExpiration();
        expiration.mAdId = adId;
        expiration.mZipFilePath = dir.getPath();
        expiration.mEndTime = endTime;
        getDBManager().saveData(expiration);
        return dir.getPath();
    }
}
