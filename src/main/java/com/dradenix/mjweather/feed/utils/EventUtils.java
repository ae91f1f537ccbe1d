/*
 * Throttles clicks through one static timestamp shared by every caller in the app.
 */
package com.dradenix.mjweather.feed.utils;

public class EventUtils {
    private static long lastClickTime;

    public static boolean canClick() {
        return canClick(500);
    }

    public static boolean canClick(long duration) {
        // Math.abs lets a click through if the clock moves backwards; the first call passes
        // because lastClickTime starts at 0.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > duration) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
