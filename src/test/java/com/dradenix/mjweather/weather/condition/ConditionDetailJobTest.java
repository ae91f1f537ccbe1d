/*
 * Opens the condition detail through the router path that the weather page's condition area uses.
 * It checks that WeatherCorrectActivity shows the current city's condition values and name. It
 * then checks that the screen's daily entry starts DailyDetailActivity for tomorrow and the same
 * city. Started intents are read from the application's shadow after idling the main looper.
 */
package com.dradenix.mjweather.weather.condition;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.DailyDetailActivity;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.router.MJRouter;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the condition area of the weather page opens the live condition detail of the current city. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConditionDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    @Test
    public void conditionAreaOpensTheLiveValuesAndTheirDayDetail() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);

        // the condition area's click (WeatherAndShortView, R.id.main_condition)
        MJRouter.getInstance().build("condition/conditionDetail").start();
        // idle runs whatever the router posted to the main looper, so the start has happened
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherCorrectActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent so the screen receives the router's extras.
        WeatherCorrectActivity screen = Robolectric.buildActivity(WeatherCorrectActivity.class, intent).setup().get();
        assertTrue("condition of stubs/data/weather/101.json, screen: " + WeatherPageUser.texts(screen),
                MainLooper.waitFor(() -> WeatherPageUser.texts(screen).contains("1026hPa"), 10000));
        List<String> texts = WeatherPageUser.texts(screen);
        assertTrue(texts.toString(), texts.contains("28%"));
        assertTrue(texts.toString(), texts.contains("北京"));

        screen.findViewById(R.id.wc_enter_daily).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent daily = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyDetailActivity.class.getName(), daily.getComponent().getClassName());
        // The defaults of 0 make a missing extra fail both checks, since 0 is neither 1 nor CITY.
        assertEquals(1, daily.getIntExtra("tomorrow", 0));
        assertEquals(WeatherPageUser.CITY, daily.getIntExtra("city_id", 0));
    }
}
