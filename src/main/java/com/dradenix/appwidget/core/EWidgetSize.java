/*
 * The four widget sizes known to the widget code, one constant each.
 */
package com.dradenix.appwidget.core;

/**
 * 桌面插件尺寸，名称会以JSON保存在插件偏好里，不能改名
 */
public enum EWidgetSize {
    ST_4x1,
    ST_4x2,
    ST_5x1,
    ST_5x2
}
