package com.dradenix.location;

/**
 * 定位的 source.
 */
public enum MJLocationSource {
	GSM_NETWORK(1), // gsm 定位
	CDMA_NETWORK(2), // cdma 定位
	AMAP_LOCATION(3), // amap location sdk
	MOJI_LOCATION(4), // 自有 location sdk
	IP_LOCATION(5), // ip 定位
	/**
	 * Type codes are not contiguous: 6 is not assigned.
	 */
	MOJI_V3_LOCATION(7),// V3 定位

	;

	private int mType;

	MJLocationSource(int type) {
		this.mType = type;
	}
}
