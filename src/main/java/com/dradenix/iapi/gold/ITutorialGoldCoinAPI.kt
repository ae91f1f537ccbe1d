/*
 * Decides whether the tutorial is needed and launches its Activity with a request code the caller
 * can match. It also refreshes city data for an activity and records whether this is the first
 * run.
 */
package com.dradenix.iapi.gold

import android.app.Activity
import com.dradenix.api.IAPI

interface ITutorialGoldCoinAPI:IAPI {
    /**
     * 判断新版教程是否需要展示
     */
    fun isNeedShowTutorial(): Boolean

    /**
     * 跳到教程 Activity
     */
    fun enterTutorialActivity(goFirstLocation: Activity, requestCode: Int, isJumpAfterFish: Boolean)

    /**
     * 获取城市数据
     */
    fun updateCityData(activity: Activity)

    fun setIsFirstRun(isFirtst: Boolean)

}
