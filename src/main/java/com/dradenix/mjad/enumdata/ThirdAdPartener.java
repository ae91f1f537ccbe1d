/*
 * Maps partner ids 0 to 4 to constants, with 0 standing for the app's own ads.
 */
package com.dradenix.mjad.enumdata;

/**
 * 第三方广告渠道，id 与服务端 ThirdAdControl.partener 一致。
 */
public enum ThirdAdPartener {
    PARTENER_NONE(0),//自有广告
    PARTENER_GDT(1),//广点通
    PARTENER_TOUTIAO(2),//穿山甲
    PARTENER_BAIDU(3),//百度
    PARTENER_XIAOMI(4);//小米系统开屏

    private final int id;

    ThirdAdPartener(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * 未知的渠道按自有广告处理
     */
    public static ThirdAdPartener getThirdPartener(int id) {
        for (ThirdAdPartener partener : values()) {
            if (partener.id == id) {
                return partener;
            }
        }
        // Unlike the other lookups this never returns null: an id of 9 falls back to
        // PARTENER_NONE.
        return PARTENER_NONE;
    }
}
