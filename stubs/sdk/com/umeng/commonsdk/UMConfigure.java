// Stand-in for the analytics SDK (com.umeng, UMConfigure): only the members the app calls; it
// starts nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }

    public static void setLogEnabled(boolean enable) {
    }
}
