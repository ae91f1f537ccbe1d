/*
 * Checks that the AQI entry on the weather page leads to a filled AQI screen. The test stores a
 * city with weather and calls NavigationManager.gotoAqiActivity from a bare Activity, as the
 * chip's click does. It then takes the intent that call started and builds AQIActivity from it.
 * The screen loads its data from the StubServer started once for the class, so the PM2.5 value is
 * polled for rather than read at once. NewProcess.cities() runs after every test.
 */
package com.dradenix.mjweather.aqi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.data.Weather;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the AQI chip of the weather page opens the AQI screen with the city's pollutants from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AqiJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any screen is built, because the AQI screen
        // requests its data from this server.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    @Test
    public void aqiChipOpensTheCityAqiWithItsPollutants() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Weather weather = WeatherPageUser.cityWithWeather(app);
        // A plain Activity is enough as the launcher: it only has to record the intent that the
        // navigation call starts.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // the chip's click (WeatherAndShortView, R.id.main_condition_aqi)
        NavigationManager.gotoAqiActivity(page, WeatherPageUser.CITY, weather.mDetail.mAqi);
        // Reading back the started intent means the city and AQI extras reach the screen exactly
        // as gotoAqiActivity packed them.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AQIActivity.class.getName(), intent.getComponent().getClassName());

        AQIActivity screen = Robolectric.buildActivity(AQIActivity.class, intent).setup().get();
        // The value is the tv_aqi_value inside the aqi_pm25 row, so the search goes through the
        // row first; other rows reuse the same child id.
        TextView pm25 = screen.findViewById(R.id.aqi_pm25).findViewById(R.id.tv_aqi_value);
        // The PM2.5 text arrives only after the asynchronous load, so MainLooper.waitFor polls
        // until it reads "45". On failure, the message lists every text on the screen.
        assertTrue("PM2.5 of stubs/data/aqi/101.json, screen: " + WeatherPageUser.texts(screen),
                MainLooper.waitFor(() -> "45".contentEquals(pm25.getText()), 20000));
        // The city name is checked only after the load has finished, because it comes from the
        // same stored city.
        assertTrue(WeatherPageUser.texts(screen).contains("北京"));
    }
}
