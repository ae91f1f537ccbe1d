/*
 * Checks that ShortTimeCastActivity, opened the way the weather page's short-rain strip opens it,
 * shows the minute forecast that StubServer serves for the current city. Each test prepares a city
 * and its weather through WeatherPageUser and calls ShortTimeCastActivity.open from a bare
 * activity. It then takes the started intent from the shadow, builds the screen with that intent
 * and polls the content text on the main looper. tearDown clears the city list and the
 * stub.amap.location property that the located-city test sets.
 */
package com.dradenix.mjweather.shorttimedetail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.provider.WeatherProvider;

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

/** J9: the short-rain strip of the weather page opens the minute forecast of the city from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShortTimeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be up before WeatherPageUser fetches the city's weather in each test.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
        System.clearProperty("stub.amap.location");
    }

    @Test
    public void shortRainStripOpensTheMinuteForecastOfTheCity() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // the strip's click (WeatherAndShortView, R.id.short_time_entry_norain)
        ShortTimeCastActivity.open(page, ShortTimeCastActivity.CALLER.INDEX);
        // open only starts an activity, and getNextStartedActivity returns the intent it used. The
        // screen is built from that intent, extras and all, rather than from a new Intent.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShortTimeCastActivity.class.getName(), intent.getComponent().getClassName());

        ShortTimeCastActivity screen = Robolectric.buildActivity(ShortTimeCastActivity.class, intent).setup().get();
        TextView content = screen.findViewById(R.id.tv_short_time_content);
        // The text is filled after an asynchronous load, so it is polled for up to 20000 ms
        // instead of being read once after setup.
        assertTrue("nowcast of stubs/data/weather/101.json, screen: " + WeatherPageUser.texts(screen),
                MainLooper.waitFor(() -> "未来两小时不会下雨，放心出门吧".contentEquals(content.getText()), 20000));
        assertTrue(WeatherPageUser.texts(screen).contains("北京"));
    }

    /** The located city's cached nowcast with tips: the content keeps its tips once the text's fade has ended. */
    @Test
    public void locatedCityContentKeepsItsTips() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.locatedCityWithWeather(app, "39.9042,116.4074");
        // the screen shows the cached weather of the located city (WeatherViewPresenter.showCachedWeather)
        WeatherProvider.getInstance().getWeather(-99).mDetail.mShortData.tips = "出门记得带伞";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShortTimeCastActivity.open(page, ShortTimeCastActivity.CALLER.INDEX);
        Intent intent = shadowOf(page).getNextStartedActivity();

        ShortTimeCastActivity screen = Robolectric.buildActivity(ShortTimeCastActivity.class, intent).setup().get();
        TextView content = screen.findViewById(R.id.tv_short_time_content);
        assertTrue("nowcast of stubs/data/weather/101.json, screen: " + WeatherPageUser.texts(screen),
                MainLooper.waitFor(() -> String.valueOf(content.getText()).startsWith("未来两小时不会下雨"), 20000));
        // The looper runs a further 1000 ms so the text's fade can end. Then the exact text, the
        // nowcast followed directly by the tips with no separator, is compared.
        MainLooper.settle(1000);
        assertEquals("未来两小时不会下雨，放心出门吧出门记得带伞", String.valueOf(content.getText()));
    }
}
