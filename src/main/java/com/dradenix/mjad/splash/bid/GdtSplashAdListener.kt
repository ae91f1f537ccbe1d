/*
 * Turns GDT full-screen splash events for one candidate into updates on the shared
 * SplashSDKDownloadControl. onADLoaded and onNoAD settle the candidate in pendingSdkCount and
 * report stats, and whichever brings the count to zero calls showBestAd. onADPresent starts the
 * display clock, onADExposure passes the ad area to finishCallBack, and dismissal or a click ends
 * the splash through finish(false).
 */
package com.dradenix.mjad.splash.bid

import android.graphics.Rect
import android.view.View
import com.dradenix.mjad.statistics.AdRateOfRequestStat
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.util.AdMJUtils
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class GdtSplashAdListener(private val callBack: GdtFullSplashCallBack) : SplashADListener {


    override fun onADDismissed() {
        MJLogger.i("zdxsplashbid_sdk", "广点通全屏广告 onADDismissed调用   finish，观察倒计时是否结束    展示时长共 " + (System.currentTimeMillis() - callBack.control.waitStartTime))
        // The control's pending timeout runnable is removed first, so it does not run after the ad
        // has already been dismissed.
        if (callBack.control.timeoutRunnable != null) {
            callBack.control.handler?.removeCallbacks(callBack.control.timeoutRunnable!!)
        }
        callBack.control.finish(false)
    }


    override fun onADClicked() {
        MJLogger.i("zdxsplashbid_sdk", "sea--splash--gdt splash click")
        callBack.splashAdControl.recordClick()
        // The click is recorded first, then ends the splash the same way as dismissal.
        callBack.control.finish(false)
    }

    override fun onADLoaded(expireTimestamp: Long) {
        MJLogger.i("zdxsplashbid_sdk", "广点通全屏 onADLoadedMj SDK响应成功 耗时-" + (System.currentTimeMillis() - callBack.startTime))
        // Marks this candidate as settled; the count is read again only after the candidate joins
        // adSplashThirdListToShow, so showBestAd sees it.
        callBack.control.pendingSdkCount.decrementAndGet()
        MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK响应成功 耗时-" + (System.currentTimeMillis() - callBack.startTime))
        AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(callBack.third, System.currentTimeMillis() - callBack.startTime)
        MJLogger.v("AdRateOfRequestParams", "    1  开屏广点通SDK成功打点  -- ")
        AdRateOfRequestStat().doGDTResponseSuccessSplash(callBack.third)
        EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_GET_STAT, "success")
        // Flags the candidate as loaded before it is queued for display.
        callBack.third?.apply {
            this.hasSDKAdReady = true
        }
        callBack.third?.let {
            callBack.control.adSplashThirdListToShow.add(it)
        }
        if (callBack.control.pendingSdkCount.get() == 0) {
            callBack.control.showBestAd()
        }
    }


    override fun onNoAD(adError: AdError?) {
        MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK响应报错 ")
        MJLogger.i("zdxsplashbid_sdk", "广点通SDK响应报错 FULL GDT-Splash-onNoAD:" + adError?.errorCode + "   " + adError?.errorMsg)
        // A no-fill also settles the candidate, so the last SDK to fail can still trigger
        // showBestAd with any ads that did load.
        callBack.control.pendingSdkCount.decrementAndGet()
        AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(callBack.third,
                if (adError != null) "${adError.errorCode},${adError.errorMsg}" else "onNoADMj")
        MJLogger.v("AdRateOfRequestParams", "   1  开屏广点通SDK无填充打点  -- ")
        AdRateOfRequestStat().doGDTResponseNoDataSplash(callBack.third, adError)
        // A null error reports an empty string as the event value.
        EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_GET_STAT, adError?.errorCode?.toString() ?: "")
        if (callBack.control.pendingSdkCount.get() == 0) {
            callBack.control.showBestAd()
        }
    }

    override fun onADPresent() {
        //广告成功展示时调用
        MJLogger.i("zdxsplashbid_sdk", "广点通全屏  onADPresentMj 广告成功展示")
        // The dismissal and exposure logs measure elapsed display time from this timestamp.
        callBack.control.waitStartTime = System.currentTimeMillis()
    }

    override fun onADExposure() {
        //广告曝光回传
        MJLogger.i("zdxsplashbid_sdk", "广点通全屏  onADExposureMj 广告曝光")
        MJLogger.i("zdxsplashbid_sdk", "finish   展示时长共 " + (System.currentTimeMillis() - callBack.control.waitStartTime))
        // With no parentView or no LinearLayout found, videoContainer stays null and the full
        // screen is used.
        val videoContainer: View? = callBack.control.parentView?.let { callBack.control.findLinearLayout(it) }

        val rect = if (videoContainer == null) {
            val screenMetrics = AdMJUtils.getScreenMetrics()
            // For example, metrics of [1080, 2340] give Rect(0, 0, 1080, 2340).
            Rect(0, 0, screenMetrics[0], screenMetrics[1])
        } else {
            val location = intArrayOf(0, 0)
            videoContainer.getLocationOnScreen(location)
            // Screen position plus size: a container at (0, 120) sized 1080x1800 yields Rect(0,
            // 120, 1080, 1920).
            Rect(location[0], location[1], location[0] + videoContainer.width, location[1] + videoContainer.height)
        }
        MJLogger.i("zdxsplashbid_sdk", "广点通全屏  onADExposureMj 广告曝光 $rect")
        // The rectangle is delivered only when parentView exists, paired with the control's
        // adSplashThirdToShow rather than this callback's third.
        callBack.control.parentView?.let { parent ->
            callBack.control.finishCallBack?.onSkipRect(rect, callBack.control.adMojiSplash?.adSplashThirdToShow, parent)
        }
    }

    override fun onADTick(millisUntilFinished: Long) {
        MJLogger.i("zdxsplashbid_sdk", "广点通全屏倒计时  onADTickMj= $millisUntilFinished")
    }
}
