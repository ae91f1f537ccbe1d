/*
 * Collects the parameters for a common ad request through chained setters that each return this,
 * and exposes them through getters. Unset values keep their defaults: -1 for the city and feed
 * ids, true for repeat-request limiting, and null for the position, listener and local ad list.
 */
package com.dradenix.mjad.common.config;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AdViewCloseListener;

import java.util.List;

public class AdCommonParamsBuilder {

    private AdCommonInterface.AdPosition adPosition; // 广告位置
    /**
     * Stays -1 until setCityId is called; getCityId returns it unchanged.
     */
    private int cityId = -1;       //城市ID
    private int feedId = -1;       //FeedID
    private AdViewCloseListener multiCloseListener; //广告关闭监听
    private boolean isLimitRepeatRequest = true; //频繁请求控制
    private List<AdCommon> localAdList;// 本地打底广告

    /**
     * Returns the same list reference that was set, so later changes by the caller are visible
     * here.
     */
    public List<AdCommon> getAdCommonLocalInfo() {
        return localAdList;
    }

    public AdCommonInterface.AdPosition getAdPosition() {
        return adPosition;
    }

    public int getCityId() {
        return cityId;
    }

    public int getFeedId() {
        return feedId;
    }

    public boolean getIsLimitRepeatRequest() {
        return isLimitRepeatRequest;
    }

    public AdViewCloseListener getMultiCloseListener() {
        return multiCloseListener;
    }

    /**
     * Stores the reference, not a copy; passing null clears the list.
     */
    public AdCommonParamsBuilder setAdCommonLocalInfo(List<AdCommon> localAdList) {
        this.localAdList = localAdList;
        return this;
    }

    public AdCommonParamsBuilder setAdPosition(AdCommonInterface.AdPosition mAdPosition) {
        this.adPosition = mAdPosition;
        return this;
    }

    public AdCommonParamsBuilder setCityId(int cityId) {
        this.cityId = cityId;
        return this;
    }

    public AdCommonParamsBuilder setFeedId(int feedId) {
        this.feedId = feedId;
        return this;
    }


    public AdCommonParamsBuilder setMultiCloseListener(AdViewCloseListener multiCloseListener) {
        this.multiCloseListener = multiCloseListener;
        return this;
    }
}
