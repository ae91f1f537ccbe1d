/*
 * Stores app settings in a private file named by PreferenceNameEnum.SETTING_PREFERENCE, through
 * one lazily created shared instance. The settings are the auto-update window, interval and
 * switch, the weibo binding, the hot-city timestamp, the previous version, the VIP config request
 * hour and the share text. A random minute in 0..118 is generated once and saved. It sets the
 * default auto-update start time here and the default alert times in SettingNotificationPrefer.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

import java.util.Random;

public class SettingPrefer extends BasePreferences {
	/**
	 * Captured once at class initialization, so the application context must exist before
	 * SettingPrefer is first used.
	 */
	private static Context settingContext = AppDelegate.getAppContext();

	private static SettingPrefer settingInstance;

	private SettingPrefer() {
		super(settingContext);
	}

	public synchronized static SettingPrefer getInstance() {
		if (settingInstance == null) {
			settingInstance = new SettingPrefer();
		}
		return settingInstance;
	}

	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE;
	}

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.SETTING_PREFERENCE.toString();
	}

	/**
	 * 注意key不能重复
	 */
	private enum KeyConstant implements IPreferKey {
		SETTING_RECORD_TIME,
		KEY_BIND_BLOG, // 是否绑定了微博
		KEY_START_UPDATE_TIME, // 更新的时段-开始时间
		KEY_END_UPDATE_TIME, // 更新时段-终止时间
		KEY_UPDATE_INTERVAL, // 更新间隔
		KEY_AUTO_UPDATE, // 自动更新
		KEY_SHARE_PERSONAL_REGARDS, // 分享祝福信息
		KEY_APP_VERSION, // 记录之前的app版本号
		KEY_CITY_TIME, // 热门城市数据保存的时间
		AUTO_UPDATE_RANDOM_MINUTES, //记录自动更新时刻随机生成的分钟数
		/**
		 * 用户信息配置服务器上次请求时间
		 */
		USER_VIP_CONFIG_TIME
	}

	public int getLastRecordHour() {
		// The fallback -1 means no hour has been recorded yet.
		return getInt(KeyConstant.SETTING_RECORD_TIME, -1);
	}

	public void setLastRecordHour(int hour) {
		setInt(KeyConstant.SETTING_RECORD_TIME, hour);
	}

	public boolean getAutoUpdate() {
		return getBoolean(KeyConstant.KEY_AUTO_UPDATE, true);
	}

	/**
	 * 微博是否绑定
	 */
	public boolean getBindBlogStat() {
		return getBoolean(KeyConstant.KEY_BIND_BLOG, false);
	}

	/**
	 * 自动更新终止时间
	 */
	public String getEndUpdateTime() {
		// Falls back to "22:00" when no end time has been saved.
		return getString(KeyConstant.KEY_END_UPDATE_TIME, "22:00");
	}

	/**
	 * 获得热门城市数据保存的时间
	 */
	public long getHotCityTime() {
		return getLong(KeyConstant.KEY_CITY_TIME, 0);
	}

	/**
	 * 存储上次获取服务器配置信息的小时
	 */
	public int getLastVipRequestHour() {
		return getInt(KeyConstant.USER_VIP_CONFIG_TIME, -1);
	}

	/**
	 * 前一版本 version code
	 */
	public int getPreAppVersion() {
		return getInt(KeyConstant.KEY_APP_VERSION, 0);
	}

	/**
	 * 获取分享的文案
	 */
	public String getSharePersonalRegards() {
		if (sharedPersonalRegards == null) {
			// After the first call the field holds the value, so later calls return it without
			// reading the store. An empty result is cached too, because "" is not null.
			sharedPersonalRegards = getString(KeyConstant.KEY_SHARE_PERSONAL_REGARDS, "");
		}
		return sharedPersonalRegards;
	}

	/**
	 * 自动更新开始时间，在早上6点到8点之间随机生成
	 */
	public String getStartUpdateTime() {
		String defTime = "06:00";

		// 由随机分钟数得到6点到8点之间的时刻
		int min = getAutoUpdateRandomMinutes();
		// Examples: min 5 gives "06:05" and min 75 gives "07:15". A value of 120 or more leaves
		// "06:00". This is only the fallback, so a saved start time still wins.
		if (min < 60) {
			String mins = (min < 10) ? "0" + min : "" + min;
			defTime = "06:" + mins;
		} else if (60 <= min && min < 120) {
			min = min - 60;
			String mins = (min < 10) ? "0" + min : "" + min;
			defTime = "07:" + mins;
		}

		// Even when a start time is saved, getAutoUpdateRandomMinutes has already run above and
		// may have generated and stored the random minute.
		return getString(KeyConstant.KEY_START_UPDATE_TIME, defTime);
	}
	
	/**
	 * 获取保存的自动更新分钟数，没有生成一个随机数并保存
	 */
	public int getAutoUpdateRandomMinutes() {
		// -1 is the sentinel for no saved minute.
		int min = getInt(KeyConstant.AUTO_UPDATE_RANDOM_MINUTES, -1);
		if (min == -1) {
			Random random = new Random();
			// [0, 119)
			min = random.nextInt(60 * 2 - 1);
			// Saved at once so that later calls, and SettingNotificationPrefer's defaults, see the
			// same minute.
			saveAutoUpdateRandomMinutes(min);
		}
		return min;
	}
	/**
	 * 保存自动更新的随机分钟数
	 */
	private void saveAutoUpdateRandomMinutes(int min) {
		setInt(KeyConstant.AUTO_UPDATE_RANDOM_MINUTES, min);
	}

	public float getUpdateInterval() {
		// Falls back to 1.0 when no interval has been saved.
		return getFloat(KeyConstant.KEY_UPDATE_INTERVAL, 1.0F);
	}

	/**
	 * 设置app版本
	 */
	public void setAppVersion(int version) {
		setInt(KeyConstant.KEY_APP_VERSION, version);
	}

	/**
	 * 设置微博绑定状态
	 */
	public void setBingBlogStat(boolean stat) {
		setBoolean(KeyConstant.KEY_BIND_BLOG, stat);
	}

	/**
	 * 设置热门城市数据保存的时间
	 */
	public void setHotCityTime(long time) {
		setLong(KeyConstant.KEY_CITY_TIME, time);
	}

	/**
	 * 设置上次获取服务器配置信息的小时
	 */
	public void setLastVipRequestHour(int hour) {
		setInt(KeyConstant.USER_VIP_CONFIG_TIME, hour);
	}

	/**
	 * Null means the share text has not been loaded yet; getSharePersonalRegards fills it on first
	 * use.
	 */
	private String sharedPersonalRegards = null;
}
