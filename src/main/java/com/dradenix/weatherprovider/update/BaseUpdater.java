/*
 * Fetches weather for one city from a fixed list of protobuf endpoints, parses the reply, merges
 * it into the stored weather, saves it and reports the outcome to a listener. update runs
 * doUpdateWeather, which loops over doRequestAndParseData; that runs one request and hands the
 * stream to parseWeatherResult, which saves through saveWeather. One mutable Result is passed down
 * the whole chain, and each step reports back only by setting its errCode, where 0 means success.
 * Subclasses supply requestShortData, and mId is the key for both WeatherProvider and the listener
 * callbacks.
 */
package com.dradenix.weatherprovider.update;

import android.content.Intent;

import com.dradenix.http.pb.Weather2Request;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.register.DeviceIDManager;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.RequestParams;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weather.bean.protobuf.GarveNia;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.event.UpdateCityStateEvent;
import com.dradenix.weatherprovider.parser.WeatherParser;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseUpdater {
    private static final String TAG = "BaseUpdater";
    /**
     * Endpoints are tried in array order, and the array index doubles as the attempt index sent to
     * statistics.
     */
    protected static final String[] WEATHER_PB_SERVER = {
        "https://weather.api.example/data/detail" };

    protected static final int WEATHER_PB_SERVER_COUNT = WEATHER_PB_SERVER.length;
    /**
     * The key used to read and save weather in WeatherProvider and to report to the listener; the
     * value -99 switches parsing into location mode and stops update from calling the listener.
     */
    protected int mId;
    protected WeatherUpdateListener mWeatherUpdateListener;
    /**
     * Sent as the string label of the WEATHER_UPDATE statistics event.
     */
    protected int mType;

    BaseUpdater(WeatherUpdateListener listener, int type) {
        this.mWeatherUpdateListener = listener;
        mType = type;
    }

    /**
     * Sends the avatar broadcast only when the AVATAR_TYPE preference is non-zero (the default is
     * 0).
     */
    private void requestAvatarIfNeeded(Weather weather, int cityId) throws IOException {
        DefaultPrefer prefer = new DefaultPrefer();
        int starAvatar = prefer.getInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, 0);
        if (starAvatar != 0) {
            getStarAvatarRequest(cityId);
        }
    }

    /**
     * Any exception from the loop is turned into errCode 1, so update gets a result instead of an
     * exception.
     */
    private void updateWeatherSafely(int cityId, Result result) {
        try {
            doUpdateWeather(cityId, result);
            if (isSuccess(result)) {
                return;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            result.errCode = 1;
        }
    }

    protected void doRequestAndParseData(final int cityId, final Result result, final int index) {
        // Only a move to another endpoint posts RETRY; retries caused by the server's retry flag
        // keep index 0 and post nothing.
        if (index != 0) {
            EventBus.getDefault().post(new UpdateCityStateEvent(mId, CITY_STATE.RETRY));
        }
        long netUseTime = 0;
        InputStream stream = null;
        MJBaseRequest request = null;
        long start = System.currentTimeMillis();
        try {
            request = getWeatherRequest(cityId,index);
            stream = (InputStream) request.executeSync(new MJHttpCallback<InputStream>() {
                @Override
                protected void onSuccess(InputStream inputStream) {
                }

                @Override
                protected void onFailed(MJException e) {
                    // A failure with code 602 sets errCode to 15, the same code used when no
                    // stream comes back.
                    if (e.getCode() == 602) {
                        result.errCode = 15;
                    }
                }
            });
            long end = System.currentTimeMillis();
            netUseTime = end - start;
            if (stream == null) {
                result.errCode = 15;
            } else {
                parseWeatherResult(stream, result, cityId);
            }

        } catch (Exception e) {
            netUseTime = System.currentTimeMillis() - start;
            MJLogger.e(TAG, e);
            result.errCode = 1;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            }
            if (DeviceTool.isConnected()) {
                Map<String, Object> map = null;
                // The city id in the event comes from the stored weather for mId, so no map is
                // attached before anything has been saved.
                Weather weather = WeatherProvider.getInstance().getWeather(mId);
                if (weather != null && weather.mDetail != null) {
                    map = new HashMap<>();
                    map.put("cityid", weather.mDetail.mCityId);
                }
                if (request != null) {
                    RequestParams params = request.getRequestParam();
                    String requestURL = params.getRequestPath();
                    // The attempt number is index + 1, and screen state is sent as "0" when the
                    // screen is on and "1" when it is off.
                    EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_UPDATE, "" + mType, netUseTime,
                        EventParams.getProperty(index + 1, result.errCode, requestURL, params,
                            DeviceTool.isDeviceScreenOn() ? "0" : "1"),
                            map);
                } else {
                    // When building the request threw, the endpoint URL is taken from the array
                    // because there are no request params to read.
                    EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_UPDATE, "" + mType, netUseTime,
                            EventParams.getProperty(index + 1, result.errCode, WEATHER_PB_SERVER[index],null,
                                    DeviceTool.isDeviceScreenOn() ? "0" : "1"),
                            map);
                }
            }
        }
    }

    /**
     * With the single endpoint, code 1 moves index to 1 and ends the loop, while code 6 repeats
     * index 0 up to three times, sleeping 5 seconds each time. Codes such as 15 or 4 also move on
     * to the next index. A loop that ends without a success overwrites errCode with 1, so a 15
     * from the last attempt is reported as 1.
     */
    protected void doUpdateWeather(int cityId, Result result) {
        int index = 0;
        int retryCount = 0;
        while (index < WEATHER_PB_SERVER_COUNT && retryCount < 3) {
            MJLogger.d(TAG, "doUpdateWeather time : " + index);
            doRequestAndParseData(cityId, result, index);
            if (result.errCode == 1) {
                index++;
                continue;
            } else if (result.errCode == 6) {
                MJLogger.d("tonglei", "need retry");
                retryCount++;//需要重试的情况下 不算在次数里
                try {
                    Thread.sleep(5000);//隔5秒再请求,防止疯狂请求
                } catch (Exception e) {
                }
                continue;
            } else if (isSuccess(result)) {
                return;
            }
            index++;
        }
        result.errCode = 1;
    }

    protected void failure(Result result) {
        if (mWeatherUpdateListener != null) {
            mWeatherUpdateListener.onFailure(mId, result);
        }
    }

    protected abstract boolean requestShortData(MJLocation location, int cityId);

    /**
     * The broadcast action is the app's package name plus ".AvatarStarResource", and it carries
     * both the city id and mId.
     */
    protected void getStarAvatarRequest(int cityId) {
        Intent intent = new Intent();
        String action = AppDelegate.getAppContext().getPackageName() + ".AvatarStarResource";
        intent.setAction(action);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mId", mId);
        AppDelegate.getAppContext().sendBroadcast(intent);
    }

    /**
     * index must be within WEATHER_PB_SERVER; the request asks for one city only.
     */
    protected Weather2Request getWeatherRequest(int cityId, int index) {
        return new Weather2Request(WEATHER_PB_SERVER[index], new int[]{cityId});
    }

    protected boolean isSuccess(Result result) {
        return result.errCode == 0;
    }

    protected void onLocated(MJLocation location) {
        if (mWeatherUpdateListener != null) {
            mWeatherUpdateListener.onLocated(mId, location);
        }
    }

    /**
     * The old weather is read before parsing so that a successful parse is merged into the
     * existing record instead of replacing it.
     */
    protected void parseWeatherResult(InputStream stream, Result result, int defCityId) {
        if (stream == null) {
            result.errCode = 15;
            return;
        }
        Weather oldWeather = WeatherProvider.getInstance().getWeather(mId);
        try {
            Weather newWeather = new Weather();
            GarveNia.Weather pb = GarveNia.Weather.parseFrom(stream);
            int needRetry = 0;
            // Only the first detail's retry flag is checked; a flag of 1 sets errCode 6 and
            // returns before anything is parsed or saved.
            if (pb.getDetailCount() > 0) {
                needRetry = pb.getDetail(0).getRetry();
            }
            if (needRetry == 1) {
                result.errCode = 6;
                return;
            }
            boolean isLocation = mId == -99;
            if (WeatherParser.parseWeather(pb, newWeather, isLocation)) {
                // In location mode the city id parsed from the response replaces the caller's id,
                // so the avatar broadcast uses the located city.
                if (isLocation) {
                    defCityId = (int) newWeather.mDetail.mCityId;
                }
                result.errCode = 0;
                if (oldWeather == null) {
                    requestAvatarIfNeeded(newWeather, defCityId);
                    saveWeather(newWeather);
                } else {
                    oldWeather.merge(newWeather);
                    requestAvatarIfNeeded(oldWeather, defCityId);
                    saveWeather(oldWeather);
                }
            } else {
                // A parse that returns false sets errCode 15 and leaves the stored weather
                // unchanged.
                result.errCode = 15;
            }
        } catch (IOException e) {
            MJLogger.e(TAG, e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * Registration is tried only when no device ID is stored yet; a failed synchronous
     * registration sets errCode 4, and success leaves errCode unchanged.
     */
    protected void register(Result result) {
        DeviceIDManager deviceIDManager = DeviceIDManager.INSTANCE;
        if (!deviceIDManager.hasDeviceID()) {
            if (!deviceIDManager.registerDeviceSync()) {
                result.errCode = 4;
                MJLogger.i(TAG, "register server response not valid register fail " );
            }
        }
    }

    protected void saveWeather(Weather weather) {
        WeatherProvider.getInstance().saveWeather(mId, weather);
    }

    /**
     * The listener receives the weather read back from the provider, which is the merged and saved
     * object and not the raw response.
     */
    protected void success() {
        if (mWeatherUpdateListener != null) {
            mWeatherUpdateListener.onSuccess(mId, WeatherProvider.getInstance().getWeather(mId));
        }
    }

    /**
     * The result is returned to the caller as well as sent to the listener, so a location updater
     * (mId -99) can act on it without getting callbacks.
     */
    protected Result update(int cityId) {
        MJLogger.d("tonglei","update: " + cityId);
        Result result = new Result();
        try {
            updateWeatherSafely(cityId, result);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            result.errCode = 1;
        }
        if (mId != -99) {
            if (isSuccess(result)) {
                success();
            } else {
                failure(result);
            }
        }
        return result;
    }

}
