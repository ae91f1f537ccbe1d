/*
 * Gives the widgets the stored weather for the current city and may start a refresh as a side
 * effect of that read. getCurrAreaWeather fetches the weather for the ProcessPrefer current area
 * id, then autoUpdateIfNeeded checks whether it is older than the user's update interval. Retries
 * are throttled by a back-off window kept in AWPrefer, and an update is requested only while the
 * current time lies inside the configured daily start/end range.
 */
package com.dradenix.appwidget;

import android.os.Looper;

import com.dradenix.appwidget.core.AWPrefer;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.AutoUpdateManager;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.util.Date;

public class WeatherRepeater {

    private void autoUpdateIfNeeded(Weather weather) {
        final int currAreaID = getCurrAreaID();
        // Missing weather or an area id of -1 means there is nothing to refresh.
        if (weather == null || -1 == currAreaID) {
            return;
        }
        final long weaTime = weather.mLocalUpdatetime;
        final long now = System.currentTimeMillis();

        float updateInterval = new ProcessPrefer().getUpdateInterval();
        AWPrefer aWPrefer = new AWPrefer(AppDelegate.getAppContext());
        // The interval is in hours; for example 1.5 gives 1.5 × 3,600,000 = 5,400,000 ms, so data
        // older than 90 minutes counts as stale.
        if (now - weaTime > (long) (updateInterval * 60 * 60 * 1000)) {
            final long lastTryTime = aWPrefer.getLastTryTime();
            final long updateWindow = aWPrefer.getUpdateWindow();
            // Back-off: with the default 5-minute window, the first stale read passes, stores now
            // and widens the window to 10 minutes, so stale reads in the next 10 minutes return
            // here.
            if (now - lastTryTime < updateWindow) {
                return;
            }
            aWPrefer.setLastTryTime(now);
            long uw = updateWindow + 5 * 60 * 1000;
            // The window grows by 5 minutes per attempt and is capped at 120 minutes (7,200,000
            // ms), reached after 23 attempts from the 5-minute start.
            uw = uw >= 120 * 60 * 1000 ? 120 * 60 * 1000 : uw;
            aWPrefer.setUpdateWindow(uw);
            // Gives the calling thread a Looper if it has none, so code later on this thread that
            // needs one finds it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            String startUpdateTime = new ProcessPrefer().getStartUpdateTime();
            String endUpdateTime = new ProcessPrefer().getEndUpdateTime();
            Date now_d = new Date();
            Date startDate = AutoUpdateManager.getDateByTime(startUpdateTime);
            Date endDate = AutoUpdateManager.getDateByTime(endUpdateTime);
            // Both ends are exclusive; outside the range nothing is requested, but the attempt
            // time and wider window above are already saved.
            if (now_d.before(endDate) && now_d.after(startDate)) {
                WeatherUpdater wu = new WeatherUpdater();
                wu.updateWeather(currAreaID, null, WeatherUpdater.UPDATE_TYPE.WIDGET_AUTO);
                AutoUpdateManager.setNextUpdateTime();
            }
        } else {
            // Fresh data resets the back-off, so the next stale period starts again at 5 minutes.
            aWPrefer.setUpdateWindow(5 * 60 * 1000);
        }
    }

    private Weather fetchWeather(int cityID) {
        MJLogger.d("getCurrAreaID", cityID + "");
        return WeatherProvider.getInstance().getWeather(cityID);
    }

    public int getCurrAreaID() {
        return new ProcessPrefer().getCurrentAreaId();
    }

    public Weather getCurrAreaWeather() {
        Weather weather = fetchWeather(getCurrAreaID());
        autoUpdateIfNeeded(weather);
        return weather;
    }
}
