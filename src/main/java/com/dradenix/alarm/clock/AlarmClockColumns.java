/*
 * Holds the column lists and the content Uri for the alarms table served by AlarmClockProvider.
 * The two lists share their first eight names in the same order, so cursor indexes 0 to 7 mean the
 * same columns in either. Only the full list has indexes 8 and 9.
 */
package com.dradenix.alarm.clock;

import android.content.Context;
import android.net.Uri;

/**
 * 闹钟表 alarms 的地址与查询列
 */
public final class AlarmClockColumns {

    /**
     * 顺序须与 AlarmClockData(Cursor) 读取的下标一致
     */
    public static final String[] ALARM_QUERY_COLUMNS = {
            "_id", "hour", "minutes", "daysofweek", "alarmtime", "enabled", "vibrate", "message", "alert", "alert_full"};

    /**
     * 第5版数据库没有 alert、alert_full 两列
     */
    public static final String[] LEGACY_ALARM_QUERY_COLUMNS = {
            "_id", "hour", "minutes", "daysofweek", "alarmtime", "enabled", "vibrate", "message"};

    private AlarmClockColumns() {
    }

    /**
     * content://包名.alarm.alarmclock/alarm ，与 AlarmClockProvider 的 authority 一致
     */
    public static Uri getURI(Context context) {
        // The authority is the package name followed by the provider's suffix, so each installed
        // package gets its own Uri.
        return Uri.parse("content://" + context.getPackageName() + AlarmClockProvider.AUTHORITIESSUFFIX + "/alarm");
    }
}
