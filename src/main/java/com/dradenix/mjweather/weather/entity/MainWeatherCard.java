/*
 * Card wrapping a city's weather detail, a located-city flag and the city id, which the
 * constructor casts to int from the detail.
 */
package com.dradenix.mjweather.weather.entity;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.weatherprovider.data.Detail;

public class MainWeatherCard extends BaseCard {
	public    Detail  mDetail;
	public    boolean mIsLocation;
	public    int     mCityId;

	public MainWeatherCard(Detail mDetail, boolean isLocation) {
		this.mCityId = (int) mDetail.mCityId;
		this.mIsLocation = isLocation;
		this.mDetail = mDetail;
	}
}
