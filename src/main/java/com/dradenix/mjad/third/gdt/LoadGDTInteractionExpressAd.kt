/*
 * Requests an interstitial ad from the com.qq.e SDK for a blocking slot, shows it when rendering
 * succeeds, and reports timing, fill and failure statistics along the way.
 * loadInteractionExpressAd validates the input and initializes the SDK. On success it has
 * createIad build a fresh ad with a listener, applies video options, and starts loading. From then
 * on the listener callbacks drive everything: onNoAD reports failure and calls handleOnFailed,
 * onVideoCached reports success, and onRenderSuccess checks shared flags in TabAdRequestManager
 * before calling showIad. The iad field must be set by createIad before the options or the load
 * are applied, and isShownExpressAd is set on show and cleared on close.
 */
package com.dradenix.mjad.third.gdt

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.MojiAdPosition
import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.statistics.AdRateOfRequestParams
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.statistics.AdStatistics
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.third.BaseInteractionExpressAd
import com.dradenix.mjad.util.AdUtil
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

class LoadGDTInteractionExpressAd : BaseInteractionExpressAd() {
    /**
     * Set when the request starts in createIad. onVideoCached subtracts it from the current time
     * to report how long the request took: a start at 1000 ms and a cache at 1750 ms reports 750.
     */
    private var startTime: Long = 0;

    /**
     * Holds the one ad in play. createIad replaces it, and the listener callbacks read it to show
     * the ad or attach the video listener.
     */
    private var iad: UnifiedInterstitialAD? = null

    /**
     * Closes and destroys any earlier ad before building a new one. It returns null for a
     * non-Activity context because iad has already been cleared. The caller works through the iad
     * field, not the return value.
     */
    private fun createIad(context: Context, adCommon: AdCommon?,adBlocking: AdBlocking?, adKey: String?, callBack: ISDKRequestCallBack?): UnifiedInterstitialAD? {
        if (iad != null) {
            iad?.close()
            iad?.destroy()
            iad = null;
        }
        // The interstitial ad can only be created with an Activity
        if (context !is Activity) {
            return iad
        }
        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK发起请求 ")
        // Marks the start of the SDK request. It is paired with the response reports in onNoAD
        // (failure) and onVideoCached (success).
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon)
        startTime = System.currentTimeMillis()
        iad = UnifiedInterstitialAD(
                context,
                adCommon?.adRequeestId,
                object : UnifiedInterstitialADListener {
                    override fun onADClicked() {
                        // Logs the clickUrl entry from extraInfo when extraInfo exists, and an
                        // empty string otherwise.
                        MJLogger.i(TAG, "onADClicked : " + if (iad?.extraInfo != null) iad!!.extraInfo["clickUrl"] else "")
                        adBlocking?.let {  block ->  
                            block.mBlockingControl?.recordClick()
                        }
                    }

                    override fun onADClosed() {
                        MJLogger.i(TAG, "onADClosed")
                        // Clearing this shared flag lets a later onRenderSuccess pass its check
                        // and show another interstitial.
                        TabAdRequestManager.isShownExpressAd = false
                        adBlocking?.let {  block ->  
                            block.mBlockingControl?.recordClose()
                        }
                        // Closes and destroys the ad after the user dismisses it. Any further
                        // calls through iad go to this destroyed instance until createIad replaces
                        // it.
                        releaseIad()
                    }

                    override fun onADExposure() {
                        MJLogger.i(TAG, "onADExposure")
                        adBlocking?.let {  block ->
                            block.mBlockingControl?.recordShow()
                        }
                        // Runs once per exposure, after the show has been counted on the blocking
                        // control.
                        saveBlockingFrequency(adBlocking, adCommon)
                    }

                    override fun onADLeftApplication() {
                        MJLogger.i(TAG, "onADLeftApplication")
                    }

                    override fun onADOpened() {
                        MJLogger.i(TAG, "onADOpened")
                    }

                    override fun onADReceive() {
                        MJLogger.i(TAG, "onADReceive")
                    }

                    override fun onNoAD(adError: AdError?) {
                        MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK响应报错 ")
                        // The failure reason is the error code as text, or the literal "onNoADMj"
                        // when the SDK passes no error object.
                        AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, if (adError != null) "" + adError!!.getErrorCode() else "onNoADMj")
                        // The no-fill event is sent only when ProcessPrefer enables request
                        // events. Its description joins the code and the message with no
                        // separator, so code 100 with message "x" gives "100x".
                        if (ProcessPrefer().eventADNetRequest()) {
                            MJLogger.v("AdRateOfRequestParams", "   广点通SDK响应无填充打点   ")
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA,
                                    AdRateOfRequestParams(adCommon)
                                            .setInitSDK(true)
                                            .setErrorDescrition(if (adError != null) (adError.getErrorCode().toString() + adError.getErrorMsg()) else "ad fill no data ")
                                            .jsonString);
                        }

                        if (adError != null){
                            MJLogger.d("LoadGDTAd",  "LoadGDTAd---onNoAD: code --" + adError?.errorCode
                            + " msg-- " + if (!TextUtils.isEmpty(adError.errorMsg)) adError.errorMsg else "");
                        }
                        MJLogger.v(TAG, "广点通 onNoAD, error code: " + adError?.errorCode + ", error msg: " + adError?.errorMsg)
                       // The third-party failure statistic needs a position value. Without one the
                       // failure is only logged, but handleOnFailed still runs in both cases.
                       if(adCommon?.position != null){
                           MJLogger.d(TAG, "LoadGDTAd onError, appId = " + adCommon?.appId + "   adRequeestId = "
                                   + adCommon?.adRequeestId + " 投放id = " + adCommon?.id
                                   + "   errorCode: " + adError?.errorCode + ", error msg: " + if(adError != null) adError.errorMsg else null);
                           AdStatistics.getInstance().requestCommonThirdAdFail(adKey,adCommon.position.value)
                       }else{
                           MJLogger.d(TAG, "LoadGDTAd onError errorCode: " + adError?.errorCode
                                   + ", error msg: " + (if(adError != null) adError.errorMsg else null)
                                   + "； ad is null " );
                       };
                        handleOnFailed(adKey, callBack)
                    }

