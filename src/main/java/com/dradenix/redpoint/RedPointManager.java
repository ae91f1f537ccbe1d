/*
 * Singleton that keeps the badge counts stored in RedPointData in step with the server and with
 * the badge views. loadUnRedPoint posts every BadgeType on EventBus so views redraw from the
 * stored counts. It then requests unread messages and stores how many are of type 1. While
 * registered on EventBus, each BadgeEvent triggers that reload on the main thread.
 * clearReadedMessage and dealAdPosRedDot turn a message type or a flag into writes on
 * RedPointData.
 */
package com.dradenix.redpoint;

import com.dradenix.badge.BadgeEvent;
import com.dradenix.badge.BadgeType;
import com.dradenix.badge.RedPointData;
import com.dradenix.http.ugc.MsgCenterRequest;
import com.dradenix.http.ugc.bean.UnReadMsg;
import com.dradenix.http.ugc.bean.UnReadMsgResp;
import com.dradenix.requestcore.MJSimpleCallback;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小红点管理：未读数存在 RedPointData 里，这里负责拉取、设置、清除，并通知各 BadgeView 刷新。
 * 首页 MainFragment 可见期间注册 EventBus，收到“更新全部小红点”事件时重新刷新。
 */
public class RedPointManager {

	/**
	 * 消息类型：小墨消息（MoMsgViewControl）
	 */
	private static final int MSG_TYPE_XIAOMO = 1;
	/**
	 * 消息类型：我的页动态菜单广告（MyAdRequest）
	 */
	private static final int MSG_TYPE_MY_AD = 14;
	/**
	 * 消息类型：消息中心入口（TabMeFragment）
	 */
	private static final int MSG_TYPE_MSG_CENTER = 20;

	/**
	 * volatile lets the double-checked lock in getInstance see a fully built instance.
	 */
	private static volatile RedPointManager instance;

	private boolean registered;

	private RedPointManager() {
	}

	public static RedPointManager getInstance() {
		if (instance == null) {
			synchronized (RedPointManager.class) {
				if (instance == null) {
					instance = new RedPointManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Checks both the flag and EventBus, so a second call does not register again; EventBus would
	 * refuse a second registration with an exception.
	 */
	public synchronized void registerBus() {
		if (!registered && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		registered = true;
	}

	public synchronized void unRegisterBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		registered = false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBadgeEvent(BadgeEvent event) {
		loadUnRedPoint();
	}

	/**
	 * 先按已保存的未读数刷新全部小红点，再向服务器拉取未读消息（每条未读一项），按类型计数后保存并刷新
	 */
	public void loadUnRedPoint() {
		for (BadgeType type : BadgeType.values()) {
			EventBus.getDefault().post(type);
		}
		new MsgCenterRequest(new ProcessPrefer().getCurrentAreaId()).execute(new MJSimpleCallback<UnReadMsgResp>() {
			@Override
			protected void onSuccess(UnReadMsgResp result) {
				// Types are compared as strings. A list typed "1", "14", "1" stores 2, and a null
				// or empty list stores 0.
				int xiaomo = 0;
				if (result.list != null) {
					for (UnReadMsg msg : result.list) {
						if (String.valueOf(MSG_TYPE_XIAOMO).equals(msg.type)) {
							xiaomo++;
						}
					}
				}
				RedPointData.getInstance().setMsgNum(BadgeType.MESSAGE_XIAOMO_COUNT, xiaomo);
			}

			@Override
			protected void onFailed(int code, String desc) {
				// 拉取失败：保留已保存的未读数
			}
		});
	}

	/**
	 * 广告位小红点：show 为 true 时显示 1 个未读，false 时清除
	 */
	public void dealAdPosRedDot(boolean show, BadgeType type) {
		if (type == null) {
			return;
		}
		if (show) {
			RedPointData.getInstance().setMsgNum(type, 1);
		} else {
			RedPointData.getInstance().clearReadedMessage(type);
		}
	}

	/**
	 * 某类消息已读：isAd 为 true 时是广告小红点
	 */
	public void clearReadedMessage(int msgType, boolean isAd) {
		// isAd wins over msgType: when it is set, any type clears only the ad badge. Type 14
		// clears the ad badge even without the flag.
		if (isAd || msgType == MSG_TYPE_MY_AD) {
			RedPointData.getInstance().clearReadedMessage(BadgeType.MESSAGE_NUM_AD);
			return;
		}
		switch (msgType) {
			case MSG_TYPE_XIAOMO:
				RedPointData.getInstance().clearReadedMessage(BadgeType.MESSAGE_XIAOMO_COUNT);
				break;
			case MSG_TYPE_MSG_CENTER:
				// 进入消息中心：消息类的未读（小墨、淘宝）都已看到，广告小红点不变
				RedPointData.getInstance().clearReadedMessage(BadgeType.MESSAGE_XIAOMO_COUNT);
				RedPointData.getInstance().clearReadedMessage(BadgeType.MESSAGE_NUM_TAOBAO);
				break;
			// Unknown types clear nothing locally; the counts are recounted from the server
			// instead.
			default:
				loadUnRedPoint();
				break;
		}
	}
}
