/*
 * Builds JSON strings for a web page from the WeatherProvider singleton's weather for the id -99:
 * current conditions, the hourly forecast and the daily forecast. Each method takes an is_encrypt
 * flag. When it is set, values are turned into strings and passed through DESUtil.encrypt;
 * otherwise they are put in directly. A reply is a root object holding data and code, with 1 on
 * success and 0 plus a msg on failure, while a missing weather record gives an empty object. The
 * methods share no state, and each one creates its own date formatters.
 */
package com.dradenix.webview.jsfunction;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastHourList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.webview.encode.DESUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共JS接口. 基本信息的接口
 */

public class GarveNia {

    /**
     * 获取当前的天气情况
     *
     * @param is_encrypt 是否加密
     */
    public String weatherNow(Boolean is_encrypt) {
        Weather weather = WeatherProvider.getInstance().getWeather(-99);
        JSONObject object = new JSONObject();
        // If weather or mDetail is null, the reply is "{}" with no code key, so the page gets
        // neither data nor code in that case.
        if (null == weather || null == weather.mDetail) {
            return object.toString();
        }


        JSONObject root = new JSONObject();
        // Each call gets a new formatter, so no SimpleDateFormat instance is shared between calls;
        // HH:mm turns a time of 6:05 in the afternoon into "18:05".
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        try {

            // Encrypted mode first turns numbers into strings with + "", so a temperature of 23
            // becomes "23" before DESUtil.encrypt, and every value in data ends up an encrypted
            // string.
            if (is_encrypt) { //加密
                root.put("weather_now", DESUtil.encrypt(weather.mDetail.mCondition.mCondition));//天气状况的描述
                root.put("temp_now", DESUtil.encrypt(weather.mDetail.mCondition.mTemperature + ""));//当前的气温
                root.put("wind_power", DESUtil.encrypt(weather.mDetail.mCondition.mWindLevel + ""));//风力
                root.put("wind_direction", DESUtil.encrypt(weather.mDetail.mCondition.mWindDir));//风向
                // If mAqi or any other nested value read here is null, the exception is caught
                // below and the reply becomes the failure form with code 0.
                root.put("aqi", DESUtil.encrypt(weather.mDetail.mAqi.mLevel + ""));//空气指数
                root.put("aqi_data", DESUtil.encrypt(weather.mDetail.mAqi.mValue + ""));
                root.put("humidity", DESUtil.encrypt(weather.mDetail.mCondition.mHumidity + ""));
                root.put("air_pressure", DESUtil.encrypt(weather.mDetail.mCondition.mPressure + ""));
                root.put("ultraviolet", DESUtil.encrypt(weather.mDetail.mCondition.mUvi));  //紫外线强度
                root.put("sunrise", DESUtil.encrypt(formatter.format(weather.mDetail.mCondition.mSunRise)));//日出的时间
                root.put("sunset", DESUtil.encrypt(formatter.format(weather.mDetail.mCondition.mSunSet)));//日落的时间
                root.put("weather_id", DESUtil.encrypt(weather.mDetail.mCondition.mConditionId + ""));//天气ID
            } else {  //未加密
                // Plain mode keeps numbers as JSON numbers, so temp_now is 23 rather than "23".
                root.put("weather_now", weather.mDetail.mCondition.mCondition);//天气状况的描述
                root.put("temp_now", weather.mDetail.mCondition.mTemperature);//当前的气温
                root.put("wind_power", weather.mDetail.mCondition.mWindLevel);//风力
                root.put("wind_direction", weather.mDetail.mCondition.mWindDir);//风向
                root.put("aqi", weather.mDetail.mAqi.mLevel);//空气指数
                root.put("aqi_data", weather.mDetail.mAqi.mValue);
                root.put("humidity", weather.mDetail.mCondition.mHumidity);
                root.put("air_pressure", weather.mDetail.mCondition.mPressure);
                root.put("ultraviolet", weather.mDetail.mCondition.mUvi);  //紫外线强度
                root.put("sunrise", formatter.format(weather.mDetail.mCondition.mSunRise));//日出的时间
                root.put("sunset", formatter.format(weather.mDetail.mCondition.mSunSet));//日落的时间
                root.put("weather_id", weather.mDetail.mCondition.mConditionId);//天气ID
            }
            object.put("data", root);
            // Success writes code as the string "1", while the failure path below writes the
            // integer 0.
            object.put("code", "1");
            return object.toString();
        } catch (Exception e) {
            // The exception is only logged, and control then falls through to build the failure
            // reply.
            MJLogger.e("GarveNia", e);
        }
        try {
            // root may already hold the fields put before the exception, so data can be partial
            // rather than empty.
            object.put("data", root);
            object.put("code", 0);
            object.put("msg", "无法获取天气信息");

        } catch (JSONException e) {
            MJLogger.e("GarveNia", e);
        }
        return object.toString();
    }


