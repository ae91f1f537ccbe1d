/*
 * Base for interstitial template loaders. Subclasses run loadInteractionExpressAd and use these
 * helpers to decide whether an ad may appear and to record frequency. cannotShow and
 * isNotInTheRightPage read global UI flags held in TabAdRequestManager, so results depend on what
 * is on screen when they are called. saveBlockingFrequency stores the frequency info in
 * MojiAdPreference, chosen by page.
 */
package com.dradenix.mjad.third

import android.content.Context
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPosition
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.tool.log.MJLogger

/**
 * @Description: 插屏模板广告加载基类
 */

abstract class BaseInteractionExpressAd {

    abstract fun loadInteractionExpressAd(activity: Context?, adCommon: AdCommon?, adBlocking: AdBlocking?, sessionId: String?, callback: ISDKRequestCallBack?)

    /**
     * Returns true if any one of these dialog, guide, permission or splash flags is set; only the
     * splash flag is logged.
     */
    protected fun cannotShow(): Boolean {
        MJLogger.d("BaseInteractionExpressAd", "  isShowSplashAdView = ${TabAdRequestManager.isShowSplashAdView}")

        return TabAdRequestManager.isShowQuickAddAreaDialog
                || TabAdRequestManager.isShowEveryDayEventDialog
                || TabAdRequestManager.isShowCityTipsShareDialog
                || TabAdRequestManager.isShowNotifyDialog
                || TabAdRequestManager.isShowLocationWifiClosed
                || TabAdRequestManager.isShowLocationClosed
                || TabAdRequestManager.isShowNoLocationPerm //位置权限
                || TabAdRequestManager.isShowSplashAdView
                || TabAdRequestManager.isShowPermissionSettingDialog
                || TabAdRequestManager.isShowProcessPermission
                || TabAdRequestManager.isShowGoldLoginDialog
                || TabAdRequestManager.isShownTabMeUserGuide
    }


    /**
     * A null callback means the failure is not reported at all.
     */
    protected fun handleOnFailed(sessionId: String?, callback: ISDKRequestCallBack?) {
        if (callback != null) {
            callback.onFailed(ERROR_CODE.NODATA, sessionId);
        }
    }

    /**
     * On a true result the callback has already received NODATA, so the caller should just stop.
     * Positions other than the my-page and home-page tabs always return false.
     */
    protected fun isNotInTheRightPage(adBlocking: AdBlocking?, sessionId: String?, callback: ISDKRequestCallBack?): Boolean {

        if (adBlocking?.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE) {//我的页
            if (!TabAdRequestManager.isShowMeFragment) {
                handleOnFailed(sessionId, callback)
                return true
            }
        } else if (adBlocking?.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {//天气页
            if (!TabAdRequestManager.isShowWeatherFragment) {
                handleOnFailed(sessionId, callback)
                return true
            }
        }
        return false
    }

    /**
     * Does nothing without frequency info. The store is chosen by adCommon's position, while
     * isNotInTheRightPage checks adBlocking's; a position that is neither tab saves nothing.
     */
    protected fun saveBlockingFrequency(adBlocking: AdBlocking?, adCommon: AdCommon?) {
        if (adBlocking?.adBlockingFrequencyInfo == null) return
        if (adCommon?.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {//天气页
            MojiAdPreference().saveWeatherBlockingFrequency(adBlocking?.adBlockingFrequencyInfo, adBlocking?.adPositionStat
                    ?: null)
        } else if (adCommon?.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE) {//我的页
            MojiAdPreference().saveMeBlockingFrequency(adBlocking?.adBlockingFrequencyInfo, adBlocking?.adPositionStat
                    ?: null)
        }
    }
}
