package com.dradenix.mjweather.feed.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import com.dradenix.tool.AppDelegate;

/**
 * Resource lookups for the feed. Strings and dimensions come from the application context.
 */
public class ResourceUtils {

    public static String getStringById(int resId) {
        return AppDelegate.getAppContext().getString(resId);
    }

    public static int getColorById(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * The dimension in pixels.
     */
    public static float getDeminVal(int resId) {
        return AppDelegate.getAppContext().getResources().getDimension(resId);
    }

    /**
     * Decodes a drawable resource; options may be null.
     */
    public static Bitmap getBitmapById(Context context, int resId, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
