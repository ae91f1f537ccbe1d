/*
 * Reacts to the ad SDK's init result for one third-party splash in a bidding round. On success it
 * builds a SplashAD for control.activity with third's request id and waitTime, stores it on third
 * and fetches it without showing; on failure it only reports. Init failure, no ad and loaded each
 * report statistics and then count as this SDK's response through onResponded. Dismiss and click,
 * which come later while the ad is showing, end the splash with control.finish(false).
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.splash.control.SplashAdControl
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.statistics.AdRateOfRequestStat
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 广点通SDK初始化结果：成功后只拉取全屏开屏（fetchAdOnly），结果回来算作这个SDK已响应；
 * 初始化失败同样算已响应。最后一个响应的SDK调用 showBestAd 选出要展示的广告。
 */
class GdtFullSplashInitCallback(private val control: SplashSDKDownloadControl, private val third: AdSplashThird?,
                                private val startTime: Long, private val splashAdControl: SplashAdControl,
                                private val waitTime: Int) : GdtAdSdkManager.GdtSDKCallBack {

    override fun success() {
        val splashAD = SplashAD(control.activity, third?.adRequeestId, object : SplashADListener {
            override fun onADDismissed() {
                // Cancels the pending timeout first so it cannot also fire after the splash has
                // already finished.
                control.timeoutRunnable?.let { control.handler?.removeCallbacks(it) }
                control.finish(false)
            }

            override fun onNoAD(adError: AdError?) {
                MJLogger.i("zdxsplashbid_sdk", "广点通SDK响应报错 :" + adError?.errorCode + "   " + adError?.errorMsg)
                AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(third,
                        if (adError != null) "${adError.errorCode},${adError.errorMsg}" else "onNoADMj")
                AdRateOfRequestStat().doGDTResponseNoDataSplash(third, adError)
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_GET_STAT, adError?.errorCode?.toString() ?: "")
                onResponded()
            }

            override fun onADPresent() {
                // Records in control.waitStartTime the moment the ad appeared on screen.
                control.waitStartTime = System.currentTimeMillis()
            }

            override fun onADClicked() {
                splashAdControl.recordClick()
                control.finish(false)
            }

            override fun onADTick(millisUntilFinished: Long) {
            }

            override fun onADExposure() {
            }

            override fun onADLoaded(expireTimestamp: Long) {
                MJLogger.i("zdxsplashbid_sdk", "广点通全屏 SDK响应成功 耗时-" + (System.currentTimeMillis() - startTime))
                AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(third, System.currentTimeMillis() - startTime)
                AdRateOfRequestStat().doGDTResponseSuccessSplash(third)
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_GET_STAT, "success")
                // A null third is not added to the list to show, but it still counts as a response
                // below.
                third?.let {
                    it.isHasResponse = true
                    it.hasSDKAdReady = true
                    control.adSplashThirdListToShow.add(it)
                }
                onResponded()
            }
        }, waitTime)
        // Stored on third before fetching, so the ad object is already there before any callback
        // arrives.
        third?.gdtFullSplashAd = splashAD
        splashAD.fetchAdOnly()
    }

    override fun fail(code: Int, errorMessage: String?) {
        MJLogger.i("zdxsplashbid_sdk", "广点通SDK初始化报错 :$code   $errorMessage")
        AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(third, "code:$code,$errorMessage")
        EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_GET_STAT, code.toString())
        onResponded()
    }

    private fun onResponded() {
        // sdkRequestFlagInt counts the SDKs still awaited; the atomic decrement lets only the call
        // that reaches 0 run showBestAd, so with 3 SDKs the third response triggers it.
        if (control.sdkRequestFlagInt.decrementAndGet() == 0) {
            control.showBestAd()
        }
    }
}
