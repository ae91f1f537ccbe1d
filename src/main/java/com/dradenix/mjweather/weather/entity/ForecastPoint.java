package com.dradenix.mjweather.weather.entity;

/**
 * One point of the 15-day temperature curve: X is the day index, Y the temperature in degrees
 * Celsius; temperature is the label text in the user's unit, time the forecast day.
 */
public class ForecastPoint {
	public int    X;
	public int    Y;
	public String temperature;
	public long   time;

	public ForecastPoint(int x, int temp) {
		X = x;
		Y = temp;
	}
}
