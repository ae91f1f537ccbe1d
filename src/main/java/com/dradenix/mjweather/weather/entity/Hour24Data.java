package com.dradenix.mjweather.weather.entity;

/**
 * One hour of the 24-hour curve: X is the hour index, Y the temperature in the user's unit.
 */
public class Hour24Data {
	public int    X;
	public int    Y;
	public int    icon;
	public String condition;
	public String predictTimeStr;
	public long   predictTimeL;
	public String windDir;
	/** m/s */
	public float  windSpeed;
	/** wind in the user's unit, as text */
	public String windLevel;
	public double windLevelFloat;
	public int    aqiLevel;
	public int    aqiValue;
	public String aqiDesc;

	public Hour24Data(int x, int temp) {
		X = x;
		Y = temp;
	}
}
