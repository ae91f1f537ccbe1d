package com.dradenix.badge;

/**
 * 小红点的类型。BadgeView 按类型从 RedPointData 取数；类型本身作为 EventBus 事件发送，通知对应的 BadgeView 刷新。
 * 与 BadgeEvent.TYPE 同名的成员表示同一个小红点。
 */
public enum BadgeType {
	/**
	 * 消息 小墨消息数
	 */
	MESSAGE_XIAOMO_COUNT,
	/**
	 * 消息 常规广告小红点
	 */
	MESSAGE_NUM_AD,
	/**
	 * 消息 淘宝小红点
	 */
	MESSAGE_NUM_TAOBAO,
	/**
	 * 消息总数（其他类型之和）
	 */
	MESSAGE_TOTAL,
	/**
	 * 首页Feed流入口 小红点
	 */
	MESSAGE_HOMEPAGE_FEED_ENTRY
}
