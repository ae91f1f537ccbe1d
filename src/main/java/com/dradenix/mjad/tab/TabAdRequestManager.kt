/*
 * Keeps process-wide ad and UI flags in a singleton object that callers read and write directly.
 * Only the tab ad request status is guarded: its getter and setter are synchronized on the object,
 * while every other flag is a plain unsynchronized var.
 */
package com.dradenix.mjad.tab

import com.dradenix.tool.log.MJLogger

object TabAdRequestManager {

    const val TAG = "AdTabRequest"

    var isTableScreenOnShow = false

    private var tabAdRequestStatus = false

    /**
     * Set when the object is first initialized, so it holds that moment unless a caller overwrites
     * it.
     */
    var splashStartTime: Long = System.currentTimeMillis()

    var isShowQuickAddAreaDialog = false

    var isShowEveryDayEventDialog = false

    var isShowNotifyDialog = false

    var isShowLocationWifiClosed = false

    var isShowLocationClosed = false

    var isShowNoLocationPerm = false

    var isShowPermissionSettingDialog = false

    var isShowProcessPermission = false

    var isFromAdBlockingLandPage = false

    var isShowLiveViewPhotoAnimation = false

    var isShowCityTipsShareDialog = false

    var isTextChainIndexFirstAdShow = false

    var isFishingHomeBannerRecord = false

    var isShowSplashAdView = false

    var isShowGoldLoginDialog = false

    var isShowingGoldDialog = false

    var isShowWeatherFragment = false

    var isShowMeFragment = false

    var isShowTTVideoFragment = false

    var isShownExpressAd = false

    //展示tab个人用户引导 默认是false
    var isShownTabMeUserGuide = false

    //福利中心开关 默认是false
    var isWelfareCenterSwitchOn = false

    /**
     * Each read is logged under TAG before the value is returned.
     */
    @Synchronized
    fun isTabAdRequest(): Boolean {
        MJLogger.i(TAG, "isTabAdRequest isRequest:$tabAdRequestStatus")
        return tabAdRequestStatus
    }

    @Synchronized
    fun updateTabAdRequestStatus(isRequest: Boolean) {
        MJLogger.i(TAG, "updateTabAdRequestStatus isRequest:$isRequest")
        tabAdRequestStatus = isRequest
    }
}
