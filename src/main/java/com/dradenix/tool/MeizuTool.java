package com.dradenix.tool;

import android.os.Build;
import android.view.View;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 魅族手机持有导航栏的手机
 * 
 */
public class MeizuTool {
    @SuppressWarnings("deprecation")
    public static boolean hasSmartBar() {
        DefaultPrefer pref = new DefaultPrefer();
        if (!pref.getHasSmartBar()) {
            return false;
        }
        try {
            // 用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean)method.invoke(null)).booleanValue();
        } catch (Exception e) {
            MJLogger.e("MeizuTool", e);
        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    public static void hide(View rootView) {
        DefaultPrefer pref = new DefaultPrefer();
        if (!hasSmartBar()) {
            pref.setHasSmartBar(false);
            return;
        }
        try {
            Method method = View.class.getMethod("setSystemUiVisibility", int.class);
            Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            Object[] args = new Object[1];
            try {
                args[0] = field.get(null);
            } catch (Exception e) {
                MJLogger.e("MeizuTool", e);
            }
            method.invoke(rootView, args);
        } catch (Exception e) {
            MJLogger.e("MeizuTool", e);
        }
    }

    /**
     * 返回当前设备是否为魅族手机或带有SmartBar，true：是
     */
    public static boolean isMeizu() {
        try {
            return Build.MANUFACTURER.toLowerCase().contains("meizu") || hasSmartBar();
        } catch (Exception e) {
            MJLogger.e("MeizuTool", e);
        }
        return false;
    }
}
