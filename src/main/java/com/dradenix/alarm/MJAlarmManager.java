/*
 * Schedules and cancels one-shot alarms through the system AlarmManager. setSystemAlarm picks the
 * strongest call the running Android version offers. It uses an alarm-clock entry when asked for
 * on Lollipop or later; otherwise it tries exact-while-idle, then exact, then plain set, in that
 * order of preference. TriggerType carries the AlarmManager clock constant passed to every call
 * except setAlarmClock.
 */
package com.dradenix.alarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.dradenix.tool.log.MJLogger;

public class MJAlarmManager {
    public enum TriggerType {
        TRIGGER_TYPE_WAKEUP_CURRENT_TIME_MILLIS(AlarmManager.RTC_WAKEUP);

        private int mType;

        TriggerType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    public static void cancelSystemAlarm(Context context, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A missing service or a null PendingIntent makes this a no-op.
        if (am == null || operation == null) return;
        am.cancel(operation);
    }

    public static void setSystemAlarm(Context context, TriggerType triggerType,
            long triggerAtTime, PendingIntent operation) {
        // Defaults to the non-alarm-clock path, so on Marshmallow and later this schedules with
        // setExactAndAllowWhileIdle.
        setSystemAlarm(context, triggerType, triggerAtTime, operation, false);
    }

    /**
     * 设置定时器
     * 
     * @param context 上下文
     * @param triggerType 触发类型
     * @param triggerAtTime 触发时间
     * @param operation 触发时间到达后执行的任务
     * @param alarmClock 是否是闹钟类型的(AlarmManager.setAlarmClock)
     */
    @SuppressLint("NewApi")
    public static void setSystemAlarm(Context context, TriggerType triggerType,
            long triggerAtTime, PendingIntent operation, boolean alarmClock) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        // Any Throwable from scheduling is logged and swallowed, so callers get no failure signal.
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (alarmClock && sdk >= Build.VERSION_CODES.LOLLIPOP) {
                // The same PendingIntent serves as the clock's show intent and its fire operation,
                // and triggerType is not used on this path.
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtTime, operation),
                        operation);
            } else if (sdk >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(triggerType.getType(), triggerAtTime, operation);
            } else if (sdk >= Build.VERSION_CODES.KITKAT) {
                am.setExact(triggerType.getType(), triggerAtTime, operation);
            } else {
                am.set(triggerType.getType(), triggerAtTime, operation);
            }
        } catch (Throwable e) {
            MJLogger.e("MJAlarmManager", e);
        }
    }
}
