/*
 * EventBus event that carries a style code. Attached BadgeViews whose type equals this event's
 * type switch to that style, and a null type matches untyped badges.
 */
package com.dradenix.badge;

/**
 * 改变某类小红点的样式（数字 11 / 圆点 12 / 容器内数字 13）
 */
public class BadgeStyleEvent {

	private BadgeType type;
	private int style;

	public BadgeStyleEvent(BadgeType type, int style) {
		this.type = type;
		this.style = style;
	}

	public BadgeType getType() {
		return type;
	}

	public int getStyle() {
		return style;
	}
}
