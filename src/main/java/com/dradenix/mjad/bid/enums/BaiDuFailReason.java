package com.dradenix.mjad.bid.enums;

/**
 * Bidding竞价失败上报百度类型
 */
public interface BaiDuFailReason {
    /**
     * 超时
     */
    public static final int TIMEOUT = 100;

    /**
     * 无竞价价格
     */
    public static final int NO_BID_PRICE = 201;

    /**
     * 低于净价
     */
    public static final int LOWER_NET_PRICE = 202;

    /**
     * 广告返回失败
     */
    public static final int BID_FAIL = 203;

    /**
     * 媒体屏蔽策略
     */
    public static final int MEDIA_SHIELDING_BY_CONTROL = 301;
    /**
     * 媒体屏蔽素材
     */
    public static final int MEDIA_SHIELDING_BY_MATERIALS = 302;
    /**
     * 竞价去重
     */
    public static final int MEDIA_SHIELDING_BY_COMPETING = 303;
    /**
     * 其他
     */
    public static final int OTHER = 900;
}
