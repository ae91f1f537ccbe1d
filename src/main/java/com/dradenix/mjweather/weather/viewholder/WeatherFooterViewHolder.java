/*
 * Footer holder that adds nothing: creation and binding come from BaseWeatherViewHolder with a
 * WeatherFooterViewControl.
 */
package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.mjweather.weather.control.WeatherFooterViewControl;

public class WeatherFooterViewHolder extends BaseWeatherViewHolder<BaseCard, WeatherFooterViewControl> {

    public WeatherFooterViewHolder(WeatherFooterViewControl viewControl) {
        super(viewControl);
    }
}
