/*
 * Fills the 4x2 widget layout with the same current-weather fields as the 4x1 widget, plus a call
 * to updateShortDesp. updateView reads weather from WeatherRepeater, writes fields only after
 * checkData passes, and then refreshes the date texts and background regardless. setHotspotAction
 * wires five tap areas: left, right and three along the bottom. Each hotspot intent's action
 * depends on whether weather is available.
 */
package com.dradenix.appwidget.original;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.appwidget.R;
import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.hotspot.EHotspotPosition;
import com.dradenix.appwidget.service.HotSpotService;
import com.dradenix.base.LunarCalendar;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.base.WeatherTemperature;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Weather;

public class ViewRemoteViews4X2 extends ViewRemoteViews {
    public ViewRemoteViews4X2(Context context) {
        super(context, R.layout.widget4x2_view, CMojiWidget4x2.class);
    }

    /**
     * This is the same date fill as the 4x1 widget but without the context and resources check.
     * The lunar string is always written, and the weekday only when the index is below the length
     * of WeekNames.names.
     */
    private void updateDate(Context context) {
        //set new date
        LunarCalendar calendar = new LunarCalendar();
        setTextViewText(R.id.tv_widget_china_month, calendar.getLunarMonthAndDayStr());
        int weekIndex = DateFormatTool.getDateIndexInWeek();
        if (weekIndex < WeekNames.names.length)
            setTextViewText(R.id.tv_widget_week, WeekNames.names[weekIndex]);
    }

    @Override
    public void setHotspotAction(Context context) {
        MJLogger.d(getClass().getSimpleName(), "setHotspotAction");
        String packageName = context.getPackageName();
        WeatherRepeater repeater = new WeatherRepeater();
        Weather weather = repeater.getCurrAreaWeather();

        Intent iLeft = new Intent(context, HotSpotService.class);
        Intent iRight = new Intent(context, HotSpotService.class);
        Intent iBottomLeft = new Intent(context, HotSpotService.class);
        Intent iBottomMid = new Intent(context, HotSpotService.class);
        Intent iBottomRight = new Intent(context, HotSpotService.class);

        // With weather present, each of the five hotspots gets its own position suffix. Without
        // it, all five get COVER, so every tap sends the same action.
        if (weather != null) {
            iLeft.setAction(packageName + EHotspotPosition.LEFT.mActionSuffix);
            iRight.setAction(packageName + EHotspotPosition.RIGHT.mActionSuffix);
            iBottomLeft.setAction(packageName + EHotspotPosition.BOTTOM_LEFT.mActionSuffix);
            iBottomMid.setAction(packageName + EHotspotPosition.BOTTOM_MID.mActionSuffix);
            iBottomRight.setAction(packageName + EHotspotPosition.BOTTOM_RIGHT.mActionSuffix);
        } else {
            iLeft.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
            iRight.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
            iBottomLeft.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
            iBottomMid.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
            iBottomRight.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
        }

        // Each intent carries 42, matching the request code used for all five pending intents.
        iLeft.putExtra("widgetsize", 42);
        iRight.putExtra("widgetsize", 42);
        iBottomLeft.putExtra("widgetsize", 42);
        iBottomRight.putExtra("widgetsize", 42);
        iBottomMid.putExtra("widgetsize", 42);

        // All five pending intents are built by the inherited getSupportPendingIntent with request
        // code 42 and FLAG_UPDATE_CURRENT. The action is the only field set here that differs
        // between them, and in the COVER case the five intents built here are identical.
        PendingIntent pendingIntentLeft = getSupportPendingIntent(context, 42, iLeft,
                PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.leftHotspot, pendingIntentLeft);

        PendingIntent pendingIntentRight = getSupportPendingIntent(context, 42, iRight,
                PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.rightHotspot, pendingIntentRight);

        PendingIntent pendingIntentBottomLeft = getSupportPendingIntent(
                context,
                42,
                iBottomLeft,
                PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.bottomLeftHotspot, pendingIntentBottomLeft);

        PendingIntent pendingIntentBottomMid = getSupportPendingIntent(
                context,
                42,
                iBottomMid,
                PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.bottomMidHotspot, pendingIntentBottomMid);

        PendingIntent pendingIntentBottomRight = getSupportPendingIntent(
                context,
                42,
                iBottomRight,
                PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.bottomRightHotspot, pendingIntentBottomRight);
    }

    @Override
    protected void updateBackgraoundLayer(Context context) {
        setImageViewResource(R.id.iv_widget_bg, R.drawable.org3_widgetback3);
    }

    @Override
    public void updateView(Context context) {
        WeatherRepeater repeater = new WeatherRepeater();
        Weather weather = repeater.getCurrAreaWeather();
        // Field writes follow the 4x1 widget; the one extra step is updateShortDesp after the
        // condition block.
        if (checkData(context, weather)) {// 有效数据：
            if (weather.isLocation()) {
                setViewVisibility(R.id.iv_widget_location, View.VISIBLE);
            } else {
                setViewVisibility(R.id.iv_widget_location, View.GONE);
            }

            if (weather.mDetail != null && !TextUtils.isEmpty(weather.mDetail.mCityName))
                setTextViewText(R.id.tv_widget_city, weather.mDetail.mCityName);

            if (weather.mDetail != null && weather.mDetail.mCondition != null) {
                if (!TextUtils.isEmpty(weather.mDetail.mCondition.mCondition))
                    setTextViewText(R.id.tv_widget_weather, weather.mDetail.mCondition.mCondition);

                // Icon code 44 leaves the icon view unset. Otherwise the drawable is chosen for
                // day when now lies between the condition's sunrise and sunset, and for night
                // otherwise.
                if (weather.mDetail.mCondition.mIcon != 44) {
                    Condition condition = weather.mDetail.mCondition;
                    boolean isDay = DateFormatTool.isTimeBetween(condition.mSunRise,
                            condition.mSunSet, System.currentTimeMillis());

                    setImageViewResource(R.id.iv_widget_icon,
                            new WeatherDrawable(weather.mDetail.mCondition.mIcon).getWeatherDrawable(isDay));
                }

                // A temperature of -100 is skipped. Other values are shown as WeatherTemperature's
                // getValue plus a degree sign.
                if (weather.mDetail.mCondition.mTemperature != -100) {
                    WeatherTemperature temperature =
                            new WeatherTemperature(weather.mDetail.mCondition.mTemperature);
                    setTextViewText(R.id.tv_widget_temp, temperature.getValue() + "°");
                }
            }

            // This runs for any weather that passes checkData, even when mDetail is null. With the
            // base class's empty implementation it changes nothing.
            updateShortDesp(context, weather, false);
        }

        updateDate(context);

        // Date and background are refreshed outside the checkData branch, so they update even
        // without valid weather.
        updateBackgraoundLayer(context);
    }

}
