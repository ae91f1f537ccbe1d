/*
 * Checks two ways into WeatherAlertActivity. In the first, a city already has stored weather and
 * the weather page's navigation call opens the screen. In the second, a push intent opens it with
 * no weather stored, so the screen has to fetch the alerts itself. Both tests wait up to ten
 * seconds on the main looper for the expected alert titles among the screen's texts. The push test
 * then taps the title bar's first action and expects a dialog.
 */
package com.dradenix.mjweather.alert;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the alert chip of the weather page opens the alerts of the current city, from its stored weather. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WeatherAlertJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the city cache after each test so the city added here is gone before the next
        // one.
        NewProcess.cities();
    }

    @Test
    public void alertChipListsTheCityAlertsWithTheirGuides() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        // A bare Activity acts as the caller, and the intent gotoAlertActivity starts is read from
        // its shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // the chip's click (WeatherAndShortView, R.id.main_condition_warn)
        NavigationManager.gotoAlertActivity(page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WeatherAlertActivity.class.getName(), intent.getComponent().getClassName());

        WeatherAlertActivity screen = Robolectric.buildActivity(WeatherAlertActivity.class, intent).setup().get();
        // waitFor polls for up to 10000 ms until both titles are shown, and the message lists the
        // screen's texts so a failure shows what appeared instead.
        assertTrue("alerts of stubs/data/weather/101.json, screen: " + WeatherPageUser.texts(screen),
                MainLooper.waitFor(() -> WeatherPageUser.texts(screen).contains("大风蓝色预警")
                        && WeatherPageUser.texts(screen).contains("寒潮黄色预警"), 10000));
        // The guide text is checked once, without waiting, after both titles are there.
        assertTrue(WeatherPageUser.texts(screen).contains("关好门窗"));
    }

    @Test
    public void aPushOpenedAlertPageSharesTheAlertsItFetched() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Only the network permissions are granted and the agreement flag is set directly, because
        // this test opens the alert screen without going through the splash.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // Clearing stored weather leaves the push-opened page with no cached weather for the city,
        // so it has to fetch it.
        NewProcess.weather();
        NewProcess.cities();
        MJAreaManager.addCommArea(app, WeatherPageUser.CITY, "北京");
        // Makes the only stored area the current one, which is the city whose alerts the page
        // shows.
        MJAreaManager.setCurrentArea(MJAreaManager.getAllAreas(app).get(0));

        // the alert push opens the page before any weather of the city is stored: the page fetches it
        Intent push = new Intent(app, WeatherAlertActivity.class).putExtra("where", "push");
        WeatherAlertActivity screen = Robolectric.buildActivity(WeatherAlertActivity.class, push).setup().get();
        assertTrue(MainLooper.waitFor(() -> WeatherPageUser.texts(screen).contains("大风蓝色预警"), 10000));
        MJTitleBar titleBar = screen.findViewById(R.id.weather_alert_title_bar);
        // Index 0 is the title bar's first action view, and any dialog shown after the click
        // counts as the share having started.
        titleBar.getCurrentActionView(0).performClick();
        assertNotNull("sharing the shown alerts did nothing", ShadowDialog.getLatestDialog());
    }
}
