package com.dradenix.location.entity;

/**
 * 把定位源的原始结果 R 转换为 MJLocation
 */
public interface ILocationParser<R> {

	MJLocation parseLocation(R location);

}
