package com.dradenix.mjad.enumdata;

/**
 * 广告 view 隐藏的原因
 */
public enum MojiAdGoneType {
    GONE_WITH_NORMAL,//正常隐藏（无广告）
    GONE_WITH_CLICK_CLOSE,//点击关闭
    GONE_WITH_NET_ERROR,//网络错误
    GONE_WITH_SHOW_ERROR//展示失败
}
