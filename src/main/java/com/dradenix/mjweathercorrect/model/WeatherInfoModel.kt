/*
 * Turns a Weather object into display rows and resolves a city's coordinates and time zone.
 * weather2list yields (value, label) pairs for feels-like temperature, humidity, UV, wind and
 * pressure, formatted with the current unit settings. Its pressure section also reads a saved
 * reading from WeatherCorrectPreferences. getCityLatLng and getCityTimeZone supply the position
 * and zone that the presenter uses for the moon-phase lookup.
 */
package com.dradenix.mjweathercorrect.model

import android.content.Context
import android.util.Pair

import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.location.MJLocationSource
import com.dradenix.location.provider.HistoryLocationHelper
import com.dradenix.mjweather.R
import com.dradenix.mjweather.weather.condition.model.WeatherCorrectPreferences
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.preferences.units.UNIT_PRESSURE
import com.dradenix.tool.preferences.units.UNIT_SPEED
import com.dradenix.tool.preferences.units.UNIT_TEMP
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider

import java.util.TimeZone

class WeatherInfoModel {

    /**
     * A located city uses the stored location history, and any other city uses the coordinates in
     * its cached weather detail. If the chosen source has nothing, the method falls through to
     * (0.0, 0.0).
     */
    fun getCityLatLng(areaInfo: AreaInfo, context: Context): LatLng {
        if (areaInfo.isLocation) {
            val latlng = HistoryLocationHelper.getHistoryLocation(context, MJLocationSource.MOJI_V3_LOCATION)
            if (latlng != null)
                return LatLng(latlng.latitude, latlng.longitude)
        } else {
            val weather = WeatherProvider.getInstance().getWeather(areaInfo.cityId)
            weather?.mDetail?.let {
                return LatLng(it.lat, it.lon)
            }
        }
        return LatLng(0.0, 0.0)
    }

    fun weather2list(weather: Weather, info: AreaInfo): ArrayList<Pair<String, String>> {
        val infoList = ArrayList<Pair<String, String>>()
        //温感
        val realFeel = weather.mDetail.mCondition.mRealFeel
        // needSymbol is false, so the formatted value carries no unit symbol and only "°" is
        // appended here.
        val tiganValue = formatTemperature(realFeel, false) + "°"
        val tiganKey = AppDelegate.getAppContext().getString(R.string.wc_str_tigan)
        infoList.add(Pair(tiganValue, tiganKey))
        //湿度
        val shiduValue = weather.mDetail.mCondition.mHumidity.toString() + "%"
        val shiduKey = AppDelegate.getAppContext().getString(R.string.wc_str_shidu)
        infoList.add(Pair(shiduValue, shiduKey))
        //紫外线
        val ziwaixianValue = weather.mDetail.mCondition.mUvi
        val ziwaixianKey = AppDelegate.getAppContext().getString(R.string.wc_str_ziwaixian)
        infoList.add(Pair(ziwaixianValue, ziwaixianKey))
        //风向
        val fengliValue = UNIT_SPEED.getWindDescription(weather.mDetail.mCondition.mWindLevel.toString(),weather.mDetail.mCondition.mWindSpeeds)
        val fengxiangValue = weather.mDetail.mCondition.mWindDir
        infoList.add(Pair(fengliValue, fengxiangValue))
        //气压
        val qiyaWeather = WeatherCorrectPreferences(AppDelegate.getAppContext()).getDouble(WeatherCorrectPreferences.KeyConstant.PRESSURE, 0.0)
        // With a saved reading and a located city, two pressure rows are added, forecast and
        // current, for six rows in total. Otherwise one is added, for five.
        if (0.0 != qiyaWeather && info.isLocation) {
            val pressureValue = UNIT_PRESSURE.getValueStringByCurrentUnitPressure(weather.mDetail.mCondition.mPressure, true)
            val pressureKey = AppDelegate.getAppContext().getString(R.string.wc_str_pressure)
            infoList.add(Pair(pressureValue, pressureKey))

            val pressureCurrentValue = UNIT_PRESSURE.getValueStringByCurrentUnitPressure(qiyaWeather!!, true)
            val pressureCurrentKey = AppDelegate.getAppContext().getString(R.string.wc_str_pressure_current)
            infoList.add(Pair(pressureCurrentValue, pressureCurrentKey))
        } else {
            val pressureValue = UNIT_PRESSURE.getValueStringByCurrentUnitPressure(weather.mDetail.mCondition.mPressure, true)
            val pressureKey = AppDelegate.getAppContext().getString(R.string.wc_str_pressure)
            infoList.add(Pair(pressureValue, pressureKey))
        }
        return infoList
    }

    /**
     * Falls back to the device's default zone when the weather has no detail.
     */
    fun getCityTimeZone(weather: Weather): TimeZone =
        if (weather.mDetail != null) {
            weather.mDetail.getTimeZone()
        } else {
            TimeZone.getDefault()
        }


    /**
     * 格式化温度
     *
     * @param originTemperatureData 摄氏度
     * @param needSymbol            是否需要摄氏或者华摄氏的符号 °C
     */
    private fun formatTemperature(originTemperatureData: Int, needSymbol: Boolean): String {
        return UNIT_TEMP.getValueStringByCurrentUnitTemp(originTemperatureData, needSymbol)
    }

    data class LatLng(val lat: Double, val lng: Double)
}
