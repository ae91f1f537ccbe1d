package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.mjweather.weather.control.WeatherMiddleAdViewControl;

/**
 * Holder of the ad card between the forecast and the life index.
 */
public class WeatherMiddleAdViewHolder extends BaseWeatherAdViewHolder {

    public WeatherMiddleAdViewHolder(WeatherMiddleAdViewControl viewControl) {
        super(viewControl);
    }
}