                    override fun onRenderFail() {
                        MJLogger.i(TAG, "onRenderFail")
                    }

                    override fun onRenderSuccess() {
                        MJLogger.i(TAG, "onRenderSuccess")
                        // Showing is triggered by render success, after the checks below. showIad
                        // sets the shown flag, which onADClosed clears.
                        // When another popup is showing, failure is reported so the caller can
                        // treat this request as unfilled.
                        if (cannotShow()) {
                            MJLogger.d(TAG, "onADReceive expressAd render Success 其他弹窗正在展示，当前插屏广告不展示")
                            handleOnFailed(adKey, callBack)
                            return
                        }
                        // Tab slots show only while their own page is visible: the my-page slot
                        // needs isShowMeFragment and the home-page slot needs
                        // isShowWeatherFragment. Other positions skip this check.
                        if (adBlocking?.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE) {
                            if (!TabAdRequestManager.isShowMeFragment) {
                                handleOnFailed(adKey, callBack)
                                return
                            }
                        } else if (adBlocking?.position ?: null == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {
                            if (!TabAdRequestManager.isShowWeatherFragment) {
                                handleOnFailed(adKey, callBack)
                                return
                            }
                        }
                        // When an interstitial is already shown or the gold dialog is up, this
                        // returns without calling handleOnFailed, unlike the checks above, so the
                        // callback gets no result from this path.
                        if (TabAdRequestManager.isShownExpressAd || TabAdRequestManager.isShowingGoldDialog) {
                            return
                        }
                        // Showing happens only here, after every check above has passed.
                        showIad()
                    }

                    override fun onVideoCached() {
                        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK请求成功:  " + adCommon?.id + "   " + adCommon?.position?.name)
                        // Ends the request timing for adKey, using 0 as the position value when
                        // adCommon or its position is null.
                        AdStatistics.getInstance().endRequestCommonThirdAd(adKey, if(adCommon?.position != null) adCommon.position.value else 0, System.currentTimeMillis())
                        AdUtil.mjAdLog("common", adCommon.toString())
                        if (ProcessPrefer().eventADNetRequest()) {
                            MJLogger.d("AdSDKConsumeTimeParams", "   广点通SDK请求成功（视频）打点   ")
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS,
                                    AdRateOfRequestParams(adCommon)
                                            .setInitSDK(true)
                                            .jsonString)
                        }
                        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK响应成功 耗时:" + (System.currentTimeMillis() - startTime))
                        AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adCommon, System.currentTimeMillis() - startTime)
                        // The media listener is attached only when the ad's pattern type is 2. Of
                        // its callbacks, only onVideoError does anything, and it only logs the
                        // error.
                        if (iad != null) {
                            // pattern type 2 is a video ad
                            if (iad?.adPatternType == 2) {
                                iad?.setMediaListener(object : UnifiedInterstitialMediaListener {
                                    override fun onVideoInit() {
                                    }

                                    override fun onVideoLoading() {
                                    }

                                    override fun onVideoReady(videoDuration: Long) {

                                    }

                                    override fun onVideoError(error: AdError?) {
                                        MJLogger.i(TAG, "gdt 插屏视频广告 errorCode : " + error?.errorCode + "   :  " + error?.errorMsg)
                                    }

                                    override fun onVideoStart() {

                                    }

                                    override fun onVideoPause() {
                                    }

                                    override fun onVideoComplete() {
                                    }

                                    override fun onVideoPageOpen() {

                                    }

                                    override fun onVideoPageClose() {

                                    }
                                })
                            }
                        }
                    }

                })
        return iad
    }

    /**
     * A null adCommon, an empty appId or adRequeestId, or a context that is not an Activity fails
     * at once through handleOnFailed, without initializing the SDK.
     */
    override fun loadInteractionExpressAd(context: Context?, adCommon: AdCommon?, adBlocking: AdBlocking?, adKey: String?, callBack: ISDKRequestCallBack?) {
        if (adCommon == null || TextUtils.isEmpty(adCommon.appId) || TextUtils.isEmpty(adCommon.adRequeestId) || context == null || context !is Activity) {
            handleOnFailed(adKey, callBack)
            return
        }
        // All further work happens in the init callbacks: success builds and loads the ad, and
        // fail reports the failure.
        GdtAdSdkManager.init(context, adCommon.appId, object : GdtAdSdkManager.GdtSDKCallBack {
            override fun success() {
                createIad(context, adCommon, adBlocking, adKey, callBack)
                // Must come after createIad because it configures the iad field. If createIad left
                // iad null, this call and loadAD do nothing, since both use safe calls.
                configureVideoOption(context)
                iad?.loadAD()
            }

            override fun fail(code: Int, errorMessage: String?) {
                // As in onNoAD, the failure statistic is recorded only when a position exists, and
                // handleOnFailed is called either way.
                if(adCommon?.position != null){
                    MJLogger.d(TAG, "LoadGDTAd 初始化失败, appId = " + adCommon?.appId + "   adRequeestId = "
                            + adCommon?.adRequeestId + " 投放id = " + adCommon?.id
                            + "   errorCode: " + code + ", error msg: " + errorMessage);
                    AdStatistics.getInstance().requestCommonThirdAdFail(adKey, adCommon.position.value)
                }
                handleOnFailed(adKey, callBack)
            }
        })
    }

    private fun releaseIad() {
        iad?.close()
        iad?.destroy()
    }

    private fun configureVideoOption(context: Context) {
        val builder: VideoOption.Builder = VideoOption.Builder()
        // Sets muted autoplay, autoplay policy 0 and a muted detail page, all applied to iad
        // before loadAD is called.
        val option: VideoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).setDetailPageMuted(true).build()
        iad?.setVideoOption(option)
    }

    /**
     * Sets isShownExpressAd right after show, which keeps later onRenderSuccess calls from showing
     * a second interstitial until onADClosed clears the flag.
     */
    private fun showIad() {
        if (iad != null) {
            MJLogger.d(TAG, "展示gdt插屏广告")
            iad?.show()
            TabAdRequestManager.isShownExpressAd = true
        } else {
            MJLogger.i(TAG, "请加载gdt插屏广告后再进行展示 ")
        }
    }

    companion object {
        /**
         * Tag for this class's log lines. Some SDK timing logs use their own tags instead.
         */
        const val TAG = "LoadGDTInteractionExpressAd"
    }
}
