/*
 * Decides whether the gold-coin tutorial page must be shown, and either starts it or skips
 * straight to the main flow. The page shows when it has never been shown, or while the agree flag
 * is set. Skipping repeats the tutorial page's first-run check. On a first run with no saved
 * areas, it cancels the silent weather request and opens the add-area screen with request 112 on
 * the caller activity. Otherwise it posts TutorialEndEvent on the default EventBus. A single
 * instance is created lazily by a nested holder class.
 */
package com.dradenix.tutorial;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.action.TutorialEndEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MJTutorialManager {
    public static final boolean NEED_TUTORIAL = true;
    /**
     * Extra key under which enterTutorialActivity passes the caller's isNeedShowAd value to the
     * tutorial page.
     */
    public static final String IS_FIRST_RUN = "is_need_show_ad";
    /**
     * Created lazily in isNeedShow; enterTutorialActivity calls isNeedShow before it writes
     * through this field, so the field is set by then.
     */
    private UserGuidePreference userGuidePreference;

    public static class NoviceTutorialHolder {
        private static final MJTutorialManager instance = new MJTutorialManager();
    }

    private MJTutorialManager() {
    }

    public static MJTutorialManager getInstance() {
        return NoviceTutorialHolder.instance;
    }

    public boolean isNeedShow() {
        if (userGuidePreference == null) {
            userGuidePreference = new UserGuidePreference();
        }
        // Example: on first launch TUTORIAL_SHOW is false, so this returns true. Once the page has
        // been shown, it returns true only while TUTORIAL_AGREE_SHOW is set.
        return !userGuidePreference.getShowedTutorial() || userGuidePreference.getShowedAgree();
    }

    private void routeToMainActivity(Activity activity) {
        boolean needAddArea = false;
        if (SilentCityManager.instance().getFirstRun()) {
            List<AreaInfo> allAreas = MJAreaManager.getAllAreas(activity.getApplicationContext());
            if (allAreas == null || allAreas.isEmpty()) {
                SilentCityManager.instance().cancelRequest();
                startAddAreaActivity(activity);
                needAddArea = true;
                MJLogger.d("TutorialActivity", "intentToMainActivity: ******");
            }
        }
        if (!needAddArea) {
            EventBus.getDefault().post(new TutorialEndEvent());
        }
    }

    private void startAddAreaActivity(Activity activity) {
        ComponentName cn = new ComponentName(activity, "com.garvenia.area.AddAreaFirstRunActivity");
        Intent intent = new Intent();
        intent.putExtra("is_first_run", SilentCityManager.instance().getFirstRun());
        intent.setComponent(cn);
        // The result of request 112 arrives in the caller activity's onActivityResult, not in this
        // class.
        activity.startActivityForResult(intent, 112);
    }

    public void enterTutorialActivity(final Activity activity, int reqCode, boolean isNeedShowAd) {
        if (!isNeedShow()) {
            routeToMainActivity(activity);
        } else {
            Intent intent = new Intent(activity, GoldCoinLoginPromptActivity.class);
            intent.putExtra(IS_FIRST_RUN, isNeedShowAd);
            activity.startActivityForResult(intent, reqCode);

            //标记已展示过
            userGuidePreference.setShowedTutorial(true);
        }
    }
}
