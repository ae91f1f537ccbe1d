/*
 * Drives one alarm from the system alarm to the alert screen: a stored row is switched on, the
 * scheduled intent starts AlarmClockService, and the activity intent the service starts is
 * resolved by its action alone to AlarmAlertActivity. The activity is then built from that intent
 * and expected to show the time and label, and to remove the alarm's notification when dismissed.
 */
package com.dradenix.alarm.clock;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41's alert screen: the alarm that goes off opens the alert screen by its action, which shows the alarm and dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAlertJobTest {

    @Test
    public void theFiredAlarmOpensTheAlertScreenWhichShowsAndDismissesIt() {
        Application app = ApplicationProvider.getApplicationContext();
        // Rings every day (0x7F sets all seven day bits) and is stored switched off, so
        // enableAlarmClock does the switching on.
        ContentValues v = new ContentValues();
        v.put("hour", 6);
        v.put("minutes", 45);
        v.put("daysofweek", 0x7F);
        v.put("alarmtime", 0);
        v.put("enabled", 0);
        v.put("vibrate", 0);
        v.put("message", "晨跑看天气");
        Uri uri = app.getContentResolver().insert(AlarmClockColumns.getURI(app), v);
        int id = Integer.parseInt(uri.getLastPathSegment());
        AlarmClockManager.enableAlarmClock(app, id, true);
        ShadowAlarmManager.ScheduledAlarm alarm = AlarmClockJobTest.clockAlarm(app);
        // Starts the service with the exact intent the system alarm would deliver.
        Robolectric.buildService(AlarmClockService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);

        Intent alert = shadowOf(app).getNextStartedActivity();
        assertNotNull("alert screen not started", alert);
        // the stored alarm names no screen: the service's action must reach the alert screen
        ResolveInfo screen = app.getPackageManager().resolveActivity(alert, 0);
        assertNotNull("no screen for " + alert.getAction(), screen);
        assertEquals(AlarmAlertActivity.class.getName(), screen.activityInfo.name);

        // The class is set only so Robolectric can build the activity; the extras from the service
        // are kept.
        AlarmAlertActivity shown = Robolectric.buildActivity(AlarmAlertActivity.class,
                new Intent(alert).setClass(app, AlarmAlertActivity.class)).setup().get();
        // Hour and minute are zero padded: 6:45 shows as 06:45.
        assertEquals("06:45", ((TextView) shown.findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals("晨跑看天气", ((TextView) shown.findViewById(R.id.tv_alarm_label)).getText().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm's notification id is its row id plus 301.
        assertNotNull(shadowOf(nm).getNotification(id + 301));

        // Dismiss must both finish the screen and cancel that notification.
        shown.findViewById(R.id.btn_alarm_dismiss).performClick();
        assertTrue(shown.isFinishing());
        assertNull("notification left after dismiss", shadowOf(nm).getNotification(id + 301));
    }
}
