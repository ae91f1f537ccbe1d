/*
 * Decides whether the current area counts as a domestic city by looking up the stored weather for
 * the current area's city id and reading its detail's country code. A missing area, weather or
 * detail at any step leaves the default answer true, so only a present, nonzero country code gives
 * false.
 */
package com.dradenix.mjweather.gold.utils;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.AppDelegate;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

public class GoldUtils {


    /**
     * 判断当前城市是否为国内城市：天气详情中的国家码不为0时视为非国内，其它情况均视为国内
     */
    public static boolean isChinaCity() {
        boolean isCn = true;
        AreaInfo areaInfo = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        if (areaInfo != null) {
            Weather mWeather = WeatherProvider.getInstance().getWeather(areaInfo.cityId);
            if (mWeather != null) {
                Detail detail = mWeather.mDetail;
                if (detail != null && (detail.country != 0)) {
                    isCn = false;
                }
            }
        }
        return isCn;
    }
}
