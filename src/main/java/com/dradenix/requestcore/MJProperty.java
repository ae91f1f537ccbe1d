/*
 * Static accessors for the device, app, user and location values sent as request properties. App
 * version, channel and screen size are captured once at class load. Most other values are read on
 * each call from ProcessPrefer, DefaultPrefer, DeviceTool or Build.
 */
package com.dradenix.requestcore;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

/**
 * Property入参:
 * 1、App版本信息
 * 2、客户端信息
 * 3、网络信息
 * 4、登录后用户信息
 * ......
 */
public class MJProperty {
    /**
     * One shared instance serves most getters; getUid creates its own ProcessPrefer on each call.
     */
    private static final ProcessPrefer processPrefer = new ProcessPrefer();

    /**
     * Read once at class load, so later preference changes are not seen; a missing channel falls
     * back to "29999".
     */
    private static final String appVersion = processPrefer.getString(ProcessPrefer.KeyConstant.VERSION, "");
    private static final String channel = processPrefer.getString(ProcessPrefer.KeyConstant.CHANNEL, "29999");
    /**
     * Fixed at class load. Without a context or resources, both dimensions fall back to 256 and an
     * error is logged.
     */
    private static int screenWidth;
    private static int screenHeight;

    static {
        Context context = AppDelegate.getAppContext();
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            screenWidth = 256;
            screenHeight = 256;
            MJLogger.e("Property", "AppDelegate.getAppContext() is null or getResource null");
        }
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getPackageName() {
        return DeviceTool.getPackageName();
    }

    public static String getChannel() {
        return channel;
    }

    public static String getIdentifier() {
        return DeviceTool.getIMEI();
    }

    public static String getSnsid() {
        return processPrefer.getSnsId();
    }

    public static String getOAID() {
        return DeviceTool.getOAID();
    }

    public static String getUAID() {
        return processPrefer.getUAID();
    }

    public static String getSessionId() {
        return processPrefer.getSessionId();
    }

    public static String getDevice() {
        // 手机类型 CA: m3
        return Build.MODEL;
    }

    public static String getOSVersion() {
        // Returns the SDK level as a decimal string, e.g. "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSMID() {
        return processPrefer.getSMID();
    }

    public static String getBrand() {
        // 手机品牌 CA：mi
        return Build.BRAND;
    }

    public static String getLanguage() {
        return processPrefer.getCurrentLanguage();
    }

    public static String getNetType() {
        return DeviceTool.getNetworkType();
    }

    public static String getUid() {

        return new ProcessPrefer().getUserID();
    }

    public static String getToken() {
        return processPrefer.getClientId();
    }

    public static String getTimeStamp() {
        // Milliseconds since the epoch as a string, taken fresh on each call.
        return String.valueOf(System.currentTimeMillis());
    }

    public static long getCityID() {
        // Uses the real area id, while isLocationCity tests the current area id.
        return processPrefer.getCurrentRealAreaId();
    }

    public static int isLocationCity() {
        // Returns 0 only for area id -99; any other id, including 0, returns 1.
        if (processPrefer.getCurrentAreaId() == -99) {
            return 0;
        }
        // 只要不是 -99，都返回1
        return 1;
    }

    public static String getTemperatureUnit() {
        // The unit object is sent as its getHttpTag value.
        return processPrefer.getCurrentUnitTemperature().getHttpTag();
    }

    public static String getWindSpeedUnit() {
        return processPrefer.getCurrentUnitSpeed().getHttpTag();
    }

    public static int getCurrAvatarID() {
        return new DefaultPrefer().getAvatarId();
    }

    public static String getVoiceLanguage() {
        // Voice id 1 returns the stored voice language, and any other id gives "CN"; e.g. voice id
        // 2 gives "CN" whatever language is stored.
        String mVoiceLanguage = processPrefer.getVoiceLanguage();
        DefaultPrefer defaultPrefer = new DefaultPrefer();
        if (defaultPrefer.getVoiceId() == 1) {
            return mVoiceLanguage;
        } else {
            return "CN";
        }
    }

    public static int getWidth() {
        return screenWidth;
    }

    public static int getHeight() {
        return screenHeight;
    }
}
