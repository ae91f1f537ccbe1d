/*
 * Keeps a single system alarm pointed at the earliest enabled alarm clock stored in
 * AlarmClockProvider. enableAlarmClock writes a row's enabled flag and then calls
 * setNextAlertTime. That call rescans all enabled rows, disables past one-shot alarms, and either
 * schedules the soonest one with its data marshalled into the intent or cancels the pending alarm.
 * Scheduling and cancelling build the same service intent with request code 0, so each new
 * schedule replaces the previous one.
 */
package com.dradenix.alarm.clock;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.dradenix.alarm.MJAlarmManager;
import com.dradenix.tool.log.MJLogger;

import java.util.Calendar;

public class AlarmClockManager {
    public static final String ALARM_ALERT_ACTION = "com.dradenix.mjweather.ALARM_CLOCK_ALERT";
    public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

    private static void cancelAlarm(Context context) {
        Intent intent = new Intent(ALARM_ALERT_ACTION);
        intent.setClass(context.getApplicationContext(), AlarmClockService.class);
        // Intent matching ignores extras, so this PendingIntent matches the one created in
        // setAlertInSystem and cancels it.
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        MJAlarmManager.cancelSystemAlarm(context, sender);
    }

    private static void setAlarmEnabled(Context context, int id, boolean enabled) {
        AlarmClockData alarmClockData = getAlarmClock(context, id);
        updateAlarmEnabled(context, alarmClockData, enabled);
    }

    private static void updateAlarmEnabled(Context context, AlarmClockData alarm, boolean enabled) {
        if (alarm == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(2);
        values.put("enabled", enabled ? 1 : 0);

        // Disabling leaves alarmtime as it is. Enabling with an empty days mask stores the
        // absolute next trigger; with any repeat day set it stores 0, which getNextAlertAlarm
        // recomputes on every scan.
        if (enabled) {
            // Compute alarm time.
            values.put("alarmtime", alarm.daysOfWeek.isRepeatSet() ? calculateAlarmTriggerTime(alarm) : 0);
        }

        Uri uri = ContentUris.withAppendedId(AlarmClockColumns.getURI(context), alarm.id);
        resolver.update(uri, values, null, null);
    }

    public static long calculateAlarmTriggerTime(AlarmClockData alarm) {
        Calendar c = calculateAlarmTriggerTime(alarm.hour, alarm.minutes, alarm.daysOfWeek);
        return c.getTimeInMillis();
    }

    private static void setAlertInSystem(Context context, AlarmClockData alarm, long triggerTime) {

        Intent intent = new Intent(ALARM_ALERT_ACTION);
        intent.setClass(context.getApplicationContext(), AlarmClockService.class);
        // save the object
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra(ALARM_RAW_DATA, out.marshall());

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so only
        // the latest alarm's data is delivered.
        PendingIntent sender = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        MJAlarmManager.setSystemAlarm(context, MJAlarmManager.TriggerType.TRIGGER_TYPE_WAKEUP_CURRENT_TIME_MILLIS,
                triggerTime, sender, true);
        out.recycle();
    }

    public static void enableAlarmClock(Context context, int id, boolean enabled) {
        // The database is written before rescheduling so the scan in setNextAlertTime sees the new
        // enabled flag.
        setAlarmEnabled(context, id, enabled);
        MJLogger.d("AlarmClockManager", "enableAlarmClock");
        setNextAlertTime(context);
    }

    public static AlarmClockData getAlarmClock(Context context, int id) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        AlarmClockData alarm = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(AlarmClockColumns.getURI(context), id);

            cursor = resolver.query(uri, AlarmClockColumns.ALARM_QUERY_COLUMNS, null, null, null);

            // A missing row, a null context or any query exception yields null, which
            // updateAlarmEnabled ignores.
            if (cursor != null && cursor.moveToFirst()) {
                alarm = new AlarmClockData(cursor);
            }
        } catch (Exception e) {
            MJLogger.e("AlarmClockManager", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarm;
    }

    public synchronized static AlarmClockData getNextAlertAlarm(Context context) {
        AlarmClockData nextAlertAlarmer = null;
        Cursor cursor = null;
        try {
            // Starting at Long.MAX_VALUE lets the first valid alarm win; because the test is
            // strict, the earlier row wins a tie.
            long minTime = Long.MAX_VALUE;
            long now = System.currentTimeMillis();
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(AlarmClockColumns.getURI(context), AlarmClockColumns.ALARM_QUERY_COLUMNS,
                    "enabled=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AlarmClockData alarm = new AlarmClockData(cursor);
                    // A stored time of 0 marks an alarm whose trigger is derived from hour,
                    // minutes and repeat days on each scan.
                    if (alarm.time == 0) {
                        alarm.time = calculateAlarmTriggerTime(alarm);

                    } else {
                        // A stored absolute time already in the past is disabled in the database
                        // and skipped, so it is not scheduled again.
                        if (alarm.time < now) {
                            // old alarm need disable
                            updateAlarmEnabled(context, alarm, false);
                            continue;
                        }
                    }
                    if (alarm.time < minTime) {
                        minTime = alarm.time;
                        nextAlertAlarmer = alarm;
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            MJLogger.e("AlarmClockManager", e);
            // Any failure returns null, which makes setNextAlertTime cancel the pending system
            // alarm.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nextAlertAlarmer;

    }

    public static void setNextAlertTime(Context context) {
        AlarmClockData alarm = getNextAlertAlarm(context);
        if (null != alarm) {
            MJLogger.d("AlarmClockManager", "enableAlertInSystem, alarm.id = " + alarm.id);
            setAlertInSystem(context, alarm, alarm.time);
        } else {
            MJLogger.d("AlarmClockManager", "disableAlertInSystem");
            AlarmClockManager.cancelAlarm(context);
        }

    }

    public static Calendar calculateAlarmTriggerTime(int hour, int minutes, AlarmClockData.DaysOfWeek daysOfWeek) {
        Calendar c = Calendar.getInstance();

        // Set from current time.
        c.setTimeInMillis(System.currentTimeMillis());

        // Calculate the time the alarm should go off using the hour and
        // minutes set.
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // An alarm time equal to the current minute counts as passed. At 08:30, an alarm for 08:30
        // or 07:00 moves to tomorrow, while one for 09:15 stays today.
        if ((hour < nowHour) || (hour == nowHour && minutes <= nowMinute)) {
            // We've passed the alarm time for the day. Set the alarm to fire
            // the next day.
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Now find the next set day of the week.
        int nextRepeatDay = daysOfWeek.getNextAlarm(c);
        // Only a positive offset moves the date. Both 0 (the computed day is already a repeat day)
        // and -1 (no repeat days) keep it.
        if (nextRepeatDay > 0) {
            c.add(Calendar.DAY_OF_WEEK, nextRepeatDay);
        }
        return c;
    }

}
