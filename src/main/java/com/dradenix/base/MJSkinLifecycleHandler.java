/*
 * Keeps the start, resume, pause and stop counters in ActivityLifePrefer up to date, one increment
 * per matching callback, with no logging, activity stack or transition events; the created,
 * save-state and destroyed callbacks do nothing.
 */
package com.dradenix.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dradenix.tool.preferences.ActivityLifePrefer;

public class MJSkinLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private ActivityLifePrefer activityLifePrefer;

    public MJSkinLifecycleHandler() {
        // The store is fetched eagerly here, so every callback uses the reference obtained at
        // construction.
        activityLifePrefer = ActivityLifePrefer.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each counter is read, incremented and written back, so after n starts the stored value
        // is its earlier value plus n.
        int startCount = activityLifePrefer.getStartCount();
        activityLifePrefer.setStartCount(++startCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int resumeCount = activityLifePrefer.getResumeCount();
        activityLifePrefer.setResumeCount(++resumeCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        int pauseCount = activityLifePrefer.getPauseCount();
        activityLifePrefer.setPauseCount(++pauseCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int stopCount = activityLifePrefer.getStopCount();
        activityLifePrefer.setStopCount(++stopCount);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
