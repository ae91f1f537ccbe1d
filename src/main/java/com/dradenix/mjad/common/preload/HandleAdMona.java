/*
 * Queues downloads of zipped dynamic ad packages and resolves their extracted folders on disk.
 * handleSource takes the md5 from each entry's URL and builds a zip path and a folder path under
 * the dynamic directory, keyed by adId and md5. When neither path exists, it hands a download task
 * to the shared AdMultiDownloadManager. It always finishes with clearLocalSource, which runs the
 * inherited clearExpiredDynamic. The base class gets its database manager and its last-clear
 * timestamp through the overridden hooks below.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.common.db.AbsZipDBManager;
import com.dradenix.mjad.common.db.AdMonaDBManager;
import com.dradenix.mjad.download.AdMultiDownloadManager;
import com.dradenix.mjad.download.task.AdDynamicMonaDownLoadTask;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 说明 ： mona动态广告
 */
public class HandleAdMona extends AbsHandleZipAd implements IAbsDownloadAd<AdPublish> {

    @Override
    public void handleSource(List<AdPublish> zipInfos) {

        if (zipInfos != null && zipInfos.size() != 0) {
            for (AdPublish clzipAdInfo : zipInfos) {
                // Null entries and entries with an empty URL are skipped without a download.
                if (clzipAdInfo != null && !TextUtils.isEmpty(clzipAdInfo.url)) {
                    Map<String, String> ret = parseMD5FileName(clzipAdInfo.url);
                    String md5 = "";
                    String fileName = "";
                    if (ret.containsKey("md5")) {
                        md5 = ret.get("md5");
                    }
                    if (ret.containsKey("filename")) {
                        fileName = ret.get("filename");
                    }
                    // Only a 32-character md5 (the length of a hex MD5 digest) is accepted;
                    // anything else skips the entry silently.
                    if (!TextUtils.isEmpty(md5) && md5.length() == 32) {
                        // With adId 42, the zip path is <dynamic dir>42/<md5>.zip and the folder
                        // path on the next line is <dynamic dir>42/<md5>.
                        File zipFile = new File(AdUtil.getPathDynamicMonaAd() + clzipAdInfo.adId + File.separator + md5 + ".zip");
                        File zipUnZipFile = new File(AdUtil.getPathDynamicMonaAd() + clzipAdInfo.adId + File.separator + md5);
                        // If either the zip or the extracted folder is already present, nothing is
                        // downloaded again.
                        if (!zipUnZipFile.exists() && !zipFile.exists()) {
                            AdMultiDownloadManager mojiDownloadManager = AdMultiDownloadManager.getInstance();
                            mojiDownloadManager.adToDownload(new AdDynamicMonaDownLoadTask(String.valueOf(clzipAdInfo.adId), md5, clzipAdInfo.url, clzipAdInfo.endTime));
                        }
                    }
                }
            }
            // Cleanup runs after the loop, and also for a null or empty list in the else branch.
            clearLocalSource();
        } else {
            clearLocalSource();
        }
    }

    @Override
    public void clearLocalSource() {
        clearExpiredDynamic();
    }

    @Override
    public String getLocalFileName(String url, String folder) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> ret = parseMD5FileName(url);
        String md5 = "";
        String fileName = "";
        if (ret.containsKey("md5")) {
            md5 = ret.get("md5");
        }
        if (ret.containsKey("filename")) {
            fileName = ret.get("filename");
        }

        if (!TextUtils.isEmpty(md5) && md5.length() == 32) {
            // Resolves the extracted folder, not the zip, so this returns a path only after the
            // package has been unpacked.
            File downloadFile = new File(AdUtil.getPathDynamicMonaAd() + File.separator + folder + File.separator + md5);
            if (downloadFile.exists()) {
                return downloadFile.getPath();
            } else {
                MJLogger.v("zdxmona", " ----- HandleAdMona -- getLocalFileName -- file not exist  ");
                return null;
            }
        }

        // A null result covers an empty URL, a missing or malformed md5, and a folder that does
        // not exist.
        return null;
    }

    @Override
    protected AbsZipDBManager initAbsZipDBManager() {
        return new AdMonaDBManager();
    }

    @Override
    protected long getLastClearTime() {
        // The preference object is created on first use, so either timestamp hook may be called
        // first.
        if (mojiAdPreference == null) {
            mojiAdPreference = new MojiAdPreference();
        }
        return mojiAdPreference.getClearDynamicMonaTime();
    }

    @Override
    protected void saveLastClearTime() {
        if (mojiAdPreference == null) {
            mojiAdPreference = new MojiAdPreference();
        }
        mojiAdPreference.setClearDynamicMonaTime(System.currentTimeMillis());
    }
}
