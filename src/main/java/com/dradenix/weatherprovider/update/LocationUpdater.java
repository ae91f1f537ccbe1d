/*
 * Updates weather for the device's current position. doUpdate makes sure the worker thread has a
 * Looper, runs registration, starts a location request and then blocks in Looper.loop until one of
 * the location callbacks calls quitLooper. On success, the fix and a derived street name are
 * stored in fields that getWeatherRequest and saveWeather read during update. Short data is then
 * fetched when the weather says it has some, and icon agreement is reported. On error, the
 * location error code is mapped to a Result code and passed to failure.
 */
package com.dradenix.weatherprovider.update;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dradenix.http.pb.Weather2Request;
import com.dradenix.http.sfc.ShortDataRequest;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.shorttime.ReportToken;

import java.math.BigDecimal;

import org.json.JSONObject;

public class LocationUpdater extends BaseUpdater implements Updater {
    /**
     * Matches an optional single letter, then one or more digits at the start. Examples: "12 Main
     * St" and "A5 Road" match, "Main St" does not. A street that matches is replaced by the
     * district name in onLocateSuccess.
     */
    public static final String REGEX = "^[A-Za-z]?[0-9]+.*";
    /**
     * Set in onLocateSuccess before update runs, and dereferenced without a null check by
     * getWeatherRequest. A weather request built before a successful fix would therefore fail.
     */
    private MJLocation location;
    /**
     * Street name shown for the location city. saveWeather copies it into every weather it saves.
     */
    private String street;

    LocationUpdater(WeatherUpdateListener listener, boolean isLocation, int updateType) {
        super(listener, updateType);
        // Every LocationUpdater works on the fixed location slot id, whatever the constructor
        // arguments.
        mId = WeatherUpdater.LOCATION_ID;
    }

    /**
     * Compares the condition icon with the short data icon for the current day or night half. When
     * the short data has no iconConvention, both icons are treated as equal. The agreement event
     * is sent only when a location is known. The rainfall event needs matching rain icons and is
     * sent with or without coordinates.
     */
    private void reportIconConsistency(Weather weather, MJLocation location) {
        if (weather != null && weather.mDetail.mCondition != null
                && weather.mDetail.mShortData != null) {
            int prioriIcon = weather.mDetail.mCondition.mIcon;
            int subsidiaryIcon;
            if (weather.mDetail.mShortData.iconConvention != null) {
                if (weather.mDetail.isDay()) {
                    subsidiaryIcon = weather.mDetail.mShortData.iconConvention.iconDay;
                } else {
                    subsidiaryIcon = weather.mDetail.mShortData.iconConvention.iconNight;
                }
            } else {
                subsidiaryIcon = prioriIcon;
            }
            // Example: condition icon 7 and night icon 7 give "1". Condition icon 7 and night icon
            // 2 give "0", and no rainfall event is sent.
            boolean isIconSame = prioriIcon == subsidiaryIcon;
            if (location != null) {
                EventManager.getInstance()
                        .notifEvent(EVENT_TAG.SHOWER_CONDITION_CONSIS_MONITOR, isIconSame ? "1" : "0",
                                EventParams.getProperty(prioriIcon, subsidiaryIcon,
                                        location.getLatitude() + "," + location.getLongitude()));
            }
            if (isIconSame && isRainIcon(prioriIcon)) {
                if (location != null) {
                    EventManager.getInstance()
                            .notifEvent(EVENT_TAG.SHOWER_CONDITION_RAINFALL_CONSIS_MONITOR,
                                    String.valueOf(weather.mDetail.mShortData.rain),
                                    EventParams.getProperty(prioriIcon,
                                            location.getLatitude() + "," + location.getLongitude()));
                } else {
                    EventManager.getInstance()
                            .notifEvent(EVENT_TAG.SHOWER_CONDITION_RAINFALL_CONSIS_MONITOR,
                                    String.valueOf(weather.mDetail.mShortData.rain),
                                    EventParams.getProperty(prioriIcon));
                }
            }
        }
    }

