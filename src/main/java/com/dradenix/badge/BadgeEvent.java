package com.dradenix.badge;

/**
 * 小红点 使用EventBus
 */

public class BadgeEvent {

	private TYPE eventType;

	/**
	 * The type is the only payload. A subscribing RedPointRelativeLayout drops any event whose
	 * type is not the one read from its BadgeView child.
	 */
	public BadgeEvent(TYPE eventType){
		this.eventType = eventType;
	}

	public enum TYPE {
		/**
		 * 消息通知 头像
		 */
		MESSAGE_NEW_AVATAR,
		/**
		 * 消息通知 应用
		 */
		MESSAGE_NEW_APPS,
		/**
		 * MESSAGE_NUM消息通知 新增粉丝数
		 */
		MESSAGE_NUM_NEW_FANS,

		/**
		 * MESSAGE_NUM_MY 新增我的数
		 */
		MESSAGE_NUM_MY,
		/**
		 * 更新全部小红点
		 */
		MESSAGE_UPDATE_ALL,

		/**
		 * 社区 消息数
		 */
		MESSAGE_NUM_FORUM,

		/**
		 * 意见反馈
		 */
		MESSAGE_FEED_BACK,

		MESSAGE_SETTING,

		/**
		 * 消息 淘宝小红点
		 */
		MESSAGE_NUM_TAOBAO,

		/**
		 * 消息 常规广告小红点
		 */
		MESSAGE_NUM_AD,

		/**
		 * 消息 2.0广告小红点
		 */
		MESSAGE_NUM_AD_TWO,

		MESSAGE_NUM_FEED,

		/**
		 * 首页Feed流入口 小红点
		 */
		MESSAGE_HOMEPAGE_FEED_ENTRY,

		MESSAGE_PICCOMMENT_COUNT,
		MESSAGE_PICPRAISE_COUNT,
		MESSAGE_XIAOMO_COUNT,
		MESSAGE_MINE,
		MESSAGE_SHOP_PRODUCT_COUNT,

		MESSAGE_AIRNUT_COUNT
	}

	public TYPE getType(){
		return eventType;
	}
}
