/*
 * Stores app-wide settings and state flags in a private preference file named by
 * PreferenceNameEnum.DEFAULT: avatar choice, shake switches, agreement and tutorial acceptance,
 * voice, UUID, web user agent, gold-coin dialog flags and permission-dialog timing. Each getter
 * reads one key with a fixed fallback through BasePreferences, and each setter writes one key, so
 * callers can construct instances freely. The avatar switch is the exception for storage: it lives
 * in the application's default SharedPreferences under a literal key. The ad-control flag uses a
 * separate SettingADControlKey, and video failure counts use keys built per video id.
 */
package com.dradenix.tool.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

import java.util.Calendar;

/**
 * 默认的Prefer
 */
public class DefaultPrefer extends BasePreferences {

    /**
     * The agreement check passes once the saved agreed version is at least this value, so raising
     * it makes earlier acceptances read as not agreed.
     */
    public final static long CURRENT_AGREEMENT_VERSION = 1;
    /**
     * The voice that getVoiceId returns when no voice has been saved.
     */
    public final static int XMM_VOICE_ID = 1;

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.DEFAULT.toString();
    }

    public DefaultPrefer() {
        super(AppDelegate.getAppContext());
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * 注意key不能重复
     */
    public enum KeyConstant implements IPreferKey {
        AVATAR_NAME,
        AVATAR_ID,
        AVATAR_TYPE,
        AVATAR_AD_SHOW_TIME, // 记录开屏广告展示的时间
        TEMP_KEY_IS_FIRST_RUN, //是否是首次启动app
        TAB_HEIGHT,
        PERMISSION_REPORT_TIME,
        PERMISSION_LOCATION,
        PERMISSION_STORAGE,
        PERMISSION_PHONE,
        PERMISSION_MAC,
        WINDOW_INTERVAL,
        VOICE_ID,
        HAS_MAIN_DIALOG_AGREEMENT_AGREED,
        TIME_FORE_TO_BACKGROUND,
        IS_APP_IN_BACKGROUND,
        HAS_SMARTBAR,
        USER_UUID,
        HOUR24_VIEW_HIDE,

        FORCE_AVATAR_ID,
        REPLACE_AVATAR_LAST, //切换形象是否是最后设置强制选中形象
        NUMBER_AQI_MAP_INIT,
        WEB_VIEW_UA,
        TUTORIAL_AGREE_SHOW,// 记录引导页协议是否已经被同意
        LOGIN_TYPE,
        SHOW_ONE_KEY_GUIDE_TIME,
        VIDEO_FAIL_TIMES,//获取视屏失败次数
        IS_RECEIVING_GLOD, //是否正在启动金币流程
        IS_SHOW_TIMER,
        PRE_CHANNEL, //上一次激活的渠道名
        HAS_SHOW_CLOSE_GOLD_DIALOG, //是否手动关闭过领取金币的dialog的开关
        PHONE_PERMISSION_DENIAL, //是否拒绝过电话权限
        IS_SHOWING_GOLD_DIALOG, //是否正在弹领取金币的dialog
        HOME_SHAKE_SWITCH, //是否开启首页摇一摇开关
        FEED_SHAKE_SWITCH, //是否开启小贴士摇一摇开关
        WELFARE_SHAKE_SWITCH, //是否开启领红包摇一摇开关
        WELFARE_SHAKE_EXTRA_COUNT, //领红包后点击摇一摇次数不为0的次数
        MAIN_LOC_PERM_DIALOG_SHOW_TIME; //记录用户弹出获取定位权限的时间
       
    }

    /**
     * 获取皮肤id
     */
    public int getAvatarId() {
        // Falls back to 2 when no avatar id has been saved.
        return getInt(KeyConstant.AVATAR_ID, 2);
    }

    /**
     * 获取皮肤名称
     */
    public String getAvatarName() {
        return getString(KeyConstant.AVATAR_NAME, "xmm");
    }

    /**
     * 获取小默出现开关
     */
    public boolean getAvatarSwitch() {
        // Reads the application's default SharedPreferences, not this class's file, under a
        // literal key. setAvatarSwitch must use the same key, and the switch counts as on until it
        // is set otherwise.
        return PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext()).getBoolean("assist_shop_setting_avatar_switch", true);
    }

    /**
     * 是否切换了默认形象还是选中了某个形象
     */
    public boolean getChangeReplaceAvatar() {
        return getBoolean(KeyConstant.REPLACE_AVATAR_LAST, false);
    }

    /**
     * 获取首页摇一摇开关 default=false
     */
    public boolean getHomeShakeSwitch() {
        return getBoolean(KeyConstant.HOME_SHAKE_SWITCH, false);
    }

    /**
     * 获取小贴士摇一摇开关 default=false
     */
    public boolean getFeedShakeSwitch() {
        return getBoolean(KeyConstant.FEED_SHAKE_SWITCH, false);
    }

    /**
     * 获取领红包摇一摇开关 default=false
     */
    public boolean getWelfareShakeSwitch() {
        return getBoolean(KeyConstant.WELFARE_SHAKE_SWITCH, false);
    }

    /**
     * 领红包后点击摇一摇次数不为0的次数
     */
    public String getShakeGoldExtraCount() {
        return getString(KeyConstant.WELFARE_SHAKE_EXTRA_COUNT, "");
    }

    /**
     * 获取强制显示的形象id
     */
    public int getForceAvatarId() {
        // The fallback of -1 means no forced avatar has been saved.
        return getInt(KeyConstant.FORCE_AVATAR_ID, -1);
    }

    /**
     * 获取广告控制开关 default=true
     */
    public boolean getSettingADControl() {
        // Building a new key object on each call is fine because SettingADControlKey always
        // reports the same fixed name. The flag defaults to true.
        return getBoolean(new SettingADControlKey(), true);
    }

    public long getWindowInterval() {
        // Falls back to 5 * 1000 = 5000 when no interval has been saved.
        return getLong(KeyConstant.WINDOW_INTERVAL, 5 * 1000);
    }

    public int getVoiceId() {
        return getInt(KeyConstant.VOICE_ID, XMM_VOICE_ID);
    }

    public boolean getHasSmartBar() {
        return getBoolean(KeyConstant.HAS_SMARTBAR, true);
    }

    /**
     * 设置语音id
     */
    public void setVoiceId(int voiceId) {
        setInt(KeyConstant.VOICE_ID, voiceId);
    }

    /**
     * 设置皮肤id
     */
    public void setAvatarId(int avatarId, boolean isShow) {
        setInt(KeyConstant.AVATAR_ID, avatarId);
    }

    /**
     * 设置皮肤名称
     */
    public void setAvatarName(String avatarName) {
        setString(KeyConstant.AVATAR_NAME, avatarName);
    }

    /**
     * 设置小默出现开关
     */
    public void setAvatarSwitch(boolean avatarSwitch) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // getAvatarSwitch sees the new value immediately.
        PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext()).edit().putBoolean("assist_shop_setting_avatar_switch", avatarSwitch).apply();
    }

    /**
     * 设置首页摇一摇开关
     */
    public void setHomeShakeSwitch(boolean shakeSwitch) {
        setBoolean(KeyConstant.HOME_SHAKE_SWITCH, shakeSwitch);
    }

    /**
     * 设置小贴士摇一摇开关
     */
    public void setFeedShakeSwitch(boolean shakeSwitch) {
        setBoolean(KeyConstant.FEED_SHAKE_SWITCH, shakeSwitch);
    }

    /**
     * 设置领红包摇一摇开关
     */
    public void setWelfareShakeSwitch(boolean shakeSwitch) {
        setBoolean(KeyConstant.WELFARE_SHAKE_SWITCH, shakeSwitch);
    }

    /**
     * 领红包后点击摇一摇次数不为0的次数
     */
    public void setShakeGoldExtraCount(String count) {
        setString(KeyConstant.WELFARE_SHAKE_EXTRA_COUNT, count);
    }

    /**
     * 是否切换了默认形象还是选中了某个形象
     */
    public void setChangedReplaceAvatar(boolean changedReplaceAvatar) {
        setBoolean(KeyConstant.REPLACE_AVATAR_LAST, changedReplaceAvatar);
    }

    /**
     * 设置强制显示的形象id
     */
    public void setForceAvatarId(int avatarId) {
        setInt(KeyConstant.FORCE_AVATAR_ID, avatarId);
    }

    public void setWindowInterval(long intervalTime) {
        setLong(KeyConstant.WINDOW_INTERVAL, intervalTime);
    }

    public void setHasSmartBar(boolean hasSmartBar) {
        setBoolean(KeyConstant.HAS_SMARTBAR, hasSmartBar);
    }

    public boolean getPhonePermissionDenied() {
        return getBoolean(KeyConstant.PHONE_PERMISSION_DENIAL, false);
    }

    public void setPhonePermissionDenied(boolean phonePermissionDenied) {
        setBoolean(KeyConstant.PHONE_PERMISSION_DENIAL, phonePermissionDenied);
    }

    /**
     * 设置已同意的协议版本
     */
    public void setHasMainDialogAgreementAgreed(long version) {
        // Stores a version number, not a boolean. getHasMainDialogAgreementAgreed compares it with
        // CURRENT_AGREEMENT_VERSION.
        setLong(KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, version);
    }

    /**
     * 获取是否同意了当前版本的协议
     */
    public boolean getHasMainDialogAgreementAgreed() {
        // With nothing saved, the fallback 0 is below 1, so the result is false. A saved version
        // of 1 or more gives true.
        return getLong(KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, 0) >= CURRENT_AGREEMENT_VERSION;
    }

    public String getUUID() {
        return getString(KeyConstant.USER_UUID, "");
    }

    public boolean isHour24ViewHide() {
        return getBoolean(KeyConstant.HOUR24_VIEW_HIDE, false);
    }

    public void saveUUID(String uuid) {
        setString(KeyConstant.USER_UUID, uuid);
    }

    public int getNumAqiMap() {
        return getInt(KeyConstant.NUMBER_AQI_MAP_INIT, 0);
    }

    public void setNumAqiMap(int numAqiMap) {
        setInt(KeyConstant.NUMBER_AQI_MAP_INIT, numAqiMap);
    }

    public String getWebViewUa() {
        return getString(KeyConstant.WEB_VIEW_UA, "");
    }

    public void saveWebViewUa(String ua) {
        setString(KeyConstant.WEB_VIEW_UA, ua);
    }

    public void setShowedAgree() {
        // Writes the marker value 2, which getShowedAgree tests for.
        setLong(KeyConstant.TUTORIAL_AGREE_SHOW, 2L);
    }

    public boolean getShowedAgree() {
        // Reads as shown only when the stored value is at least 2, so the fallback 0 gives false.
        return getLong(KeyConstant.TUTORIAL_AGREE_SHOW, 0) >= 2;
    }

    public void setTabHeight(int height) {
        setInt(KeyConstant.TAB_HEIGHT, height);
    }

    public void setShowOneKeyGuideTime(long time) {
        setLong(KeyConstant.SHOW_ONE_KEY_GUIDE_TIME, time);
    }

    public long getShowOneKeyGuideTime() {
        return getLong(KeyConstant.SHOW_ONE_KEY_GUIDE_TIME, 0);
    }

    public long getVideoFailTimes(long videoId) {
        // Builds a key for each video: video id 42 gives "VIDEO_FAIL_TIMES42". Each video
        // therefore keeps its own count, which starts at 0.
        return getLong(KeyConstant.VIDEO_FAIL_TIMES.name() + videoId, 0);
    }

    public void setVideoFailTimes(long videoId, long times) {
        setLong(KeyConstant.VIDEO_FAIL_TIMES.name() + videoId, times);
    }


    public boolean getIsReceivingGlod() {
        return getBoolean(KeyConstant.IS_RECEIVING_GLOD, false);

    }

    public void setIsReceivingGlod(boolean isRecevingGlod) {
        setBoolean(KeyConstant.IS_RECEIVING_GLOD, isRecevingGlod);
    }

    public boolean getIsShowTimer() {
        return getBoolean(KeyConstant.IS_SHOW_TIMER, false);

    }

    public void setIsShowTimer(boolean showTimer) {
        setBoolean(KeyConstant.IS_SHOW_TIMER, showTimer);
    }

    public String getPreChannel() {
        return getString(KeyConstant.PRE_CHANNEL, "");
    }

    public void setPreChannel(String preChannel) {
        setString(KeyConstant.PRE_CHANNEL, preChannel);
    }

    public void setHasShowCloseGoldDialog() {
        // Only ever writes true, and no method here clears it.
        setBoolean(KeyConstant.HAS_SHOW_CLOSE_GOLD_DIALOG, true);
    }

    public boolean getHasShowCloseGoldDialog() {
        return getBoolean(KeyConstant.HAS_SHOW_CLOSE_GOLD_DIALOG, false);

    }

    public boolean getIsShowingGoldDialog() {
        return getBoolean(KeyConstant.IS_SHOWING_GOLD_DIALOG, false);

    }

    public void setIsShowingGoldDialog(boolean isShowingGoldDialog) {
        setBoolean(KeyConstant.IS_SHOWING_GOLD_DIALOG, isShowingGoldDialog);
    }

    public void setMainLocPermDialogShowTime(long time) {
        setLong(KeyConstant.MAIN_LOC_PERM_DIALOG_SHOW_TIME, time);
    }

    //今天是否已经弹出过定位权限弹窗
    public boolean hasTodayShowLocPermDialog() {
        // The fallback 0 is the epoch instant, so with nothing saved the check compares against a
        // day in 1970 and returns false on any later day.
        long lastOpenTime = getLong(KeyConstant.MAIN_LOC_PERM_DIALOG_SHOW_TIME, 0);
        // Both calendars use the default time zone, so "today" means the device's local calendar
        // day.
        Calendar lastOpenCalendar = Calendar.getInstance();
        lastOpenCalendar.setTimeInMillis(lastOpenTime);
        int lastOpenYear = lastOpenCalendar.get(Calendar.YEAR);
        int lastOpenDay = lastOpenCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        int currYear = currentCalendar.get(Calendar.YEAR);
        int currDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        // Year and day-of-year must both match, so the same day-of-year in two different years
        // does not count as today.
        return lastOpenYear == currYear && lastOpenDay == currDay;
    }
}
