/*
 * Stores user-guide and gold-coin reward flags, counters and a time in the USER_GUIDE preference
 * file through BasePreferences, keyed by the KeyConstant enum. Booleans default to false, and the
 * counters and time default to 0 when never written. The tutorial classes read TUTORIAL_SHOW and
 * TUTORIAL_AGREE_SHOW to decide whether the tutorial page appears. isNeedShowGetGoldRewardDialog
 * uses LAST_GET_GOLD_REWARD_FIRST_LOGIN_TIME to space prompts a week apart. Every instance builds
 * on the application context and the same preference name, so separate instances read and write
 * the same file.
 */
package com.dradenix.tutorial.preference;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class UserGuidePreference extends BasePreferences {
    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.USER_GUIDE.toString();
    }

    @Override
    public int getFileMode() {
        return Context.MODE_APPEND;
    }

    public UserGuidePreference() {
        super(AppDelegate.getAppContext());
    }

    /**
     * 用户引导页面的枚举
     */
    public enum KeyConstant implements IPreferKey {
        SHOW_GOLD_COIN_GUIDE,// 金币教程--展示--页面
        SHOW_GOLD_COIN_GUIDE_TAB_ME,// 金币展示--页面--首页底TAB
        GET_GOLD_REWARD_FIRST_LOGIN,// 首次登录获取新手奖励--展示--页面
        LAST_GET_GOLD_REWARD_FIRST_LOGIN_TIME,//获取新手奖励最后一次提示时间
        TUTORIAL_SHOW, // 是否已经展示过新手引导 用于判断是否为新用户
        /**
         * While true, MJTutorialManager.isNeedShow returns true even after the tutorial was shown;
         * the tutorial page's back key clears it.
         */
        TUTORIAL_AGREE_SHOW,
        SHOW_TIME_FIRST_LOGIN_GET_GOLD,//首页新手奖励展示的次数
        COUNT_CANCEL_GOLD_OBTAIN,  //获得金币放弃的次数
        BAN_LOGINED_USER_GOLD_REWARD//已登录用户在引导页不获得金币
    }

    public boolean isGoldCoinGuideShow() {
        return getBoolean(KeyConstant.SHOW_GOLD_COIN_GUIDE, false);
    }

    public void setGoldCoinGuideShow(boolean isShow) {
        setBoolean(KeyConstant.SHOW_GOLD_COIN_GUIDE, isShow);
    }


    public boolean isGetGoldRewardFirstLogin() {
        return getBoolean(KeyConstant.GET_GOLD_REWARD_FIRST_LOGIN, false);
    }

    public void setHasGetGoldRewardFirstLogin(boolean isFirstLogin) {
        setBoolean(KeyConstant.GET_GOLD_REWARD_FIRST_LOGIN, isFirstLogin);
    }

    public void setLastGetGoldRewardFirstLoginTime(long time) {
        setLong(KeyConstant.LAST_GET_GOLD_REWARD_FIRST_LOGIN_TIME, time);
    }

    public boolean isShowGetGoldRewardDialogFirstTime() {
        // True only while the time was never written and still holds the default 0.
        return getLong(KeyConstant.LAST_GET_GOLD_REWARD_FIRST_LOGIN_TIME, 0) == 0;
    }


    public boolean isNeedShowGetGoldRewardDialog() {
        long lasGetGoldRewardFirstLoginTime = getLong(KeyConstant.LAST_GET_GOLD_REWARD_FIRST_LOGIN_TIME, 0);
        if (lasGetGoldRewardFirstLoginTime == 0) {//如果时间为0，则之前没有提示过，则要强制提示一次
            return true;
        }
        // The week is 7*24*60*60*1000 = 604,800,000 ms, computed as long. Example: with the last
        // prompt at t and the current time t + 604,800,000, the difference equals the threshold
        // and this returns true.
        return System.currentTimeMillis() - lasGetGoldRewardFirstLoginTime >= 7 * 24 * 60 * 60 * 1000L;//提示一次后的时间至今是否已经达到一周
    }

    public boolean isGoldCoinGuideTabMeShow() {
        return getBoolean(KeyConstant.SHOW_GOLD_COIN_GUIDE_TAB_ME, false);
    }

    public void setGoldCoinGuideTabMeShow(boolean isShow) {
        setBoolean(KeyConstant.SHOW_GOLD_COIN_GUIDE_TAB_ME, isShow);
    }

    public boolean getShowedTutorial() {
        return getBoolean(KeyConstant.TUTORIAL_SHOW, false);
    }

    public void setShowedTutorial(boolean value) {
        setBoolean(KeyConstant.TUTORIAL_SHOW, value);
    }

    public void setShowedAgree(boolean value) {
        setBoolean(KeyConstant.TUTORIAL_AGREE_SHOW, value);
    }

    public boolean getShowedAgree() {
        return getBoolean(KeyConstant.TUTORIAL_AGREE_SHOW, false);
    }

    public int getShowTimeFirstLoginGetGold() {
        return getInt(KeyConstant.SHOW_TIME_FIRST_LOGIN_GET_GOLD, 0);
    }

    public void setShowTimeFirstLoginGetGold(int value) {
        setInt(KeyConstant.SHOW_TIME_FIRST_LOGIN_GET_GOLD, value);
    }

    public int getCancelGoldObtainCount() {
        // Counter defaults to 0; callers must read, change and write it back through the setter.
        return getInt(KeyConstant.COUNT_CANCEL_GOLD_OBTAIN, 0);
    }

    public void setCancelGoldObtainCount(int value) {
        setInt(KeyConstant.COUNT_CANCEL_GOLD_OBTAIN, value);
    }

    public void setBanLoginedUserGoldReward(boolean value) {
        setBoolean(KeyConstant.BAN_LOGINED_USER_GOLD_REWARD, value);
    }

    public boolean isBanLoginedUserGoldReward() {
        return getBoolean(KeyConstant.BAN_LOGINED_USER_GOLD_REWARD, false);
    }
}
