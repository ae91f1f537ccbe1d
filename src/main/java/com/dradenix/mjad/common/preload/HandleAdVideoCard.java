/*
 * Queues video downloads for card-type ads from a list of AdPublish items, while null or empty
 * input clears local sources instead. For each usable item it takes the md5 and file name from the
 * url and skips files already present whose md5 matches. Otherwise it builds a minimal AdCommon
 * with id, video url, md5 and end time and passes it to startDownLoadTask, which comes from
 * AbsHandleAdVideo.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 预下载卡片类广告（形象卡片、原生落地页）里的视频，只处理 type 0 的素材
 */
public class HandleAdVideoCard extends AbsHandleAdVideo implements IAbsDownloadAd<AdPublish> {

    @Override
    public void handleSource(List<AdPublish> list) {
        // An empty list is treated as "nothing should be kept" and triggers cleanup rather than a
        // no-op.
        if (list == null || list.isEmpty()) {
            clearLocalSource();
            return;
        }
        for (AdPublish publish : list) {
            if (publish == null || publish.type != 0 || TextUtils.isEmpty(publish.url)) {
                continue;
            }
            Map<String, String> ret = parseMD5FileName(publish.url);
            String md5 = ret.get("md5");
            String fileName = ret.get("filename");
            if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(fileName)) {
                continue;
            }
            File file = new File(AdUtil.getPathVideoAd() + fileName);
            // A file that exists but fails the md5 check is downloaded again.
            if (file.exists() && AdFileUtil.checkFilePassword(file, md5)) {
                continue;
            }
            AdCommon adCommon = new AdCommon();
            adCommon.id = publish.adId;
            adCommon.videoInfo = new AdImageInfo();
            adCommon.videoInfo.imageUrl = publish.url;
            adCommon.videoMd5 = md5;
            adCommon.endtime = publish.endTime;
            startDownLoadTask(adCommon, md5);
        }
    }

    @Override
    public String getLocalFileName(String url, String folder) {
        // The folder argument is ignored; lookup goes to the single-argument overload.
        return getLocalFileName(url);
    }
}
