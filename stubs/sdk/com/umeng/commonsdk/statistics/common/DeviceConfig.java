// Stand-in for the analytics SDK (com.umeng, DeviceConfig): only the members the app calls. The
// device id is the system's ANDROID_ID; no MAC address is read.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "";
    }
}
