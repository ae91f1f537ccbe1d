/*
 * Preferences meant to be shared between processes. The file is reopened on every access with
 * MODE_MULTI_PROCESS added to the subclass's mode, and writes go through commit() or apply()
 * according to a constructor flag.
 */
package com.dradenix.tool.preferences.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 多进程共用的偏好设置：每次读写都以 {@link Context#MODE_MULTI_PROCESS} 打开文件，
 * 其它进程写入后本进程能读到新值。
 */
public abstract class BaseProcessSafePreference extends BasePreferences {

    private final boolean mCommitImmediately;

    /**
     * @param commitImmediately true 时写入用 commit() 立即落盘，其它进程马上可见；false 用 apply()
     */
    public BaseProcessSafePreference(Context context, boolean commitImmediately) {
        // The super constructor already calls getPreferences(), which is overridden here, so the
        // multi-process flag is in effect from the first access.
        super(context);
        mCommitImmediately = commitImmediately;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected SharedPreferences getPreferences() {
        // The flag is ORed onto the subclass's mode; with MODE_PRIVATE (0) the result is
        // MODE_MULTI_PROCESS alone.
        return mContext.getSharedPreferences(getPreferenceName(), getFileMode() | Context.MODE_MULTI_PROCESS);
    }

    @Override
    protected void save(SharedPreferences.Editor editor) {
        if (mCommitImmediately) {
            // commit() writes synchronously on the calling thread, while apply() queues the write
            // to disk.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
