/*
 * Enumerates the push kinds, each tied to the tag a payload carries in its name field, with a
 * lookup from tag back to constant.
 */
package com.dradenix.push;

import android.text.TextUtils;

/**
 * 本类定义了push的类型
 */

public enum PushType {
    /**
     * 天气订阅推送
     */
    WEATHER_SUBSCRIBE("subscribe"),
    /**
     * 气象预警
     */
    WEATHER_ALERT("alert"),
    /**
     * 变天
     */
    WEATHER_CHANGE("change"),
    /**
     * 空气质量
     */
    WEATHER_AQI("aqi"),
    /**
     * 小莫推荐
     */
    MO_MESSAGE("xiaomo"),
    /**
     * 限行
     */
    LIFE_CARLIMIT("carlimit"),
    /**
     * 原生push
     */
    NATIVE_SKIP("native_skip"),
    /**
     * h5跳转
     */
    LIFE_H5("life_h5"),
    /**
     * 通知消息
     */
    NOTICE("notice"),


    //--------------------------SYS -------------------------------
    /**
     * 可选系统更新提示
     */
    SYS_UPDATE_OPTIONAL("up_optional"),
    /**
     * 强制系统更新提示
     */
    SYS_UPDATE_FORCE("up_force"),

    /**
     * 资讯评论type,主要给推送用
     */
    FEED_COMMENT("c_feed"),
    /**
     * 短时预报
     */
    SHORT_FORECAST("snatch_notice"),
    /**
     * 衣橱
     */
    AVATAR_SHOP("life_dressing");

    PushType(String tag) {
        mTag = tag;
    }

    /**
     * Fixed per constant; lookups compare it exactly and case-sensitively.
     */
    private final String mTag;

    public String getTag() {
        return mTag;
    }

    /***
     * 根据push tag 获得对应的pushtype
     *
     * @return
     */
    public static PushType getPushTypeByTag(String pushTypeTag) {
        // A tag of digits only gives null without scanning; TextUtils also counts "" as
        // digits-only, so an empty tag gives null too.
        if (TextUtils.isDigitsOnly(pushTypeTag)) {
            return null;
        }
        // Linear scan in declaration order; the tags are distinct, so at most one constant
        // matches.
        for (PushType pushType : PushType.values()) {
            if (pushType.getTag().equals(pushTypeTag)) {
                return pushType;
            }
        }
        return null;
    }
}
