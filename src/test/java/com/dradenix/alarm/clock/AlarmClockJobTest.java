/*
 * Exercises the alarm lifecycle against the alarm content provider and Robolectric's shadows: a
 * row is stored switched off, enableAlarmClock turns it on and sets a system alarm, and the intent
 * saved in that alarm's PendingIntent starts AlarmClockService. The service is expected to post a
 * notification with the label, start the alert activity with the alarm as a parcelable extra, keep
 * repeating alarms on and switch one-time alarms off. store, switchOn and clockAlarm share the
 * application context set before each test; clockAlarm is also used by the alert screen test.
 */
package com.dradenix.alarm.clock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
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

/** J41: an alarm switched on is set in the system; when it goes off the service shows it and keeps or ends it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
    }

    /** A row as the voice alarm setting screen stores it, switched off. */
    private int store(int days, String label) {
        ContentValues v = new ContentValues();
        v.put("hour", 7);
        v.put("minutes", 30);
        // days is a weekday bitmask with Monday in bit 0; 0 means the alarm does not repeat.
        v.put("daysofweek", days);
        v.put("alarmtime", 0);
        v.put("enabled", 0);
        v.put("vibrate", 1);
        v.put("message", label);
        Uri uri = app.getContentResolver().insert(AlarmClockColumns.getURI(app), v);
        // The provider returns the new row's URI; its last segment is the row id used by every
        // other step.
        return Integer.parseInt(uri.getLastPathSegment());
    }

    /**
     * Reads the enabled column of one row through its id URI; the row must exist, as moveToFirst's
     * result is not checked.
     */
    private int enabled(int id) {
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(AlarmClockColumns.getURI(app), "" + id),
                new String[]{"enabled"}, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Switches the alarm on and returns the intent the system alarm will deliver. */
    private Intent switchOn(int id) {
        AlarmClockManager.enableAlarmClock(app, id, true);
        ShadowAlarmManager.ScheduledAlarm alarm = clockAlarm(app);
        assertNotNull("no system alarm", alarm);
        // The scheduled trigger must equal the computed next time within one minute, which allows
        // for the clock moving between the two calls.
        assertEquals(AlarmClockManager.calculateAlarmTriggerTime(AlarmClockManager.getAlarmClock(app, id)), alarm.getTriggerAtMs(), 60000);
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The system alarm that starts AlarmClockService (the app's start may have set its update alarm too). */
    static ShadowAlarmManager.ScheduledAlarm clockAlarm(Application app) {
        // Other alarms may be scheduled, so each is matched by the component of its saved intent;
        // intents without a component are skipped.
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(set.operation).getSavedIntent();
            if (intent.getComponent() != null && AlarmClockService.class.getName().equals(intent.getComponent().getClassName())) {
                return set;
            }
        }
        // Null when no alarm targets the service; switchOn turns that into a failed assertion.
        return null;
    }

    @Test
    public void weekdayAlarmIsSetGoesOffWithItsLabelAndStaysOn() {
        // 0x1F sets bits 0 to 4, Monday to Friday.
        int id = store(0x1F, "起床听天气");
        Intent intent = switchOn(id);
        assertEquals(1, enabled(id));

        Robolectric.buildService(AlarmClockService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the row id plus 301.
        Notification shown = shadowOf(nm).getNotification(id + 301);
        assertNotNull("alarm not shown", shown);
        assertEquals("起床听天气", shadowOf(shown).getContentText());
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertNotNull("alert screen not started", alert);
        // The alert activity receives the alarm as an AlarmClockData parcelable under
        // ALARM_INTENT_EXTRA, and its id is the row id.
        assertEquals(id, ((AlarmClockData) alert.getParcelableExtra(AlarmClockData.ALARM_INTENT_EXTRA)).id);
        // a repeating alarm stays on
        assertEquals(1, enabled(id));
    }

    /** An alarm whose label was changed after it went off: its next notification opens the alert with the new label. */
    @Test
    public void theNotificationOfAnEditedAlarmOpensTheAlertWithTheNewLabel() {
        int id = store(0x1F, "起床");
        // Goes off once with the old label, then the label is edited in the provider.
        Robolectric.buildService(AlarmClockService.class, switchOn(id)).create().startCommand(0, 1);
        ContentValues v = new ContentValues();
        v.put("message", "上班");
        app.getContentResolver().update(Uri.withAppendedPath(AlarmClockColumns.getURI(app), "" + id), v, null, null);
        // Switching on again reads the edited row, so the second delivery carries the new label;
        // the notification's content intent must carry it too, not the label from the first
        // firing.
        Robolectric.buildService(AlarmClockService.class, switchOn(id)).create().startCommand(0, 2);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(id + 301).contentIntent).getSavedIntent();
        assertEquals("上班", ((AlarmClockData) tap.getParcelableExtra(AlarmClockData.ALARM_INTENT_EXTRA)).label);
    }

    /** Rules: a one-time alarm ends once it went off; an alert delivered over half an hour late shows nothing. */
    @Test
    public void oneTimeAlarmIsSwitchedOffAfterItWentOffAndALateAlertShowsNothing() {
        // Days 0 makes this a one-time alarm.
        int once = store(0, "一次");
        Intent intent = switchOn(once);
        Robolectric.buildService(AlarmClockService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(once + 301));
        // After going off, the one-time alarm's row is switched off.
        assertEquals(0, enabled(once));

        AlarmClockData late = AlarmClockManager.getAlarmClock(app, store(0x7F, "迟"));
        // A second, daily alarm is given a time 31 minutes in the past, one minute beyond the
        // half-hour limit.
        late.time = System.currentTimeMillis() - 31 * 60 * 1000L;
        // The alarm is parcelled and marshalled to bytes under ALARM_RAW_DATA with
        // ALARM_ALERT_ACTION, so the service sees the stale time carried in the intent.
        android.os.Parcel p = android.os.Parcel.obtain();
        late.writeToParcel(p, 0);
        Intent lateIntent = new Intent(AlarmClockManager.ALARM_ALERT_ACTION).setClass(app, AlarmClockService.class)
                .putExtra(AlarmClockManager.ALARM_RAW_DATA, p.marshall());
        p.recycle();
        Robolectric.buildService(AlarmClockService.class, lateIntent).create().startCommand(0, 2);
        // Late by over 30 minutes: no notification is posted for it.
        assertNull(shadowOf(nm).getNotification(late.id + 301));
    }
}
