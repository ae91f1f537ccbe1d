/*
 * Carries one widget refresh request to a worker thread and, when run, calls the AWUpdateStrategy
 * method that matches its ELayer. MJWidgetManager builds it with the caller's area key, force flag
 * and sizes, then submits it to its thread pool.
 */
package com.dradenix.appwidget.core;

import android.content.Context;

public class AWUpdateRunnable implements Runnable {

    private Context context;
    private boolean force;
    private String areaKey;
    private ELayer layer;
    private AWUpdateStrategy strategy;
    private EWidgetSize[] sizes;

    AWUpdateRunnable(Context context, boolean force, String areaKey, ELayer layer, AWUpdateStrategy strategy, EWidgetSize... sizes) {
        this.context = context;
        this.areaKey = areaKey;
        this.force = force;
        this.layer = layer;
        this.strategy = strategy;
        this.sizes = sizes;
        // Null or empty sizes mean all sizes currently in use, taken as a snapshot when the
        // runnable is built, not when it runs.
        if (sizes == null || sizes.length == 0) {
            this.sizes = MJAppWidgetProvider.getUsingWidgetArr();
        }
    }

    @Override
    public void run() {
        // Without a context nothing is drawn.
        if (context == null) {
            return;
        }
        switch (layer) {
            case CONFIG:
                strategy.config(context, areaKey, force, sizes);
                break;
            case FACE:
                strategy.updateFace(context, areaKey, force, sizes);
                break;
            case BACKGROUND:
                strategy.updateBackground(context, areaKey, force, sizes);
                break;
            case ALL:
                strategy.updateAllLayer(context, areaKey, force, sizes);
                break;
            case TIME_TICK:
            	strategy.updateTimeTick(context, areaKey, force, sizes);
            	break;
        }
    }

}
