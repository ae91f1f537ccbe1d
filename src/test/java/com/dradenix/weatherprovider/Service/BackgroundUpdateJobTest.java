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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the auto-update alarm starts WeatherUpdateService, which fetches the current city from the stand-in and stores it in WeatherDataProvider. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BackgroundUpdateJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void alarmStartsTheServiceWhichRefreshesTheCurrentCityInTheProvider() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        WeatherProvider.init(app, false);
        new ProcessPrefer().setCurrentAreaId(101);
        // a day-old weather of the current city
        Weather old = new Weather();
        old.mDetail.mCityId = 101;
        old.mDetail.mCityName = "旧";
        old.mLocalUpdatetime = System.currentTimeMillis() - 24 * 3600 * 1000L;
        assertTrue(WeatherProvider.getInstance().saveWeather(101, old));

        long now = System.currentTimeMillis();
        AutoUpdateManager.setNextUpdateTime();
        // the alarm is set through the context WeatherProvider keeps
        AlarmManager am = (AlarmManager) WeatherProvider.getContext().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull("no update alarm", alarm);
        assertTrue(alarm.getTriggerAtMs() >= now - 60000 && alarm.getTriggerAtMs() <= now + 26 * 3600 * 1000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WeatherUpdateService.class.getName(), fired.getComponent().getClassName());

        Robolectric.buildService(WeatherUpdateService.class, fired).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && "旧".equals(WeatherProvider.getInstance().getWeather(101).mDetail.mCityName)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the next alarm is set again by the service
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        Uri uri = WeatherDataProvider.getWeatherUri(app.getPackageName(), 101);
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            byte[] blob = c.getBlob(c.getColumnIndexOrThrow(WeatherDBHelper.COLUMNS_WEATHER));
            Weather stored = (Weather) new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
            assertEquals("北京", stored.mDetail.mCityName);
            assertEquals(101, stored.mDetail.mCityId);
            assertTrue(stored.mLocalUpdatetime >= now);
        }
    }
}
