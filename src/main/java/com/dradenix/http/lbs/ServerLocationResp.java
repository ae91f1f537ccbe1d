/*
 * result starts null and stays so unless set; an unset city_id defaults to 0.
 */
package com.dradenix.http.lbs;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 服务端定位结果：由经纬度与基站信息查到的城市
 */
public class ServerLocationResp extends MJBaseRespRc {
	public CityEntity result;

	public static class CityEntity {
		public int city_id;
		public String city_name;
	}
}
