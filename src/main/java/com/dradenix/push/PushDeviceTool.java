/*
 * Static helpers that check whether notifications from the app, and optionally from one channel,
 * can appear, and that open the system settings screen where the user can turn them on.
 */
package com.dradenix.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dradenix.base.notify.MJNotificationChannel;
import com.dradenix.tool.log.MJLogger;

/**
 * 通知权限检查
 */
public class PushDeviceTool {

    /**
     * 应用通知已打开，且(8.0及以上)该渠道未被用户关闭；渠道尚未创建时视为可用
     */
    public static boolean isNotificationPermReady(Activity activity, MJNotificationChannel channel) {
        if (activity == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // areNotificationsEnabled exists only from API 24; below that the app-level switch is not
        // checked and the result depends only on the channel rule.
        if (Build.VERSION.SDK_INT >= 24 && !manager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel != null) {
            NotificationChannel notificationChannel = manager.getNotificationChannel(channel.getChannelId());
            // IMPORTANCE_NONE is what a channel reports once the user has switched it off.
            if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开系统的应用通知设置页，低版本打开应用详情页
     */
    public static void requestNotifyPerm(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // The per-app notification settings action is used from API 26; older versions open the
        // app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // startActivity can throw when no activity handles the settings intent; the error is
        // logged and the call returns quietly.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            MJLogger.e("PushDeviceTool", e);
        }
    }
}
