package com.dradenix.location;

/**
 * 解析地理位置信息的 source
 */
public enum MJGeoQuerySource {
	/**
	 * MJLocationManager.startGeoQuery builds an AmapRestReGeoWorker for every value, AMAP
	 * included.
	 */
	AMAP, //AMap SDK
	AMAP_WEB,// web rest api ,处理所有的 反解类
}
