/*
 * Fills the 5x1 forecast widget. updateView finds today's entry in the forecast day list and fills
 * up to five slots from there: today plus the next four days, each with a low/high temperature, an
 * icon and a label. setHotspotAction wires the left and right tap areas like the other widgets,
 * using 51 as both request code and widgetsize. The background is set at the end of updateView,
 * except when an early return on a missing detail or condition skips it.
 */
package com.dradenix.appwidget.original;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradenix.appwidget.R;
import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.hotspot.EHotspotPosition;
import com.dradenix.appwidget.service.HotSpotService;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.base.WeatherTemperature;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;

import java.util.Date;
import java.util.List;

public class ViewRemoteViews5X1 extends ViewRemoteViews {

    public ViewRemoteViews5X1(Context context) {
        super(context, R.layout.widget5x1_view, CMojiWidget5x1.class);
    }

    /**
     * This is the same two-hotspot setup as the 4x1 widget, but the extra is put before the
     * action, which makes no difference to the intents. Both go through the inherited
     * getSupportPendingIntent with request code 51. When weather exists the LEFT or RIGHT action
     * separates them; without weather both carry COVER.
     */
    @Override
    public void setHotspotAction(Context context) {
        String packageName = context.getPackageName();
        WeatherRepeater repeater = new WeatherRepeater();
        Weather weather = repeater.getCurrAreaWeather();
        Intent iLeft = new Intent(context, HotSpotService.class);
        Intent iRight = new Intent(context, HotSpotService.class);
        iLeft.putExtra("widgetsize", 51);
        iRight.putExtra("widgetsize", 51);
        if (weather != null) {
            iLeft.setAction(packageName + EHotspotPosition.LEFT.mActionSuffix);
            iRight.setAction(packageName + EHotspotPosition.RIGHT.mActionSuffix);
        } else {
            iLeft.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
            iRight.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
        }

        PendingIntent pendingIntentLeft = getSupportPendingIntent(context, 51, iLeft,
                PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.leftHotspot, pendingIntentLeft);

        PendingIntent pendingIntentRight = getSupportPendingIntent(context, 51, iRight,
                PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.rightHotspot, pendingIntentRight);
    }

    @Override
    protected void updateBackgraoundLayer(Context context) {
        setImageViewResource(R.id.iv_widget_bg, R.drawable.org3_widgetback3);
    }

