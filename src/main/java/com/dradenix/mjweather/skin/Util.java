/*
 * Static helpers: a check for a null or placeholder string, a fixed list of screen resolutions,
 * and a click throttle that is shared by every caller.
 */
package com.dradenix.mjweather.skin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class Util {

    /**
     * Treats null, the empty string and the literal text "null" alike.
     */
    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    private static final ArrayList<String> supportedResolutions = new ArrayList<String>();
    static {
        Collections.addAll(supportedResolutions, new String[] {
                "240x320",
                "240x400",
                "320x480",
                "480x800",
                "480x854",
                "540x960",
                "640x960",
                "600x1024",
                "720x1280",
                "720x1184",
                "800x1280",
        });
    }

    /**
     * Static and shared by every caller, so a click on any button starts the 500 ms window for all
     * others. It starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * 两次点击按钮之间的点击间隔不能少于500毫秒
     *
     * @return true 超过500毫秒 否则 false
     */
    public static boolean canClick() {
        long currentClickTime = System.currentTimeMillis();
        // Math.abs also lets a clock that moved backwards pass once the gap exceeds 500 ms. With
        // the last click at 1000, a click at 1400 returns false and leaves the time unchanged; a
        // click at 1501 returns true and stores 1501.
        if (Math.abs(currentClickTime - lastClickTime) > 500) {
            lastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
