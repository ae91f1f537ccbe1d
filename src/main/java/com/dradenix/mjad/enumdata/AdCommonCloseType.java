package com.dradenix.mjad.enumdata;

/**
 * 点击关闭后的处理方式
 */
public enum AdCommonCloseType {
    CLOSE_WHILE_AD,//本条广告不再展示
    NO_CLOSE,//不可关闭
    CLOSE_ONE_DAY//当天不再展示
}
