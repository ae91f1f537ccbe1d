/*
 * Describes a material to download in advance, built either empty or from the protocol AdPublish.
 */
package com.dradenix.mjad.base.data;

import com.dradenix.launchserver.AdCommonInterface;

/**
 * 需要预下载的素材：type 0 视频，1 动态 zip
 */
public class AdPublish {
    public int type;
    public long adId;
    public String url = "";
    public long startTime;
    public long endTime;

    public AdPublish() {
    }

    public AdPublish(AdCommonInterface.AdPublish publish) {
        // A null protocol object leaves type 0, id 0 and an empty url.
        if (publish != null) {
            type = publish.getType();
            adId = publish.getAdId();
            url = publish.getUrl();
            endTime = publish.getEndTime();
        }
    }
}
