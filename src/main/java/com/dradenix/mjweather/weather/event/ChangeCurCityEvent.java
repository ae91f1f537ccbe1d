package com.dradenix.mjweather.weather.event;

/**
 * Posted when the current city of the weather tab changes; the page of the new current city takes
 * over the avatar windows.
 */
public class ChangeCurCityEvent {
}
