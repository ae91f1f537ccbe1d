package com.dradenix.weatherprovider.shorttime;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * Last position and time at which the push token was reported for short-time (nowcast) alerts.
 */
public class ReportTokenPrefer extends BasePreferences {

    public ReportTokenPrefer(Context context) {
        super(context);
    }

    @Override
    public String getPreferenceName() {
        return "short_forecast_report_token";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    public enum KeyConstant implements IPreferKey {
        /**
         * "latitude@longitude" of the last report
         */
        SHORT_FORECAST_REPORT_LATLON,
        /**
         * Time of the last report, milliseconds
         */
        UPDATE_TIME
    }
}
