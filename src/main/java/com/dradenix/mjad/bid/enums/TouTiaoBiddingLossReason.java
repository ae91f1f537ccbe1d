/*
 * Integer reasons a Toutiao bid was lost; the values match the numbered list in the doc comment
 * below.
 */
package com.dradenix.mjad.bid.enums;

/**
 * bidding竞价落败原因，1广告数据异常Broken material，2超时Time out，100“竞败（具体胜方价格+价格单位）”（优先级最低），
 * 102“未获取到最终底价”，201“缓存广告已竞败”
 */
public interface TouTiaoBiddingLossReason {
    public static final int AD_DATA_ERROR = 1;
    public static final int TIME_OUT = 2;
    /**
     * Per that list, 100 is the lost-to-winner case and has the lowest priority.
     */
    public static final int LOW_NET_PRICE = 100;
    public static final int LOW_PRICE = 102;
    public static final int CACHE_AD_EXPIRE = 201;

}
