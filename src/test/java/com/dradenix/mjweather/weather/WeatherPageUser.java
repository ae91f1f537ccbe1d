/*
 * Test helper that puts the app into the state the weather pages need: the agreement shown, one
 * current city, and that city's weather fetched from StubServer through WeatherUpdater.
 * cityWithWeather adds 101 as a common city. locatedCityWithWeather adds the located city, whose
 * position comes from the stub.amap.location property. Both then go through currentWithWeather,
 * which makes the first area current and blocks until the update reports. texts flattens a
 * screen's visible text into a list for assertions.
 */
package com.dradenix.mjweather.weather;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user has done before a weather page offers its chips and cards: agreed, added 北京 (101) as
 * the current city, and its weather came from the stand-in server (stubs/data/weather/101.json).
 */
public final class WeatherPageUser {

    /**
     * The id of the common city that cityWithWeather adds. Tests compare it with the city_id
     * extras that screens put on the intents they start.
     */
    public static final int CITY = 101;

    private WeatherPageUser() {
    }

    public static Weather cityWithWeather(Application app) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        WeatherProvider.init(app, false);
        NewProcess.cities();
        MJAreaManager.addCommArea(app, CITY, "北京");
        return currentWithWeather(app, CITY);
    }

    /**
     * The same with the located city (-99) as the current city, located by the location stand-in at position
     * "LAT,LON" (stub.amap.location): its weather and short-time forecast from the stand-in.
     */
    public static Weather locatedCityWithWeather(Application app, String position) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new DefaultPrefer().setShowedAgree();
        WeatherProvider.init(app, false);
        NewProcess.cities();
        // Set before the located area is added and updated, so the position is in place when the
        // located update runs. Tests clear it in tearDown.
        System.setProperty("stub.amap.location", position);
        MJAreaManager.addLocationArea(app, null);
        return currentWithWeather(app, WeatherUpdater.LOCATION_ID);
    }

    private static Weather currentWithWeather(Application app, int city) throws Exception {
        // Takes the first stored area as current. This relies on the city list holding only the
        // area just added.
        AreaInfo area = MJAreaManager.getAllAreas(app).get(0);
        MJAreaManager.setCurrentArea(area);
        // A one-element array and a list let the anonymous listener hand back results, because
        // locals captured by it must be effectively final.
        final Weather[] got = new Weather[1];
        final List<Integer> failed = new ArrayList<>();
        new WeatherUpdater().updateWeather(city, new WeatherUpdateListener() {
            @Override
            public void onSuccess(int cityId, Weather weather) {
                got[0] = weather;
            }

            @Override
            public void onFailure(int cityId, Result result) {
                failed.add(result.errCode);
            }

            @Override
            public void onLocated(int cityId, MJLocation location) {
            }
        }, WeatherUpdater.UPDATE_TYPE.WEATHER_TAB);
        // Stops waiting at the first success or failure, or after 20000 ms. The assertion then
        // reports any collected error codes in its message.
        MainLooper.waitFor(() -> got[0] != null || !failed.isEmpty(), 20000);
        assertNotNull("weather of the city from the stand-in, failures " + failed, got[0]);
        return got[0];
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with all its children, so text under a
        // hidden parent is never listed. Visible text views are added depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
