/*
 * Event with no fields, signalling that connectivity changed.
 */
package com.dradenix.mjweather.weather.event;

public class ConnectivityChangeEvent {
	public ConnectivityChangeEvent() {

	}
}
