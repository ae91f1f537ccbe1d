package com.dradenix.mjad.enumdata;

/**
 * 背景动画元素的播放方式
 */
public enum MojiAdBgAnimStyle {
    START_WITH_LINK_EFFECT_1,//随联动效果1开始
    START_WITH_LINK_EFFECT_2,//随联动效果2开始
    LINK_EFFECT_1_NOTIFY,//播放到末尾前通知联动效果1
    LINK_EFFECT_1_END,//联动效果1结束
    STOP_WITH_GONE,//停止后隐藏
    STOP_START_KEEP_MATERIAL//停止后保留素材
}
