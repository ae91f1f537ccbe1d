/*
 * Converts an AMap SDK location into an MJLocation by copying its fields one by one. A null input
 * still yields a non-null MJLocation, built with the name "MJLocation" and with no fields copied.
 * Any exception during the copy is logged, and the partly filled object is returned, so callers
 * never receive null.
 */
package com.dradenix.location.entity;

import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.dradenix.tool.log.MJLogger;

/**
 * amap 定位信息转换
 */

public class AmapLocationParser implements ILocationParser<AMapLocation> {

	@Override
	public MJLocation parseLocation(AMapLocation location) {
		MJLocation resultLocation = null;
		if (null != location) {
			resultLocation = new MJLocation(location);
		} else {
			// Null input gives an empty MJLocation, not null, so callers must inspect its fields
			// rather than test for null.
			resultLocation = new MJLocation("MJLocation");
		}
		// If a setter throws, the setters after it do not run, and the result keeps only the
		// fields copied before the failure.
		try {
			if (null != location) {
				resultLocation.setAdCode(location.getAdCode());
				resultLocation.setAddress(location.getAddress());
				resultLocation.setAoiName(location.getAoiName());
				resultLocation.setCity(location.getCity());
				resultLocation.setCityCode(location.getCityCode());
				resultLocation.setCountry(location.getCountry());
				resultLocation.setDistrict(location.getDistrict());
				resultLocation.setErrorCode(location.getErrorCode());
				resultLocation.setErrorInfo(location.getErrorInfo());
				resultLocation.setAddress(location.getAddress());
				resultLocation.setLatitude(location.getLatitude());
				resultLocation.setLocationDetail(location.getLocationDetail());
				resultLocation.setLocationType(location.getLocationType());
				resultLocation.setLongitude(location.getLongitude());
				resultLocation.setStreetNumber(location.getStreetNum());
				resultLocation.setOffset(location.isOffset());
				resultLocation.setPoiName(location.getPoiName());
				resultLocation.setProvider(location.getProvider());
				resultLocation.setProvince(location.getProvince());
				resultLocation.setSatellites(location.getSatellites());
				resultLocation.setStreet(location.getStreet());
				resultLocation.setRoad(location.getRoad());
				resultLocation.setAccuracy(location.getAccuracy());
				resultLocation.setAltitude(location.getAltitude());
				resultLocation.setBearing(location.getBearing());
				resultLocation.setSpeed(location.getSpeed());
				resultLocation.setTime(location.getTime());
				resultLocation.setExtras(location.getExtras());
				// The nanosecond timestamp is copied only when the SDK level is above
				// JELLY_BEAN_MR1, so from API 18 on; below that the field keeps its default.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
					resultLocation.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
				}
			}
		} catch (Exception e) {
			MJLogger.e("AmapLocationParser", e);
		}
		return resultLocation;
	}

}