    @Override
    public void updateView(Context context) {
        WeatherRepeater repeater = new WeatherRepeater();
        Weather weather = repeater.getCurrAreaWeather();
        if (checkData(context, weather)) {// 有效数据：
            // These returns exit before updateBackgraoundLayer, so weather with no detail or
            // condition leaves the background unset in this pass. A failed checkData, by contrast,
            // still reaches it.
            if (weather.mDetail == null) {
                return;
            }
            if (weather.mDetail.mCondition == null) {
                return;
            }
            //day or night
            final boolean isDay = DateFormatTool.isTimeBetween(weather.mDetail.mCondition.mSunRise,
                    weather.mDetail.mCondition.mSunSet, System.currentTimeMillis());
            // The isDay value computed above only chooses today's icon. forecastDayList is null
            // when the forecast container is missing, and nothing is drawn for a null or empty
            // list.
            List<ForecastDayList.ForecastDay> forecastDayList = weather.mDetail.mForecastDayList == null
                    ? null : weather.mDetail.mForecastDayList.mForecastDay;
            if (null != forecastDayList && !forecastDayList.isEmpty()) {

                // todayPos stays 0 when no entry's date matches today, so the list is then read
                // from its first entry.
                int todayPos = 0;
                int listCount = forecastDayList.size();
                // Days are matched on month and day only, formatted as M/d, so the year is
                // ignored; null entries are skipped. For example, entries for 6/1, 6/2 and 6/3
                // with today 6/2 give todayPos 1, and slots 0 to 4 then read indices 1 to 5.
                for (int i = 0; i < forecastDayList.size(); i++) {
                    ForecastDayList.ForecastDay currentDay = forecastDayList.get(i);
                    if (currentDay != null) {
                        Date d = new Date(currentDay.mPredictDate);
                        String currentDate = DateFormatTool.format(System.currentTimeMillis(), "M/d");
                        String predictDate = DateFormatTool.format(d, "M/d");
                        if (currentDate.equals(predictDate)) {
                            todayPos = i;
                            break;
                        }
                    }
                }

                //get today
                if (listCount > todayPos) {
                    // After the search, todayPos is always below listCount, so today's slot is
                    // filled whenever the list is non-empty.
                    ForecastDayList.ForecastDay currentDay = forecastDayList.get(todayPos);
                    WeatherTemperature tempLow = new WeatherTemperature(currentDay.mTemperatureLow);
                    WeatherTemperature tempHigh = new WeatherTemperature(currentDay.mTemperatureHigh);
                    // The low value comes first; for example, getValue results of 18 and 26 give
                    // 18°/26°.
                    String temp = tempLow.getValue() + "°" + "/" + tempHigh.getValue() + "°";
                    setTextViewText(R.id.tv_widget_temp_low_high0, temp);
                    WeatherDrawable drawable;
                    // Only today's slot can show the night icon. Slots 1 to 4 always use the day
                    // icon with getWeatherDrawable(true).
                    if (isDay) {
                        drawable = new WeatherDrawable(currentDay.mIconDay);
                        setImageViewResource(R.id.iv_widget_icon0, drawable.getWeatherDrawable(isDay));
                    } else {
                        drawable = new WeatherDrawable(currentDay.mIconNight);
                        setImageViewResource(R.id.iv_widget_icon0, drawable.getWeatherDrawable(isDay));
                    }
                    // Today's slot is labelled with the city name.
                    setTextViewText(R.id.tv_widget_time0, weather.mDetail.mCityName);
                }


                //get day 1
                if (listCount > todayPos + 1) {
                    // Each later slot n is drawn only when index todayPos + n exists. With 6
                    // entries and todayPos 1, all four later slots fill; with 4 entries and
                    // todayPos 1, only slots 1 and 2 do.
                    ForecastDayList.ForecastDay currentDay = forecastDayList.get(todayPos + 1);
                    WeatherTemperature tempLow = new WeatherTemperature(currentDay.mTemperatureLow);
                    WeatherTemperature tempHigh = new WeatherTemperature(currentDay.mTemperatureHigh);
                    String temp = tempLow.getValue() + "°" + "/" + tempHigh.getValue() + "°";
                    setTextViewText(R.id.tv_widget_temp_low_high1, temp);
                    WeatherDrawable drawable = new WeatherDrawable(currentDay.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon1, drawable.getWeatherDrawable(true));
                    // Slot 1 is labelled with the tomorrow string resource.
                    setTextViewText(R.id.tv_widget_time1, context.getString(R.string.tomorrow));
                }

                //get day 2
                if (listCount > todayPos + 2) {
                    ForecastDayList.ForecastDay currentDay = forecastDayList.get(todayPos + 2);
                    WeatherTemperature tempLow = new WeatherTemperature(currentDay.mTemperatureLow);
                    WeatherTemperature tempHigh = new WeatherTemperature(currentDay.mTemperatureHigh);
                    String temp = tempLow.getValue() + "°" + "/" + tempHigh.getValue() + "°";
                    setTextViewText(R.id.tv_widget_temp_low_high2, temp);
                    WeatherDrawable drawable = new WeatherDrawable(currentDay.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon2, drawable.getWeatherDrawable(true));
                    // Slots 2 to 4 take weekday names from getDateIndexInWeek with offsets 2, 3
                    // and 4. Each name is shown only when its index is below the length of
                    // WeekNames.names; otherwise that label is left unset.
                    int weekIndex = DateFormatTool.getDateIndexInWeek(2);
                    if (weekIndex < WeekNames.names.length)
                        setTextViewText(R.id.tv_widget_time2, WeekNames.names[weekIndex]);
                }

                //get day 3
                if (listCount > todayPos + 3) {
                    ForecastDayList.ForecastDay currentDay = forecastDayList.get(todayPos + 3);
                    WeatherTemperature tempLow = new WeatherTemperature(currentDay.mTemperatureLow);
                    WeatherTemperature tempHigh = new WeatherTemperature(currentDay.mTemperatureHigh);
                    String temp = tempLow.getValue() + "°" + "/" + tempHigh.getValue() + "°";
                    setTextViewText(R.id.tv_widget_temp_low_high3, temp);
                    WeatherDrawable drawable = new WeatherDrawable(currentDay.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon3, drawable.getWeatherDrawable(true));
                    int weekIndex = DateFormatTool.getDateIndexInWeek(3);
                    if (weekIndex < WeekNames.names.length)
                        setTextViewText(R.id.tv_widget_time3, WeekNames.names[weekIndex]);
                }

                //get day 4
                if (listCount > todayPos + 4) {
                    ForecastDayList.ForecastDay currentDay = forecastDayList.get(todayPos + 4);
                    WeatherTemperature tempLow = new WeatherTemperature(currentDay.mTemperatureLow);
                    WeatherTemperature tempHigh = new WeatherTemperature(currentDay.mTemperatureHigh);
                    String temp = tempLow.getValue() + "°" + "/" + tempHigh.getValue() + "°";
                    setTextViewText(R.id.tv_widget_temp_low_high4, temp);
                    WeatherDrawable drawable = new WeatherDrawable(currentDay.mIconDay);
                    setImageViewResource(R.id.iv_widget_icon4, drawable.getWeatherDrawable(true));
                    int weekIndex = DateFormatTool.getDateIndexInWeek(4);
                    if (weekIndex < WeekNames.names.length)
                        setTextViewText(R.id.tv_widget_time4, WeekNames.names[weekIndex]);
                }
            }
        }

        // This is reached after a failed checkData or a completed forecast fill, but not after the
        // early returns on a missing detail or condition.
        updateBackgraoundLayer(context);
    }

}
