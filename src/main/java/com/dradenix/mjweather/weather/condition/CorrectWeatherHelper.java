/*
 * Builds the location title for the current-weather detail screen.
 * formatLocationAddressUseWeatherData takes the city and street names from the cached weather of
 * the area's city. If no city name is found there, it falls back to the city of the located area.
 * formatAddressInfo then joins the two names with a space, but only for Chinese.
 * setTitleBarWithAddressLocationIcon puts the result on a title bar with a location icon. The
 * constructor keeps only the context.
 */
package com.dradenix.mjweather.weather.condition;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjweather.R;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

public class CorrectWeatherHelper {
    private Context mContext;

    /**
     * @param context
     * @param weather
     */
    public CorrectWeatherHelper(Context context, final Weather weather) {
        int mScreenWidth = DeviceTool.getScreenWidth();
        mContext = context;
        MJLocation mMJLocation = HistoryLocationHelper.getHistoryLocation(context, MJLocationSource.AMAP_LOCATION);
        if (mMJLocation != null) {
            double latitude = mMJLocation.getLatitude();
            double longitude = mMJLocation.getLongitude();
        }
    }

    /**
     * 用“ ”空格格式 格式化地址信息
     *
     * @param cityName        城市名
     * @param streetNumberNow 当前位置的街道名
     * @return
     */
    public static String formatAddressInfo(String cityName, String streetNumberNow) {
        String cityNameShow;
        // Any language other than CN counts as English, so the street name is dropped for every
        // non-Chinese language.
        boolean isEnglish = SettingCenter.getInstance().getCurrentLanguage() != ELanguage.CN;
        // With no city name the result is empty even if a street is given: ("", "Main St") gives
        // "".
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(streetNumberNow)) {
            cityNameShow = "";
        } else if (TextUtils.isEmpty(cityName)) {
            cityNameShow = "";
        } else {
            if (TextUtils.isEmpty(streetNumberNow) || isEnglish) {
                cityNameShow = cityName;
            } else {
                // For Chinese, ("Beijing", "Chaoyang Rd") gives "Beijing Chaoyang Rd".
                cityNameShow = cityName + " " + streetNumberNow;
            }
        }
        return cityNameShow;
    }

    /**
     * 取天气数据中的城市名和街道名，城市名为空时取区域管理中的定位城市
     *
     * @param currentAreaInfo
     * @param context
     * @return
     */
    public static String formatLocationAddressUseWeatherData(AreaInfo currentAreaInfo, Context context) {
        // 服务器返回的定位数据
        Weather weather = WeatherProvider.getInstance().getWeather(currentAreaInfo.cityId);
        String cityNameWeather = "";
        String streetNumberNowWeather = "";
        if (weather != null && weather.mDetail != null) {
            // The short city name is preferred, and the full name is used only when it is empty.
            if (!TextUtils.isEmpty(weather.mDetail.cityBriefName)) {
                cityNameWeather = weather.mDetail.cityBriefName;
            } else {
                cityNameWeather = weather.mDetail.mCityName;
            }
            // The street is kept only if it differs from the chosen city name, so a title never
            // shows the same name twice.
            if (!TextUtils.isEmpty(weather.mDetail.mStreetName) && !weather.mDetail.mStreetName.equals(cityNameWeather))
                streetNumberNowWeather = weather.mDetail.mStreetName;
        }

        // Reached when there is no weather, no detail, or both city names are empty; any street
        // name found above is still kept.
        if (TextUtils.isEmpty(cityNameWeather)) {
            AreaInfo locationArea = MJAreaManager.getLocationArea(AppDelegate.getAppContext());
            if (locationArea != null && !TextUtils.isEmpty(locationArea.cityName))
                cityNameWeather = locationArea.cityName;
        }
        return formatAddressInfo(cityNameWeather, streetNumberNowWeather);
    }

    /**
     * 设置城市标题
     *
     * @param titleBar
     * @param titleText
     */
    public static void setTitleBarWithAddressLocationIcon(MJTitleBar titleBar, String titleText) {
        titleBar.setTitleText(titleText);
        titleBar.setTitleRightIcon(R.drawable.location_tag);
        // A middle ellipsis keeps both the city at the start and the end of the street visible on
        // a long title.
        titleBar.setTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
