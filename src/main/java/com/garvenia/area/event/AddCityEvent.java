/*
 * Event object holding the source type, id and name of an added city, all public and mutable.
 */
package com.garvenia.area.event;

/**
 * 添加了城市
 */
public class AddCityEvent {
	/**
	 * 来源，目前都是 0
	 */
	public int type;
	public int cityId;
	public String cityName;

	public AddCityEvent(int type, int cityId, String cityName) {
		this.type = type;
		this.cityId = cityId;
		this.cityName = cityName;
	}
}
