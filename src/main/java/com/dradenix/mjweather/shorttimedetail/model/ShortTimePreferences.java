/*
 * Names the private preferences file "short_forcast" for the short-time module and lists the keys
 * that can be stored in it.
 */
package com.dradenix.mjweather.shorttimedetail.model;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

public class ShortTimePreferences extends BasePreferences {

    public enum KeyConstant implements IPreferKey {
        SHORT_FORECAST_WEATHER,
        RADAR,
        SHORT_HEIGHT,
        CLEAR
    }

    @Override
    public String getPreferenceName() {
        return "short_forcast";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    public ShortTimePreferences(Context context) {
        super(context);
    }
}
