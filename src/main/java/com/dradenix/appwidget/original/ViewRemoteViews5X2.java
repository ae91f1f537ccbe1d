/*
 * Fills the 5x2 widget layout, which is bound to CMojiWidget5x2, with the current area's weather:
 * city name, location marker, current condition and temperature, four forecast slots, the lunar
 * date and the weekday. setHotspotAction wires five tap regions to HotSpotService intents tagged
 * with size code 52, and HotSpotService routes those taps back to CMojiWidget5x2 as broadcasts.
 * updateView reads the weather from a new WeatherRepeater and fills the current condition through
 * updateCondition. It then takes the forecast entry dated today as the start of the four slots and
 * finishes with updateDate and updateBackgraoundLayer, unless it returned early because the detail
 * data is incomplete.
 */
package com.dradenix.appwidget.original;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradenix.appwidget.R;
import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.hotspot.EHotspotPosition;
import com.dradenix.appwidget.service.HotSpotService;
import com.dradenix.base.LunarCalendar;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.base.WeatherTemperature;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList.ForecastDay;
import com.dradenix.weatherprovider.data.Weather;

import java.util.Date;
import java.util.List;

/**
 * 原版：5X2 widget的updateView实现
 */
public class ViewRemoteViews5X2 extends ViewRemoteViews {

    public ViewRemoteViews5X2(Context context) {
        // The layout resource and provider class handed to the base class tie this view to the 5x2
        // widget; ViewUpdateStrategy builds a new instance of it for each 5x2 refresh.
        super(context, R.layout.widget5x2_view, CMojiWidget5x2.class);
    }

