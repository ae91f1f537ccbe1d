/*
 * Holds notification switches, the push-city choice and morning/night alert times in a store named
 * "setting_notification_prefer", through one lazily created shared instance. Most switches default
 * to on. When no alert time is saved, the default comes from SettingPrefer's random auto-update
 * minute: for values that generator produces, the morning alert falls between 06:00 and 07:58, and
 * the night alert is twelve hours later with the same minute. Reading such a default may generate
 * that minute and save it in SettingPrefer's store.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BaseProcessSafePreference;
import com.dradenix.tool.preferences.core.IPreferKey;

public class SettingNotificationPrefer extends BaseProcessSafePreference {

    private SettingNotificationPrefer() {
        super(AppDelegate.getAppContext(), false);
    }

    private static SettingNotificationPrefer notificationInstance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public synchronized static SettingNotificationPrefer getInstance() {
        if (notificationInstance == null) {
            notificationInstance = new SettingNotificationPrefer();
        }
        return notificationInstance;
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    @Override
    public String getPreferenceName() {
        return "setting_notification_prefer";
    }

    /**
     * 注意key不能重复
     */
    public enum KeyConstant implements IPreferKey {
        PREF_KEY_MN_NEW_MESSAGE, // 新消息通知
        PREF_KEY_MN_RAIN_REMIND, // 下雨提醒通知
        PREF_KEY_MN_DISASTER_REMIND, // 灾害天气通知
        PREF_KEY_MN_COMMENT, // 评论通知
        PREF_KEY_MN_FRIEND_UPDATE, // 好友更新
        PREF_KEY_MN_INFORMATION, // 推广信息
        PREF_KEY_MN_NOT_DISTURB, // 勿扰模式
        PREF_LAST_UP_TIME,
        PREF_KEY_MN_WEATHER_ALERT, // 气象预警
        PREF_KEY_MN_MORNING_HOUR, // 早上
        PREF_KEY_MN_MORNING_MINTURES,
        PREF_KEY_MN_NIGHT_HOUR, // 晚上
        PREF_KEY_MN_NIGHT_MINTURES,
        IS_LOCATION_CITY, // 是否定位城市
        SETTING_PUSH_CITY_ID, // 设置推送城市的ID
        NEED_SYNC_PUSH_CITY,
        PREF_KEY_GOLD_COIN_SWITCH,
        PREF_KEY_MN_XIAOMO_REDPOINT// 小默个人中心 我的 新增红点
    }

    public boolean getNewMessageStat() {
        // Like the other switch getters below, this defaults to true, so the notification is on
        // until it is turned off.
        return getBoolean(KeyConstant.PREF_KEY_MN_NEW_MESSAGE, true);
    }

    public boolean getRainRemindStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_RAIN_REMIND, true);
    }

    public boolean getDisasterRemindStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_DISASTER_REMIND, true);
    }

    public boolean getCommontStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_COMMENT, true);
    }

    public boolean getFriengUpdateStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_FRIEND_UPDATE, true);
    }

    public boolean getInformationStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_INFORMATION, true);
    }

    public boolean getNotDisturStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_NOT_DISTURB, true);
    }

    public boolean getWeatherAlertStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_WEATHER_ALERT, true);
    }

    public boolean getXiaomoUpdateStat() {
        return getBoolean(KeyConstant.PREF_KEY_MN_XIAOMO_REDPOINT, true);
    }

    public int getLastUpTime() {
        // Returns 0 when nothing has been recorded.
        return getInt(KeyConstant.PREF_LAST_UP_TIME, 0);
    }

    // 获取早上提醒时间
    public int getMorningAlertHour() {
        // Default hour: random minute 75 is over 59, so the hour is 7; random minute 30 gives 6.
        return getInt(KeyConstant.PREF_KEY_MN_MORNING_HOUR, defaultMorningAlertHour());
    }

    public int getMorningAlertMintures() {
        // The default minute pairs with that hour: 75 gives 15 (07:15) and 30 gives 30 (06:30).
        return getInt(KeyConstant.PREF_KEY_MN_MORNING_MINTURES, defaultMorningAlertMinutes());
    }

    // 获取晚上提醒时间
    public int getNightAlertHour() {
        // Same rule shifted twelve hours: 75 gives 19 and 30 gives 18, with the minute from
        // getNightAlertMintures.
        return getInt(KeyConstant.PREF_KEY_MN_NIGHT_HOUR, defaultNightAlertHour());
    }

    public int getNightAlertMintures() {
        return getInt(KeyConstant.PREF_KEY_MN_NIGHT_MINTURES, defaultNightAlertMinutes());
    }
    /**
     * 推送城市是否为定位城市
     */
    public boolean isLocationCity() {
        // setSettingPushCityID keeps this flag in step with the saved city id.
        return getBoolean(KeyConstant.IS_LOCATION_CITY, false);
    }

    public int getSettingPushCityID() {
        // Returns -1 when no push city has been set.
        return getInt(KeyConstant.SETTING_PUSH_CITY_ID, -1);
    }

    public boolean isNeedSyncCity() {
        // Defaults to true, meaning a push-city sync counts as pending until
        // setSyncCityFlag(false) is called.
        return getBoolean(KeyConstant.NEED_SYNC_PUSH_CITY, true);
    }

    public void setNotificationStat(KeyConstant pref_key, boolean on) {
        // Stores a boolean under whichever key is passed. The switch getters read the
        // PREF_KEY_MN_* keys as booleans, so only those keys fit here.
        setBoolean(pref_key, on);
    }

    public void setLastUpTime(int lastUpTime) {
        setInt(KeyConstant.PREF_LAST_UP_TIME, lastUpTime);
    }

    /**
     * 设置推送城市是否为定位城市
     */
    public void setLocationFlag(boolean localCity) {
        setBoolean(KeyConstant.IS_LOCATION_CITY, localCity);

    }

    /**
     * 设置当前推送的城市 . 城市ID,-1是未设置,-99是定位
     */
    public void setSettingPushCityID(int pushCityID) {
        // Writes the id first, then derives IS_LOCATION_CITY from it: -99 gives true, and any
        // other id, including -1, gives false.
        setInt(KeyConstant.SETTING_PUSH_CITY_ID, pushCityID);
        if (pushCityID == -99) {
            this.setLocationFlag(true);
        } else {
            this.setLocationFlag(false);
        }
    }

    public void setSyncCityFlag(boolean sync) {
        setBoolean(KeyConstant.NEED_SYNC_PUSH_CITY, sync);
    }

    // ===== 私有方法 =====

    private int defaultMorningAlertHour() {
        // All four default helpers read the same SettingPrefer minute, so the morning and night
        // defaults agree. The first read when no minute is saved creates the minute and stores it.
        int randomMinutes = SettingPrefer.getInstance().getAutoUpdateRandomMinutes();
        return randomMinutes > 59 ? 7 : 6;
    }

    private int defaultMorningAlertMinutes() {
        int randomMinutes = SettingPrefer.getInstance().getAutoUpdateRandomMinutes();
        return randomMinutes > 59 ? randomMinutes - 60 : randomMinutes;
    }

    private int defaultNightAlertHour() {
        int randomMinutes = SettingPrefer.getInstance().getAutoUpdateRandomMinutes();
        return randomMinutes > 59 ? 19 : 18;
    }

    private int defaultNightAlertMinutes() {
        int randomMinutes = SettingPrefer.getInstance().getAutoUpdateRandomMinutes();
        return randomMinutes > 59 ? randomMinutes - 60 : randomMinutes;
    }
}
