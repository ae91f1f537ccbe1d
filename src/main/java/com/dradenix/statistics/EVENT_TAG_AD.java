/*
 * Enumerates the ad statistics event tags, each pairing a readable description with the receivers
 * its event is sent to, and exposes both through the IEVENT_TAG accessors.
 */
package com.dradenix.statistics;

public enum EVENT_TAG_AD implements IEVENT_TAG {


    /**
     * 广告所用
     */
    MAIN_AD_SPLASH_APILINK_ST("开屏广告使用率排查埋点", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_BLOCKING_REQUEST_ST("我页面弹窗广告请求时机统计", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    MAIN_AD_AD_CREATIVEDATA_ST("广告素材报表大数据用", EVENT_RECEIVER.SERVER),
    MAIN_AD_FEED_SDKLINK_ST("信息流广告展示链路统计", EVENT_RECEIVER.SERVER),
    MAIN_AD_ALL_SDKLOCALDATA_ST("SDK本地素材库数据链路", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),;

    private String mDescribe;
    private EVENT_RECEIVER[] mNodes;


    /**
     * Only an explicit null array falls back to every EVENT_RECEIVER value; a constant listing no
     * receivers gets an empty array, not null, and so has no nodes.
     */
    EVENT_TAG_AD(String describe, EVENT_RECEIVER... nodes) {
        mDescribe = describe;
        if (nodes == null) {
            mNodes = EVENT_RECEIVER.values();
        } else {
            mNodes = nodes;
        }
    }

    @Override
    public String getDescribe() {
        return mDescribe;
    }

    @Override
    public EVENT_RECEIVER[] getNodes() {
        return mNodes;
    }

}