    @Override
    public void setHotspotAction(Context cxt) {
        MJLogger.d(getClass().getSimpleName(), "setHotspotAction");
        String pkgName = cxt.getPackageName();
        // The weather is read here only to choose the actions. With data, each region gets its own
        // position suffix. With none, every region gets the COVER suffix, so any tap takes the
        // same path.
        Weather currAreaWeather = new WeatherRepeater().getCurrAreaWeather();

        Intent intentLeftHohtspot = new Intent(cxt, HotSpotService.class);
        Intent intentRightmHotspot = new Intent(cxt, HotSpotService.class);
        Intent intentBottomLeft = new Intent(cxt, HotSpotService.class);
        Intent intentBottomMid = new Intent(cxt, HotSpotService.class);
        Intent intentBottomRight = new Intent(cxt, HotSpotService.class);

        // HotSpotService.handleHotSpot switches on this size code 52 to forward the click to
        // CMojiWidget5x2. A missing or different value would make it log an error and drop the
        // tap.
        intentLeftHohtspot.putExtra("widgetsize", 52);
        intentRightmHotspot.putExtra("widgetsize", 52);
        intentBottomLeft.putExtra("widgetsize", 52);
        intentBottomRight.putExtra("widgetsize", 52);
        intentBottomMid.putExtra("widgetsize", 52);
        if (null != currAreaWeather) {
            // Each action is the package name followed by a position suffix, so the receiving
            // widget can tell which region was tapped. HotSpotService copies this action unchanged
            // into the broadcast it sends.
            intentLeftHohtspot.setAction(pkgName + EHotspotPosition.LEFT.mActionSuffix);
            intentRightmHotspot.setAction(pkgName + EHotspotPosition.RIGHT.mActionSuffix);
            intentBottomLeft.setAction(pkgName + EHotspotPosition.BOTTOM_LEFT.mActionSuffix);
            intentBottomMid.setAction(pkgName + EHotspotPosition.BOTTOM_MID.mActionSuffix);
            intentBottomRight.setAction(pkgName + EHotspotPosition.BOTTOM_RIGHT.mActionSuffix);
        } else {
            intentLeftHohtspot.setAction(pkgName + EHotspotPosition.COVER.mActionSuffix);
            intentRightmHotspot.setAction(pkgName + EHotspotPosition.COVER.mActionSuffix);
            intentBottomLeft.setAction(pkgName + EHotspotPosition.COVER.mActionSuffix);
            intentBottomMid.setAction(pkgName + EHotspotPosition.COVER.mActionSuffix);
            intentBottomRight.setAction(pkgName + EHotspotPosition.COVER.mActionSuffix);
        }

        // All five regions reuse request code 52 and FLAG_UPDATE_CURRENT. Intents with the same
        // component are told apart in PendingIntent matching by their action, so the distinct
        // suffixes are what keep the five taps separate.
        setOnClickPendingIntent(R.id.leftHotspot, getSupportPendingIntent(cxt, 52, intentLeftHohtspot,
                PendingIntent.FLAG_UPDATE_CURRENT));
        setOnClickPendingIntent(R.id.rightHotspot, getSupportPendingIntent(cxt, 52, intentRightmHotspot,
                PendingIntent.FLAG_UPDATE_CURRENT));
        setOnClickPendingIntent(R.id.bottomLeftHotspot, getSupportPendingIntent(cxt, 52, intentBottomLeft,
                PendingIntent.FLAG_UPDATE_CURRENT));
        setOnClickPendingIntent(R.id.bottomMidHotspot, getSupportPendingIntent(cxt, 52, intentBottomMid,
                PendingIntent.FLAG_UPDATE_CURRENT));
        setOnClickPendingIntent(R.id.bottomRightHotspot, getSupportPendingIntent(cxt, 52, intentBottomRight,
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void updateView(Context cxt) {
        Weather currAreaWeather = new WeatherRepeater().getCurrAreaWeather();
        // checkData decides whether any weather content is drawn. When it fails, the whole
        // forecast block is skipped, but the date and background below are still refreshed.
        if (checkData(cxt, currAreaWeather)) {
            if (currAreaWeather.isLocation()) {
                setViewVisibility(R.id.iv_widget_location, View.VISIBLE);
            } else {
                setViewVisibility(R.id.iv_widget_location, View.GONE);
            }
            Detail detail = currAreaWeather.mDetail;
            // A missing detail, condition or forecast list returns from the whole method.
            // updateDate and updateBackgraoundLayer are then skipped as well, and those views keep
            // their previous content.
            if (null == detail || null == detail.mCondition || null == detail.mForecastDayList) {
                return;
            }

            setTextViewText(R.id.tv_widget_city, detail.mCityName);
            Condition currentCondition = detail.mCondition;
            long now = System.currentTimeMillis();
            // The flag is true when now lies between sunrise and sunset. It chooses the day or
            // night variant of the current icon only; the forecast slots always request the day
            // variant.
            boolean day = DateFormatTool.isTimeBetween(currentCondition.mSunRise, currentCondition.mSunSet, now);
            updateCondition(currentCondition, day);
            List<ForecastDay> forecastList = detail.mForecastDayList.mForecastDay;
            if (null != forecastList && !forecastList.isEmpty()) {
                // 第一个月历显示当天的温度
                int foreCastCount = forecastList.size();
                // The search compares dates in "M/d" form only, so the year is ignored, and null
                // entries are skipped. If no entry matches, zeroIndex stays 0 and the slots start
                // from the first entry. Example: entries dated yesterday, today, tomorrow and the
                // day after give zeroIndex 1. Slot 0 then shows entry 1, slot 1 entry 2 and slot 2
                // entry 3. Slot 3 would need index 4, which is not below the count of 4, so it is
                // left as it was.
                int zeroIndex = 0;
                for (int i = 0; i < forecastList.size(); i++) {
                    ForecastDay item = forecastList.get(i);
                    if (null != item) {
                        if (DateFormatTool.format(System.currentTimeMillis(), "M/d").equals(DateFormatTool.format(new Date(item.mPredictDate), "M/d"))) {
                            zeroIndex = i;
                            break;
                        }
                    }
                }
                // Slot 0 sets only today's text, in the form "low°/high°"; its icon is the
                // current-condition icon set by updateCondition.
                if (foreCastCount > zeroIndex) {
                    ForecastDay dayWeather = forecastList.get(zeroIndex);
                    WeatherTemperature temperatureLower = new WeatherTemperature(dayWeather.mTemperatureLow);
                    WeatherTemperature temperatureHigh = new WeatherTemperature(dayWeather.mTemperatureHigh);
                    setTextViewText(R.id.tv_widget_temp_low_high0,
                            temperatureLower.getValue() + "\u00b0/" + temperatureHigh.getValue()
                                    + "\u00b0");
                }

                // Each following slot moves one entry past the previous one. The size check before
                // each slot lets a short list leave the later slots untouched rather than fail.
                zeroIndex++;
                // 显示明天的温度
                if (foreCastCount > zeroIndex) {
                    ForecastDay tommowWeather = forecastList.get(zeroIndex);
                    WeatherTemperature tommowTemperatureLower = new WeatherTemperature(tommowWeather.mTemperatureLow);
                    WeatherTemperature tommowTemperatureHigh = new WeatherTemperature(tommowWeather.mTemperatureHigh);
                    setTextViewText(R.id.tv_widget_temp_low_high1, tommowTemperatureLower.getValue() + "\u00b0/"
                            + tommowTemperatureHigh.getValue() + "\u00b0");
                    WeatherDrawable tommowWeatherDrawable = new WeatherDrawable(tommowWeather.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon1, tommowWeatherDrawable.getWeatherDrawable(true));
                    // Tomorrow's label is a fixed string resource, not a weekday name.
                    setTextViewText(R.id.tv_widget_time1, cxt.getString(R.string.tomorrow));
                }

                zeroIndex++;
                // 显示后天的温度
                if (foreCastCount > zeroIndex) {
                    ForecastDay afterTommowWeather = forecastList.get(zeroIndex);
                    WeatherTemperature afterTommowTemperatureLower = new WeatherTemperature(afterTommowWeather.mTemperatureLow);
                    WeatherTemperature afterTommowTemperatureHigh = new WeatherTemperature(afterTommowWeather.mTemperatureHigh);
                    setTextViewText(R.id.tv_widget_temp_low_high2, afterTommowTemperatureLower.getValue() + "\u00b0/"
                            + afterTommowTemperatureHigh.getValue() + "\u00b0");

                    WeatherDrawable afterTommowWeatherDrawable = new WeatherDrawable(afterTommowWeather.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon2, afterTommowWeatherDrawable.getWeatherDrawable(true));
                    // The weekday label is computed from today with offset 2, independently of
                    // which list entry matched. It is set only when the index fits inside
                    // WeekNames.names; otherwise the old text stays.
                    int week = DateFormatTool.getDateIndexInWeek(2);
                    if (week < WeekNames.names.length) {
                        setTextViewText(R.id.tv_widget_time2, WeekNames.names[week]);
                    }
                }

                zeroIndex++;
                // 显示大后天的温度
                if (foreCastCount > zeroIndex) {
                    ForecastDay threeDaysAfterTommowWeather = forecastList.get(zeroIndex);
                    WeatherTemperature threeDaysAfterTommowTemperatureLower = new WeatherTemperature(threeDaysAfterTommowWeather.mTemperatureLow);
                    WeatherTemperature threeDaysAfterTommowTemperatureHigh = new WeatherTemperature(threeDaysAfterTommowWeather.mTemperatureHigh);
                    setTextViewText(R.id.tv_widget_temp_low_high3, threeDaysAfterTommowTemperatureLower.getValue() + "\u00b0/"
                            + threeDaysAfterTommowTemperatureHigh.getValue() + "\u00b0");
                    WeatherDrawable threeDaysAfterTommowWeatherDrawable = new WeatherDrawable(threeDaysAfterTommowWeather.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon3, threeDaysAfterTommowWeatherDrawable.getWeatherDrawable(true));
                    // Same rule as the previous slot, with offset 3 for the fourth slot.
                    int week = DateFormatTool.getDateIndexInWeek(3);
                    if (week < WeekNames.names.length) {
                        setTextViewText(R.id.tv_widget_time3, WeekNames.names[week]);
                    }
                }
            } else {
                MJLogger.e("ViewRemoteViews5X2", "this city not have forecast weather");
            }
        }

        // This runs whether or not checkData passed, so the date stays current even without
        // weather data.
        updateDate(cxt);

        updateBackgraoundLayer(cxt);
    }

    /**
     * 更新天气相关的信息，包括温度、天气和图标
     */
    private void updateCondition(Condition currentCondition, boolean day) {
        // The condition text is shown as given. The temperature goes through WeatherTemperature
        // and is shown as "value°". The icon resource comes from WeatherDrawable, with the day
        // flag choosing its variant.
        setTextViewText(R.id.tv_widget_weather, currentCondition.mCondition);
        WeatherTemperature temperature = new WeatherTemperature(currentCondition.mTemperature);
        setTextViewText(R.id.tv_widget_temp, temperature.getValue() + "\u00b0");
        WeatherDrawable weatherDrawable = new WeatherDrawable(currentCondition.mIcon);
        setImageViewResource(R.id.iv_widget_icon, weatherDrawable.getWeatherDrawable(day));
    }

    /**
     * 更新日期、农历相关的信息
     */
    private void updateDate(Context cxt) {
        // The lunar month and day come from LunarCalendar. The weekday uses getDateIndexInWeek
        // with no offset and is set only when the index is within WeekNames.names.
        LunarCalendar lunarCalendar = new LunarCalendar();
        String chineseDate = lunarCalendar.getLunarMonthAndDayStr();
        setTextViewText(R.id.tv_widget_china_month, chineseDate);
        int dayIndex = DateFormatTool.getDateIndexInWeek();
        if (dayIndex < WeekNames.names.length) {
            setTextViewText(R.id.tv_widget_week, WeekNames.names[dayIndex]);
        }
    }

    @Override
    protected void updateBackgraoundLayer(Context cxt) {
        // The same drawable is used whatever the weather or the time of day.
        setImageViewResource(R.id.iv_widget_bg, R.drawable.org3_widgetback3);
    }
}
