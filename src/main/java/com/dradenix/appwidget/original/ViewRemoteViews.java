/*
 * Base for the original-style weather widgets' remote views. Subclasses implement updateView and
 * updateBackgraoundLayer, and validate fetched weather with checkData before writing it into
 * views. They may also override updateShortDesp, which does nothing here.
 */
package com.dradenix.appwidget.original;

import android.content.Context;

import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.core.MJAppWidgetProvider;
import com.dradenix.appwidget.core.MJRemoteViews;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;

abstract public class ViewRemoteViews extends MJRemoteViews {

    public ViewRemoteViews(Context context, int layoutId, Class<? extends MJAppWidgetProvider> receiver) {
        super(context, layoutId, receiver);
    }

    /**
     * 检查天气数据有效性
     */
    protected boolean checkData(Context context, Weather weather) {
        WeatherRepeater repeater = new WeatherRepeater();
        int cityID = repeater.getCurrAreaID();
        // The current area ID is checked before the weather object, so with no area selected the
        // log names the ID, not the null weather, even when both fail.
        if (-1 == cityID) {
            MJLogger.e(getClass().getSimpleName(), "-1 == cityID");
            return false;
        }

        if (weather == null) {
            MJLogger.e(getClass().getSimpleName(), "weather == null");
            return false;
        }

        return true;
    }

    public abstract void updateView(Context context);

    protected abstract void updateBackgraoundLayer(Context context);

    /**
     * The default does nothing; ViewRemoteViews4X2 calls it with isShow false, so that widget gets
     * no change from it unless overridden.
     */
    protected void updateShortDesp(Context context, Weather weather, boolean isShow) {

    }
}