    private boolean isZeroCoordinate(double v) {
        // Exact decimal comparison of the double with zero, so both 0.0 and -0.0 count as zero but
        // 0.000001 does not. Used to reject unset coordinates before requesting short data.
        return new BigDecimal(0).compareTo(new BigDecimal(v)) == 0;
    }

    private void saveWeatherToCache() {
        // Reads the weather just held for the location slot and saves it back through
        // WeatherProvider.saveWeather. This is a separate path from saveWeatherJustCache in
        // saveWeather.
        WeatherProvider.getInstance().saveWeather(mId, WeatherProvider.getInstance().getWeather(mId));
    }

    private static void sanitizeLocationJson(MJLocation location) {
        try {
            String json = location.toJsonStr();
            JSONObject newJson = new JSONObject(json);
            newJson.remove("locationDetail");
            newJson.remove("mcc");
            newJson.remove("mnc");
            newJson.remove("cid");
            newJson.remove("mjCityID");
            newJson.remove("mjCityName");
            newJson.remove("desc");
            newJson.remove("locationType");
            final String providerString = newJson.optString("provider");
            if ("HistoryLocationHelper".equals(providerString)) {
                newJson.put("provider", "lbs");
            }
        } catch (Exception e) {
            MJLogger.d("LocationUpdater", e.getMessage());
        }
    }

