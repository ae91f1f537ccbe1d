/*
 * Starts the stub HTTP server once, then calls WeatherUpdater.updateWeather and records what
 * reaches a WeatherUpdateListener. The guard test makes three calls: no city, weather saved a
 * minute ago, and no active network. It expects exactly those three failure codes in call order.
 * The fetch test starts a weather-tab update, sees a second updater for the same city refused,
 * then pumps the main looper until the first finishes and compares it with what WeatherProvider
 * stored.
 */
package com.dradenix.weatherprovider.update;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** WeatherUpdater's guards, and a city's weather fetched from the stand-in server and stored. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WeatherUpdaterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private Application app;

    /**
     * Every test gets network permissions, the agreement flag and an initialised WeatherProvider
     * before any updater is called.
     */
    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        WeatherProvider.init(app, false);
    }

    /** Records what reaches the listener. */
    private static class Recorder implements WeatherUpdateListener {
        /**
         * Failure codes in arrival order; the guard test compares the whole list, so any extra
         * failure fails it.
         */
        final List<Integer> failures = new ArrayList<>();
        Weather weather;

        @Override
        public void onSuccess(int cityId, Weather weather) {
            this.weather = weather;
        }

        @Override
        public void onFailure(int cityId, Result result) {
            failures.add(result.errCode);
        }

        @Override
        public void onLocated(int cityId, MJLocation location) {
        }
    }

    @Test
    public void guardsRefuseNoCityNoNetworkAndARecentUpdate() {
        Recorder recorder = new Recorder();
        // City id -1 is expected to yield NO_CITY_ID.
        new WeatherUpdater().updateWeather(-1, recorder);

        Weather recent = new Weather();
        recent.mDetail.mCityId = 102;
        // Saved sixty seconds ago, so an OTHER update is expected to count as too recent and fail
        // with DO_NOT_NEED_TO_UPDATE.
        recent.mLocalUpdatetime = System.currentTimeMillis() - 60 * 1000;
        WeatherProvider.getInstance().saveWeather(102, recent);
        new WeatherUpdater().updateWeather(102, recorder, WeatherUpdater.UPDATE_TYPE.OTHER);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the first two calls, so they were not affected by it.
        shadowOf(cm).setActiveNetworkInfo(null);
        new WeatherUpdater().updateWeather(101, recorder);

        List<Integer> expected = new ArrayList<>();
        expected.add(Result.NO_CITY_ID);
        expected.add(Result.DO_NOT_NEED_TO_UPDATE);
        expected.add(Result.NO_INTERNET);
        assertEquals(expected, recorder.failures);
    }

    @Test
    public void weatherTabUpdateFetchesTheCityFromTheStandInAndRefusesASecondRunMeanwhile() throws Exception {
        Recorder recorder = new Recorder();
        Recorder second = new Recorder();
        WeatherUpdater updater = new WeatherUpdater();
        updater.updateWeather(101, recorder, WeatherUpdater.UPDATE_TYPE.WEATHER_TAB);
        // The first update for city 101 is still running. Reading get(0) right away shows the
        // refusal is delivered before updateWeather returns.
        new WeatherUpdater().updateWeather(101, second, WeatherUpdater.UPDATE_TYPE.WEATHER_TAB);
        assertEquals(Result.UPDATE_CITY_ALREADY_EXIST, (int) second.failures.get(0));

        // Polls for up to 20 seconds, idling the main looper every 50 ms so posted callbacks run,
        // and stops at the first success or failure.
        long end = System.currentTimeMillis() + 20000;
        while (recorder.weather == null && recorder.failures.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking failures first makes a failed fetch report its codes rather than just a null
        // weather.
        assertEquals("failures", new ArrayList<Integer>(), recorder.failures);
        assertNotNull(recorder.weather);
        assertEquals(101, recorder.weather.mDetail.mCityId);
        assertEquals("北京", recorder.weather.mDetail.mCityName);
        // The delivered name matches WeatherProvider's row, so the fetched weather was also
        // stored.
        assertEquals(recorder.weather.mDetail.mCityName, WeatherProvider.getInstance().getWeather(101).mDetail.mCityName);
    }
}