    /**
     * 逐小时天气预报
     */
    public String weatherToday(Boolean is_encrypt) {
        Weather weather = WeatherProvider.getInstance().getWeather(-99);
        JSONArray arrayChildData = new JSONArray();
        JSONObject root = new JSONObject();
        // A missing weather record, detail or hourly list returns "{}", but an empty hourly list
        // gives code 1 with an empty data array.
        if (null == weather || null == weather.mDetail || null == weather.mDetail.mForecastHourList) {
            return root.toString();
        }
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        try {
            if (is_encrypt) {
                // The loop adds one child per hourly entry in list order; time is the entry's
                // mPredictTime formatted as HH:mm, and weather_id comes from mIcon.
                for (int i = 0; i < weather.mDetail.mForecastHourList.mForecastHour.size(); i++) {
                    ForecastHourList.ForecastHour forecastHour = weather.mDetail.mForecastHourList.mForecastHour.get(i);
                    JSONObject child = new JSONObject();
                    child.put("time", DESUtil.encrypt(formatter.format(forecastHour.mPredictTime)));
                    child.put("weather_hour", DESUtil.encrypt(forecastHour.mCondition));
                    child.put("temp", DESUtil.encrypt(forecastHour.mTemperature + ""));
                    child.put("wind_direction", DESUtil.encrypt(forecastHour.mWindDir));//风向
                    child.put("wind_power", DESUtil.encrypt(forecastHour.mWindLevel + ""));
                    child.put("weather_id", DESUtil.encrypt(forecastHour.mIcon + ""));//天气ID
                    arrayChildData.put(child);
                }

            } else {
                // Unlike weatherNow, the plain branch still stores numbers as strings through +
                // "", so temp is "23", not 23.
                for (int i = 0; i < weather.mDetail.mForecastHourList.mForecastHour.size(); i++) {
                    ForecastHourList.ForecastHour forecastHour = weather.mDetail.mForecastHourList.mForecastHour.get(i);
                    JSONObject child = new JSONObject();
                    child.put("time", formatter.format(forecastHour.mPredictTime));
                    child.put("weather_hour", forecastHour.mCondition);
                    child.put("temp", forecastHour.mTemperature + "");
                    child.put("wind_direction", forecastHour.mWindDir);//风向
                    child.put("wind_power", forecastHour.mWindLevel + "");
                    child.put("weather_id", forecastHour.mIcon + "");//天气ID
                    arrayChildData.put(child);
                }

            }
            root.put("data", arrayChildData);
            // Here code is the integer 1 on success.
            root.put("code", 1);
            return root.toString();
        } catch (Exception e) {
            MJLogger.e("GarveNia", e);
            // The failure reply is built inside the catch, and arrayChildData keeps the children
            // added before the exception, so data lists the hours read up to that point.
            try {
                root.put("data", arrayChildData);
                root.put("code", 0);
                root.put("msg", "无法获取你想要的天气信息");
            } catch (JSONException e1) {
                MJLogger.e("GarveNia", e1);
            }

            return root.toString();
        }
    }


