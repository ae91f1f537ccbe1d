/*
 * Requests one express interstitial ad through the TT ad SDK and shows it once it has rendered,
 * unless other popups or page state forbid it. loadInteractionExpressAd checks its inputs, starts
 * the SDK through TTAdSdkManager, asks for a single ad of expressAdWidth by expressAdHeight, and
 * keeps the first non-null result in ttFeedAd. bindInteractionListener then hooks click, show,
 * dismiss and render callbacks, and the render-success callback makes the final choice to show.
 * The flags on TabAdRequestManager are shared with other code: isShownExpressAd is set when this
 * ad is shown and cleared when it is dismissed. Most failure paths report through handleOnFailed
 * with the session id and callback.
 */
package com.dradenix.mjad.third.toutiao

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.MojiAdPosition
import com.dradenix.mjad.statistics.AdRateOfRequestParams
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.statistics.AdStatistics
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.third.BaseInteractionExpressAd
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

class LoadTTInteractionExpressAd : BaseInteractionExpressAd() {

    /**
     * Holds the ad picked in onNativeExpressAdLoad. The render-success callback and
     * applyOutlineClip act on this field rather than on their own argument, so a later load on the
     * same instance changes which ad they show or clip.
     */
    var ttFeedAd: TTNativeExpressAd? = null
    /**
     * Passed to setExpressViewAcceptedSize when the slot is built, so a change only affects
     * requests made after it.
     */
    var expressAdWidth = 300f
    var expressAdHeight = 300f
    /**
     * Binds the lifecycle callbacks to ad. When ad is null, nothing is bound and no render
     * callback will arrive.
     */
    private fun bindInteractionListener(ad: TTNativeExpressAd?,
                                        activity: Activity,
                                        adCommon: AdCommon,
                                        adBlocking: AdBlocking?,
                                        callback: ISDKRequestCallBack?,
                                        sessionId: String?) {
        ad?.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                MJLogger.i(TAG, "expressAd onAdClicked")
                adBlocking?.mBlockingControl?.recordClick()
            }

            override fun onAdDismiss() {
                MJLogger.i(TAG, "expressAd onAdDismiss")
                adBlocking?.mBlockingControl?.recordClose()
                // Clearing the flag lets the next rendered ad get past the isShownExpressAd check
                // in onRenderSuccess.
                TabAdRequestManager.isShownExpressAd = false
            }

