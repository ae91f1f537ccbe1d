/*
 * Starts NotifyService the way the app asks for it and checks the ongoing notification it posts
 * for the current city. NotifyService.startNotify only queues start requests on the application
 * shadow, and runService replays each of them into one service instance kept in the service field.
 * The notification with id 1003 is then read from the NotificationManager shadow, its remote views
 * are inflated into real views and its content intent is inspected. Switching the notify
 * preference off and starting again must remove the notification, and the finally block turns the
 * switch back on for later tests.
 */
package com.dradenix.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38: the resident notification shows the current city's weather, opens the app, and goes with its switch. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotifyJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Created on the first replayed request and reused for the rest, so every request reaches the
     * same service instance.
     */
    private ServiceController<NotifyService> service;

    /** Hands the running service (created on the first request) every start request the app sent. */
    void runService(Application app) {
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the service was not asked for", start);
        // Start ids count up from 1 within each call. The loop ends when the shadow has no more
        // queued start requests, and the assertion above requires at least one.
        for (int id = 1; start != null; id++, start = shadowOf(app).getNextStartedService()) {
            assertEquals(NotifyService.class.getName(), start.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(NotifyService.class, start).create();
            }
            service.withIntent(start).startCommand(0, id);
            // Runs what the service posted before the next request is delivered or the assertions
            // read the notification.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The city list is kept process-wide: start and leave every test without cities. */
    @Before
    @After
    public void removeCities() {
        Application app = ApplicationProvider.getApplicationContext();
        for (AreaInfo area : MJAreaManager.getAllAreas(app)) {
            MJAreaManager.deleteArea(app, area.cityId);
        }
    }

    @Test
    public void showsTheCurrentCityOpensTheMainScreenAndIsRemovedWhenSwitchedOff() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        NotifyService.startNotify(app);
        runService(app);
        Notification shown = shadowOf(nm).getNotification(1003);
        assertNotNull("no weather notification", shown);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // RemoteViews.apply inflates the notification layout, so its text views can be read like
        // normal views.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("北京", ((TextView) content.findViewById(R.id.tv_curr_city)).getText().toString());
        int now = WeatherProvider.getInstance().getWeather(101).mDetail.mCondition.mTemperature;
        String temp = ((TextView) content.findViewById(R.id.tv_curr_describe)).getText().toString();
        // The text must begin with the stored current temperature and a degree sign. For a
        // temperature of 3 it must begin with "3°".
        assertTrue(temp, temp.startsWith(now + "°"));
        // getSavedIntent gives the intent wrapped in the PendingIntent that a tap on the
        // notification would send.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.dradenix.mjweather.MainActivity", open.getComponent().getClassName());
        assertEquals("notify", open.getStringExtra("where"));

        NotifyPreference.getInstance(app).setNotifySwitch(false);
        try {
            NotifyService.startNotify(app);
            runService(app);
            assertNull("the notification stays after switching it off", shadowOf(nm).getNotification(1003));
        } finally {
            NotifyPreference.getInstance(app).setNotifySwitch(true);
        }
    }
}
