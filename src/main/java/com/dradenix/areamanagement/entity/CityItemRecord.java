/*
 * Serializable holder for one city as a city list is walked, recording its ids, names and where it
 * came from.
 */
package com.dradenix.areamanagement.entity;

import com.dradenix.http.ugc.bean.HotCityListResp;

import java.io.Serializable;

/**
 * 城市列表轮询过程中的对象
 */

public class CityItemRecord implements Serializable {
	public enum CITY_TYPE {
		LOCATION_CITY, // 定位城市
		USER_ADD_CITY, // 用户添加城市
		SEARCH_CITY, // 搜索过程中城市
		LOCAL_STORAGE_CITY, // 自己存储的城市
		UNKNOWN // 未知
	}

	/**
	 * getWeather中用到的ID
	 */
	public int newCityID;

	/**
	 * hotCityID
	 */
	public int cityID;

	public String cityName;
	// 当前城市所在的省份
	public String provinceName;

	public CITY_TYPE cityType = CITY_TYPE.LOCAL_STORAGE_CITY;

	public CityItemRecord() {
	}

	/**
	 * A null cityItem leaves cityID at 0 and cityName null. A null cityType keeps the
	 * LOCAL_STORAGE_CITY default.
	 */
	public CityItemRecord(final HotCityListResp.HotCityItem cityItem, final CITY_TYPE cityType) {
		if (cityItem != null) {
			cityID = cityItem.city_id;
			cityName = cityItem.city_name;
		}
		if (cityType != null) {
			this.cityType = cityType;
		}

	}
}
