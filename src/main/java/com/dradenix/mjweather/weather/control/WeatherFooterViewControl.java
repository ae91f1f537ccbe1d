/*
 * Footer card control that inflates the footer layout and leaves every hook empty, so only what
 * the layout holds is shown. It extends the raw base type, which is why its bind method takes
 * Object.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;

public class WeatherFooterViewControl extends MJWhetherViewControl {

	public WeatherFooterViewControl(Context context) {
		super(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.homepage_weather_item_footer;
	}

	@Override
	protected void onCreatedView(View view) {

	}

	@Override
	public void setIsCurFragment(boolean isCurFragment) {

	}

	@Override
	public void onBindView(View view) {

	}

	@Override
	protected void onBindViewData(Object data) {

	}
}
