/*
 * Exposes the tutorial features through ITutorialGoldCoinAPI by forwarding each call to the
 * MJTutorialManager or SilentCityManager singleton, and logs once when constructed.
 */
package com.dradenix.tutorial;

import android.app.Activity;

import com.dradenix.iapi.gold.ITutorialGoldCoinAPI;
import com.dradenix.tool.log.MJLogger;

import org.jetbrains.annotations.NotNull;

public class TutorialAPIImpl implements ITutorialGoldCoinAPI {
    public TutorialAPIImpl() {
        MJLogger.d("tutorialTag", "TutorialAPIImpl 初始化");
    }

    @Override
    public void enterTutorialActivity(@NotNull Activity activity, int reqCode, boolean isNeedShowAd) {
        MJTutorialManager.getInstance().enterTutorialActivity(activity, reqCode, isNeedShowAd);
    }

    @Override
    public boolean isNeedShowTutorial() {
        return MJTutorialManager.getInstance().isNeedShow();
    }

    @Override
    public void setIsFirstRun(boolean isFirstRun) {
        SilentCityManager.instance().setFirstRun(isFirstRun);
    }

    @Override
    public void updateCityData(@NotNull Activity activity) {
        SilentCityManager.instance().updateCityData();
    }
}
