/*
 * Handles a widget hotspot click delivered as a broadcast. It refreshes the resident notification,
 * then passes the intent to HotSpotService.handleHotSpot together with the application context
 * rather than the receiver's own context.
 */
package com.dradenix.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenix.appwidget.core.MJAppWidgetProvider;
import com.dradenix.appwidget.service.HotSpotService;
import com.dradenix.tool.log.MJLogger;

/**
 * Android P 及以上插件热点的点击目标（后台不能再启动前台服务），转发给对应尺寸的插件
 */
public class HotSpotReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        MJLogger.i("HotSpotReceiver", "hotspot click: " + intent.getAction());
        // 与 HotSpotService.onCreate 一致，点击插件时顺带刷新常驻通知
        MJAppWidgetProvider.startNotifyService();
        HotSpotService.handleHotSpot(intent, context.getApplicationContext());
    }
}
