package com.dradenix.mjweather.weather.entity;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastHourList;

import java.util.TimeZone;

/**
 * Card of the 15-day and 24-hour forecasts of one city, with today's sunrise and sunset for the
 * day/night icons; cityId is -99 for the located city.
 */
public class ForecastDaysCard extends BaseCard {
	public int              cityId;
	public ForecastDayList  forecastDayList;
	public ForecastHourList forecastHourList;
	public long             sunRise;
	public long             sunSet;
	public TimeZone         timeZone;
}
