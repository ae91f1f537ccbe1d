package com.dradenix.statistics;

/**
 * 广告链路统计：开屏广告请求、展示各步骤，"我"页面弹窗广告的请求时机，SDK本地素材库的读写。
 * Each call is one event whose value is the step code the caller passes; the ad ids and the other
 * arguments go out as property1.. in order (see EventManager.notifEventWithProperty).
 */
public class AdStatisticsUtil {
    private static final AdStatisticsUtil instance = new AdStatisticsUtil();

    /**
     * How the app was opened: "0" launcher, "1" notification, "2" widget.
     */
    private volatile String mPageOpenType = "0";
    private volatile boolean mColdStart = false;

    private AdStatisticsUtil() {
    }

    public static AdStatisticsUtil getInstance() {
        return instance;
    }

    public String getPageOpenType() {
        return mPageOpenType;
    }

    public void setPageOpenType(String pageOpenType) {
        mPageOpenType = pageOpenType == null ? "0" : pageOpenType;
    }

    public boolean isColdStart() {
        return mColdStart;
    }

    public void setColdStart(boolean coldStart) {
        mColdStart = coldStart;
    }

    /**
     * 开屏广告链路的一步
     *
     * @param step 步骤编号
     * @param adId 广告位id，可为null
     */
    public void notifyEvent(String step, String adId) {
        notifyEvent(step, adId, null);
    }

    /**
     * @param params 广告的 id/sessionId 等参数（JSON），可为null
     */
    public void notifyEvent(String step, String adId, String params) {
        EventManager.getInstance().notifEventWithProperty(EVENT_TAG_AD.MAIN_AD_SPLASH_APILINK_ST, step,
                adId, params, mPageOpenType, mColdStart ? "1" : "0");
    }

    /**
     * "我"页面弹窗广告请求时机
     *
     * @param step  "0" 发起请求，"1" 收到广告，"2" 展示
     * @param adIds 广告id，以"_"分隔
     */
    public void notifyEventMeBlock(String step, String adIds, String type, String extra) {
        EventManager.getInstance().notifEventWithProperty(EVENT_TAG_AD.MAIN_AD_BLOCKING_REQUEST_ST, step,
                adIds, type, extra);
    }

    /**
     * SDK本地素材库数据链路
     *
     * @param requestId 广告请求id
     * @param step      "0" 存入，"1" 取出，"2" 使用
     * @param flag      是否竞价等附加标记
     */
    public void notifyEventSDKLocal(String requestId, String step, String flag) {
        EventManager.getInstance().notifEventWithProperty(EVENT_TAG_AD.MAIN_AD_ALL_SDKLOCALDATA_ST, step,
                requestId, flag);
    }
}
