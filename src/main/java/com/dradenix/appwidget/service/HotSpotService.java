/*
 * A short-lived service that receives widget hotspot taps and re-sends them as broadcasts to the
 * widget provider matching the "widgetsize" extra. Each start puts the service in the foreground
 * with a notification, forwards the tap through handleHotSpot, then leaves the foreground and
 * stops itself. onCreate also calls MJAppWidgetProvider.startNotifyService once per service
 * creation. Tapping the notification opens this package's MainActivity.
 */
package com.dradenix.appwidget.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.dradenix.appwidget.core.MJAppWidgetProvider;
import com.dradenix.base.R;
import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.tool.log.MJLogger;

/**
 * 原版：热点处理服务
 */
public class HotSpotService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        MJAppWidgetProvider.startNotifyService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MJLogger.i("HotSpotService", "click is success----------");

        // The service enters the foreground before any work on every start, including the
        // null-intent path. stopForeground(true) then removes the notification again before
        // stopSelf.
        startForegroundNotification();
        // A null intent carries no hotspot to forward, so the service just winds down.
        if (intent == null) {
            MJLogger.i("HotSpotService", "startHot Intent is null----------");
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        handleHotSpot(intent, getApplicationContext());

        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressWarnings("deprecation")
    private void startForegroundNotification() {
        // Exceptions from building or posting the notification are logged and swallowed, so a
        // failure here does not stop the tap from being forwarded.
        try {
            Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.moji_icon_transparent);

            int sdkVersion = Build.VERSION.SDK_INT;
            // Notification channels exist only from API 26. The channel is constructed with
            // IMPORTANCE_HIGH but lowered to IMPORTANCE_DEFAULT before it is created, with badge,
            // lights and vibration turned off.
            if (sdkVersion >= 26) {
                String CHANNEL_ID = "widget_hotspot";
                builder.setChannelId(CHANNEL_ID);
                String CHANNEL_NAME = "WIDGET通知";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("桌面插件更新提醒");
                channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setShowBadge(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            Notification notification = builder.setContentTitle(getString(com.dradenix.appwidget.R.string.app_name))
                    .setContentText(getString(com.dradenix.appwidget.R.string.slogan))
                    .setContentIntent(createContentIntent()).build();
            // A fixed id is used on every start, so repeated starts reuse one notification instead
            // of stacking new ones.
            startForeground(543213, notification);
        } catch (Exception e) {
            MJLogger.e("HotSpotService", e);
        }

    }

    /**
     * The explicit component points at MainActivity in this package, and the "where" extra is set
     * to "widget".
     */
    private PendingIntent createContentIntent() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setComponent(new ComponentName(getPackageName(), "com.dradenix.mjweather.MainActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("where", "widget");
        return PendingIntent.getActivity(this, 0, intent, 0);

    }

    /**
     * 接收到热点的点击后，处理点击事件，转发到对应尺寸的插件处理
     */
    public static void handleHotSpot(Intent startIntent, Context cxt) {

        // The default of 100 matches no case, so an intent without "widgetsize" is logged and
        // nothing is sent. The codes 41, 42, 51 and 52 select the four providers;
        // ViewRemoteViews5X2 sends 52.
        int extWidgetSize = startIntent.getIntExtra("widgetsize", 100);
        Intent intent = null;
        switch (extWidgetSize) {
            case 41:
                intent = new Intent(cxt, CMojiWidget4x1.class);
                break;
            case 42:
                intent = new Intent(cxt, CMojiWidget4x2.class);
                break;
            case 51:
                intent = new Intent(cxt, CMojiWidget5x1.class);
                break;
            case 52:
                intent = new Intent(cxt, CMojiWidget5x2.class);
                break;
            default:
                MJLogger.i("HotSpotService", "widgetsize is error");
                break;
        }
        if (null != intent) {
            // The action is copied so the provider can tell which region was tapped. All extras,
            // including "widgetsize", are copied as well, and "index" is put again whenever it was
            // present.
            intent.setAction(startIntent.getAction());
            int extDataPos = startIntent.getIntExtra("index", -1);
            Bundle extras = startIntent.getExtras();
            if (null != extras) {
                intent.putExtras(extras);
            }

            if (-1 != extDataPos) {
                intent.putExtra("index", extDataPos);
            }

            // Setting the package limits delivery of the broadcast to receivers inside this app.
            intent.setPackage(cxt.getPackageName());
            cxt.sendBroadcast(intent);
        }
    }

}
