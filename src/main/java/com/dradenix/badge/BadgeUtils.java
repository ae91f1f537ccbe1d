/*
 * Bridges the legacy BadgeEvent.TYPE and BadgeType by matching constant names through valueOf. A
 * name missing on the other side throws IllegalArgumentException, which both converters turn into
 * null.
 */
package com.dradenix.badge;

import android.content.Context;

/**
 * 旧的 BadgeEvent.TYPE 小红点取数：与 BadgeType 同名的类型读 RedPointData，其余没有数据，返回 0
 */
public class BadgeUtils {

	public static int getBadgeCount(Context context, BadgeEvent.TYPE type) {
		BadgeType badgeType = toBadgeType(type);
		return badgeType == null ? 0 : RedPointData.getInstance().getMsgNumByType(badgeType);
	}

	static BadgeType toBadgeType(BadgeEvent.TYPE type) {
		if (type == null) {
			return null;
		}
		try {
			return BadgeType.valueOf(type.name());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static BadgeEvent.TYPE toEventType(BadgeType type) {
		if (type == null) {
			return null;
		}
		try {
			return BadgeEvent.TYPE.valueOf(type.name());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
