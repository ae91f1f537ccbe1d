package com.dradenix.sharemanager.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 金币弹框相关的持久化 (used by the gold display presenter and the gold dialog).
 */
public class PreferenceStore {

    private static final String PREFERENCE_NAME = "ShareManagerGoldPreference";

    private static final String IS_LAST = "is_last";
    private static final String LOGIN_TIME = "login_time";
    private static final String SHOW_COUNT = "show_count";
    private static final String LOGIN_GOLD_DIALOG_SHOW_TIME = "login_gold_dialog_show_time";
    private static final String RED_PAPER_SHOWN = "red_paper_shown";
    private static final String RETENTION_SHOW_COUNT = "retention_show_count";
    private static final String RETENTION_TIME = "retention_time";

    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setIsLast(int isLast) {
        prefs.edit().putInt(IS_LAST, isLast).apply();
    }

    /**
     * -1 until a login time is stored.
     */
    public long getLoginTime() {
        return prefs.getLong(LOGIN_TIME, -1);
    }

    public void setLoginTime(long time) {
        prefs.edit().putLong(LOGIN_TIME, time).apply();
    }

    /**
     * 1 until another count is stored.
     */
    public int getShowCount() {
        return prefs.getInt(SHOW_COUNT, 1);
    }

    public void setShowCount(int count) {
        prefs.edit().putInt(SHOW_COUNT, count).apply();
    }

    public void setLoginGoldDialogShowTime(long time) {
        prefs.edit().putLong(LOGIN_GOLD_DIALOG_SHOW_TIME, time).apply();
    }

    public void setRedPaperShown(boolean shown) {
        prefs.edit().putBoolean(RED_PAPER_SHOWN, shown).apply();
    }

    public int getRetentionShowCount() {
        return prefs.getInt(RETENTION_SHOW_COUNT, 0);
    }

    public void setRetentionShowCount(int count) {
        prefs.edit().putInt(RETENTION_SHOW_COUNT, count).apply();
    }

    public long getRetentionTime() {
        return prefs.getLong(RETENTION_TIME, -1);
    }

    public void setRetentionTime(long time) {
        prefs.edit().putLong(RETENTION_TIME, time).apply();
    }
}
