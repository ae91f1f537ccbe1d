package com.dradenix.tool;

import android.app.Activity;
import android.view.View;

/**
 * 获取View的工具类
 *
 */
public class ViewTool {
    @SuppressWarnings("unchecked")
    public static <T> T findView(Activity parent, int viewId) {
        return (T) parent.findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    public static <T> T findView(View parent, int viewId) {
        return (T) parent.findViewById(viewId);
    }
}
