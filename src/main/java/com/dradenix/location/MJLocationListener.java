package com.dradenix.location;

import com.dradenix.location.entity.MJLocation;

/**
 * 定位事件回调
 */
public interface MJLocationListener {
	/**
	 * 定位成功事件
	 * @param mjLocation
	 */
	void onLocateSuccess(MJLocation mjLocation);

	/**
	 * 定位中出错
	 * @param mjLocation
	 */
	void onLocateError(MJLocation mjLocation);
}
