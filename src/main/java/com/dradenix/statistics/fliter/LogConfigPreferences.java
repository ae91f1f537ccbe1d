/*
 * Stores the dot config state and the last event upload time in a process-safe preference file
 * named LOG_CONFIG, opened in private mode.
 */
package com.dradenix.statistics.fliter;

import android.content.Context;

import com.dradenix.tool.preferences.core.BaseProcessSafePreference;
import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * 打点配置：服务器下发的打点配置id（黑白名单的版本）及其更新时间，白名单是否为空，上次上传事件日志的时间。
 * Process safe, so the upload in the weather update service sees what the main process wrote.
 */
public class LogConfigPreferences extends BaseProcessSafePreference {

    public LogConfigPreferences(Context context) {
        super(context, true);
    }

    @Override
    public String getPreferenceName() {
        return "LOG_CONFIG";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * 上次事件日志上传成功的时间，0表示从未上传
     */
    public long getLastEventUploadTime() {
        return getLong(Key.LAST_EVENT_UPLOAD_TIME, 0L);
    }

    public void setLastEventUploadTime(long time) {
        setLong(Key.LAST_EVENT_UPLOAD_TIME, time);
    }

    /**
     * Keys of this file; only LAST_EVENT_UPLOAD_TIME has typed accessors in this class, and they
     * default to 0 when the key was never written.
     */
    public enum Key implements IPreferKey {
        /**
         * 打点配置id，-1表示未设置过
         */
        DOT_ID,
        DOT_UPDATE_TIME,
        DOT_WHITE_LIST_EMPTY,
        LAST_EVENT_UPLOAD_TIME
    }
}
