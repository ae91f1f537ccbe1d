/*
 * Preloads background ads packaged as zips. handleSource starts a download task for each published
 * ad whose zip is not already on disk, then triggers the shared daily cleanup. getLocalFileName
 * resolves an ad URL to its unpacked directory, named by MD5 under a subdirectory the caller
 * gives. The last clear time is kept under the background-ad keys of MojiAdPreference, and expiry
 * rows live in AdBackgroundDBManager.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.common.db.AbsZipDBManager;
import com.dradenix.mjad.common.db.AdBackgroundDBManager;
import com.dradenix.mjad.download.interfaces.IAdPreloadCallback;
import com.dradenix.mjad.download.task.AdBgDownLoadTask;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HandleAdBackground extends AbsHandleZipAd implements IAbsDownloadAd<AdPublish> {
    /**
     * Handed to every download task that handleSource starts.
     */
    private IAdPreloadCallback preloadCallback;

    public HandleAdBackground(String dynamicusePagetype, IAdPreloadCallback preloadCallback) {
        this.preloadCallback = preloadCallback;
    }

    @Override
    public void clearLocalSource() {
        clearExpiredDynamic();
    }

    @Override
    protected AbsZipDBManager initAbsZipDBManager() {
        return new AdBackgroundDBManager();
    }

    @Override
    protected long getLastClearTime() {
        // Guarded here so the method also works when called before the preference field exists.
        if (mojiAdPreference == null) {
            mojiAdPreference = new MojiAdPreference();
        }
        return mojiAdPreference.getClearBgAdTime();
    }

    @Override
    protected void saveLastClearTime() {
        if (mojiAdPreference == null) {
            mojiAdPreference = new MojiAdPreference();
        }
        // Stores the current time in milliseconds, the unit getLastClearTime returns.
        mojiAdPreference.saveClearBgAdTime(System.currentTimeMillis());
    }

    /**
     * 通过Url解析出MD5名称，返回解压后的本地目录路径，不存在时返回null
     *
     * @param zipFilePath：图片的zip链接
     * @param unzipFilePath：图片解压后的文件目录
     * @return
     */
    @Override
    public String getLocalFileName(String zipFilePath, String unzipFilePath) {

        String resultFilePath = null;
        if (TextUtils.isEmpty(zipFilePath)) {
            return resultFilePath;
        }

        // parseMD5FileName returns null only for empty input, which was ruled out above, so the
        // map below is present.
        Map parseResult = parseMD5FileName(zipFilePath);
        String mzfileMD5 = "";
        String mzfileName = "";

        if (parseResult.containsKey("md5")) {
            mzfileMD5 = (String) parseResult.get("md5");
        }

        if (parseResult.containsKey("filename")) {
            mzfileName = (String) parseResult.get("filename");
        }


        // Requires a 32-character MD5. The result is the background directory, then unzipFilePath,
        // then the MD5, returned only when that path exists.
        if (!TextUtils.isEmpty(mzfileMD5) && mzfileMD5.length() == 32) {

            File ZipFile = new File(AdUtil.getPathDynamicBgAd() + "/" + unzipFilePath + "/" + mzfileMD5);
            if (ZipFile.exists()) {
                //此时需要返回 图片文件存在的   zip文件解压到目录，的 目录上
                return ZipFile.getPath();

            } else {
                MJLogger.v("zdxmona", " ----- HandleAdMona -- getLocalFileName -- file not exist  ");
            }
        }


        return null;
    }

    @Override
    public void handleSource(List<AdPublish> adList) {
        // A null or empty list still runs the cleanup, so expired backgrounds are removed even
        // when none are published.
        if (adList == null || adList.size() == 0) {
            //清理过期的动态背景活动
            clearLocalSource();
            return;
        }
        for (AdPublish item : adList) {
            if (item == null || TextUtils.isEmpty(item.url)) {
                continue;
            }
            Map parseResult = parseMD5FileName(item.url);
            String mzfileMD5 = "";
            String mzfileName = "";

            if (parseResult.containsKey("md5")) {
                mzfileMD5 = (String) parseResult.get("md5");
            }

            if (parseResult.containsKey("filename")) {
                mzfileName = (String) parseResult.get("filename");
            }

            if (!TextUtils.isEmpty(mzfileMD5) && mzfileMD5.length() == 32) {
                File localFile = new File(AdUtil.getPathDynamicBgAd() + mzfileName);

                // An ad counts as downloaded if either path exists: the parsed file name directly
                // in the background directory, or adId/md5.zip under it.
                File mzfile = new File(AdUtil.getPathDynamicBgAd() + item.adId+File.separator

                        + mzfileMD5 + ".zip");

                if (localFile.exists() || mzfile.exists()) {

                    continue;
                }

                // The task gets the ad ID, MD5, URL and end time, and runs on the IO thread type.
                new AdBgDownLoadTask(String.valueOf(item.adId), mzfileMD5, item.url, item.endTime).setIAdPreloadCallback(preloadCallback).execute(ThreadType.IO_THREAD);

            }
        }

        // Cleanup is triggered after the downloads are queued.
        clearLocalSource();

    }


}
