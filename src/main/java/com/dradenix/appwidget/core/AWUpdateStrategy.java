/*
 * Defines the work a widget renderer must provide, one abstract method per ELayer value, each
 * given an area id, a force flag and the target widget sizes. The shared update method pushes a
 * finished MJRemoteViews to every instance of its provider class through AppWidgetManager.
 */
package com.dradenix.appwidget.core;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.dradenix.tool.log.MJLogger;

public abstract class AWUpdateStrategy {
    public abstract void config(Context context, String areaID, boolean force, EWidgetSize... mewsSizes);

    public abstract void updateFace(Context context, String areaID, boolean force, EWidgetSize... mewsSizes);

    public abstract void updateBackground(Context context, String areaID, boolean force, EWidgetSize... mewsSizes);

    public abstract void updateAllLayer(Context context, String areaID, boolean force, EWidgetSize... mewsSizes);

    public abstract void updateTimeTick(Context context, String areaID, boolean force, EWidgetSize... mewsSizes);

    public void update(Context context, MJRemoteViews remoteViews) {
        ComponentName widget = new ComponentName(context, remoteViews.getProviderClz());
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // A RuntimeException from the widget service is logged and dropped, so that push is lost
        // instead of crashing the worker thread.
        try {
            awm.updateAppWidget(widget, remoteViews);
        } catch (RuntimeException e) {
            MJLogger.e("AWUpdateStrategy", "if IAppWidgetService dead will throw this Exception");
        }
    }
}
