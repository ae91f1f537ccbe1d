package com.dradenix.badge;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.tool.AppDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * 各类小红点的未读数，保存在私有 SharedPreferences 里；数目变化时把类型发到 EventBus，对应的 BadgeView 刷新。
 */
public class RedPointData {

	private static final String PREFER_NAME = "red_point_data";

	private static volatile RedPointData instance;

	private RedPointData() {
	}

	public static RedPointData getInstance() {
		if (instance == null) {
			synchronized (RedPointData.class) {
				if (instance == null) {
					instance = new RedPointData();
				}
			}
		}
		return instance;
	}

	private SharedPreferences prefer() {
		return AppDelegate.getAppContext().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * MESSAGE_TOTAL 是其他类型之和
	 */
	public int getMsgNumByType(BadgeType type) {
		if (type == null) {
			return 0;
		}
		if (type == BadgeType.MESSAGE_TOTAL) {
			int total = 0;
			for (BadgeType t : BadgeType.values()) {
				if (t != BadgeType.MESSAGE_TOTAL) {
					total += Math.max(0, prefer().getInt(t.name(), 0));
				}
			}
			return total;
		}
		return prefer().getInt(type.name(), 0);
	}

	/**
	 * 由拉取未读数的一方调用（小红点管理）
	 */
	public void setMsgNum(BadgeType type, int num) {
		if (type == null || type == BadgeType.MESSAGE_TOTAL) {
			return;
		}
		prefer().edit().putInt(type.name(), num).apply();
		EventBus.getDefault().post(type);
		EventBus.getDefault().post(BadgeType.MESSAGE_TOTAL);
	}

	/**
	 * 已读：清零该类型（MESSAGE_TOTAL 清零全部）
	 */
	public void clearReadedMessage(BadgeType type) {
		if (type == null) {
			return;
		}
		SharedPreferences.Editor editor = prefer().edit();
		if (type == BadgeType.MESSAGE_TOTAL) {
			editor.clear();
		} else {
			editor.remove(type.name());
		}
		editor.apply();
		EventBus.getDefault().post(type);
		if (type != BadgeType.MESSAGE_TOTAL) {
			EventBus.getDefault().post(BadgeType.MESSAGE_TOTAL);
		}
	}
}
