/*
 * Receives a broadcast naming a city and an area, requests the star avatar resources for that area
 * from the ad service, and writes them into the cached weather of the area's city. onReceive
 * resolves the area from the parcelable extra or through the area manager, then starts the
 * request. On success the callback moves to a pool thread, where updateWeather copies avatar id,
 * update time, sentences and cloth layer into the Weather object and saveWeather stores it back
 * through the WeatherProvider. Failures are only logged.
 */
package com.dradenix.mjad.avatar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.avatar.data.AvatarStarClothInfo;
import com.dradenix.mjad.avatar.data.AvatarStarResourceDetail;
import com.dradenix.mjad.avatar.data.AvatarStarSentenseInfo;
import com.dradenix.mjad.avatar.network.AvatarStarResourceRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.List;

/**
 * 请求星球形象资源接口，然后更新并保存天气数据
 */
public class AvatarStarResourceReceiver extends BroadcastReceiver {

    private static final String TAG = "AvatarStarResourceRecei";

    @Override
    public void onReceive(Context context, Intent intent) {
        AreaInfo mInfo = null;
        int cityId = 0;
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A Bundle needs a class loader that can find AreaInfo before it can unparcel that
                // extra, so this runs before any extra is read.
                ClassLoader classLoader = getClass().getClassLoader();
                bundle.setClassLoader(classLoader);
            }
            cityId = intent.getIntExtra("cityId", 0);
            mInfo = (AreaInfo) intent.getParcelableExtra("mInfo");
            if (mInfo == null) {
                // The updaters send the area's id as the int extra "mId", not a parcelable area.
                mInfo = MJAreaManager.getArea(context, intent.getIntExtra("mId", 0));
            }
        } catch (Exception e) {
            // Any failure while reading extras leaves mInfo as whatever was resolved so far,
            // possibly null, which the check below turns into an early return.
            MJLogger.e(TAG, e);
        }
        if (mInfo == null) {
            return;
        }
        MJLogger.i(TAG, "onReceive cityId = " + cityId + " , mId = " + mInfo);
        // The cityId extra only gates the request and defaults to 0, so a broadcast without it
        // does nothing; the city actually updated comes from the area's own cityId.
        if (cityId > 0) {
            // mInfo is assigned more than once, so it is not effectively final and cannot be
            // captured by the anonymous callback; this copy can.
            AreaInfo area = mInfo;
            MojiAdRequest mojiAdRequest = new MojiAdRequest(context);
            mojiAdRequest.getAvatarStarResourceRequest(mInfo, new AvatarStarResourceRequestCallback() {

                @Override
                public void onSuccess(AvatarStarResourceDetail avatarStarResourceDetail, String sessionId) {
                    MJLogger.i(TAG, "onReceive MojiAdRequest onSuccess area:" + area + ", sessionId:" + sessionId);
                    // The read, modify and save of the weather runs on the shared pool, not on the
                    // thread that delivers the callback.
                    MJPools.executeWithMJThreadPool(() -> updateWeatherSafely(avatarStarResourceDetail, area, sessionId));
                }

                @Override
                public void onFailed(ERROR_CODE errorCode, String sessionId) {
                    MJLogger.e(TAG, "onReceive MojiAdRequest onFailed area:" + area + ", error:" + errorCode +
                            ", sessionId:" + sessionId);
                }

                private void updateWeatherSafely(AvatarStarResourceDetail avatarStarResourceDetail, AreaInfo area, String sessionId) {
                    try {
                        // Exceptions are caught here because nothing else on the pool thread would
                        // log them.
                        updateWeather(avatarStarResourceDetail, area, sessionId);
                    } catch (Exception e) {
                        MJLogger.e(TAG, e);
                    }
                }
            });
        }
    }

    private void updateWeather(AvatarStarResourceDetail result, AreaInfo mInfo, String sessionId) {
        MJLogger.i(TAG, "updateWeather result = " + result + ", city:" + mInfo +
                ", sessionID:" + sessionId);
        if (mInfo == null) {
            return;
        }
        Weather mWeather = WeatherProvider.getInstance().getWeather(mInfo.cityId);
        // Only an already cached weather that holds an avatar object is changed; otherwise nothing
        // is saved.
        if (result != null && mWeather != null && mWeather.mDetail != null &&
                mWeather.mDetail.mAdvertisement != null && mWeather.mDetail.mAdvertisement.mAvatar != null) {
            mWeather.mDetail.mAdvertisement.mAvatar.mAvatarId = result.avatarId;
            mWeather.mDetail.mAdvertisement.mAvatar.mUpdatetime = result.updateTime;
            mWeather.mDetail.mAdvertisement.mAvatar.mId = mInfo.cityId;
            List<AvatarStarSentenseInfo> sentenses = result.sentenses;
            // A null or empty sentence list keeps the previous words instead of clearing them.
            if (sentenses != null && !sentenses.isEmpty()) {
                mWeather.mDetail.mAdvertisement.mAvatar.mWord.clear();
                for (AvatarStarSentenseInfo info : sentenses) {
                    // Word and Layer are inner classes, so each instance is created through the
                    // avatar object it belongs to.
                    Avatar.Word word = mWeather.mDetail.mAdvertisement.mAvatar.new Word();
                    word.mUrl = info.url;
                    word.mEntry = info.entry;
                    word.mOrder = info.order;
                    word.mDescription = info.description;
                    mWeather.mDetail.mAdvertisement.mAvatar.mWord.add(word);
                }
            }
            // A non-null cloth replaces every existing layer with this single one.
            if (result.cloth != null) {
                //只有一个置顶layer
                mWeather.mDetail.mAdvertisement.mAvatar.mLayer.clear();
                Avatar.Layer layer = mWeather.mDetail.mAdvertisement.mAvatar.new Layer();
                AvatarStarClothInfo cloth = result.cloth;
                layer.mPosition = cloth.position;
                layer.mCode = cloth.url;
                mWeather.mDetail.mAdvertisement.mAvatar.mLayer.add(layer);
            }
            saveWeather(mInfo, mWeather);
        }
    }

    protected void saveWeather(AreaInfo currentCity, Weather weather) {
        if (currentCity == null)
            return;
        // The weather is stored under the area's cityId, the same key it was read with in
        // updateWeather.
        WeatherProvider.getInstance().saveWeather(currentCity.cityId, weather);
    }
}
