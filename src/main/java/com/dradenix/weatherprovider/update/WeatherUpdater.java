/*
 * Entry point for weather updates. updateWeather rejects id -1 and offline requests, throttles
 * duplicates through a static map of start times, and skips cities refreshed within five minutes.
 * It then runs a LocationUpdater or NormalUpdater on a pool thread. Updater callbacks go through
 * UpdateListener, which posts messages to an UpdateHandler bound to the caller's Looper. The
 * caller's listener is therefore called on the caller's thread, and a UpdateCityStateEvent is
 * posted. updateWeather must be called on a thread with a Looper, and handler must be set before
 * any updater callback.
 */
package com.dradenix.weatherprovider.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.event.UpdateCityStateEvent;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WeatherUpdater {

    /**
     * City id that selects LocationUpdater instead of NormalUpdater.
     */
    public static final int LOCATION_ID = -99;
    /**
     * Shared by all instances and keyed by city id. Holds the start time of an update that is
     * still running. Entries are removed when the pool task finishes or cancel is called.
     */
    private static Map<Integer, Long> lastUpdateTimes = Collections.synchronizedMap(new HashMap<Integer, Long>());
    private boolean isFromLocation;
    private UpdateHandler handler;
    private WeatherUpdateListener listener;
    private int cityId;

    private Updater createUpdater(int cityId, int updateType) {
        if (cityId == LOCATION_ID) {
            return new LocationUpdater(new UpdateListener(), isFromLocation, updateType);
        } else {
            return new NormalUpdater(new UpdateListener(), cityId, updateType);
        }
    }

    private boolean isRecentlyUpdated(int cityId) {
        Weather weather = WeatherProvider.getInstance().getWeather(cityId);
        long curTime = System.currentTimeMillis();
        if (weather != null) {
            // A forced update is never treated as recent. The curTime check rejects stored times
            // in the future. Example: last update at 10:00:00 is recent at 10:04:59 and not recent
            // at 10:05:00.
            if (!weather.isForceUpdate()) {
                if (curTime >= weather.mLocalUpdatetime && curTime - weather.mLocalUpdatetime < getUpdateInterval
                        (cityId))
                    return true;
            }
        }
        return false;
    }

    private long getUpdateInterval(int cityId) {
        // 5 × 60 × 1000 = 300000 ms, the same for every city id.
        return 5 * 60 * 1000;
    }

    private void clearUpdateTime(int cityId) {
        lastUpdateTimes.remove(cityId);
    }

    private void recordUpdateFailure() {
        // Only instances built with isFromLocation count failures. UpdateListener.onSuccess resets
        // the count to 0.
        if (isFromLocation) {
            ProcessPrefer prefer = new ProcessPrefer();
            prefer.setWeatherUpdateFailTime(prefer.getWeatherUpdateFailTime() + 1);
        }
    }

    /**
     * Frees the throttle entry and drops the listener. Messages still in the queue then reach no
     * caller, but their state events are still posted.
     */
    public void cancel() {
        clearUpdateTime(cityId);
        listener = null;
    }

    public void updateWeather(int cityId, WeatherUpdateListener listener) {
        updateWeather(cityId, listener, UPDATE_TYPE.OTHER);
    }

    public void updateWeather(final int cityId, WeatherUpdateListener listener, UPDATE_TYPE updatePolicy) {
        this.cityId = cityId;
        // Id -1 fails before any Looper check. The listener is told first, and then develop mode
        // throws while other builds return.
        if (cityId == -1) {
            recordUpdateFailure();
            if (listener != null) {
                Result result = new Result();
                result.errCode = Result.NO_CITY_ID;
                listener.onFailure(cityId, result);
            }
            if (WeatherProvider.isDevelopMode) {
                throw new IllegalArgumentException("can not update weather when cityid is -1");
            } else {
                return;
            }
        }
        if (!DeviceTool.isConnected()) {
            recordUpdateFailure();
            if (listener != null) {
                Result result = new Result();
                result.errCode = Result.NO_INTERNET;
                listener.onFailure(cityId, result);
            }
            EventBus.getDefault().post(new UpdateCityStateEvent(cityId, CITY_STATE.NO_NET));
            return;
        }
        // A null policy uses OTHER's type, 5. Because null is not WEATHER_TAB, it also gets the
        // recency check below.
        final int updateType = updatePolicy == null ? UPDATE_TYPE.OTHER.getType() : updatePolicy.getType();
        // UpdateHandler is built on this thread's Looper. The -1 and offline paths above answer
        // synchronously and do not need one.
        if (Looper.myLooper() == null) {
            throw new RuntimeException("Current Thread Looper is null!");
        }

        if (lastUpdateTimes == null) {
            lastUpdateTimes = Collections.synchronizedMap(new HashMap<Integer, Long>());
        }
        Long lastUpdateTime = lastUpdateTimes.get(cityId);
        // Rejects a second request for a city whose update started less than 180000 ms ago.
        // Example: a start 2 minutes earlier gives UPDATE_CITY_ALREADY_EXIST.
        if (lastUpdateTime != null && System.currentTimeMillis() - lastUpdateTime < 3 * 60 * 1000) {
            if (listener != null) {
                Result result = new Result();
                result.errCode = Result.UPDATE_CITY_ALREADY_EXIST;
                listener.onFailure(cityId, result);
            }
        } else {
            // The weather tab bypasses the five-minute freshness check. Every other policy may end
            // with DO_NOT_NEED_TO_UPDATE.
            if (updatePolicy != UPDATE_TYPE.WEATHER_TAB) {
                if (isRecentlyUpdated(cityId)) {
                    if (listener != null) {
                        Result result = new Result();
                        result.errCode = Result.DO_NOT_NEED_TO_UPDATE;
                        listener.onFailure(cityId, result);
                    }
                    return;
                }
            }
            // Handler and listener are per-instance fields. Starting a new update on the same
            // instance replaces the listener and handler of any earlier one.
            handler = new UpdateHandler(Looper.myLooper());
            this.listener = listener;
            // The start time is recorded before the task is queued, so a repeat call in the
            // meantime is already throttled.
            lastUpdateTimes.put(cityId, System.currentTimeMillis());
            MJPools.executeWithMJThreadPool(new Runnable() {

                @Override
                public void run() {
                    try {
                        MJLogger.d("tonglei", "handleMessage: send UpdateCityStateEvent UPDATE " + cityId);
                        EventBus.getDefault().post(new UpdateCityStateEvent(cityId, CITY_STATE.UPDATE));
                        Updater updater = createUpdater(cityId, updateType);
                        updater.doUpdate();
                    } catch (Exception e) {
                        // Reached only when doUpdate throws. The failure goes through
                        // UpdateListener, so the handler calls the listener and posts the state event.
                        MJLogger.d("tonglei", "handleMessage: send UpdateCityStateEvent FAIL " + cityId);
                        new UpdateListener().onFailure(cityId, new Result());
                    } finally {
                        // Runs when doUpdate returns. For LocationUpdater, that happens only after
                        // its looper is quit, so the entry covers the whole location update.
                        clearUpdateTime(cityId);
                    }
                }
            }, ThreadType.IO_THREAD, ThreadPriority.REAL_TIME);
        }
    }

    /**
     * Describes why an update was requested. getType gives the int handed to the updater, and only
     * WEATHER_TAB changes behavior here.
     */
    public enum UPDATE_TYPE {
        BACKGROUND(1),
        START_APP(2),
        CHANGE_CITY(3),
        WEATHER_TAB(4),
        OTHER(5),
        WIDGET_AUTO(6),
        WIDGET_CLICK(7),
        WEATHER_TAB_OUT(8);
        private int type;

        UPDATE_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }


    public WeatherUpdater() {
        this(false);
    }

    public WeatherUpdater(boolean isFromLocation) {
        this.isFromLocation = isFromLocation;
    }

    /**
     * Runs on the caller's Looper. Message what 1 means success, 2 failure and 3 location found.
     * arg1 carries the city id and obj carries the weather, Result or location.
     */
    class UpdateHandler extends Handler {
        public UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Weather weather = (Weather) msg.obj;
                    if (listener != null) {
                        listener.onSuccess(msg.arg1, weather);
                    }
                    MJLogger.d("tonglei", "handleMessage: send UpdateCityStateEvent SUCCESS " + msg.arg1);
                    EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.SUCCESS));
                    break;
                case 2:
                    Result result = (Result) msg.obj;
                    if (listener != null) {
                        listener.onFailure(msg.arg1, result);
                    }
                    MJLogger.d("tonglei", "handleMessage: send UpdateCityStateEvent FAIL " + msg.arg1);
                    // LOCATION_CLOSED, PERMISSION_FAIL, LOCATION_FAIL, NO_INTERNET, SERVER_ERROR
                    // and TIME_OUT each map to their own state. Every other code, including the
                    // default UPDATE_FAIL, posts FAIL.
                    switch (result.errCode) {
                        case Result.LOCATION_CLOSED:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.LOCATION_CLOSE));
                            break;
                        case Result.PERMISSION_FAIL:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE
                                    .PERMISSION_FAIL));
                            break;
                        case Result.LOCATION_FAIL:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.LOCATION_FAIL));
                            break;
                        case Result.NO_INTERNET:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.NO_NET));
                            break;
                        case Result.SERVER_ERROR:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.SERVER_ERROR));
                            break;
                        case Result.TIME_OUT:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.TIME_OUT));
                            break;
                        default:
                            EventBus.getDefault().post(new UpdateCityStateEvent(msg.arg1, CITY_STATE.FAIL));
                    }
                    break;
                case 3:
                    // A found location only notifies the listener; no state event is posted.
                    if (listener != null) {
                        listener.onLocated(msg.arg1, (MJLocation) msg.obj);
                    }
                    MJLogger.d("tonglei", "handleMessage: send UpdateCityStateEvent LOCATED " + msg.arg1);
                    break;
            }
        }

    }

    /**
     * Called on the updater's thread. Each callback only queues a message on handler, so the
     * caller's listener runs on the caller's thread. handler is set in updateWeather before the
     * task is queued.
     */
    public class UpdateListener implements WeatherUpdateListener {
        @Override
        public void onFailure(int cityId, Result result) {
            // Updates the failure counter on the updater's thread, before the message is
            // delivered.
            recordUpdateFailure();
            Message msg = handler.obtainMessage(2);
            msg.arg1 = cityId;
            msg.obj = result;
            handler.sendMessage(msg);
        }

        @Override
        public void onLocated(int cityId, MJLocation locData) {
            Message msg = handler.obtainMessage(3);
            msg.arg1 = cityId;
            msg.obj = locData;
            handler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int cityId, Weather weather) {
            new ProcessPrefer().setWeatherUpdateFailTime(0);
            Message msg = handler.obtainMessage(1);
            msg.arg1 = cityId;
            msg.obj = weather;
            handler.sendMessage(msg);
        }
    }
}
