/*
 * Preloads video creatives for ad entries whose position stat is AD_SELF_PRIORITY or
 * AD_THIRD_API_PRIORITY. Type-0 items in an entry's publish list go to a new HandleAdVideoCard.
 * For style 8 or 11, the md5 and file name come from the video URL. A file in the video directory
 * that fails the existence or md5 check starts a download, while a passing file has its path
 * stored on the entry. The caller's list is changed in place: every videoType-0 entry that reaches
 * the md5 step is removed. clearLocalSource runs at the end in both branches.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandlePreloadAd extends AbsHandleAdVideo implements IAbsDownloadAd<AdCommon>{
    @Override
    public void handleSource(List<AdCommon> zipInfos) {
        if (zipInfos != null && zipInfos.size() != 0) {
            // An explicit Iterator is used so that entries can be removed during the loop without
            // a ConcurrentModificationException.
            for (Iterator<AdCommon> iterator = zipInfos.iterator(); iterator.hasNext(); ) {
                AdCommon adCommon = iterator.next();
                // Entries with any other position stat are not touched and stay in the list.
                if (adCommon != null && (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY || adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)) {
                    MJLogger.v("zdxpreloadvideo","  -----  HandlePreloadAd--- "+adCommon.position);
                    // The publish-list path and the style 8/11 path below are independent, so one
                    // entry can trigger both.
                    if (adCommon.adPublishList != null && adCommon.adPublishList.size() > 0) {
                        MJLogger.v("zdxpreloadvideo","  -----  通过adpublish 方式预先下载 ");
                        List<AdPublish> adPublishList = new ArrayList<>();
                        for (int i = 0; i < adCommon.adPublishList.size(); i++) {
                            if (adCommon.adPublishList.get(i).type == 0){//视频
                                adPublishList.add(adCommon.adPublishList.get(i));
                            }
                        }
                        if (adPublishList.size() > 0){
                            HandleAdVideoCard adVideoCard = new HandleAdVideoCard();
                            adVideoCard.handleSource(adPublishList);
                        }
                    }
                    // Every style other than 8 or 11 is skipped after the publish-list step.
                    if (adCommon.adStyle == 8 || adCommon.adStyle == 11) {
                        AdImageInfo videoInfo = adCommon.videoInfo;
                        if (videoInfo == null || TextUtils.isEmpty(videoInfo.imageUrl)) {
                            continue;
                        } else {
                            MJLogger.v("zdxpreloadvideo","  -----  通过独立adcommon 方式预先下载 ");
                            Map<String, String> ret = parseMD5FileName(adCommon.videoInfo.imageUrl);
                            String md5 = "";
                            String fileName = "";
                            if (ret.containsKey("md5")) {
                                md5 = ret.get("md5");
                            }
                            if (ret.containsKey("filename")) {
                                fileName = ret.get("filename");
                            }
                            if (!TextUtils.isEmpty(md5) && md5.length() == 32) {
                                // The md5 is stored on the entry before the file is checked, so it
                                // is set whether a download starts or not.
                                adCommon.videoMd5 = md5;
                                // The local file is named by the filename parsed from the URL, not
                                // by the md5.
                                File downloadFile = new File(AdUtil.getPathVideoAd() + fileName);
                                boolean isFileExist = downloadFile.exists();
                                // The file only counts as usable when it exists and
                                // AdFileUtil.checkFilePassword accepts it for this md5.
                                boolean isFilePassWord = AdFileUtil.checkFilePassword(downloadFile, md5);
                                // For videoType 0 with a missing or failing file, a download
                                // starts. For videoType 0 with a good file, only the path is set.
                                // For any other videoType with a bad file, nothing happens.
                                if (adCommon.videoType == 0 && (!isFileExist || !isFilePassWord)) {
                                    startDownLoadTask(adCommon, md5);
                                } else if (isFileExist && isFilePassWord) {
                                    adCommon.videoFilePath = downloadFile.getPath();
                                }
                                // Every videoType-0 entry that passed the md5 check is removed,
                                // whether it was downloaded or found locally.
                                if (adCommon.videoType == 0) {
                                    iterator.remove();
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                }
            }
            clearLocalSource();
        } else {
            clearLocalSource();
        }

    }

    @Override
    public String getLocalFileName(String url, String pos) {
        // The pos argument is ignored; lookup goes through the parent's single-argument version.
        return super.getLocalFileName(url);
    }
}
