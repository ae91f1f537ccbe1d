package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.mjweather.weather.control.WeatherBottomAdViewControl;

/**
 * Holder of the ad card below the life index.
 */
public class WeatherBottomAdViewHolder extends BaseWeatherAdViewHolder {

    public WeatherBottomAdViewHolder(WeatherBottomAdViewControl viewControl) {
        super(viewControl);
    }
}
