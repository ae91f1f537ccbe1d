/*
 * Runs a background weather refresh for the stored current area each time the service is started,
 * then schedules the next automatic update and checks whether logged events are due for upload.
 * onStartCommand drives the flow. It reads the area id and asks WeatherUpdater for a BACKGROUND
 * update. It reacts only to a successful result for a located area, passing that weather to a push
 * module reached through reflection. Scheduling and the upload check run on every start, whether
 * or not an area is stored.
 */
package com.dradenix.weatherprovider.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradenix.api.APIManager;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.statistics.fliter.LogConfigPreferences;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.update.AutoUpdateManager;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.lang.reflect.Method;

public class WeatherUpdateService extends Service {

    public WeatherUpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MJLogger.d("WeatherUpdateService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WeatherUpdater weatherUpdater = new WeatherUpdater(true);
        ProcessPrefer processPrefer = new ProcessPrefer();
        // -1 means no current area is stored, so the update request is skipped but the steps after
        // the if still run.
        int mCurrentAreaId = processPrefer.getCurrentAreaId();
        if (mCurrentAreaId != -1) {
            weatherUpdater.updateWeather(mCurrentAreaId, new WeatherUpdateListener() {
                @Override
                public void onLocated(int areaId, MJLocation location) {

                }

                @Override
                public void onSuccess(int areaId, Weather weather) {
                    // Only weather flagged as located is forwarded to the push module; other
                    // successes and every failure are ignored.
                    if (weather != null && weather.isLocation()) {
                        syncPushInfo(weather);
                    }
                }

                @Override
                public void onFailure(int areaId, Result result) {

                }
            }, WeatherUpdater.UPDATE_TYPE.BACKGROUND);
        }
        AutoUpdateManager.setNextUpdateTime();
        checkEventUpload(getApplicationContext());
        // Returns the base Service's default start mode rather than choosing one here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null gives binding clients no interface, so the service is only driven through
     * start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void syncPushInfo(Weather weather) {
        try {
            // The push class is looked up by name and its updatePushToken(Weather) is called
            // reflectively, so any exception, including a missing class or method, is only logged
            // and never reaches the caller.
            Class pushInfoSynchronous = Class.forName("com.dradenix.push.info.PushInfoSynchronous");
            Object newInstance = pushInfoSynchronous.newInstance();
            if (newInstance != null) {
                Method updatePushToken = pushInfoSynchronous.getDeclaredMethod("updatePushToken", Weather.class);
                updatePushToken.setAccessible(true);
                updatePushToken.invoke(newInstance, weather);
            }
        } catch (Exception e) {
            MJLogger.e("updatePushCityID", e);
        }
    }

    /**
     * 如果距离上次发送统计信息超过24小时，则自动开启上传
     */
    public static void checkEventUpload(Context context) {
        if (context == null) return;
        LogConfigPreferences p = new LogConfigPreferences(context);
        // 不是第一次启动才检测
        final long lastUploadTime = p.getLastEventUploadTime();
        if (lastUploadTime > 0) {
            // 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int; a last upload 25 hours ago
            // passes this test, one 23 hours ago does not.
            if (System.currentTimeMillis() - lastUploadTime > 24 * 60 * 60 * 1000) {
                try {
                    IEventUploaderAPI eventAPI = APIManager.getLocal(IEventUploaderAPI.class);
                    if (eventAPI != null) {
                        eventAPI.uploadEventLog();
                    }
                } catch (Throwable t) {
                    MJLogger.e("WeatherUpdateService", t);
                }
            }
        }
    }
}
