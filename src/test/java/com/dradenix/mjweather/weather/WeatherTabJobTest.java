/*
 * Runs MainActivity over a city prepared with WeatherPageUser and checks the weather page against
 * the data StubServer serves. The first test stores the weather three hours old with a temperature
 * of 30, so the page must fetch again and show 3° instead. The second locates the device at a
 * position with rain and waits for the rain banner. The third taps the 15-day curve and checks the
 * intent sent to DailyDetailActivity. The texts are polled with MainLooper.waitFor, and tearDown
 * clears the cities and the location property.
 */
package com.dradenix.mjweather.weather;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.DailyDetailActivity;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: the weather tab shows the city's page; a stale stored weather is fetched again from the stand-in and the
 * page changes with it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WeatherTabJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
        System.clearProperty("stub.amap.location");
    }

    @Test
    public void weatherTabShowsTheCityPageAndItsUpdateFromTheStandIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Weather stale = WeatherPageUser.cityWithWeather(app);
        // the weather stored hours ago said 30°; the stand-in says 3° now
        stale.mDetail.mCondition.mTemperature = 30;
        // 3 * 3600 * 1000L is 10,800,000 ms, three hours, and the L keeps the product in long
        // arithmetic. Both update times are moved back, so the stored weather is three hours old
        // by either one.
        stale.mLocalUpdatetime = System.currentTimeMillis() - 3 * 3600 * 1000L;
        stale.mUpdatetime = stale.mLocalUpdatetime;
        // Saved under CITY before MainActivity is built, so the page starts from this stale copy.
        WeatherProvider.getInstance().saveWeather(WeatherPageUser.CITY, stale);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("page of 北京 with the stand-in's 3°, screen: " + WeatherPageUser.texts(main),
                MainLooper.waitFor(() -> WeatherPageUser.texts(main).contains("3°"), 30000));
        List<String> texts = WeatherPageUser.texts(main);
        assertTrue(texts.toString(), texts.contains("北京"));
        assertTrue(texts.toString(), texts.contains("晴"));
        assertTrue(texts.toString(), texts.contains("1026hPa"));
        assertTrue(texts.toString(), texts.contains("24小时预报"));
        // Checks that the stale temperature is gone, not just that the new one was added beside
        // it.
        assertTrue(texts.toString(), !texts.contains("30°"));
    }

    /** Located in a city with rain in its short-time forecast (上海 of the stand-in's data): the page shows the rain curve with its banner. */
    @Test
    public void rainyCityPageShowsItsRainCurve() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.locatedCityWithWeather(app, "31.2304,121.4737");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("rain banner, screen: " + WeatherPageUser.texts(main),
                MainLooper.waitFor(() -> WeatherPageUser.texts(main).contains("中雨，一小时后转小雨 >"), 30000));
        // isShown also requires every ancestor to be visible, so this checks that the short-time
        // view is really on screen.
        assertTrue(main.findViewById(R.id.short_time_view).isShown());
    }

    /** J8 from the page: a tap on a day of the 15-day curve opens the day detail on that day. */
    @Test
    public void tapOnTheFifteenDayCurveOpensThatDay() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainLooper.waitFor(() -> WeatherPageUser.texts(main).contains("15日预报"), 30000));
        View curve = main.findViewById(R.id.curve_15_days);
        // The width is 0 until the first layout pass, and the tap position below is computed from
        // it.
        assertTrue("curve laid out", MainLooper.waitFor(() -> curve.getWidth() > 0, 5000));

        // the third column (the day after tomorrow: the curve starts with yesterday)
        float x = curve.getWidth() * 2.5f / 15;
        float y = curve.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        curve.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        curve.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances past the double-tap timeout plus 100 ms, so a single tap that is only confirmed
        // after that timeout has been delivered before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));

        Intent day = shadowOf(main).getNextStartedActivity();
        assertNotNull("a tap on the curve opens a screen", day);
        assertEquals(DailyDetailActivity.class.getName(), day.getComponent().getClassName());
        // Index 2 is the third column that was tapped.
        assertEquals(2, day.getIntExtra("forecast_index", -1));
        assertEquals(WeatherPageUser.CITY, day.getIntExtra("city_id", 0));
    }
}
