/*
 * Card carrying a city's life index list; cityId stays -1 until assigned.
 */
package com.dradenix.mjweather.weather.entity;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.weatherprovider.data.IndexList;

public class IndexCard extends BaseCard{
	public IndexList indexList;
	public int       cityId = -1;
}
