package com.dradenix.mjad.bid.enums;

/**
 * 竞价失败原因
 */
public interface GDTBiddingLossReason {
    /**
     * 没有填充
     */
    public static final int NO_AD = 3;
    /**
     * 价格低
     */
    public static final int LOW_PRICE = 1;
    /**
     * 超时
     */
    public static final int TIME_OUT = 2;
    /**
     * 广告数据错误
     */
    public static final int AD_DATA_ERROR = 4;
    /**
     * 其他原因（上报时value是10001）
     */
    public static final int OTHER = 10001;
}
