/*
 * Adds no behaviour of its own: it hands its WeatherForecastViewControl to BaseWeatherViewHolder,
 * whose type parameters tie this holder to ForecastDaysCard data and that control.
 */
package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.mjweather.weather.control.WeatherForecastViewControl;
import com.dradenix.mjweather.weather.entity.ForecastDaysCard;

/**
 * Holder of the 15-day / 24-hour forecast card.
 */
public class WeatherForecastViewHolder extends BaseWeatherViewHolder<ForecastDaysCard, WeatherForecastViewControl> {

    public WeatherForecastViewHolder(WeatherForecastViewControl viewControl) {
        super(viewControl);
    }
}
