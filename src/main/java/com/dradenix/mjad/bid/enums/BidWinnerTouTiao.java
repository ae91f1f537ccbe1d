/*
 * String codes naming which channel won a Toutiao C2S bid; unlike the GDT winner codes, these are
 * lowercase strings, not ints.
 */
package com.dradenix.mjad.bid.enums;

/**
 * 头条C2S胜利方
 */
public interface BidWinnerTouTiao {
    /**
     * 其他
     */
    public static final String OTHERS = "others";

    /**
     * 优量汇
     */
    public static final String YLH = "ylh";

    /**
     * 快手
     */
    public static final String KUAI = "kuai";

    public static final String BQT = "bqt";
}
