/*
 * Stores string values in one private SharedPreferences file, opened from the application context
 * when the class first loads. Reads fall back to the caller's default, and writes are applied
 * asynchronously.
 */
package com.dradenix.mjweather.ipc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.tool.AppDelegate;

public class DataUtils {

    private static final SharedPreferences preferences = AppDelegate.getAppContext().getSharedPreferences("IPCPreferences", Context.MODE_PRIVATE);

    private DataUtils() {
    }

    public static String getPreferences(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null key or value is silently ignored, so this method cannot clear a key.
     */
    public static void putPreferences(String key, String value) {
        if (key != null && value != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
