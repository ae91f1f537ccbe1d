package com.dradenix.mjweather.weather;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.MainActivity;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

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
        WeatherPageUser.forgetCities();
    }

    @Test
    public void weatherTabShowsTheCityPageAndItsUpdateFromTheStandIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Weather stale = WeatherPageUser.cityWithWeather(app);
        // the weather stored hours ago said 30°; the stand-in says 3° now
        stale.mDetail.mCondition.mTemperature = 30;
        stale.mLocalUpdatetime = System.currentTimeMillis() - 3 * 3600 * 1000L;
        stale.mUpdatetime = stale.mLocalUpdatetime;
        WeatherProvider.getInstance().saveWeather(WeatherPageUser.CITY, stale);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("page of 北京 with the stand-in's 3°, screen: " + WeatherPageUser.texts(main),
                WeatherPageUser.waitFor(() -> WeatherPageUser.texts(main).contains("3°"), 30000));
        List<String> texts = WeatherPageUser.texts(main);
        assertTrue(texts.toString(), texts.contains("北京"));
        assertTrue(texts.toString(), texts.contains("晴"));
        assertTrue(texts.toString(), texts.contains("1026hPa"));
        assertTrue(texts.toString(), texts.contains("24小时预报"));
        assertTrue(texts.toString(), !texts.contains("30°"));
    }
}
