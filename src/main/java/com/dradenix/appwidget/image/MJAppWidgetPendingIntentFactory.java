/*
 * Builds the PendingIntent for a widget hotspot tap, choosing how it is delivered by platform
 * level. From Android P on it is a broadcast to HotSpotReceiver, on O it is a foreground service,
 * and below O it is a plain service. Each branch first pins the intent to this app's package.
 */
package com.dradenix.appwidget.image;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradenix.appwidget.HotSpotReceiver;

public class MJAppWidgetPendingIntentFactory {

    public static PendingIntent getSupportPendingIntent(
            Context context,
            int requestCode,
            Intent intent,
            int flags) {
        // On P and later the caller's intent is changed in place: its component becomes
        // HotSpotReceiver whatever class it named, replacing the service target set by callers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.setPackage(context.getPackageName());
            intent.setClass(context, HotSpotReceiver.class);
            return PendingIntent.getBroadcast(context, requestCode, intent, flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置为前台服务
            intent.setPackage(context.getPackageName());
            return PendingIntent.getForegroundService(context, requestCode, intent, flags);
        } else {
            intent.setPackage(context.getPackageName());
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
    }
}
