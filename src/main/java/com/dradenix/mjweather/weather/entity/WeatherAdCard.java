package com.dradenix.mjweather.weather.entity;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.launchserver.AdCommonInterface;

/**
 * Ad card of the weather page; adPosition picks the ad (middle or bottom of the front page).
 */
public class WeatherAdCard extends BaseCard {
	public AdCommonInterface.AdPosition adPosition;
}
