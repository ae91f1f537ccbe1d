/*
 * Maps an integer position state to a constant; getmValue and getmId both return that same number.
 */
package com.dradenix.mjad.enumdata;

/**
 * 广告位状态，数值与服务端 AdCommonInterface.AdPositionStat 一致。
 */
public enum MojiAdPositionStat {
    AD_UNAVAILABLE(0),//无广告
    AD_SELF_PRIORITY(1),//自有广告优先
    AD_THIRD_SDK_PRIORITY(2),//第三方SDK优先
    AD_THIRD_API_PRIORITY(3);//第三方API优先

    private final int mValue;

    MojiAdPositionStat(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    /**
     * 存库用的id，与 getmValue 相同
     */
    public int getmId() {
        return mValue;
    }

    /**
     * 未知的数值返回 null
     */
    public static MojiAdPositionStat getMojiAdPositionStat(int value) {
        // Scans all four constants: 2 gives AD_THIRD_SDK_PRIORITY, while 7 finds no match and
        // returns null, so callers must check for null.
        for (MojiAdPositionStat stat : values()) {
            if (stat.mValue == value) {
                return stat;
            }
        }
        return null;
    }
}
