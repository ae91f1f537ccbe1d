package com.dradenix.mjweather.weather.control;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;

public class WeatherMiddleAdViewControl extends WeatherAdViewControl {

	public WeatherMiddleAdViewControl(Context context) {
		super(context);
		// Ties this control to the front-page middle ad position.
		adPosition = AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE;
	}

}
