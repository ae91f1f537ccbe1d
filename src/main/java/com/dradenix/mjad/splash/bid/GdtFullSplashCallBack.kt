/*
 * Handles the GDT SDK's initialisation result for one splash candidate. Success builds a SplashAD
 * bound to GdtSplashAdListener, stores it on the candidate and fetches it without showing it.
 * Failure reports the error and counts the candidate as settled.
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.splash.control.SplashAdControl
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.splash.SplashAD
import kotlin.jvm.internal.Ref

class GdtFullSplashCallBack(internal val control: SplashSDKDownloadControl, internal val third: AdSplashThird?, internal val startTime: Long, internal val splashAdControl: SplashAdControl, internal val ref: Ref.IntRef) : GdtAdSdkManager.GdtSDKCallBack {

    override fun success() {
        val splashAD = SplashAD(control.activity, third?.adRequeestId, GdtSplashAdListener(this), ref.element)
        third?.gdtFullSplashAd = splashAD
        splashAD.fetchAdOnly()
    }

    override fun fail(errorCode: Int, errorMessage: String?) {
        MJLogger.i("zdxsplashbid_sdk", "广点通SDK初始化报错 :" + errorCode + "   " + errorMessage)
        control.pendingSdkCount.decrementAndGet()
        AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(third, "code:" + errorCode + "," + errorMessage)
        EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_GET_STAT, errorCode.toString() + "")
        // Each settled SDK request decrements the shared counter, so the callback that drops it to
        // zero runs showBestAd over whatever candidates are ready.
        if (control.pendingSdkCount.get() == 0) {
            control.showBestAd()
        }
    }

}
