/*
 * Ad control preset to the bottom homepage ad position, which lets the parent's one-argument bind
 * create and load its ad view.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;

public class WeatherBottomAdViewControl extends WeatherAdViewControl {

	public WeatherBottomAdViewControl(Context context) {
		super(context);
		adPosition = AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM;
	}

}
