/*
 * Supplies the weather alert screen with data. It reads the cached alerts of the current area from
 * the weather provider, asks the updater to refresh that area and passes the outcome to the
 * callback, and builds a share message from a list of alerts. The current area id is read again
 * from process preferences on each call, so loading and refreshing target whichever area is
 * current at that moment.
 */
package com.dradenix.mjweather.alert;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJPresenter;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjweather.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.AlertList;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherAlertPresenter extends MJPresenter<WeatherAlertPresenter.WeatherAlertCallback> {

    private WeatherAlertCallback callback;

    public WeatherAlertPresenter(WeatherAlertCallback callback) {
        super(callback);
        this.callback = callback;
    }

    /**
     * Returns a new list holding the current area's alerts, so callers can change the list without
     * altering the one inside the cached weather. Returns null when no weather is cached or it has
     * no detail or alert list, so callers must check for null.
     */
    protected List<AlertList.Alert> loadAlertData() {
        int areaId = new ProcessPrefer().getCurrentAreaId();
        Weather currentWeather = WeatherProvider.getInstance().getWeather(areaId);
        if (currentWeather != null) {
            Detail detail = currentWeather.mDetail;
            if (detail != null && detail.mAlertList != null) {
                List<AlertList.Alert> alertList = new ArrayList<>();
                alertList.addAll(currentWeather.mDetail.mAlertList.mAlert);
                return alertList;
            }
        }
        return null;
    }

    protected void requestWeatherAlertData() {
        int areaId = new ProcessPrefer().getCurrentAreaId();
        // The result arrives through the listener, not as a return value. Success hands over the
        // fresh weather, and failure still calls back with whatever is cached, which may be null.
        new WeatherUpdater().updateWeather(areaId, new WeatherUpdateListener() {
            @Override
            public void onSuccess(int areaId, Weather weather) {
                callback.onWeatherUpdateSuccess(weather);
            }

            @Override
            public void onFailure(int updatedAreaId, Result result) {
                // fall back to the cached weather of the requested area
                Weather mWeather = WeatherProvider.getInstance().getWeather(areaId);
                callback.onWeatherUpdateFailure(mWeather);
            }

            @Override
            public void onLocated(int areaId, MJLocation location) {
            }
        });
    }

    protected String shareWarningText(List<AlertList.Alert> alertList) {
        // A null list and an empty list both yield an empty string, so there is nothing to share.
        if (alertList == null || alertList.isEmpty()) {
            return "";
        }
        AreaInfo root = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());

        String cityStr = "";
        int cityID = 0;
        // With no current area, the city part stays blank and id 0 goes into the link.
        if (root != null) {
            cityStr = root.cityName;
            cityID = root.cityId;
        }
        String comments = AppDelegate.getAppContext().getString(R.string.weather_alert_share_title) + " " + cityStr;
        StringBuilder warnStr = new StringBuilder("");
        // Each alert adds its publish time, the publish label, its name and a full-width comma.
        // Two alerts give the title and city, a comma, then both entries, then the tip text and a
        // link carrying the city id.
        for (AlertList.Alert alert : alertList) {
            String time = DateFormatTool.format(new Date(alert.mPublishTime), "M月d日 HH:mm");
            warnStr.append(time);
            warnStr.append(DeviceTool.getStringById(R.string.publish));
            warnStr.append(alert.mName);
            warnStr.append("，");
        }
        comments = comments + "，" + warnStr.toString() + AppDelegate.getAppContext().getString(R.string.weather_alert_tip) + "￥#http://m.weather.example/param/alert?internal_id=" + cityID + "&from=app";

        return comments;
    }

    public interface WeatherAlertCallback extends MJPresenter.ICallback {
        void onWeatherUpdateSuccess(Weather mWeather);

        void onWeatherUpdateFailure(Weather mWeather);
    }
}
