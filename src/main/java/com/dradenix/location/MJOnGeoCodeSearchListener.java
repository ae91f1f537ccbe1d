package com.dradenix.location;

import com.dradenix.location.geo.MJReGeoCodeResult;

/**
 * 逆地理编码监听事件
 */
public interface MJOnGeoCodeSearchListener {

	/**
	 * 逆地理编码监听事件
	 * @param result
	 * @param errorCode
	 */
    void onReGeoCodeSearched(MJReGeoCodeResult result, int errorCode);

}