    /**
     * 未来几天的天气预报
     */
    public String weatherFuture(Boolean is_encrypt) {
        Weather weather = WeatherProvider.getInstance().getWeather(-99);
        JSONArray arrayChildData = new JSONArray();
        JSONObject root = new JSONObject();
        // A missing weather record, detail or daily list returns "{}", while an empty daily list
        // gives code 1 with an empty array.
        if (null == weather || null == weather.mDetail || null == weather.mDetail.mForecastDayList) {
            return root.toString();
        }
        // Two formatters are used: yyyy-MM-dd for each day's time key, and HH:mm for sunrise and
        // sunset.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formatterTime = new SimpleDateFormat("HH:mm");
        try {
            if (is_encrypt) {
                for (int i = 0; i < weather.mDetail.mForecastDayList.mForecastDay.size(); i++) {
                    ForecastDayList.ForecastDay forecastDay = weather.mDetail.mForecastDayList.mForecastDay.get(i);
                    JSONObject child = new JSONObject();
                    // time is put as plain yyyy-MM-dd text even in encrypted mode; it is the only
                    // field of the child left unencrypted.
                    child.put("time", formatter.format(forecastDay.mPredictDate));
                    // Each day is split into halves: the unsuffixed keys carry the day values and
                    // the _night keys carry the night values, with temp_high and temp_low shared
                    // by both.
                    child.put("weather_future", DESUtil.encrypt(forecastDay.mConditionDay));
                    child.put("wind_direction", DESUtil.encrypt(forecastDay.mWindDirDay));//风向
                    child.put("wind_power", DESUtil.encrypt(forecastDay.mWindLevelDay + ""));
                    child.put("weather_id", DESUtil.encrypt(forecastDay.mIconDay + ""));//天气ID
                    child.put("weather_future_night", DESUtil.encrypt(forecastDay.mConditionNight));
                    child.put("wind_direction_night", DESUtil.encrypt(forecastDay.mWindDirNight));//风向
                    child.put("wind_power_night", DESUtil.encrypt(forecastDay.mWindLevelNight + ""));
                    child.put("weather_id_night", DESUtil.encrypt(forecastDay.mIconNight + ""));//天气ID
                    child.put("temp_high", DESUtil.encrypt(forecastDay.mTemperatureHigh + ""));
                    child.put("temp_low", DESUtil.encrypt(forecastDay.mTemperatureLow + ""));
                    child.put("sunrise", DESUtil.encrypt(formatterTime.format(forecastDay.mSunRise)));//日出的时间
                    child.put("sunset", DESUtil.encrypt(formatterTime.format(forecastDay.mSunSet)));//日落的时间
                    child.put("mLimitNumber", DESUtil.encrypt(forecastDay.mLimitNumber));//限行的尾号
                    child.put("aqi", DESUtil.encrypt(forecastDay.mAqiLevel + ""));//空气指数
                    arrayChildData.put(child);
                }

            } else {
                for (int i = 0; i < weather.mDetail.mForecastDayList.mForecastDay.size(); i++) {
                    ForecastDayList.ForecastDay forecastDay = weather.mDetail.mForecastDayList.mForecastDay.get(i);
                    JSONObject child = new JSONObject();
                    child.put("time", formatter.format(forecastDay.mPredictDate));
                    child.put("weather_future", forecastDay.mConditionDay);
                    child.put("wind_direction", forecastDay.mWindDirDay);//风向
                    child.put("wind_power", forecastDay.mWindLevelDay + "");
                    child.put("weather_id", forecastDay.mIconDay + "");//天气ID
                    child.put("weather_future_night", forecastDay.mConditionNight);
                    child.put("wind_direction_night", forecastDay.mWindDirNight);
                    child.put("wind_power_night", forecastDay.mWindLevelNight + "");
                    child.put("weather_id_night", forecastDay.mIconNight + "");
                    child.put("temp_high", forecastDay.mTemperatureHigh + "");
                    child.put("temp_low", forecastDay.mTemperatureLow + "");
                    child.put("sunrise", formatterTime.format(forecastDay.mSunRise));//日出的时间
                    child.put("sunset", formatterTime.format(forecastDay.mSunSet));//日落的时间
                    child.put("mLimitNumber", forecastDay.mLimitNumber);//限行的尾号
                    child.put("aqi", forecastDay.mAqiLevel + "");//空气指数
                    arrayChildData.put(child);
                }

            }
            root.put("data", arrayChildData);
            root.put("code", 1);
            return root.toString();
        } catch (Exception e) {
            // The exception is only logged, and control then falls through to the failure reply.
            MJLogger.e("GarveNia", e);
        }
        try {
            // data keeps the days already added before the exception, so the failure reply can
            // still list some forecast entries.
            root.put("data", arrayChildData);
            root.put("code", 0);
            root.put("msg", "无法获取你想要的天气信息");
        } catch (JSONException e1) {
            MJLogger.e("GarveNia", e1);
        }
        return root.toString();
    }

}
