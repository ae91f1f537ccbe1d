/*
 * Adds no behaviour of its own: the WeatherIndexViewControl goes straight to
 * BaseWeatherViewHolder, which is typed here on IndexCard data and that control.
 */
package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.mjweather.weather.control.WeatherIndexViewControl;
import com.dradenix.mjweather.weather.entity.IndexCard;

/**
 * Holder of the life index grid.
 */
public class WeatherIndexViewHolder extends BaseWeatherViewHolder<IndexCard, WeatherIndexViewControl> {

    public WeatherIndexViewHolder(WeatherIndexViewControl viewControl) {
        super(viewControl);
    }
}
