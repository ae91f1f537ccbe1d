package com.dradenix.statistics.fliter;

import android.content.Context;

/**
 * 规则:
 * 1、未设置过DOT_ID，则一直发送全部日志
 * 2、设置过DOT_ID，则按白名单和TAG名单过滤
 */
class LogConfigChecker {
    /**
     * 1、未设置过DOT_ID，返回false
     * 2、设置过DOT_ID，返回true
     *
     * @param context
     * @return
     */
    boolean isDotIdSet(Context context) {
        // -1 marks "never set", so a stored dot id of -1 is also treated as unset.
        return -1L != new LogConfigPreferences(context).getLong(LogConfigPreferences.Key.DOT_ID, -1L);
    }

    /**
     * @param context
     * @return 1、保存的URL白名单为空或未保存过，返回true
     * 2、保存的白名单有URL，返回false
     */
    boolean isWhiteListEmpty(Context context) {
        return new LogConfigPreferences(context).getBoolean(LogConfigPreferences.Key.DOT_WHITE_LIST_EMPTY, true);
    }
}
