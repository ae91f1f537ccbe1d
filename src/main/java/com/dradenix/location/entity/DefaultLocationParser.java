/*
 * Identity ILocationParser: the argument object itself is returned, null included.
 */
package com.dradenix.location.entity;

/**
 * 结果本身就是 MJLocation 的定位源使用，原样返回
 */
public class DefaultLocationParser implements ILocationParser<MJLocation> {

	@Override
	public MJLocation parseLocation(MJLocation location) {
		return location;
	}

}
