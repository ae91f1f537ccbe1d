/*
 * Integer codes that name which side won a GDT C2S bid.
 */
package com.dradenix.mjad.bid.enums;

/**
 * 广点通C2S竞价胜利方，0表示未参与bidding，1表示优量汇其他渠道，2表示第三方合作伙伴，3表示开发者自有流量，其他表示未知
 */
public interface BidWinnerGDT {
    public static final int YLH_OTHER_AD = 1;
    public static final int THIRD_AD = 2;
    public static final int OWNER_SELF_AD = 3;
}