    /**
     * The thread that entered Looper.loop in doUpdate stays blocked until its looper quits, so
     * each location callback ends here. On the main thread nothing is quit.
     */
    private void quitLooper() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        // quitSafely needs API 18. Older releases instead post a message whose handler clears the
        // queue and calls quit from inside the loop.
        if (Build.VERSION.SDK_INT >= 18) {
            Looper.myLooper().quitSafely();
        } else {
            new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    this.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            }.sendEmptyMessage(991);
        }
    }

    @Override
    public void doUpdate() {
        // Pool threads normally have no Looper. One is prepared here so that Looper.loop below can
        // run and the location callbacks can quit it.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Result result = new Result();
        register(result);
        // When registration fails, the user id is forced to "0". The registration time is set, in
        // epoch seconds, only if it was still 0, so an earlier value is kept.
        if (result.errCode == Result.REGISTER_FAIL) {
            ProcessPrefer prefer = new ProcessPrefer();
            prefer.setUserID("0");
            if (prefer.getRegTime() == 0) {
                prefer.setRegTime(System.currentTimeMillis() / 1000);
            }
        }
        final MJLocationManager locationManager = new MJLocationManager();
        locationManager.startLocation(WeatherProvider.getContext(), MJLocationSource.MOJI_V3_LOCATION, new
                MJLocationListener() {

            @Override
            public void onLocateError(MJLocation locData) {
                MJLogger.d("tonglei", "doUpdate onLocateError : " + (locData != null ? "errorCode:" + locData
                        .getErrorCode() + "errorMsg:" + locData.getErrorInfo() : "null"));
                onLocated(locData);
                Result result = new Result();
                // Location error codes are mapped as follows: 12 becomes PERMISSION_FAIL, 13
                // becomes PERMISSION_FAIL below API 23 and LOCATION_CLOSED from 23 on, 97 becomes
                // LOCATION_SUCCESS_LBS_FAIL, and 4 becomes NO_INTERNET. A null locData or any
                // other code becomes LOCATION_FAIL.
                if (locData != null && locData.getErrorCode() == 12) {
                    result.errCode = Result.PERMISSION_FAIL;
                } else if (locData != null && locData.getErrorCode() == 13) {
                    if (Build.VERSION.SDK_INT < 23) {
                        result.errCode = Result.PERMISSION_FAIL;
                    } else {
                        result.errCode = Result.LOCATION_CLOSED;
                    }
                } else if (locData != null && locData.getErrorCode() == 97) {
                    result.errCode = Result.LOCATION_SUCCESS_LBS_FAIL;
                } else if (locData != null && locData.getErrorCode() == 4) {
                    result.errCode = Result.NO_INTERNET;
                } else {
                    result.errCode = Result.LOCATION_FAIL;
                }
                failure(result);
                // Stopping location and quitting the looper must come last, because Looper.loop at
                // the end of doUpdate only returns after quitLooper.
                locationManager.stopLocation();
                quitLooper();
            }

            @Override
            public void onLocateSuccess(MJLocation locData) {
                MJLogger.d("LocationUpdater", "doUpdate onLocateSuccess, error code: " + locData.getErrorCode()
                        + "  cityID:" + locData.getMJCityID() + "  cityName:" + locData.getMJCityName() + "  street:" +
                        locData.getStreet());
                onLocated(locData);
                street = locData.getStreet();
                // An empty street falls back to the AOI name. Whichever value results is then
                // checked against REGEX, and the district is used instead on a match. Example:
                // street "" with AOI "23 Park" ends up as the district.
                if (TextUtils.isEmpty(street) && !TextUtils.isEmpty(locData.getAoiName())) {
                    street = locData.getAoiName();
                }
                MJLogger.d("LocationUpdater", "onLocateSuccess " + street + ", " + locData.getDistrict());
                street = (!TextUtils.isEmpty(street) && street.matches(REGEX)) ? locData.getDistrict() : street;
                // Both fields must be set before update, since update builds the request from
                // location and saveWeather writes street.
                location = locData;
                Result result = update(mId);
                if (isSuccess(result)) {
                    Weather weather = WeatherProvider.getInstance().getWeather(mId);
                    boolean isUpdateShortSuccess = false;
                    // Short data is fetched only when the updated weather flags it with a nonzero
                    // mHasShort. The report token runs on the pool, but requestShortData runs
                    // synchronously on this thread. Its outcome is stored so later readers know
                    // whether short data is current.
                    if (weather != null && weather.mDetail != null && weather.mDetail.mHasShort != 0) {
                        MJPools.executeWithMJThreadPool(new ReportToken(WeatherProvider.getContext(), locData
                                .getLatitude(), locData.getLongitude(), (int) weather.mDetail.mCityId));
                        isUpdateShortSuccess = requestShortData(locData, (int) weather.mDetail.mCityId);
                        new ProcessPrefer().setShortDataUpdateStatus(isUpdateShortSuccess);
                    }
                    saveWeatherToCache();
                    sanitizeLocationJson(locData);
                    success();
                    // The icon check runs only after a successful short data fetch, because it
                    // reads the icon and rain fields of the freshly stored short data.
                    if (isUpdateShortSuccess) {
                        reportIconConsistency(weather, locData);
                    }
                } else {
                    failure(result);
                }
                locationManager.stopLocation();
                quitLooper();
            }

        });
        // Blocks this thread, and with it the pool task in WeatherUpdater, until a callback calls
        // quitLooper.
        Looper.loop();
    }

    @Override
    protected void getStarAvatarRequest(int cityId) {
        // Uses the last stored AMAP location. With no history, latitude and longitude are both
        // sent as 0.
        MJLocation historyLocation = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(),
                MJLocationSource.AMAP_LOCATION);
        double lat = 0;
        double lon = 0;
        if (historyLocation != null) {
            lat = historyLocation.getLatitude();
            lon = historyLocation.getLongitude();
        }
        Intent mIntent = new Intent();
        // The action is the app's package name plus ".AvatarStarResource". The receiver gets the
        // city id, the slot id and the coordinates.
        mIntent.setAction(AppDelegate.getAppContext().getPackageName() + ".AvatarStarResource");
        mIntent.putExtra("cityId", cityId);
        mIntent.putExtra("mId", mId);
        mIntent.putExtra("lon", lon);
        mIntent.putExtra("lat", lat);
        AppDelegate.getAppContext().sendBroadcast(mIntent);
    }

    @Override
    protected Weather2Request getWeatherRequest(int cityId, int provider) {
        // The provider argument indexes WEATHER_PB_SERVER. The location fields come from the fix
        // stored in onLocateSuccess.
        Weather2Request mWeatherRequest = new Weather2Request(WEATHER_PB_SERVER[provider], location.getLongitude(),
                location.getLatitude(), location.getAddress(), location.getGsmLAC(), location.getGsmCID(), location
                .getCDMALAT(), location.getCDMALNG());
        return mWeatherRequest;
    }

    @Override
    protected boolean requestShortData(MJLocation location, int cityId) {
        boolean isShortDataUpdateSuccess = false;
        // Skipped, returning false, when there is no location, the city id is not positive, or
        // either coordinate is exactly zero.
        if (location != null && cityId > 0 && (!isZeroCoordinate(location.getLatitude()) && !isZeroCoordinate(location
                .getLongitude()))) {
            Weather weather = WeatherProvider.getInstance().getWeather(mId);
            ShortDataResp.RadarData radarData = new ShortDataResp.RadarData();
            try {
                ShortDataResp sfcData = new ShortDataRequest(cityId, location.getLatitude(), location
                        .getLongitude()).executeSync();
                if (sfcData != null) {
                    // Success requires an OK response with non-null radarData.percent. A null or
                    // non-OK response, or an exception, stores a RadarData with rcCode -1. An OK
                    // response lacking percent stores the received radarData unchanged, which may
                    // be null.
                    if (sfcData.OK()) {
                        radarData = sfcData.radarData;
                        if (radarData != null && radarData.percent != null) {
                            isShortDataUpdateSuccess = true;
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append(" requestShortData failed:").append(radarData != null ? "radarData.percent null"
                                    : "radarData null");
                            MJLogger.w("requestShortData", sb.toString());
                        }
                    } else {
                        radarData.rcCode = -1;
                    }
                } else {
                    radarData.rcCode = -1;
                }
            } catch (Exception e) {
                MJLogger.e("requestShortData", e);
                if (radarData == null) {
                    radarData = new ShortDataResp.RadarData();
                }
                radarData.rcCode = -1;
            }
            // The result is written into the held weather even on failure, so readers see rcCode
            // -1 rather than stale data.
            if (weather != null && weather.mDetail != null) {
                weather.mDetail.mShortData = radarData;
                saveWeather(weather);
            }
        }
        return isShortDataUpdateSuccess;
    }

    @Override
    protected void saveWeather(Weather weather) {
        // Expects weather.mDetail to be non-null. Marks the weather as the location city and
        // stamps the current street before saving it to the cache only.
        weather.setIsLocation(true);
        weather.mDetail.mStreetName = street;
        WeatherProvider.getInstance().saveWeatherJustCache(mId, weather);
    }

    @Override
    protected Result update(int cityId) {
        Result result = new Result();
        try {
            // Any exception from doUpdateWeather becomes UPDATE_FAIL instead of propagating into
            // doUpdate, so the callback still reaches stopLocation and quitLooper.
            doUpdateWeather(cityId, result);
        } catch (Exception e) {
            MJLogger.e("LocationUpdater", e);
            result.errCode = Result.UPDATE_FAIL;
        }
        return result;
    }

    private boolean isRainIcon(int icon) {
        // True only for these 16 icon codes. reportIconConsistency uses it to decide whether a
        // rainfall event is sent.
        return (icon == 3 || icon == 4 || icon == 5 || icon == 6 || icon == 7 || icon == 8 || icon == 9 || icon ==
                10 || icon == 13 || icon == 14 || icon == 15 || icon == 16 || icon == 17 || icon == 19 || icon ==
                33 || icon == 34);
    }
}
