/*
 * Durations, in milliseconds, shared by the ad animations for elements entering, leaving and
 * floating while shown or hidden.
 */
package com.dradenix.mjad.util;

/**
 * 广告动画的时间常量（毫秒）
 */
public class AdConstant {
    public static final int IN_AND_OUT_ANIMATION_TIMER = 500;//元素进出场动画
    public static final int SHOW_ELEMENT_FLOODING_ANIMATION_TIMER = 3000;//展示元素的漂浮动画
    public static final int UN_SHOW_ELEMENT_FLOODING_ANIMATION_TIMER = 1500;//隐藏元素的漂浮动画
}
