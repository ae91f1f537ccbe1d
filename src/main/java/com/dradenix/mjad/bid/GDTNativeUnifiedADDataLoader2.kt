/*
 * Requests native ads for one AdCommon from the NativeUnifiedAD SDK, fills that AdCommon from the
 * result and reports the outcome to the callback. loadGDTAd checks the context and ids, then
 * records startTime and initialises the SDK through GdtAdSdkManager. Only on a successful init
 * does it build a NativeUnifiedAD with the shared listener and request ads. The listener filters
 * the returned ads and fills adCommon from the first one, storing a different ad in
 * SDKLocalCacheManager for later use. When nothing is returned or an error arrives, it serves a
 * valid cached ad through loadFromLocalCache, and otherwise fails.
 */
package com.dradenix.mjad.bid

import android.content.Context
import android.text.TextUtils
import com.dradenix.mjad.base.data.AdIconInfo
import com.dradenix.mjad.base.data.AdImageInfo
import com.dradenix.mjad.bid.cache.SDKLocalCacheManager
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPosition
import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.statistics.AdRateOfRequestParams
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.statistics.AdStatistics
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.qq.e.ads.cfg.MultiProcessFlag
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import java.lang.ref.WeakReference

/**
 * Holds the state of a single ad load, and every callback path writes into the adCommon passed in.
 */
