/*
 * Fills the 4x1 widget layout. updateView reads the current area's weather from WeatherRepeater
 * and, when checkData passes, writes the location marker, city, condition text, icon and
 * temperature. It then refreshes the lunar date, weekday and background whether or not the data
 * was valid. setHotspotAction wires the left and right tap areas to hotspot intents whose action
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
import com.dradenix.appwidget.image.MJAppWidgetPendingIntentFactory;
import com.dradenix.appwidget.service.HotSpotService;
import com.dradenix.base.LunarCalendar;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.base.WeatherTemperature;
import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Weather;

public class ViewRemoteViews4X1 extends ViewRemoteViews {
    public ViewRemoteViews4X1(Context context) {
        super(context, R.layout.widget4x1_view, CMojiWidget4x1.class);
    }

    /**
     * The lunar month-and-day string is written on every call. The weekday name is written only
     * when context and its resources are non-null and the index from DateFormatTool is below the
     * length of WeekNames.names; otherwise that text view is left unset.
     */
    private void updateDate(Context context) {
        //set new date
        LunarCalendar calendar = new LunarCalendar();
        String china = calendar.getLunarMonthAndDayStr();
        MJLogger.i("aotuman", china);
        setTextViewText(R.id.tv_widget_china_month, china);

        int weekIndex = DateFormatTool.getDateIndexInWeek();
        if (null != context
                && null != context.getResources()
                && weekIndex < WeekNames.names.length)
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

        // With weather present, each side gets its own action suffix. Without it, both get the
        // COVER suffix, so either tap sends the same action.
        if (weather != null) {
            iLeft.setAction(packageName + EHotspotPosition.LEFT.mActionSuffix);
            iRight.setAction(packageName + EHotspotPosition.RIGHT.mActionSuffix);
        } else {
            iLeft.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
            iRight.setAction(packageName + EHotspotPosition.COVER.mActionSuffix);
        }
        // The extra carries the same 41 used as the request code below. Both pending intents share
        // that request code, so the action set above is the only field set here that tells the
        // left and right intents apart.
        iLeft.putExtra("widgetsize", 41);
        iRight.putExtra("widgetsize", 41);
        // The left tap goes through the inherited getSupportPendingIntent. The right one below is
        // built by MJAppWidgetPendingIntentFactory, which on P and later rewrites the intent into
        // a HotSpotReceiver broadcast.
        PendingIntent pendingIntentLeft = getSupportPendingIntent(context, 41, iLeft,
                PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.leftHotspot, pendingIntentLeft);

        PendingIntent pendingIntentRight = MJAppWidgetPendingIntentFactory.getSupportPendingIntent(context, 41, iRight,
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
        // Weather fields are written only when checkData passes. Each field is then guarded on its
        // own, so a missing city or condition leaves just that view unset.
        if (checkData(context, weather)) {//有效数据
            if (weather.isLocation()) {
                setViewVisibility(R.id.iv_widget_location, View.VISIBLE);
            } else
                setViewVisibility(R.id.iv_widget_location, View.GONE);

            if (weather.mDetail != null && !TextUtils.isEmpty(weather.mDetail.mCityName))
                setTextViewText(R.id.tv_widget_city, weather.mDetail.mCityName);

            if (weather.mDetail != null && weather.mDetail.mCondition != null) {
                if (!TextUtils.isEmpty(weather.mDetail.mCondition.mCondition))
                    setTextViewText(R.id.tv_widget_weather, weather.mDetail.mCondition.mCondition);

                // Icon code 44 is skipped, leaving the icon view unset. Otherwise isDay is true
                // when now falls between the condition's sunrise and sunset, and the drawable is
                // picked for that phase.
                if (weather.mDetail.mCondition.mIcon != 44) {
                    Condition condition = weather.mDetail.mCondition;
                    boolean isDay = DateFormatTool.isTimeBetween(condition.mSunRise,
                            condition.mSunSet, System.currentTimeMillis());

                    setImageViewResource(R.id.iv_widget_icon,
                            new WeatherDrawable(weather.mDetail.mCondition.mIcon).getWeatherDrawable(isDay));
                }

                // A temperature of -100 is skipped. Any other value goes through
                // WeatherTemperature and is shown with a degree sign; for example, a getValue of
                // 23 shows 23°.
                if (weather.mDetail.mCondition.mTemperature != -100) {
                    WeatherTemperature temperature = new WeatherTemperature(weather.mDetail.mCondition.mTemperature);
                    setTextViewText(R.id.tv_widget_temp, temperature.getValue() + "°");
                }
            }
        }

        //set new date
        updateDate(context);

        // These last steps run outside the checkData branch, so the date texts and background are
        // refreshed even when no valid weather is available.
        updateBackgraoundLayer(context);
    }

}
