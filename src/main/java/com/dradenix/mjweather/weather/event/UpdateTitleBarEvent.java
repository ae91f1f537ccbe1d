/*
 * Event carrying the id of the city whose title bar needs updating.
 */
package com.dradenix.mjweather.weather.event;

public class UpdateTitleBarEvent {
	public int cityId;

	public UpdateTitleBarEvent(int cityId) {
		this.cityId = cityId;
	}
}