class GDTNativeUnifiedADDataLoader2(
    context: Context?,
    private var adCommon: AdCommon,
    private var sessionId: String?,
    private var otherProgress: Boolean,
    doSDKBidPrice: Boolean,
    private var callback: ISDKRequestCallBack?
) {
    /**
     * The context is held weakly and read twice, before init and again after init succeeds,
     * because it may be collected in between.
     */
    private var contextRef: WeakReference<Context?>? = WeakReference(context)
    /**
     * Stays 0 until loadGDTAd sets it, and every elapsed-time log and report subtracts it.
     */
    private var startTime: Long = 0

    /**
     * Returns null for a null or empty URL so the caller can skip that entry.
     */
    private fun createImageInfo(imgUrl: String?): AdImageInfo? {
        if (TextUtils.isEmpty(imgUrl)) {
            return null
        }
        val imageInfo = AdImageInfo()
        imageInfo.imageUrl = imgUrl
        return imageInfo
    }

    /**
     * Copies the SDK ad's fields onto adCommon and returns true only when the ad has a non-empty
     * main imgUrl. The other fields are written even when it returns false, so adCommon can be
     * left partly filled.
     */
    private fun fillAdData(
        nativeADDataRef: NativeUnifiedADData?,
        isNeedTitleToContent: Boolean
    ): Boolean {
        if (adCommon == null) {
            return false
        }
        adCommon.gdtDataAd = nativeADDataRef
        adCommon.title = nativeADDataRef?.title
        // When isNeedTitleToContent is true the title doubles as the description, but both callers
        // here pass false.
        adCommon.description =
            if (isNeedTitleToContent) nativeADDataRef?.title else nativeADDataRef?.desc
        // Title and description are reworked by AdUtil except for feed-banner styles, the two
        // listed positions and adStyle 8.
        if (!AdUtil.checkAdStyleIsFeedBanner(
                adCommon.position,
                adCommon.adStyle
            ) && (adCommon.position != MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY
                    && adCommon.position != MojiAdPosition.POS_HOME_PAGE_TRANSFORMERS &&
                    (adCommon.adStyle != 8))
        ) {
            adCommon.title = AdUtil.parseSDKTitle(adCommon.title, adCommon.description)
            adCommon.description =
                AdUtil.parseSDKDes(adCommon.title, adCommon.description)
        }

        // An icon is set only when checkTransIconInfo rejects the position, adStyle is not 9 and
        // the icon URL is non-empty. Otherwise any existing iconInfo is left as it is.
        if (!AdDispatcher.checkTransIconInfo(adCommon.position) && (adCommon.adStyle != 9) && !TextUtils.isEmpty(
                nativeADDataRef?.iconUrl
            )
        ) {
            val iconInfo = AdIconInfo()
            iconInfo.iconUrl = nativeADDataRef?.iconUrl
            adCommon.iconInfo = iconInfo
        }

        // -1 and -1.0 are used when the ad data is null.
        adCommon.appStar = nativeADDataRef?.appScore ?: -1
        adCommon.appPrice = nativeADDataRef?.appPrice ?: -1.0
        adCommon.isRecord = false
        // A multi-image list is built only for adPatternType 3 with more than two images, and with
        // one or two images imageInfos is left untouched. Empty URLs are skipped, so three URLs
        // with one empty give two entries.
        if (nativeADDataRef?.adPatternType == 3) {
            var gdtImgs = nativeADDataRef.imgList
            if (gdtImgs != null && gdtImgs.isNotEmpty()) {
                if (gdtImgs.size > 2) {
                    adCommon.imageInfos = ArrayList()
                    (adCommon.imageInfos as ArrayList<AdImageInfo>).clear()
                    for (gdtImg in gdtImgs) {
                        val imageInfo = createImageInfo(gdtImg)
                        if (imageInfo != null) {
                            (adCommon.imageInfos as ArrayList<AdImageInfo>).add(imageInfo)
                        }
                    }
                }
            }

        }
        // The main image decides the return value, so an ad without imgUrl counts as unusable even
        // if everything else was filled.
        if (!TextUtils.isEmpty(nativeADDataRef?.imgUrl)) {
            val imageInfo = AdImageInfo()
            imageInfo.imageUrl = nativeADDataRef?.imgUrl
            adCommon.imageInfo = imageInfo
            return true
        }
        return false
    }

    /**
     * Serves a previously cached ad in place of a fresh response, copying the cache flags first
     * and then the ad fields. It ignores fillAdData's result and always reports success.
     */
    private fun loadFromLocalCache(localAdCommon: AdCommon) {
        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK本地素材库 命中 ")
        adCommon.isSDKLocal = localAdCommon.isSDKLocal
        adCommon.isRTB = localAdCommon.isRTB
        val gdtADData: NativeUnifiedADData = localAdCommon.gdtDataAd
        fillAdData(gdtADData, false);
        MJLogger.d("AdSDKConsumeTimeParams", "广点通SDK本地素材库 命中 成功:  " + adCommon.id + "   " + adCommon.position?.name)
        AdStatistics.getInstance().endRequestCommonThirdAd(adCommon.sessionId, adCommon.position?.value?:0, System.currentTimeMillis())
        MJLogger.i("CL_Andr_sdk_cache", "广点通SDK本地素材库 命中:  " + AdUtil.adCommonLog(adCommon))
        if (ProcessPrefer().eventADNetRequest()) {
            EventManager.getInstance().notifEvent(
                EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS,
                AdRateOfRequestParams(adCommon).setInitSDK(true).jsonString
            )
        }
        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK响应成功 耗时:" + (System.currentTimeMillis() - startTime))
        AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(
            adCommon, System.currentTimeMillis() - startTime
        )
        callback?.onSuccess(adCommon, sessionId)
    }

    /**
     * Starts the load, and each early exit records a failure with AdStatistics and calls onFailed
     * with NODATA before returning.
     */
    fun loadGDTAd() {
        val context = contextRef?.get()
        if (context == null || adCommon == null) {
            EventManager.getInstance().notifEvent(
                EVENT_TAG2.NEW_AD_GDT_SMALL_SPLASH_GET_STAT,
                "context == null No Permissions2"
            )
            AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
            callback?.onFailed(ERROR_CODE.NODATA, sessionId)
            return
        }
        // Both the app id and the request id must be non-empty before the SDK is touched.
        if (TextUtils.isEmpty(adCommon.appId) || TextUtils.isEmpty(adCommon.adRequeestId)) {
            AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
            callback?.onFailed(ERROR_CODE.NODATA, sessionId)
            return
        }
        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK发起请求 ")
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon)
        // Set after the request-start report, so the measured time covers SDK init plus the ad
        // request.
        startTime = System.currentTimeMillis()
        try {
            // The multi-process flag is set before init so that it is in place when the SDK
            // starts.
            if (otherProgress) {
                MultiProcessFlag.setMultiProcess(true)
            }
            val appContext: Context = AppDelegate.getAppContext()
            // Init receives the application context while the ad object later gets the weakly held
            // context. The ad is requested only from the success callback.
            GdtAdSdkManager.init(appContext, adCommon.appId, object : GdtAdSdkManager.GdtSDKCallBack {
                override fun fail(code: Int, errorMessage: String?) {
                    // An init failure is reported as SDK_INIT_FAIL and does not fall back to the
                    // local cache.
                    AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
                    callback?.onFailed(ERROR_CODE.SDK_INIT_FAIL, sessionId)
                }

                override fun success() {
                    val ctx = contextRef?.get()
                    if (ctx == null) {
                        AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
                        callback?.onFailed(ERROR_CODE.NODATA, sessionId)
                        return
                    }
                    var nativeUnifiedAD: NativeUnifiedAD
                    // The token overload of the constructor is used only when a token is present.
                    if (TextUtils.isEmpty(adCommon.token))
                       nativeUnifiedAD =  NativeUnifiedAD(ctx, adCommon.adRequeestId, listener)
                    else nativeUnifiedAD = NativeUnifiedAD(
                        ctx,
                        adCommon.adRequeestId,
                        listener,
                        adCommon.token
                    )

                    if (ProcessPrefer().eventADNetRequest()) {
                        EventManager.getInstance().notifEvent(
                            EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, AdRateOfRequestParams(adCommon).setInitSDK(true)
                                .jsonString
                        )
                    }
                    // Asks the SDK for up to 10 ads, and the answer arrives in listener's
                    // onADLoaded or onNoAD.
                    nativeUnifiedAD.loadData(10)
                }
            })
        } catch (se: Exception) {
            MJLogger.e("AdSDKConsumeTimeParams", se)
            if (ProcessPrefer().eventADNetRequest()) {
                EventManager.getInstance().notifEvent(
                    EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_ERROR, AdRateOfRequestParams(adCommon)
                        .setInitSDK(true)
                        .jsonString
                )
            }
            AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
            callback?.onFailed(ERROR_CODE.NODATA, sessionId)
        }
    }

    /**
     * Shared by both constructor branches above. As a property initialiser it is set during
     * construction, before loadGDTAd can be called.
     */
    private val listener = object : NativeADUnifiedListener {
        override fun onADLoaded(data: MutableList<NativeUnifiedADData>?) {
            // Stays null when data is null. Null entries are dropped, and with adStyle 8 only
            // adPatternType 2 is kept, so pattern types 2, 1 and 2 leave two ads.
            var nativeADDataList: ArrayList<NativeUnifiedADData>? = null
            if (data != null) {
                nativeADDataList = ArrayList()
                for (nativeADData in data) {
                    when (adCommon.adStyle) {
                        8 -> {
                            if (nativeADData != null && nativeADData.adPatternType == 2) {
                                nativeADDataList.add(nativeADData)
                            }
                        }
                        else -> {
                            if (nativeADData != null) {
                                nativeADDataList.add(nativeADData)
                            }
                        }
                    }
                }
            }
            if (nativeADDataList != null && nativeADDataList.isNotEmpty()) {
                MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK响应成功 耗时-- " + (System.currentTimeMillis() - startTime) + " ")
                // The shown ad is the first element of the filtered list.
                var currentNativeUnifiedADData = nativeADDataList[0]
                // Stays null when every ad equals the first, and then nothing is cached.
                var adBidNative: NativeUnifiedADData? = null
                // keep the first ad that differs from the one shown now for the local cache
                for (nativeUnifiedADData in nativeADDataList) {
                    if (nativeUnifiedADData != null && !nativeUnifiedADData.equalsAdData(currentNativeUnifiedADData)) {
                        adBidNative = nativeUnifiedADData
                        break
                    }
                }

                if (adBidNative != null) {
                    // The cache entry gets only these identity fields plus the ad data, not title
                    // or images.
                    val nativeBid = AdCommon()
                    nativeBid.gdtDataAd = adBidNative
                    nativeBid.id = adCommon.id
                    nativeBid.position = adCommon.position
                    nativeBid.adRequeestId = adCommon.adRequeestId
                    nativeBid.index = adCommon.index
                    nativeBid.isStorageLocalMaterial = adCommon.isStorageLocalMaterial
                    MJLogger.d("CL_Andr_sdk_cache", "广点通 SDK本地素材库存储：" + AdUtil.adCommonLog(nativeBid))
                    SDKLocalCacheManager.loadSDKAdPutCache(nativeBid)
                }
                // If the first ad lacks a main image this reports NODATA and does not try the
                // cache.
                if (currentNativeUnifiedADData != null && fillAdData(currentNativeUnifiedADData, false)) {
                    MJLogger.d("LoadGDTAd", "LoadGDTAd---onADLoaded:  " + AdUtil.adCommonLog(adCommon))
                    AdStatistics.getInstance().endRequestCommonThirdAd(sessionId, adCommon.position?.value?:0, System.currentTimeMillis())
                    if (ProcessPrefer().eventADNetRequest()) {
                        EventManager.getInstance().notifEvent(
                            EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS,
                            AdRateOfRequestParams(adCommon).setInitSDK(true)
                                .jsonString
                        )
                    }
                    AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(
                        adCommon,
                        (System.currentTimeMillis() - startTime)
                    )
                    callback?.onSuccess(adCommon, sessionId)
                } else {
                    MJLogger.d("LoadGDTAd", "LoadGDTAd---onADLoaded:  nativeADDataRef 解析失败")
                    callback?.onFailed(ERROR_CODE.NODATA, sessionId)
                }
            } else {
                // An empty or fully filtered result falls back to the cache only when an entry
                // exists and isSDKLoadedVilid accepts it.
                var sdkLocalCache = SDKLocalCacheManager.getSDKLocalCache(adCommon)
                if (sdkLocalCache == null || !AdDispatcher.isSDKLoadedVilid(sdkLocalCache) || adCommon == null) {
                    AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(
                        adCommon,
                            "ad loaded but no data  "
                        )
                    AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
                    if (ProcessPrefer().eventADNetRequest()) {
                        EventManager.getInstance().notifEvent(
                            EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA,
                            AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition("ad fill no data ").jsonString
                        )
                    }
                    callback?.onFailed(ERROR_CODE.NODATA, sessionId)
                } else {
                    loadFromLocalCache(sdkLocalCache)
                }
            }
        }

        // Handles a request error with the same cache fallback as an empty load.
        override fun onNoAD(adError: AdError?) {
            MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK响应报错 ")
            val sdkLocalCache = SDKLocalCacheManager.getSDKLocalCache(adCommon)
            if (sdkLocalCache == null || !AdDispatcher.isSDKLoadedVilid(sdkLocalCache) || adCommon == null) {
                MJLogger.d(
                    "AdSDKConsumeTimeParams",
                    " 广点通SDK响应失败 耗时:" + (System.currentTimeMillis() - startTime)
                )
                MJLogger.d(
                    "AdSDKConsumeTimeParams",
                    " 广点通SDK响应报错 " + adError?.errorCode + "  " + adError?.errorMsg
                )
                // The failure reason is the error code and message joined by a comma, or fixed
                // text when adError is null.
                AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(
                    adCommon,
                    if (adError != null) "" + adError?.errorCode + "," + adError?.errorMsg else "onNoADMj"
                )
                if (ProcessPrefer().eventADNetRequest()) {
                    EventManager.getInstance().notifEvent(
                        EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams(adCommon).setInitSDK(true)
                            .setErrorDescrition(
                                if (adError != null)
                                    ""+ adError?.errorCode + adError?.errorMsg else "ad fill no data "
                            ).jsonString
                    )
                }
                AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position?.value?:0)
                callback?.onFailed(ERROR_CODE.NODATA, sessionId)
            } else {
                loadFromLocalCache(sdkLocalCache)
            }
        }
    }

}
