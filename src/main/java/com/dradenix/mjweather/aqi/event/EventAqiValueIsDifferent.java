package com.dradenix.mjweather.aqi.event;

/**
 * Posted by the AQI screen when the AQI it loaded differs from the one of the cached weather; the
 * city's weather page then refreshes.
 */
public class EventAqiValueIsDifferent {
}
