/*
 * Produces a ComponentName for the weather alert detail activity from its fixed class-name string
 * and the package of the Context stored at construction, returning a new object per call.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class WeatherAlertComponent {
    /**
     * 天气预警详情
     */
    private static final String WEATHER_ALERT_ACTIVITY_COMPONENT = "com.dradenix.mjweather.alert.WeatherAlertActivity";
    private Context context;

    public WeatherAlertComponent(Context context) {
        this.context = context;
    }

    public ComponentName getWeatherAlertComponent() {
        return new ComponentName(this.context, WEATHER_ALERT_ACTIVITY_COMPONENT);
    }
}
