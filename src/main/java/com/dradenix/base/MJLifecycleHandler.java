/*
 * Counts activity starts, resumes, pauses and stops in ActivityLifePrefer, keeps MJActivityStack
 * in step with created and destroyed activities, and works out app-wide background and foreground
 * transitions from the start and stop counts. Going to the background sets the background flag,
 * reports the time spent in front as START_UP_TIME, posts AppIntoBackground(true) and flushes the
 * log. A later start that lifts starts above stops clears the flag, stamps the entry time and
 * posts AppIntoBackground(false).
 */
package com.dradenix.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.dradenix.base.event.AppIntoBackground;
import com.dradenix.bus.Bus;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ActivityLifePrefer;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MJLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MJLifecycleHandler";
    private ActivityLifePrefer activityLifePrefer;

    /**
     * Filled on first use by whichever callback runs first.
     */
    private ActivityLifePrefer getActivityLifePrefer() {
        if (activityLifePrefer == null) {
            activityLifePrefer = ActivityLifePrefer.getInstance();
        }
        return activityLifePrefer;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MJLogger.i(TAG, "ActivityCreated : " + activity.getLocalClassName());
        MJActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is saved before the check below, so the comparison includes this start.
        int startCount = getActivityLifePrefer().getStartCount();
        getActivityLifePrefer().setStartCount(++startCount);

        MJLogger.i(TAG, "ActivityStarted : " + activity.getLocalClassName() + ", start:" + startCount + ", stop:" + getActivityLifePrefer().getStopCount());

        // Example: after the last activity stopped, start=1 and stop=1; reopening gives start=2 >
        // 1, so the flag clears and handleAppToForeground runs.
        if (getActivityLifePrefer().getIsAppBackground()) {
            if (startCount > getActivityLifePrefer().getStopCount()) {
                getActivityLifePrefer().setIsAppBackground(false);
                handleAppToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MJLogger.i(TAG, "ActivityResumed : " + activity.getLocalClassName());
        int resumeCount = getActivityLifePrefer().getResumeCount();
        getActivityLifePrefer().setResumeCount(++resumeCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MJLogger.i(TAG, "ActivityPaused : " + activity.getLocalClassName());
        int pauseCount = getActivityLifePrefer().getPauseCount();
        getActivityLifePrefer().setPauseCount(++pauseCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int stopCount = getActivityLifePrefer().getStopCount();
        getActivityLifePrefer().setStopCount(++stopCount);

        MJLogger.i(TAG, "ActivityStopped : " + activity.getLocalClassName() + ", start:" + getActivityLifePrefer().getStartCount() + ", stop:" + stopCount);

        // Switching from activity A to B starts B before A stops, so start=2, stop=1 and nothing
        // fires; the app counts as backgrounded only once stops catch up with starts.
        if (stopCount >= getActivityLifePrefer().getStartCount()) {
            getActivityLifePrefer().setIsAppBackground(true);
            handleAppToBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MJLogger.i(TAG, "ActivityDestroyed : " + activity.getLocalClassName());
        MJActivityStack.getInstance().removeActivity(activity);
    }

    private void handleAppToForeground() {
        MJLogger.i(TAG, "MJLifecycleHandler onApp2Foreground ");
        // Read and cleared by handleAppToBackground to measure time in the foreground.
        getActivityLifePrefer().setIntoAppTime(System.currentTimeMillis());
        Bus.getInstance().post(new AppIntoBackground(false));
    }


    private void handleAppToBackground() {
        MJLogger.i(TAG, "MJLifecycleHandler onApp2Background ");
        long inAppTime = getActivityLifePrefer().getIntoAppTime();
        // Zero means no entry time is recorded, so -1 is reported; otherwise an entry at 1,000,000
        // ms with now at 1,300,000 ms gives 300,000 ms.
        if (inAppTime != 0) {
            long usedTime = System.currentTimeMillis() - inAppTime;
            EventManager.getInstance().notifEvent(EVENT_TAG.START_UP_TIME, "", usedTime);
            // Reset so that a background transition with no foreground stamp in between reports
            // -1.
            getActivityLifePrefer().setIntoAppTime(0L);
            MJLogger.i(TAG, "in time" + inAppTime + ", use time:" + usedTime);
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.START_UP_TIME, "", -1L);
            MJLogger.i(TAG, "in time" + inAppTime + ", use time:-1");
        }
        Bus.getInstance().post(new AppIntoBackground(true));
        MJLogger.flushLog();
    }


    /**
     * @return 当前app是否在前台
     */
    public boolean isApplicationInForeground() {

        // Uses resume and pause counts, so resume=3, pause=2 gives true; isApplicationVisible
        // compares starts and stops instead.
        return getActivityLifePrefer().getResumeCount() > getActivityLifePrefer().getPauseCount();
    }

    /**
     * @return app是否可见
     */
    public boolean isApplicationVisible() {
        return getActivityLifePrefer().getStartCount() > getActivityLifePrefer().getStopCount();
    }
}
