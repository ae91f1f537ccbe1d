/*
 * Tests the alarm time rules with real wall-clock time: calculateAlarmTriggerTime is checked
 * against dates built from the current minute, so each check runs through withinOneMinute, which
 * retries if the minute rolls over mid-check. A second test stores one-time alarms with fixed
 * times and expects getNextAlertAlarm to pick the earliest enabled one and switch past ones off.
 */
package com.dradenix.alarm.clock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The alarm rules: when an alarm next goes off, its repeat days, and which stored alarm is next. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockRulesTest {

    /** Monday=bit 0 .. Sunday=bit 6, as the alarm table stores it. */
    private static int bitOf(Calendar c) {
        // Calendar numbers Sunday 1 to Saturday 7; adding 5 mod 7 maps Monday (2) to 0 and Sunday
        // (1) to 6, so Friday (6) gives 1 << 4 = 16.
        return 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /** Runs the check inside one wall-clock minute, so "now" is the same for the test and the code. */
    private interface Check {
        void run(Calendar now);
    }

    /**
     * A failed assertion is rethrown when the minute is still the one the attempt began in; if the
     * minute changed, the check is run again with a fresh now, up to three attempts.
     */
    private static void withinOneMinute(Check check) {
        for (int i = 0; i < 3; i++) {
            Calendar now = Calendar.getInstance();
            long minute = now.getTimeInMillis() / 60000;
            try {
                check.run(now);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() / 60000 == minute) {
                    throw e;
                }
            }
        }
    }

    private static Calendar at(Calendar day, int hour, int minute, int addDays) {
        // Works on a clone so the caller's now is not moved; the day shift comes first, then the
        // time is set with seconds and millis zeroed to match whole-minute trigger times.
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DAY_OF_YEAR, addDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void nextTimeMovesPastTimesToTomorrowAndThenToTheNextRepeatDay() {
        withinOneMinute(now -> {
            int h = now.get(Calendar.HOUR_OF_DAY);
            int m = now.get(Calendar.MINUTE);
            // With no repeat days, a time equal to the current minute lands on the same minute
            // tomorrow.
            Calendar tomorrow = at(now, h, m, 1);
            // the current minute counts as passed
            assertEquals(tomorrow.getTimeInMillis(),
                    AlarmClockManager.calculateAlarmTriggerTime(h, m, new AlarmClockData.DaysOfWeek(0)).getTimeInMillis());
            // repeat on the candidate day itself: no shift
            assertEquals(tomorrow.getTimeInMillis(), AlarmClockManager.calculateAlarmTriggerTime(h, m,
                    new AlarmClockData.DaysOfWeek(bitOf(tomorrow))).getTimeInMillis());
            // repeat only three days after the candidate day: moved to it
            Calendar later = at(now, h, m, 4);
            assertEquals(later.getTimeInMillis(), AlarmClockManager.calculateAlarmTriggerTime(h, m,
                    new AlarmClockData.DaysOfWeek(bitOf(later))).getTimeInMillis());
            // the nearest of several repeat days wins, wrapping round the week
            Calendar sixDays = at(now, h, m, 7);
            // Tomorrow is the candidate, so +7 is six days past it and +3 two days past it; with
            // both bits set the nearer day, +3, is chosen.
            Calendar twoDays = at(now, h, m, 3);
            assertEquals(twoDays.getTimeInMillis(), AlarmClockManager.calculateAlarmTriggerTime(h, m,
                    new AlarmClockData.DaysOfWeek(bitOf(sixDays) | bitOf(twoDays))).getTimeInMillis());
        });
    }

    /**
     * Days 0 with a fixed alarmtime, so the stored time itself is what gets compared; each label
     * is m plus the hour.
     */
    private static Uri insert(Context context, int hour, int minutes, long alarmTime, boolean enabled) {
        ContentValues v = new ContentValues();
        v.put("hour", hour);
        v.put("minutes", minutes);
        v.put("daysofweek", 0);
        v.put("alarmtime", alarmTime);
        v.put("enabled", enabled ? 1 : 0);
        v.put("vibrate", 0);
        v.put("message", "m" + hour);
        return context.getContentResolver().insert(AlarmClockColumns.getURI(context), v);
    }

    @Test
    public void nextAlertIsTheEarliestEnabledAlarmAndPastFixedAlarmsAreSwitchedOff() {
        Context context = ApplicationProvider.getApplicationContext();
        long now = System.currentTimeMillis();
        // Times relative to now: enabled at -1h, disabled at +2h, enabled at +5h and +4h; the
        // disabled +2h is skipped and +4h is the earliest enabled future alarm.
        Uri past = insert(context, 1, 0, now - 3_600_000L, true);
        insert(context, 2, 0, now + 2 * 3_600_000L, false);
        insert(context, 3, 0, now + 5 * 3_600_000L, true);
        Uri soon = insert(context, 4, 0, now + 4 * 3_600_000L, true);
        AlarmClockData next = AlarmClockManager.getNextAlertAlarm(context);
        assertNotNull(next);
        assertEquals(Long.parseLong(soon.getLastPathSegment()), next.id);
        // The returned time is the stored alarmtime, unchanged.
        assertEquals(now + 4 * 3_600_000L, next.time);
        ContentResolver resolver = context.getContentResolver();
        // The enabled alarm already past was switched off as a side effect of the lookup.
        try (Cursor c = resolver.query(past, new String[]{"enabled"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
