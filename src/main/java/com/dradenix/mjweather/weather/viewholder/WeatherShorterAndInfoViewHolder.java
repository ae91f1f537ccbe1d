package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.mjweather.weather.control.WeatherShorterAndInfoViewControl;
import com.dradenix.mjweather.weather.entity.MainWeatherCard;

/**
 * Holder of the condition card: current weather, short-time rain strip and avatar.
 */
public class WeatherShorterAndInfoViewHolder extends BaseWeatherViewHolder<MainWeatherCard, WeatherShorterAndInfoViewControl> {

    public WeatherShorterAndInfoViewHolder(WeatherShorterAndInfoViewControl viewControl) {
        super(viewControl);
    }
}
