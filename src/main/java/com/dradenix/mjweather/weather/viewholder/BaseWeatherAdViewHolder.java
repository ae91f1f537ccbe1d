/*
 * Binds an ad card by passing the position, the ad-view map and the slide flag to the
 * WeatherAdViewControl, which builds and fills the item view.
 */
package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjweather.weather.control.WeatherAdViewControl;
import com.dradenix.mjweather.weather.entity.WeatherAdCard;

import java.util.Map;

public abstract  class BaseWeatherAdViewHolder extends BaseWeatherViewHolder<WeatherAdCard, WeatherAdViewControl> {
    public BaseWeatherAdViewHolder(WeatherAdViewControl viewControl) {
        super(viewControl);
    }

    /**
     * Unlike bindItem, this hands over the ad position map and the slide flag, and it sets the
     * index before the data.
     */
    public void bindView(final Map<AdCommonInterface.AdPosition, CommonAdView> adPositionMap, WeatherAdCard item, int indexPosition, boolean isSlide) {
        viewControl.bindIndexPosition(indexPosition);
        viewControl.onBindViewData(adPositionMap, item, isSlide);
    }
}
