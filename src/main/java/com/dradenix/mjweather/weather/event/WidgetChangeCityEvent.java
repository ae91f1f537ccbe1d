/*
 * Event with no fields, signalling that the widget's city changed.
 */
package com.dradenix.mjweather.weather.event;

public class WidgetChangeCityEvent {
	public WidgetChangeCityEvent() {

	}
}
