/*
 * Typed getters and setters over the "ShareManagerPreference" file. ShareManager writes the last
 * share source and type here. A null context leaves prefs null, so every getter returns its
 * default and every setter does nothing. Setters use apply, so the write to disk happens in the
 * background while later reads in the process see the new value.
 */
package com.dradenix.sharemanager.ShareUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {

    private SharedPreferences prefs;

    public SharePreference(Context context) {
        if (context == null)
            return;
        prefs = context.getSharedPreferences("ShareManagerPreference", Context.MODE_PRIVATE);
    }

    private static final String GUIDE_ANIMATION_DISPLAY = "guide_animation_display";

    private static final String RED_POINT_DIS = "red_point_dis";

    private static final String LAST_SHARE_FROM_TYPE = "last_share_from_type";

    private static final String LAST_SHARE_TYPE = "last_share_type";

    /**
     * 金币相关
     */
    private static final String GOLD_IS_LAST = "gold_is_last";

    private static final String GOLD_LOADING_TIME = "gold_loading_time";

    private static final String GOLD_SHOW_COUNT = "gold_show_count";


    //评论
    private static final String GOLD_REVIEWED_GIVEUP_COUNT = "gold_reviewed_giveup_count";

    private static final String GOLD_REVIEWED_GIVEUP_TIME = "gold_reviewed_giveup_time";


    public boolean getGuideAnimationDisplay() {
        // Defaults to true both when prefs is missing and when the key was never saved.
        boolean display = true;
        if (prefs != null) {
            return prefs.getBoolean(GUIDE_ANIMATION_DISPLAY, true);
        }

        return display;
    }

    public void setGuideAnimationDisplay(boolean display) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(GUIDE_ANIMATION_DISPLAY, display).apply();
    }

    public boolean getRedPointDis() {
        boolean redpointinfo = true;
        if (prefs != null) {
            return prefs.getBoolean(RED_POINT_DIS, true);
        }
        return redpointinfo;
    }

    public void setRedPointDis(boolean redpointdis) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(RED_POINT_DIS, redpointdis).apply();
    }

    public int getLastShareFromType() {
        // -1 means that no share has been recorded yet or that the data was null when saving.
        return null != prefs ? prefs.getInt(LAST_SHARE_FROM_TYPE, -1) : -1;
    }

    public void saveLastShareFromType(int fromType) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(LAST_SHARE_FROM_TYPE, fromType).apply();
    }

    public int getLastShareType() {
        // -1 means no share has been recorded. Any other value is a ShareType ordinal.
        return null != prefs ? prefs.getInt(LAST_SHARE_TYPE, -1) : -1;
    }

    public void saveLastShareType(int shareType) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(LAST_SHARE_TYPE, shareType).apply();
    }

    public int getGoldIsLast() {
        // -1 means the value was never saved.
        return (null != prefs) ? prefs.getInt(GOLD_IS_LAST, -1) : -1;
    }

    public void saveGoldIsLastValue(int value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(GOLD_IS_LAST, value).apply();
    }

    public long getGlodLoadingTime() {
        // -1 means no time was saved.
        return (null != prefs) ? prefs.getLong(GOLD_LOADING_TIME, -1) : -1;
    }

    public void saveGoldLoadingTime(long value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putLong(GOLD_LOADING_TIME, value).apply();
    }

    /**
     * 获取 当前展示次数
     */
    public int getGoldShowCount() {
        // Starts at 1, not 0, when nothing was saved.
        return (null != prefs) ? prefs.getInt(GOLD_SHOW_COUNT, 1) : 1;
    }

    /**
     * 更新 展示次数
     */
    public void setGoldCoinSwCount(int showCounts) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(GOLD_SHOW_COUNT, showCounts).apply();
    }

    public void setReviewedGiveUpCount(int count) {
        if (null == prefs) {
            return;
        }
        prefs.edit().putInt(GOLD_REVIEWED_GIVEUP_COUNT, count).apply();
    }

    public int getReviewedGiveUpCount() {
        // 0 when nothing was saved or prefs is missing.
        int count = 0;
        if (null != prefs) {
            count = prefs.getInt(GOLD_REVIEWED_GIVEUP_COUNT, 0);
        }
        return count;
    }

    public void saveReviewedGiveUpTime(long time) {
        if (null == prefs) {
            return;
        }
        prefs.edit().putLong(GOLD_REVIEWED_GIVEUP_TIME, time).apply();
    }

    public long getReviewedGiveUpTime() {
        // -1 means no give-up time was recorded. The same value is also the fallback passed to
        // getLong.
        long time = -1L;

        if (null != prefs) {
            time = prefs.getLong(GOLD_REVIEWED_GIVEUP_TIME, time);
        }

        return time;
    }

}
