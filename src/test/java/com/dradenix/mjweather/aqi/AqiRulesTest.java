/*
 * Checks two ways of opening AQIActivity without the chip's extras. First it is built from an
 * Intent that names only the class, as a push would open it, and it must show the current city
 * stored by WeatherPageUser.cityWithWeather. That instance is then torn down, and
 * NavigationManager.gotoAqiActivity(context) supplies the intent for a second instance, which must
 * load the same PM2.5 value again. Both openings read from the StubServer started once for the
 * class, and showsPm25 polls for the asynchronous result.
 */
package com.dradenix.mjweather.aqi;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AQI screen opened without extras (an AQI push) shows the current city; opened again, it loads again. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AqiRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    /**
     * Shared check for both openings: it finds the value view inside the aqi_pm25 row and returns
     * whether MainLooper.waitFor saw it read "45" within the given wait.
     */
    private static boolean showsPm25(AQIActivity screen) throws InterruptedException {
        TextView pm25 = screen.findViewById(R.id.aqi_pm25).findViewById(R.id.tv_aqi_value);
        return MainLooper.waitFor(() -> "45".contentEquals(pm25.getText()), 20000);
    }

    @Test
    public void pushWithoutExtrasShowsTheCurrentCityAndASecondOpeningLoadsAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The returned Weather is ignored: only the stored current city matters, because neither
        // opening names a city in its extras.
        WeatherPageUser.cityWithWeather(app);

        // An Intent with no extras at all is the push case; setup() carries the screen through
        // create, start and resume.
        ActivityController<AQIActivity> push = Robolectric.buildActivity(AQIActivity.class, new Intent(app, AQIActivity.class)).setup();
        assertTrue("push opening, screen: " + WeatherPageUser.texts(push.get()), showsPm25(push.get()));
        assertTrue(WeatherPageUser.texts(push.get()).contains("北京"));
        // The first screen finishes its whole lifecycle before the second is built, so the second
        // load starts with no live AQIActivity.
        push.pause().stop().destroy();

        // the task center's entry (NavigationManager.gotoAqiActivity(context)): the current city's stored AQI
        android.app.Activity taskCenter = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // This one-argument overload takes no city or AQI; the intent it starts is read back from
        // the launcher's shadow.
        NavigationManager.gotoAqiActivity(taskCenter);
        Intent again = shadowOf(taskCenter).getNextStartedActivity();
        AQIActivity second = Robolectric.buildActivity(AQIActivity.class, again).setup().get();
        assertTrue("second opening, screen: " + WeatherPageUser.texts(second), showsPm25(second));
    }
}
