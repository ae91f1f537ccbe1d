/*
 * Downloads an ad's video to the video folder under its md5-based name. On success it records the
 * local path on the AdCommon.
 */
package com.dradenix.mjad.download.task;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.preload.MD5Parser;
import com.dradenix.mjad.util.AdUtil;

import java.io.File;
import java.util.Map;

/**
 * 预下载视频广告的视频，文件名为视频的 md5
 */
public class AdVideoDownLoadTask extends AdDownloadTask {
    private final AdCommon adCommon;

    public AdVideoDownLoadTask(AdCommon adCommon) {
        this.adCommon = adCommon;
    }

    @Override
    public String getKey() {
        // Keyed only by videoMd5, so ads sharing a video download once; a null videoMd5 gives the
        // key "video_null", which all such ads share.
        return "video_" + adCommon.videoMd5;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // videoInfo.imageUrl holds the video url, so without videoInfo there is nothing to fetch.
        if (adCommon.videoInfo == null) {
            return false;
        }
        String url = adCommon.videoInfo.imageUrl;
        Map<String, String> ret = new MD5Parser().parse(url);
        String fileName = ret.get("filename");
        if (fileName == null) {
            return false;
        }
        File file = new File(AdUtil.getPathVideoAd() + fileName);
        boolean ok = download(url, file, ret.get("md5"));
        if (ok) {
            // The path is set on the AdCommon passed in, so the caller's object sees the local
            // file once the download succeeds.
            adCommon.videoFilePath = file.getPath();
        }
        return ok;
    }
}
