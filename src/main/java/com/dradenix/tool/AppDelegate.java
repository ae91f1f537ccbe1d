/*
 * Holds process-wide static state: an application Context that getAppContext hands out only after
 * initContext has set it, and a main-process flag stored by initMainProcess.
 */
package com.dradenix.tool;

import android.content.Context;

public class AppDelegate {
    private static boolean sIsMainProcess;
    // 尽量不要直接赋值
    private static Context mAppContext;

    public static Context getAppContext() {
        // Fails fast with a RuntimeException rather than returning null when initContext has not
        // run.
        if (mAppContext == null) {
            throw new RuntimeException("must call method initContext");
        }
        return mAppContext;
    }

    public static void initContext(Context context) {
        AppDelegate.mAppContext = context;
    }

    public static void initMainProcess(boolean isMainProcess) {
        AppDelegate.sIsMainProcess = isMainProcess;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }
}
