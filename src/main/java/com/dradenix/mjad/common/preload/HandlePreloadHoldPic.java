/*
 * Keeps a cache of holder pictures for each ad position, with rows in CacheDbManager, files on
 * disk and per-position id lists in MojiAdPreference. handleSource stores videoType-2 entries and
 * queues a download for each one whose file is missing. clearLocalSource(List) compares the saved
 * ids with the ids from the server and deletes files and rows for ads that are gone.
 * clearLocalSourceValid runs at most once a day per position, and only when nothing new was
 * downloaded; it drops rows whose file is missing or fails the md5 check. Only positions whose
 * holder group is 1 or 2 are processed, and each file path is built from the position and the
 * filename parsed from the holder image URL.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.base.data.PositionAdHandle;
import com.dradenix.mjad.cache.db.CacheDbManager;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.download.AdMultiDownloadManager;
import com.dradenix.mjad.download.task.AdHoldPicDownloadTask;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandlePreloadHoldPic implements IAbsDownloadAd<AdCommon> {

    /**
     * Created in the constructor, but both list-based cleanup methods use their own local
     * MojiAdPreference instead.
     */
    MojiAdPreference adPreference;

    public HandlePreloadHoldPic() {
        if (adPreference == null) {
            adPreference = new MojiAdPreference();
        }
    }

    @Override
    public void handleSource(List<AdCommon> zipInfos) {
        if (zipInfos != null && !zipInfos.isEmpty()) {
            List<AdCommon> needHandleList = new ArrayList<>();
            for (AdCommon adCommon : zipInfos) {
                // Only entries with videoType 2 are cached here; all other entries are ignored.
                if (adCommon != null && adCommon.videoType == 2) {
                    needHandleList.add(adCommon);
                }
            }

            if (!needHandleList.isEmpty()) {
                CacheDbManager cacheDbManager = new CacheDbManager();
                // Rows are saved before any download is queued, so an entry is in the database
                // even if its download later fails.
                cacheDbManager.saveData(needHandleList);
                for (AdCommon adCommon : needHandleList) {
                    File holderPicFile = getHolderPicFile(adCommon);
                    // A null file, from an entry with no position, URL or filename, also queues a
                    // download; the task receives the whole entry.
                    if (holderPicFile == null || !holderPicFile.exists()) {
                        AdMultiDownloadManager mojiDownloadManager = AdMultiDownloadManager.getInstance();
                        mojiDownloadManager.adToDownload(new AdHoldPicDownloadTask(adCommon));
                    }
                }
            }
        } else {
            // This calls the no-argument overload, which does nothing.
            clearLocalSource();
        }
    }

    /**
     * Empty on purpose. Real cleanup happens in the overloads that take position id lists.
     */
    @Override
    public void clearLocalSource() {

    }

    public void clearLocalSource(List<PositionAdHandle> allPositionAdIds) {
        if (allPositionAdIds != null && !allPositionAdIds.isEmpty() && allPositionAdIds != null && allPositionAdIds.size() > 0) {
            MojiAdPreference adPreference = new MojiAdPreference();
            for (PositionAdHandle current : allPositionAdIds) {
                if (current != null && current.adPosition != null) {
                    int holderAdPositionGroup = AdDispatcher.getHolderAdPositionGroup(current.adPosition);
                    // Positions outside holder groups 1 and 2 have no holder cache, so their data
                    // is left alone.
                    if (holderAdPositionGroup != 1 && holderAdPositionGroup != 2) {
                        //不支持缓存功能的广告位 不需要删除打底广告数据
                        MJLogger.v("zdxcache", "广告位 " + current.adPosition.name() + "  不需要打底  ");
                        continue;
                    }
                    // For ids [1, 2] this builds ",1,2"; it is used only for logging.
                    String idsStr = "";
                    if (current.adIds != null) {
                        for (Long idd : current.adIds) {
                            idsStr = idsStr + "," + idd;
                        }
                    }
                    MJLogger.v("zdxcache", "缓存idss" + current.adPosition.name() + "    " + idsStr);
                    // These are the ids saved the last time this position was reconciled.
                    List<Long> adIds = adPreference.getCaheAdIdsByAdPos(current.adPosition);

                    if ((adIds == null || adIds.isEmpty()) && (current.adIds == null || current.adIds.isEmpty())) {
                        //本地与服务端的id都为空 不删除
                        MJLogger.v("zdxcache", "   continue---  " + ((adIds == null) ? "" : adIds.size()));
                    } else if (adIds == null || current.adIds == null || adIds.size() != current.adIds.size() || !hasSameAdIds(adIds, current.adIds)) {

                        // Reached when the saved and server id lists differ in presence, size or
                        // content. For example, saved [1, 2] against server [2, 3] fails
                        // hasSameAdIds.
                        CacheDbManager dbManager = new CacheDbManager();
                        List<AdCommon> allDbAds = dbManager.getDataByAdPosition(current.adPosition);
                        // When the server still sends ids, only cached ads missing from that list
                        // are deleted. For db ads 1, 2, 3 and server [2, 3], the list to delete is
                        // [1].
                        if (current.adIds != null && !current.adIds.isEmpty()) {
                            List<AdCommon> subList = new ArrayList<>();
                            for (AdCommon adCommon : allDbAds) {
                                if (adCommon != null && !current.adIds.contains(adCommon.id)) {
                                    subList.add(adCommon);
                                }
                            }
                            if (!subList.isEmpty()) {
                                List<Long> actualDeleteData = new ArrayList<>();
                                MJLogger.v("zdxcache", "删除文件 清空2" + allDbAds.size());
                                for (AdCommon wait : subList) {
                                    File deleteFile = getHolderPicFile(wait);
                                    MJLogger.v("zdxcache", "删除文件 清空2 " + (deleteFile != null ? deleteFile.getPath() : "") + "   " + wait.id);
                                    if (deleteFile != null && deleteFile.exists()) {
                                        if (AdFileUtil.deleteFileForResult(deleteFile)) {
                                            MJLogger.v("zdxcache", "删除文件2 成功" + wait.id);
                                        } else {
                                            MJLogger.v("zdxcache", "删除文件3 失败" + wait.id);
                                        }
                                    }
                                    // The id is queued for row deletion even when the file was
                                    // absent or could not be deleted, so the database row goes
                                    // either way.
                                    actualDeleteData.add(wait.id);
                                }
                                MJLogger.v("zdxcache", "删除缓存广告 更新 " + current.adPosition + " 成功");
                                //更新数据库数据
                                dbManager.deleteData(actualDeleteData);
                            }
                            //更新sp存储数据
                            adPreference.saveCaheAdIdsByAdPos(current.adPosition, current.adIds);
                            MJLogger.v("zdxcache", "sp数据已更新 " + current.adPosition + " ");
                        } else {
                            // The server list is empty or null, so every file and every row for
                            // this position are removed.
                            MJLogger.v("zdxcache", "删除文件 清空1" + "");
                            // 删除文件
                            if (allDbAds != null && !allDbAds.isEmpty()) {
                                MJLogger.v("zdxcache", "删除文件 清空1" + allDbAds.size());
                                for (AdCommon ad : allDbAds) {
                                    File deleteFile = getHolderPicFile(ad);
                                    if (deleteFile != null && deleteFile.exists()) {
                                        if (AdFileUtil.deleteFileForResult(deleteFile)) {
                                            MJLogger.v("zdxcache", "删除文件 成功1 " + ad.id);
                                        } else {
                                            MJLogger.v("zdxcache", "删除文件 失败1 " + ad.id);
                                        }
                                    }
                                }
                            }
                            //删除数据库
                            boolean res1 = dbManager.deleteDataByAdPosition(current.adPosition);
                            if (res1) {
                                MJLogger.v("zdxcache", "删除缓存广告 清0 " + current.adPosition + " 成功");
                            }
                            // Saves the server's empty or null list, so the next call with an
                            // empty list takes the first branch and does nothing.
                            adPreference.saveCaheAdIdsByAdPos(current.adPosition, current.adIds);
                            MJLogger.v("zdxcache", "sp数据已更新 " + current.adPosition + " ");

                        }
                    } else {
                        // The saved and server id sets match, so nothing changes.
                        MJLogger.v("zdxcache", "   continue---  " + ((adIds == null) ? "" : adIds.size()));
                    }
                }
            }
        }
    }

    /**
     * Returns false when either list is null or empty, or when the sizes differ. Otherwise it is
     * true when every saved id appears in the server list, ignoring order, so [1, 2] against [2,
     * 1] gives true.
     */
    private boolean hasSameAdIds(List<Long> caheAdIdsByAdPos, List<Long> adIds) {
        if (caheAdIdsByAdPos == null || adIds == null || caheAdIdsByAdPos.isEmpty() || adIds.isEmpty() || caheAdIdsByAdPos.size() != adIds.size()) {
            return false;
        }
        for (Long local : caheAdIdsByAdPos) {
            if (!adIds.contains(local)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized on this, the same monitor as isHolderPicValid. Returns null when the position
     * is missing, the holder URL is empty or the parsed filename is empty.
     */
    private synchronized File getHolderPicFile(AdCommon wait) {
        if (wait == null || wait.position == null) {
            return null;
        }

        String holderImgUrl = AdDispatcher.getHolderImgUrlByAdCommon(wait);
        if (TextUtils.isEmpty(holderImgUrl)) {
            return null;
        }
        Map<String, String> ret = new MD5Parser().parse(holderImgUrl);
        String fileName = ret.get("filename");
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The result is <cache holder dir><position>/<filename>, the same layout that
        // isHolderPicValid checks.
        return new File(AdUtil.getPathCacheHolderAd() + wait.position + File.separator + ret.get("filename"));
    }

    public void clearLocalSourceValid(List<AdCommon> result, List<PositionAdHandle> allIds) {
        // Any download result for this round skips validation entirely.
        if (result != null && !result.isEmpty()) {
            MJLogger.v("zdxcache", "本次有下载数据 不执行清理打底广告数据- ");
            return;
        }

        if (allIds != null && !allIds.isEmpty()) {
            MojiAdPreference adPreference = new MojiAdPreference();
            for (PositionAdHandle current : allIds) {
                if (current != null && current.adPosition != null) {
                    int holderAdPositionGroup = AdDispatcher.getHolderAdPositionGroup(current.adPosition);
                    if (holderAdPositionGroup != 1 && holderAdPositionGroup != 2) {
                        //不支持缓存功能的广告位 不需要删除打底广告数据
                        MJLogger.v("zdxcache", "广告位 " + current.adPosition.name() + " 不支持缓存功能，不执行清理打底广告数据  ");
                        continue;
                    }
                    long lastClearTime = adPreference.getClearCacheAdTime(current.adPosition.name());
                    // 24*60*60*1000 is 86,400,000 ms. A position cleared 10 hours ago is skipped,
                    // and one cleared 25 hours ago is validated.
                    if ((System.currentTimeMillis() - lastClearTime) < 24 * 60 * 60 * 1000) {
                        MJLogger.v("zdxcache", "广告位 " + current.adPosition + "  距离上次清理不到 " + (24 * 60 * 60 * 1000) + ", 不执行清理打底广告数据- now-" + System.currentTimeMillis() + "  last-- " + lastClearTime);
                        continue;
                    }
                    CacheDbManager cacheDbManager = new CacheDbManager();
                    List<AdCommon> dataByAdPosition1 = cacheDbManager.getDataByAdPosition(current.adPosition);
                    if (dataByAdPosition1 == null || dataByAdPosition1.isEmpty()) {
                        // An empty position does not update its clear time, so it is checked again
                        // on the next call.
                        continue;
                    }
                    List<Long> validFile = new ArrayList<>();
                    List<Long> willDeleteData = new ArrayList<>();
                    MJLogger.v("zdxcache", "广告位 " + current.adPosition + " 数据库中存储了 " + dataByAdPosition1.size() + "条数据, 执行清理打底广告数据- ");
                    for (AdCommon adCommon : dataByAdPosition1) {
                        // The file is looked up here only for logging; isHolderPicValid decides
                        // what is kept.
                        File holderPicFile = getHolderPicFile(adCommon);
                        // An entry whose file has not been downloaded yet counts as invalid, so
                        // its row is deleted here.
                        if (isHolderPicValid(adCommon)) {
                            // 文件有效性
                            MJLogger.v("zdxcache", "校验 应该保留的 文件路径-- " + (holderPicFile != null ? holderPicFile.getPath() : "") + "   " + adCommon.id);
                            validFile.add(adCommon.id);
                        } else {
                            MJLogger.v("zdxcache", "校验 应该删除的 文件路径-- " + (holderPicFile != null ? holderPicFile.getPath() : "") + "   " + adCommon.id);
                            willDeleteData.add(adCommon.id);
                        }
                    }
                    if (!willDeleteData.isEmpty()) {
                        MJLogger.v("zdxcache", "校验 应该删除的 文件个数-- " + willDeleteData.size());
                        // Only database rows are deleted here. A file that fails the md5 check has
                        // already been removed inside isHolderPicValid.
                        cacheDbManager.deleteData(willDeleteData);
                    }
                    MJLogger.v("zdxcache", "校验 应该存储的 文件个数-- " + validFile.size());
                    // The saved ids are replaced with the valid ones, which keeps the next
                    // reconciliation in clearLocalSource(List) consistent with the database.
                    adPreference.saveCaheAdIdsByAdPos(current.adPosition, validFile);
                    //设置上次清理时间
                    adPreference.saveClearCacheAdTime(current.adPosition.name(), System.currentTimeMillis());
                } else {
                    MJLogger.v("zdxcache", "本次广告位信息为空 不执行清理打底广告数据- ");
                }
            }
        } else {
            MJLogger.v("zdxcache", "本次存储id数据为空 不执行清理打底广告数据- ");
        }
    }

    /**
     * Returns true only when the URL, filename and file all exist and AdFileUtil.checkFilePassword
     * accepts the file for the md5 in the URL. A file that fails the check is deleted as a side
     * effect.
     */
    private boolean isHolderPicValid(AdCommon adCommon) {
        synchronized (this) {
            if (adCommon == null || adCommon.position == null) {
                return false;
            }

            String holderImgUrl = AdDispatcher.getHolderImgUrlByAdCommon(adCommon);
            MJLogger.v("zdxcache", " 校验 获取图片链接--- " + (holderImgUrl != null ? holderImgUrl : "") + "    " + adCommon.position);
            if (TextUtils.isEmpty(holderImgUrl)) {
                return false;
            }
            Map<String, String> ret = new MD5Parser().parse(holderImgUrl);
            String fileName = ret.get("filename");
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            MJLogger.v("zdxcache", " 校验 获取图片路径--- " + AdUtil.getPathCacheHolderAd() + adCommon.position + File.separator + ret.get("filename") + "    " + adCommon.position);
            File adPicFilePath = new File(AdUtil.getPathCacheHolderAd() + adCommon.position + File.separator + ret.get("filename"));
            if (adPicFilePath.exists()) {
                // The md5 is taken from the same parsed URL map as the filename.
                boolean checkFilePassword = AdFileUtil.checkFilePassword(adPicFilePath, ret.get("md5"));

                if (!checkFilePassword) {
                    boolean deleteFileForResult = AdFileUtil.deleteFileForResult(adPicFilePath);
                    MJLogger.v("zdxcache", " 校验  获取图片路径--- " + AdUtil.getPathCacheHolderAd() + adCommon.position + File.separator + ret.get("filename") + "    " + adCommon.position + "    校验md5未通过  执行删除文件，结果-" + deleteFileForResult);
                }

                return checkFilePassword;
            } else {
                return false;
            }
        }
    }


}
