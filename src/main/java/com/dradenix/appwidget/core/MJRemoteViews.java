/*
 * Base class for widget RemoteViews built from one layout in this app's package. Subclasses fill
 * in the click targets in setHotspotAction and build their PendingIntents through
 * getSupportPendingIntent, which hands off to MJAppWidgetPendingIntentFactory.
 */
package com.dradenix.appwidget.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradenix.appwidget.image.MJAppWidgetPendingIntentFactory;

/**
 * 插件视图基类：记住所属的插件Provider，创建时即绑定热点点击
 */
public abstract class MJRemoteViews extends RemoteViews {

    private final Class<? extends MJAppWidgetProvider> mProviderClz;

    public MJRemoteViews(Context context, int layoutId, Class<? extends MJAppWidgetProvider> providerClz) {
        super(context.getPackageName(), layoutId);
        mProviderClz = providerClz;
        // 每次刷新都是新建的视图，热点随之重新绑定
        setHotspotAction(context);
    }

    public Class<? extends MJAppWidgetProvider> getProviderClz() {
        return mProviderClz;
    }

    /**
     * 为各热点区域设置点击的PendingIntent
     */
    public abstract void setHotspotAction(Context context);

    protected PendingIntent getSupportPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return MJAppWidgetPendingIntentFactory.getSupportPendingIntent(context, requestCode, intent, flags);
    }
}
