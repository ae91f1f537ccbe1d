/*
 * Holds a reverse-geocoding REST response: status and info strings, a regeocode block with the
 * formatted address and its administrative parts, and a lat/lon point. The nested classes are
 * Serializable, so the whole object can be serialized.
 */
package com.dradenix.location.entity;

import com.dradenix.location.geo.MJLatLonPoint;

import java.io.Serializable;

/**
 * 调用Amap rest api 返回的结果
 */
public class AmapRestApiResult implements Serializable {

	public String status;
	public String info;

	public RegeocodeBean regeocode;

	public MJLatLonPoint mMJLatLonPoint;

	public static class RegeocodeBean implements Serializable {
		public String formatted_address;
		public AddressComponentBean addressComponent;

		public static class AddressComponentBean implements Serializable {
			public String province;
			public String city;
			public String district;
			public String township;
			public String adcode;
			public String citycode;
		}
	}
}
