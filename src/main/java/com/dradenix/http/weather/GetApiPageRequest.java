/*
 * Air-quality detail request for a city that can also send a position.
 */
package com.dradenix.http.weather;

import android.text.TextUtils;

import com.dradenix.http.weather.entity.AqiDetailEntity;

/**
 * 空气质量详情
 *
 */
public class GetApiPageRequest extends BaseWeatherRequest<AqiDetailEntity> {

    public GetApiPageRequest(int cityId, String latitude, String longitude) {
        super("aqi/json/getAqiPage");
        addKeyValue("cityId", cityId);
        // The coordinates are sent only when both are non-empty. If one is missing, neither is
        // sent.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            addKeyValue("latitude", latitude);
            addKeyValue("longitude", longitude);
        }
    }
}
