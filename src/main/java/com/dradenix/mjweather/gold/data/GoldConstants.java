package com.dradenix.mjweather.gold.data;

/**
 * Popup and state type codes 0 to 9. Keep each value distinct when adding one.
 */
public class GoldConstants {
    /**
     * 首页赚金币翻倍弹窗
     */
    public static final int GOLD_DOUBLE = 0;
    /**
     * 赚金币已领取翻倍的积分（36/45）
     */
    public static final int GOLD_COMMON_OBTAINED = 1;
    /**
     * 点金币 看领取金币 （小于500）
     */
    public static final int GOLD_BIG_AMOUNT_OBTAINING = 2;
    /**
     * 留存积分到期提醒
     */
    public static final int GOLD_RETENTION = 3;
    /**
     * 点首次登录领取奖励 状态
     */
    public static final int GOLD_FIRST_LOGIN_REWARDED = 4;
    /**
     * 点首次登录领取奖励弹窗
     */
    public static final int GOLD_FIRST_LOGIN_REWARD_OPEN = 5;
    /**
     * 已点积分商城 看领取金币 （大于500）
     */
    public static final int GOLD_BIG_AMOUNT_OBTAINED = 6;
    /**
     * 首页点积分-签到 金币已进账 弹窗
     */
    public static final int GOLD_SIGN = 7;
    /**
     *  24小时以内金币 弹出的
     */
    public static final int GOLD_BELOW_24_HOURS = 8;
    /**
     * 红包已进账 弹窗
     */
    public static final int GOLD_SHAKE = 9;
}
