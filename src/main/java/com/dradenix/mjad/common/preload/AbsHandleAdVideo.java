/*
 * Keeps downloaded ad videos and their expiry records in step. startDownLoadTask queues a video
 * download, records the ad's end time under its video MD5 unless a stored record already lasts as
 * long, and saves the ad in the banner video table. clearLocalSource runs on a background thread
 * and works at most once per 24 hours. It deletes each video whose recorded end time has passed,
 * along with its rows in both tables. getLocalFileName maps an ad URL to a local file through
 * MD5Parser, and the two table managers are created lazily by checkManagerValid.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.AdVedioExpiration;
import com.dradenix.mjad.common.db.AdBannerVideoDBManager;
import com.dradenix.mjad.common.db.VideoFileEndTimeDbManager;
import com.dradenix.mjad.download.AdMultiDownloadManager;
import com.dradenix.mjad.download.task.AdVideoDownLoadTask;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.thread.MJThreadManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.wrapper.MJRunnable;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class AbsHandleAdVideo {
    private VideoFileEndTimeDbManager videoEndTimeDbManager;
    private AdBannerVideoDBManager mAdBannerVideoDBManager;

    /**
     * Creates each manager only on first need; later calls keep the existing instances.
     */
    protected void checkManagerValid() {

        if (videoEndTimeDbManager == null) {

            videoEndTimeDbManager = new VideoFileEndTimeDbManager();
        }

        if (mAdBannerVideoDBManager==null){
            mAdBannerVideoDBManager=new AdBannerVideoDBManager();
        }

    }

    /**
     * 清理过期的视频
     */
    public void clearLocalSource() {
        MJThreadManager.getInstance().execute(new MJRunnable(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                // Locking on the class object makes cleanups from every instance and subclass run
                // one at a time, so two runs cannot both pass the time check.
                synchronized (AbsHandleAdVideo.class) {
                    MojiAdPreference mAdpreference = new MojiAdPreference();
                    long lastClearTime = mAdpreference.getClearVideoTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    long nowDiffer = currentTimeMillis - lastClearTime;
                    //设置清理的视频的频率为一天
                    long clearDiffer = 24 * 60 * 60 * 1000;
                    if (nowDiffer > clearDiffer) {
                        checkManagerValid();
                        // The time is saved before any deletion, so another call within the day is
                        // skipped even if this run stops partway.
                        mAdpreference.saveClearVideoTime(currentTimeMillis);
                        List<AdVedioExpiration> adVedioExpirations=videoEndTimeDbManager.getDatas();
                        if (adVedioExpirations != null && !adVedioExpirations.isEmpty()) {
                            for (AdVedioExpiration info : adVedioExpirations) {
                                // End times are stored in seconds, so the current time is divided
                                // by 1000 before comparing.
                                if (info.mEndTime < currentTimeMillis / 1000) {
                                    //删除已过期的文件
                                    File adVideoFile = new File(AdUtil.getPathVideoAd() + info.mMD5 + ".mp4");
                                    if (adVideoFile.exists()) {
                                        AdFileUtil.deleteFile(adVideoFile);
                                    }
                                    videoEndTimeDbManager.deleteData(info.mMD5);

                                    mAdBannerVideoDBManager.deleteData(info.mMD5);

                                }
                            }
                        }

                    }
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * 通过本地存储的MD5关键字获取视频文件的本地绝对路径文件名
     * 若本地不存在，这返回null
     */
    public String getLocalFileName(String adUrl) {

        // A null or empty URL returns null without parsing.
        if (TextUtils.isEmpty(adUrl)) {
            return null;
        }
        Map parseResult = parseMD5FileName(adUrl);
        String mzfileMD5 = "";
        String mzfileName = "";

        if (parseResult.containsKey("md5")) {
            mzfileMD5 = (String) parseResult.get("md5");
        }

        if (parseResult.containsKey("filename")) {
            mzfileName = (String) parseResult.get("filename");
        }


        // Only a 32-character MD5 is accepted, but the file looked up is the parsed file name, not
        // the MD5.
        if (!TextUtils.isEmpty(mzfileMD5) && mzfileMD5.length() == 32) {
            File file = new File(AdUtil.getPathVideoAd() + mzfileName);
            if (file.exists()) {
                return file.getPath();
            } else {
                return null;
            }
        }
        return null;

    }

    /**
     * 根据URL解析出md5文件名，并返回
     */
    public Map parseMD5FileName(String url) {
        // A new parser is used per call. getLocalFileName reads its "md5" and "filename" keys.
        MD5Parser parser = new MD5Parser();
        return parser.parse(url);
    }



    /**
     * 开始下载视频
     *
     * @param md5File
     */
    public void startDownLoadTask(AdCommon adCommon, String md5File) {
        // With a null ad or empty MD5, nothing is queued or recorded.
        if (adCommon == null || TextUtils.isEmpty(md5File)) {
            return;
        }
        checkManagerValid();
        // The download is queued before any table is touched.
        AdMultiDownloadManager.getInstance().adToDownload(new AdVideoDownLoadTask(adCommon));
        //数据库添加对应的信息
        boolean needRefresh = true;
        // Existing expiry rows are looked up by the "mdPsw" column using md5File.
        List<AdVedioExpiration> videoEndInfos = videoEndTimeDbManager.getDataByCondition("mdPsw", md5File);
        if (videoEndInfos != null && !videoEndInfos.isEmpty()) {
            for (AdVedioExpiration endInfo : videoEndInfos) {
                // Any stored row ending at or after the new end time keeps the old record. A
                // stored 2000 against a new 1500 means no refresh, while a stored 1000 against
                // 1500 replaces it.
                if (adCommon.endtime <= endInfo.mEndTime) {
                    needRefresh = false;
                }
            }
            //删除所有的数据
            if (needRefresh && !videoEndInfos.isEmpty()) {
                // The deletion and the new row below are keyed by the ad's videoMd5, not by
                // md5File.
                videoEndTimeDbManager.deleteData(adCommon.videoMd5);
            }

        }

        if (needRefresh) {
            AdVedioExpiration info = new AdVedioExpiration();
            info.mEndTime = adCommon.endtime;
            info.mMD5 = adCommon.videoMd5;
            videoEndTimeDbManager.saveData(info);
        }
        // The ad is saved to the banner video table on every call, whether or not the expiry
        // record changed.
        mAdBannerVideoDBManager.saveData(adCommon);
    }
}
