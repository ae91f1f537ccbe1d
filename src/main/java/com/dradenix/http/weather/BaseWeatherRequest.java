/*
 * Package-private base for weather requests that prefixes each path with the weather host and
 * parses the reply into M.
 */
package com.dradenix.http.weather;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 天气相关请求基类
 *
 */
/* package */class BaseWeatherRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {

    BaseWeatherRequest(String path) {
        // The path is joined straight onto the host, so "aqi/json/getAqiPage" must not start with
        // a slash.
        super("https://v1.weather.weather-app.example/" + path);
    }

}
