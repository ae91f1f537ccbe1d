/*
 * Process-wide entry point that turns widget update requests into background work. The first
 * getInstance call creates the singleton and installs ViewUpdateStrategy. It then registers a
 * WidgetWeatherObserver on the weather provider URI, using a main-looper Handler, and queues a
 * CONFIG redraw for any sizes already in use. Each update call wraps its request in an
 * AWUpdateRunnable with force set to true and submits it to the MJPools normal pool, so callers
 * return at once and drawing happens on a pool thread.
 */
package com.dradenix.appwidget.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dradenix.appwidget.original.ViewUpdateStrategy;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.weatherprovider.provider.WeatherDataProvider;

public class MJWidgetManager {
    private static MJWidgetManager instance;
    public static final String WIDGET_UPDATE_ALL = "com.dradenix.widget.update.all";
    public static final String[] PERMS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] LOCATION_PREMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Captured by each AWUpdateRunnable when it is built; getInstance sets it before queueing any
     * update.
     */
    private AWUpdateStrategy strategy;

    private MJWidgetManager() {
    }

    /**
     * Synchronized, so racing first calls create one instance and register one observer.
     */
    public static synchronized MJWidgetManager getInstance() {
        if (instance == null) {
        	instance = new MJWidgetManager();
            // Must come before the CONFIG update below, or that runnable would capture a null
            // strategy.
            instance.validStrategy();
            // From now on the faces and the notification follow the current city's stored weather.
            Context context = AppDelegate.getAppContext();
            // notifyForDescendants is true, so changes on URIs beneath the all-weather URI are
            // observed too.
            context.getContentResolver().registerContentObserver(WeatherDataProvider.getAllWeatherUri(context.getPackageName()),
                    true, new WidgetWeatherObserver(new Handler(Looper.getMainLooper())));
            EWidgetSize[] ewidgets = MJAppWidgetProvider.getUsingWidgetArr();
            // With no sizes in use there is nothing to configure.
            if (ewidgets != null && ewidgets.length > 0){
                instance.update(AppDelegate.getAppContext(), ELayer.CONFIG, ewidgets);
            }
        }
        return instance;
    }

    /**
     * A failed send is only logged.
     */
    public void sendUpdateBroadcast(Context context) {
        try {
            Intent broadcast = new Intent(WIDGET_UPDATE_ALL);
            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            MJLogger.d("MJWidgetManager", "sendUpdateBroadcast: ");
        }
    }

    public void update(Context context, ELayer layer, EWidgetSize... widgetSizes) {
        // A null area key is passed on to the strategy.
        update(context, null, layer, widgetSizes);
    }

    public void validStrategy() {
        strategy = new ViewUpdateStrategy();
    }

    public void update(Context context, String areaKey, ELayer layer, EWidgetSize... widgetSizes) {
        // Empty sizes let AWUpdateRunnable substitute every size currently in use.
        MJPools.executeWithMJThreadPool(new AWUpdateRunnable(context, true, areaKey, layer, strategy, widgetSizes), ThreadType.NORMAL_THREAD, ThreadPriority.NORMAL);
    }
}
