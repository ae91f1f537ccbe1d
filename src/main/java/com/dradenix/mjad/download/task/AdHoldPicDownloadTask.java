/*
 * Downloads the fallback image for an ad into a per-position cache folder. The local name and md5
 * check both come from MD5Parser applied to the holder image url.
 */
package com.dradenix.mjad.download.task;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.preload.MD5Parser;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;

import java.io.File;
import java.util.Map;

/**
 * 预下载缓存广告（videoType 2）的图片，断网或请求失败时用本地图片展示
 */
public class AdHoldPicDownloadTask extends AdDownloadTask {
    private final AdCommon adCommon;

    public AdHoldPicDownloadTask(AdCommon adCommon) {
        this.adCommon = adCommon;
    }

    @Override
    public String getKey() {
        // Keyed by position and id, so one ad id under two positions is downloaded separately.
        return "hold_" + adCommon.position + "_" + adCommon.id;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String url = AdDispatcher.getHolderImgUrlByAdCommon(adCommon);
        Map<String, String> ret = new MD5Parser().parse(url);
        String fileName = ret.get("filename");
        // Fails when the url yields no md5, which gives an empty map, or when position is null,
        // which would otherwise produce a "null" folder name.
        if (fileName == null || adCommon.position == null) {
            return false;
        }
        // The path is the holder cache root, then the position, then md5 plus suffix; download
        // checks the same md5.
        File file = new File(AdUtil.getPathCacheHolderAd() + adCommon.position + File.separator + fileName);
        return download(url, file, ret.get("md5"));
    }
}
