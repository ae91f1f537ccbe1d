/*
 * Holds the app's first-run flag and refreshes weather for the location city in the background
 * when location permission and a network connection are present. updateCityData adds a location
 * area, then asks a lazily created WeatherUpdater for city id -99 through one reused listener. On
 * success, the returned city and street names are written back into the location area with the
 * current time. cancelRequest stops that updater; the tutorial classes call it before opening the
 * add-area screen. One instance is created lazily through a nested holder class.
 */
package com.dradenix.tutorial;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;

public class SilentCityManager {

    private AreaWeatherListener listener;

    /**
     * Both permissions must be granted for updateCityData to go on; otherwise it returns without
     * any request.
     */
    public static final String[] LOCATION_GROUP = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Static, but filled by the private constructor, so it is set once the singleton exists.
     */
    private static Context appContext;
    private WeatherUpdater weatherUpdater;
    /**
     * False until setFirstRun is called; while false, the tutorial classes never open the add-area
     * screen.
     */
    private boolean firstRun;

    private SilentCityManager() {
        appContext = AppDelegate.getAppContext();
    }

    public boolean getFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean value) {
        this.firstRun = value;
    }

    private final static class InstanceHolder {

        public final static SilentCityManager instance = new SilentCityManager();
    }

    public static SilentCityManager instance() {
        return InstanceHolder.instance;
    }

    public void updateCityData() {
        if (!EasyPermissions.hasPermissions(appContext, LOCATION_GROUP)) {
            return;
        }
        refreshLocationWeather();
    }

    //刷新默认天气
    private void refreshLocationWeather() {
        if (!DeviceTool.isConnected()) {
            return;
        }
        Context context = AppDelegate.getAppContext();
        MJAreaManager.addLocationArea(context, null);
        AreaInfo locationAreaInfo = new AreaInfo();
        locationAreaInfo.isLocation = true;
        // -99 is the id used for the location area both in this request and when
        // saveLocationWeather stores the result.
        locationAreaInfo.cityId = -99;
        requestWeatherUpdate(locationAreaInfo);
    }

    //缓存默认天气
    private void saveLocationWeather(Weather weather) {
        if (weather == null) {
            return;
        }
        Detail detail = weather.mDetail;
        // Results with no detail, a city id of zero or below, or an empty city name are dropped,
        // so the stored location area keeps its earlier data.
        if (detail == null || detail.mCityId <= 0 || TextUtils.isEmpty(detail.mCityName)) {
            return;
        }
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.cityId = -99;
        areaInfo.cityName = detail.mCityName;
        areaInfo.streetName = detail.mStreetName;
        // Stored as a decimal string of epoch milliseconds.
        areaInfo.timestamp = System.currentTimeMillis() + "";
        areaInfo.isLocation = true;
        MJAreaManager.updateAreaInfo(AppDelegate.getAppContext(), areaInfo);
    }


    private void requestWeatherUpdate(AreaInfo areaInfo) {
        // The updater and listener are made on first use and reused afterwards, so cancelRequest
        // does nothing before the first request.
        if (weatherUpdater == null) {
            weatherUpdater = new WeatherUpdater();
        }

        if (listener == null) {
            listener = new AreaWeatherListener();
        }
        weatherUpdater.updateWeather(areaInfo.cityId, listener);
    }

    public void cancelRequest() {
        if (weatherUpdater != null) {
            weatherUpdater.cancel();
        }
    }

    /**
     * 定位城市天气更新回调
     */
    private class AreaWeatherListener implements WeatherUpdateListener {

        @Override
        public void onSuccess(int weatherCode, Weather weather) {
            saveLocationWeather(weather);
        }

        @Override
        public void onLocated(int status, MJLocation location) {

        }

        @Override
        public void onFailure(int weatherCode, Result res) {
            // A failure only writes a debug log; the stored location area is left unchanged.
            MJLogger.d("AreaWeatherUpdateListener", "AreaWeatherUpdateListener onSuccess ");
        }

    }
}
