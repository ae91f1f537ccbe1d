/*
 * Seven weekday labels for widget text, one array entry per day.
 */
package com.dradenix.appwidget.original;

/**
 * 插件上显示的星期名，下标与 DateFormatTool.getDateIndexInWeek 一致：0为周日
 */
class WeekNames {
    static final String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
}
