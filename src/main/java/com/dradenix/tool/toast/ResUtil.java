/*
 * Looks up strings through the application context from AppDelegate; an unknown id throws
 * Resources.NotFoundException.
 */
package com.dradenix.tool.toast;

import com.dradenix.tool.AppDelegate;

/**
 * 资源读取
 */
class ResUtil {

    static String getStringById(int resId) {
        return AppDelegate.getAppContext().getResources().getString(resId);
    }
}
