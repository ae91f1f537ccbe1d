/*
 * Checks the background weather update chain and the weather content provider. The first test
 * seeds day-old weather for city 101, finds the alarm aimed at WeatherUpdateService and starts
 * that service with the alarm's intent. It then polls the provider row until the name differs from
 * the seeded one, and expects the StubServer city and a new alarm. The second test seeds two
 * cities, queries the currentweather and weathers paths, and checks that with auto update off no
 * alarm is set. stored reads a city's row through the content resolver, and updateAlarm finds the
 * alarm by its target component.
 */
package com.dradenix.weatherprovider.Service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.SettingPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherDBHelper;
import com.dradenix.weatherprovider.provider.WeatherDataProvider;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.AutoUpdateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the auto-update alarm starts WeatherUpdateService, which fetches the current city from the stand-in and stores it in WeatherDataProvider. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BackgroundUpdateJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The update service fetches from this server; it is started once for the class.
        StubServer.start();
    }

    private static Weather stored(Application app) throws Exception {
        // Each call queries city 101's row afresh and requires exactly one row. The weather column
        // holds a Java-serialized Weather, which ObjectInputStream turns back into an object.
        Uri uri = WeatherDataProvider.getWeatherUri(app.getPackageName(), 101);
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            byte[] blob = c.getBlob(c.getColumnIndexOrThrow(WeatherDBHelper.COLUMNS_WEATHER));
            return (Weather) new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
        }
    }

    @Test
    public void alarmStartsTheServiceWhichRefreshesTheCurrentCityInTheProvider() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // Sets WeatherProvider up on this test's application before anything is saved.
        WeatherProvider.init(app, false);
        new ProcessPrefer().setCurrentAreaId(101);
        // a day-old weather of the current city
        Weather old = new Weather();
        old.mDetail.mCityId = 101;
        old.mDetail.mCityName = "旧";
        // 24 × 3600 × 1000 = 86,400,000 ms, one day; the L makes the product a long.
        old.mLocalUpdatetime = System.currentTimeMillis() - 24 * 3600 * 1000L;
        assertTrue(WeatherProvider.getInstance().saveWeather(101, old));

        long now = System.currentTimeMillis();
        // the app's start set the update alarm, through the context WeatherProvider keeps
        AlarmManager am = (AlarmManager) WeatherProvider.getContext().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = updateAlarm(am);
        assertNotNull("no update alarm", alarm);
        // The trigger must fall between one minute before now and 26 hours (93,600,000 ms) after
        // it. That window accepts any interval up to a day plus two hours of slack.
        assertTrue(alarm.getTriggerAtMs() >= now - 60000 && alarm.getTriggerAtMs() <= now + 26 * 3600 * 1000L);
        // The saved intent is what the alarm would deliver. Cancelling the alarm next means that
        // any update alarm found later is one the service set.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        am.cancel(alarm.operation);

        // startCommand(0, 1) passes no flags and start id 1. The fetch runs on other threads, so
        // the row is polled below.
        Robolectric.buildService(WeatherUpdateService.class, fired).create().startCommand(0, 1);
        // the row the content provider answers for the city, once the update stored it
        Weather stored = stored(app);
        long end = System.currentTimeMillis() + 20000;
        // Polls every 50 ms, for up to 20 s, while the name is still the seeded one, idling the
        // main looper each round. On timeout the name assert fails.
        while (System.currentTimeMillis() < end && "旧".equals(stored.mDetail.mCityName)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stored = stored(app);
        }
        assertEquals("北京", stored.mDetail.mCityName);
        assertEquals(101, stored.mDetail.mCityId);
        // now was taken before the service started, so the stored time cannot be the seeded
        // day-old value.
        assertTrue(stored.mLocalUpdatetime >= now);
        // the next alarm is set again by the service
        assertNotNull(updateAlarm(am));
    }

    /** The alarm that starts WeatherUpdateService. */
    private static ShadowAlarmManager.ScheduledAlarm updateAlarm(AlarmManager am) {
        // Returns the first alarm whose saved intent names WeatherUpdateService as its component.
        // Intents without a component are skipped.
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(set.operation).getSavedIntent();
            if (intent.getComponent() != null && WeatherUpdateService.class.getName().equals(intent.getComponent().getClassName())) {
                return set;
            }
        }
        return null;
    }

    /** Rules: the provider answers the current city's row and every row; auto update switched off sets no alarm. */
    @Test
    public void providerAnswersTheCurrentCityAndAllCitiesAndAutoUpdateOffSetsNoAlarm() {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherProvider.init(app, false);
        for (int id : new int[]{101, 102}) {
            Weather weather = new Weather();
            weather.mDetail.mCityId = id;
            assertTrue(WeatherProvider.getInstance().saveWeather(id, weather));
        }
        // 102 is the current city, so the currentweather path must answer 102's row, not 101's.
        new ProcessPrefer().setCurrentAreaId(102);
        // The authority is the package name followed by .weatherdata.provider.
        String root = "content://" + app.getPackageName() + ".weatherdata.provider/";
        try (Cursor c = app.getContentResolver().query(Uri.parse(root + "currentweather"), null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(102, c.getInt(c.getColumnIndexOrThrow(WeatherDBHelper.COLUMNS_CITYID)));
        }
        try (Cursor c = app.getContentResolver().query(Uri.parse(root + "weathers"), null, null, null, null)) {
            assertEquals(2, c.getCount());
        }

        SettingPrefer.getInstance().setBoolean("KEY_AUTO_UPDATE", false);
        try {
            AlarmManager am = (AlarmManager) WeatherProvider.getContext().getSystemService(Context.ALARM_SERVICE);
            // the one the app's start set goes first
            for (ShadowAlarmManager.ScheduledAlarm set = updateAlarm(am); set != null; set = updateAlarm(am)) {
                am.cancel(set.operation);
            }
            // With KEY_AUTO_UPDATE false, setNextUpdateTime must leave no update alarm.
            AutoUpdateManager.setNextUpdateTime();
            assertNull(updateAlarm(am));
        } finally {
            // Switched back on in finally, even when an assert above fails.
            SettingPrefer.getInstance().setBoolean("KEY_AUTO_UPDATE", true);
        }
    }
}
