/*
 * Declares the keys for stored weather-correction values (last correction time, distance, position
 * and lat/lon, old and new ids, temperature), pressure and a correct id. It also gives the parent
 * BasePreferences the file name "short_forcast" and a private file mode.
 */
package com.dradenix.mjweather.weather.condition.model;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

public class WeatherCorrectPreferences extends BasePreferences {
	public enum KeyConstant implements IPreferKey {
		/**
		 * 天气矫正
		 */
		WEATHER_LAST_CORRECT_TIME,
		WEATHER_LAST_CORRECT_DISTANCE,
		WEATHER_LAST_CORRECT_POSITION,
		WEATHER_NEW_CORRECT_OLD_WID,
		WEATHER_NEW_CORRECT_NEW_WID,
		WEATHER_NEW_CORRECT_TEMP,
		WEATHER_LAST_CORRECT_LATLON,
		PRESSURE,
		CORRECT_ID,

	}

	@Override
	public String getPreferenceName() {
		return "short_forcast";
	}

	public WeatherCorrectPreferences(Context context) {
		super(context);
	}

	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE;
	}
}