            override fun onAdShow(view: View?, type: Int) {
                MJLogger.i(TAG, "expressAd onAdShow")
                adBlocking?.mBlockingControl?.recordShow()
                // Runs after recordShow, so the saved frequency already counts this show.
                saveBlockingFrequency(adBlocking, adCommon)
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                MJLogger.i(TAG, "expressAd onRenderFail: $msg code:$code")
                // A render failure is reported to the caller the same way as a failed request.
                handleOnFailed(sessionId, callback)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                val tabAdRequest = TabAdRequestManager
                MJLogger.i(TAG, "expressAd render Success isShowProcessPermission =  ${tabAdRequest.isShowProcessPermission}")
                // The log text says another popup is on screen. In that case the ad is dropped and
                // reported as failed.
                if (cannotShow()) {
                    MJLogger.i(TAG, "expressAd render Success 其他弹窗正在展示，当前插屏广告不展示")
                    handleOnFailed(sessionId, callback)
                    return
                }
                // Some positions are tied to a page. For example, a POS_BLOCKING_TAB_MY_PAGE ad is
                // shown only while isShowMeFragment is true, and a home-page ad only while
                // isShowWeatherFragment is true. Any other position skips both checks.
                if (adBlocking?.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE) {
                    if (!tabAdRequest.isShowMeFragment) {
                        handleOnFailed(sessionId, callback)
                        return
                    }
                } else if (adBlocking?.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {
                    if (!tabAdRequest.isShowWeatherFragment) {
                        handleOnFailed(sessionId, callback)
                        return
                    }
                }
                // Returns without calling handleOnFailed, so unlike the checks above, the callback
                // hears nothing when an ad is already up or the gold dialog is showing.
                if (tabAdRequest.isShownExpressAd || tabAdRequest.isShowingGoldDialog) {
                    return
                }
                // The flag is set right after showing, so further render successes stop at the
                // check above until onAdDismiss clears it.
                ttFeedAd?.showInteractionExpressAd(activity)
                tabAdRequest.isShownExpressAd = true
            }
        })
    }

    /**
     * Gives the express view the outline from CustomOutlineProvider and clips to it. Outline
     * clipping needs API 21 or higher, so older devices are left unchanged.
     */
    private fun applyOutlineClip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttFeedAd?.expressAdView?.outlineProvider = CustomOutlineProvider()
            if (!ttFeedAd?.expressAdView?.clipToOutline!!) {
                ttFeedAd?.expressAdView?.clipToOutline = true
            }
        }
    }

    // 广告请求
    override fun loadInteractionExpressAd(activity: Context?,
                                          adCommon: AdCommon?,
                                          adBlocking: AdBlocking?,
                                          sessionId: String?,
                                          callback: ISDKRequestCallBack?) {
        // Needs appId, adRequeestId and a Context. The Context must also be an Activity, because
        // showInteractionExpressAd later takes that Activity.
        if (adCommon == null || TextUtils.isEmpty(adCommon.appId)
                || TextUtils.isEmpty(adCommon.adRequeestId) || activity == null) {
            handleOnFailed(sessionId, callback)
            return
        }
        if (activity !is Activity) {
            handleOnFailed(sessionId, callback)
            return
        }
        // 初始化
        TTAdSdkManager.start(object : TTAdSdkManager.MJTTSDKCallBack {
            override fun fail(code: Int, message: String?) {
                handleOnFailed(sessionId, callback)
            }

            // A started SDK can still leave TTAdManager null; that case falls through to the
            // failure branch at the end.
            override fun success() {
                if (TTAdSdkManager.TTAdManager != null) {
                    // The request-start event is sent only when eventADNetRequest() is on, while
                    // the consume-time start below is always reported.
                    if (ProcessPrefer().eventADNetRequest()) {
                        MJLogger.v("AdRateOfRequestParams", " LoadTouTiaoAd  头条SDK发起请求打点  -- ")
                        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_REQUEST_START,
                                AdRateOfRequestParams(adCommon).setInitSDK(true).jsonString)
                    }
                    MJLogger.v("AdSDKConsumeTimeParams", "LoadTouTiaoAd  头条SDK发起请求, 广告位 id = ${adCommon.adRequeestId} 对应的广告位名称 = ${adCommon.position}")
                    AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon)
                    val ttan = TTAdSdkManager.TTAdManager?.createAdNative(activity)
                    // The code id is adRequeestId. Setting the ad count to one matches the loop
                    // below, which keeps only one ad.
                    val adSlot = AdSlot.Builder()
                            .setCodeId(adCommon.adRequeestId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(expressAdWidth, expressAdHeight)
                            .build()
                    ttan?.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                        override fun onError(errorCode: Int, errorStr: String?) {
                            MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ")
                            // With errorCode 40001 and an empty errorStr, this reports "40001
                            // onError"; with errorStr "timeout", it reports "40001  timeout".
                            AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, errorCode.toString() + (if (TextUtils.isEmpty(errorStr)) "    onError" else ("  " + errorStr)))
                            if (ProcessPrefer().eventADNetRequest()) {
                                MJLogger.v("AdRateOfRequestParams", "   头条SDK响应错误打点   ")
                                // The if expression binds to the right of the plus, so code 20001
                                // with a null errorStr gives "20001 ad onError ".
                                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_RESPONSE_ERROR,
                                        AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition(errorCode.toString() + if (TextUtils.isEmpty(errorStr)) {
                                            " ad onError "
                                        } else {
                                            errorStr
                                        }).jsonString)
                            }
                            MJLogger.d(TAG, "LoadTouTiaoAd onError errorCode: " + errorCode
                                    + "    ,errorStr: " + errorStr)
                            // adCommon is already known to be non-null here, so only a missing
                            // position skips the third-party failure count.
                            if (adCommon?.position != null) {
                                MJLogger.d(TAG, "LoadTouTiaoAd onError, appId = " + adCommon.appId
                                        + "   adRequeestId = " + adCommon.adRequeestId + " 投放id = " + adCommon.id + "   errorCode: " + errorCode
                                        + "    ,errorStr: " + errorStr)
                                AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position.value)
                            } else {
                                MJLogger.d(TAG, "LoadTouTiaoAd onError errorCode: " + errorCode
                                        + "    ,errorStr: " + errorStr + " ad is null ")
                            }
                            handleOnFailed(sessionId, callback)
                        }

                        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                            MJLogger.d(TAG, "LoadTouTiaoAd onFeedAdLoad success")
                            // No-fill is reported and handed to handleOnFailed only when a
                            // callback exists; with no callback, the method simply returns.
                            if (ads == null || ads.isEmpty()) {
                                if (callback != null) {
                                    MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ")
                                    AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, "  onNativeExpressAdLoad but no data")
                                    if (ProcessPrefer().eventADNetRequest()) {
                                        MJLogger.v("AdRateOfRequestParams", "   头条SDK响应无填充打点   ")
                                        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").jsonString)
                                    }
                                    handleOnFailed(sessionId, callback)
                                }
                                return
                            }
                            // Entries from the SDK list can be null, so the loop skips them and
                            // keeps the first real ad. If every entry is null, ttFeedAd keeps its
                            // previous value.
                            for (item in ads) {
                                item ?: continue
                                ttFeedAd = item
                                break
                            }
                            // The listener is bound before render(), so the render result reaches
                            // onRenderSuccess or onRenderFail. Clipping is applied after render on
                            // the same view.
                            bindInteractionListener(ttFeedAd, activity, adCommon, adBlocking, callback, sessionId)
                            ttFeedAd?.render()
                            applyOutlineClip()
                        }

                    })
                } else {
                    // The SDK reported success but no manager is available, so the request cannot
                    // be made.
                    handleOnFailed(sessionId, callback)
                }
            }

        })
    }

    companion object {
        /**
         * Log tag for every message in this class.
         */
        const val TAG = "LoadTTInteractionExpressAd"
    }

}
