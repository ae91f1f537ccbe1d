package com.dradenix.weatherprovider.event;

/**
 * Posted on the EventBus by WeatherUpdater whenever a city's update state changes.
 */
public class UpdateCityStateEvent {
    public int cityId;
    public CITY_STATE mCityState;

    public UpdateCityStateEvent(int cityId, CITY_STATE cityState) {
        this.cityId = cityId;
        this.mCityState = cityState;
    }
}
