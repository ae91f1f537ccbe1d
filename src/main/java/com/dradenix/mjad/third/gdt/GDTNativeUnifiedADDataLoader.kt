/*
 * Fills an AdCommon with one native ad from the GDT SDK and reports the outcome through the
 * loader's callback. loadGDTAd checks its inputs and may serve an item from a per-position cache.
 * Otherwise it initializes the SDK, creates a NativeUnifiedAD and requests one or ten ads. When
 * they arrive, one item is chosen and passed to getThirdData, which copies its fields into
 * AdCommon before onSuccess fires. Timing, statistics and optional events are recorded at request
 * start, success and no-fill. adCommon, sessionID, callback and the weakly held context come from
 * the base class.
 */
package com.dradenix.mjad.third.gdt

import android.content.Context
import android.text.TextUtils
import com.dradenix.mjad.base.data.AdIconInfo
import com.dradenix.mjad.base.data.AdImageInfo
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.data.AdGDTNativeUnifiedADDataCacheManager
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
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.qq.e.ads.cfg.MultiProcessFlag
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class GDTNativeUnifiedADDataLoader : AbsGDTAdLoader<NativeUnifiedADData> {
    /**
     * When true, the cache lookup and the ten-item batch are skipped, so every load requests a
     * single ad and shows refs[0].
     */
    private var doSDKBidPrice: Boolean = false

    /**
     * 创建图片信息，地址为空时返回 null
     */
    private fun createImageInfo(imgUrl: String?): AdImageInfo? {
        // TextUtils.isEmpty treats null and "" alike, so both return null. The multi-image loop
        // adds whatever this returns, so an empty URL becomes a null entry in imageInfos.
        if (TextUtils.isEmpty(imgUrl)) {
            return null
        }
        val adImageInfo = AdImageInfo()
        adImageInfo.imageUrl = imgUrl
        return adImageInfo
    }

    constructor(context: Context?, sessionID: String?, otherProgress: Boolean, adCommon: AdCommon?, doSDKBidPrice: Boolean,
                isdkRequestCallBack: ISDKRequestCallBack?) : super(context, sessionID, otherProgress, adCommon, isdkRequestCallBack) {
        // Only doSDKBidPrice is kept here; everything else goes to the base loader.
        this.doSDKBidPrice = doSDKBidPrice
    }

    override fun loadGDTAd() {
        // The multi-process flag is set before any SDK call, only when loading for another
        // process.
        if (otherProgress) {
            MultiProcessFlag.setMultiProcess(true)
        }
        // appId is needed for SDK init and adRequeestId is the placement id. If either is missing,
        // a failure stat is logged with the position value (or 0 when there is no position) and
        // NODATA is returned without touching the SDK.
        if (adCommon == null || TextUtils.isEmpty(adCommon.appId) || TextUtils.isEmpty(adCommon.adRequeestId)) {
            AdStatistics.getInstance().requestCommonThirdAdFail(sessionID, if (null == adCommon || null == adCommon
                            .position)
                0
            else
                adCommon.position.value)
            if (null != callback) callback.onFailed(ERROR_CODE.NODATA, sessionID)
            return
        }
        // The context is held weakly. If it has already been collected, an event is logged and the
        // load fails with NODATA.
        weakReference.get() ?: run {
            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SMALL_SPLASH_GET_STAT, "context == null No Permissions2")
            AdStatistics.getInstance().requestCommonThirdAdFail(sessionID, if (null == adCommon || null == adCommon
                            .position)
                0
            else
                adCommon.position.value)
            callback?.onFailed(ERROR_CODE.NODATA, sessionID)
            return
        }
        // A group id above 0 turns on cache mode, unless bidding is on. For example, group 2 with
        // doSDKBidPrice false first checks the cache; on a miss it asks the SDK for 10 ads instead
        // of 1.
        val sdkGroupID = AdDispatcher.getGroupIdByPos(adCommon.position).value
        var adRequestNum = 1
        if (sdkGroupID > 0 && !doSDKBidPrice) {
            val data = AdGDTNativeUnifiedADDataCacheManager.getInstance().getCacheNewData(adCommon.position)
            // 本地存在缓存数据
            if (null != data) {
                MJLogger.v("LoadGDTAd", " -------- 使用本地缓存数据渲染 ")
                // Passing false means description comes from desc rather than title.
                getThirdData(data, adCommon, false)
                AdStatistics.getInstance().endRequestCommonThirdAd(sessionID, if (null == adCommon || null == adCommon
                                .position)
                    0
                else
                    adCommon.position.value, System.currentTimeMillis())
                // A cache hit returns here with no network request, so none of the SDK start or
                // response stats are sent.
                callback?.onSuccess(adCommon, sessionID)
                return
            }
            // 无缓存时一次请求多条用于缓存
            adRequestNum = 10
        }
        MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK发起请求 ")
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon)
        // The start time is captured so that onADLoaded can report the elapsed response time.
        val currentTimeMillis = System.currentTimeMillis()
        // The context is read again because it may have been cleared since the earlier check; that
        // case fails with OTHER_ERROR, not NODATA.
        val context = weakReference.get()
        if (context == null) {
            MJLogger.e("AdSDKConsumeTimeParams", " 广点通SDK请求异常 ")
            callback?.onFailed(ERROR_CODE.OTHER_ERROR, sessionID)
            return
        }
        // Request-rate events are sent only when this preference enables them; the same gate
        // applies to the success and no-fill events.
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "   广点通SDK发起请求打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, AdRateOfRequestParams(adCommon).setInitSDK(true).jsonString)
        }
        // SDK init reports back asynchronously. On failure the load ends with SDK_INIT_FAIL; on
        // success the ad object is built, again re-reading the weak context because the callback
        // may come later.
        GdtAdSdkManager.init(context, adCommon.appId, object : GdtAdSdkManager.GdtSDKCallBack {
            override fun fail(code: Int, errorMessage: String?) {
                callback?.onFailed(ERROR_CODE.SDK_INIT_FAIL, sessionID)
            }

            override fun success() {
                val ctx = weakReference.get() ?: run {
                    callback?.onFailed(ERROR_CODE.NODATA, sessionID)
                    return
                }
                // trim removes leading and trailing characters up to and including space, so stray
                // whitespace in the placement id does not reach the SDK.
                val nativeUnifiedAD = NativeUnifiedAD(ctx, adCommon.adRequeestId.trim { it <= ' ' }, object : NativeADUnifiedListener {
                    /**
                     * 广告数据加载成功回调接口
                     *
                     * @param refs
                     */
                    override fun onADLoaded(refs: List<NativeUnifiedADData>) {
                        MJLogger.v("LoadGDTAd", " -------- 请求广点通数据成功 ")
                        // If the context is gone when data arrives, the listener returns without
                        // calling the callback at all.
                        weakReference.get() ?: return
                        if (refs.isNotEmpty()) {
                            MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK响应成功 " + "耗时-" + (System.currentTimeMillis() - currentTimeMillis))
                            AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adCommon, System.currentTimeMillis() - currentTimeMillis)
                            if (ProcessPrefer().eventADNetRequest()) {
                                MJLogger.v("AdRateOfRequestParams", "   广点通SDK请求成功打点   ")
                                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, AdRateOfRequestParams(adCommon).setInitSDK(true).jsonString)
                            }
                            // By default the first item is shown. In cache mode the whole batch is
                            // stored for this position and one item is read back, so the shown
                            // item comes from the cache manager.
                            var nativeAdData: NativeUnifiedADData? = refs[0]
                            if (sdkGroupID > 0 && !doSDKBidPrice) {
                                AdGDTNativeUnifiedADDataCacheManager.getInstance().cacheNewData(refs, adCommon.position)
                                nativeAdData = AdGDTNativeUnifiedADDataCacheManager.getInstance().getCacheNewData(adCommon.position)
                            }
                            MJLogger.d("LoadGDTAd", "LoadGDTAd---onADLoaded:" + adCommon.position)
                            // A null here can only come from the cache read-back in cache mode,
                            // and it ends as NODATA.
                            if (null != nativeAdData) {
                                MJLogger.v("LoadGDTAd", " -------- 使用本地缓存数据渲染  2222")
                                getThirdData(nativeAdData, adCommon, false)
                                AdStatistics.getInstance().endRequestCommonThirdAd(sessionID, if (null == adCommon || null == adCommon
                                                .position)
                                    0
                                else
                                    adCommon.position.value, System.currentTimeMillis())
                                callback?.onSuccess(adCommon, sessionID)
                            } else {
                                callback?.onFailed(ERROR_CODE.NODATA, sessionID)
                            }
                        } else {
                            // An empty list counts as no fill: a failure stat, a response-failure
                            // timing report and an optional no-data event are sent, then NODATA.
                            AdStatistics.getInstance().requestCommonThirdAdFail(sessionID, if (null == adCommon || null == adCommon
                                            .position)
                                0
                            else
                                adCommon.position.value)
                            MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK响应报错 ")
                            AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, "ad loaded but no data  ")
                            if (ProcessPrefer().eventADNetRequest()) {
                                MJLogger.v("AdRateOfRequestParams", "   广点通SDK响应无填充打点   ")
                                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams(adCommon)
                                        .setInitSDK(true)
                                        .setErrorDescrition("ad fill no data ").jsonString)
                            }
                            callback?.onFailed(ERROR_CODE.NODATA, sessionID)
                        }
                    }

                    /**
                     * 广告数据加载失败的回调
                     *
                     * @param adError 广告错误详情详情描述
                     */
                    override fun onNoAD(adError: AdError) {
                        // Failure timing and events are reported before the context check, so they
                        // are sent even when the callback is later skipped.
                        MJLogger.v("AdSDKConsumeTimeParams", " 广点通SDK响应报错 ")
                        AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, "" + (if (null == adError) "" else adError.errorCode))
                        if (ProcessPrefer().eventADNetRequest()) {
                            MJLogger.v("AdRateOfRequestParams", "   广点通SDK响应无填充打点   ")
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition((if (null == adError) "" else adError.errorCode.toString()) + if (null == adError) "" else adError.errorMsg).jsonString)
                        }
                        MJLogger.d("LoadGDTAd", "LoadGDTAd---onNoAD: code --" + adError.errorCode + " msg-- " + if (TextUtils.isEmpty(adError.errorMsg)) "" else adError.errorMsg)
                        weakReference.get() ?: return
                        AdStatistics.getInstance().requestCommonThirdAdFail(sessionID, if (null == adCommon || null == adCommon
                                        .position)
                            0
                        else
                            adCommon.position.value)
                        if (null != callback) callback.onFailed(ERROR_CODE.NODATA, sessionID)
                    }
                })
                // Requests adRequestNum items: 10 on a cache-mode miss, otherwise 1.
                nativeUnifiedAD.loadData(adRequestNum)
            }
        })

    }


    /**
     * Copies the SDK item into adCommon and returns true only when a main image URL exists; with a
     * null adCommon nothing is written and it returns false.
     */
    override fun getThirdData(nativeADDataRef: NativeUnifiedADData?, adCommon: AdCommon?, isNeedTitleToContent: Boolean): Boolean {
        if (adCommon == null) return false
        // The raw SDK object is kept on adCommon along with the copied fields.
        adCommon.gdtDataAd = nativeADDataRef
        adCommon.title = nativeADDataRef?.title
        // With isNeedTitleToContent true, title and description both take the ad's title.
        adCommon.description = if (isNeedTitleToContent) nativeADDataRef?.title else nativeADDataRef?.desc
        // Title and description are rewritten through AdUtil, except for feed-banner styles, the
        // home index entry position and adStyle 8, which keep the raw text.
        if (!AdUtil.checkAdStyleIsFeedBanner(adCommon.position, adCommon.adStyle)
                && adCommon.position != MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY
                && adCommon.adStyle != 8) {
            adCommon.title = AdUtil.parseSDKTitle(adCommon.title, adCommon.description)
            adCommon.description = AdUtil.parseSDKDes(adCommon.title, adCommon.description)
        }
        // The icon is set only when checkTransIconInfo is false for the position, adStyle is not 9
        // and an icon URL exists; otherwise any existing iconInfo stays.
        if (!AdDispatcher.checkTransIconInfo(adCommon.position)
                && adCommon.adStyle != 9
                && !TextUtils.isEmpty(nativeADDataRef?.iconUrl)) {
            val iconInfo = AdIconInfo()
            iconInfo.iconUrl = nativeADDataRef?.iconUrl
            adCommon.iconInfo = iconInfo
        }

        //多图广告逻辑
        val adPatternType = nativeADDataRef?.adPatternType
        // Pattern type 3 is the multi-image case, and it needs more than two URLs. For example,
        // three URLs give three entries in imageInfos, while two leave imageInfos untouched.
        if (null != adPatternType && adPatternType.toInt() == 3) {
            val imgList = nativeADDataRef?.imgList
            if (null != imgList && imgList.isNotEmpty() && imgList.size > 2) {
                // A fresh list replaces any image list from an earlier fill of this adCommon.
                adCommon.imageInfos = ArrayList()
                adCommon.imageInfos.clear()
                for (imgUrl in imgList) {
                    adCommon.imageInfos.add(createImageInfo(imgUrl))
                }
            }
        }
        // When nativeADDataRef is null, the rating falls back to 0 and the price to -1.0.
        adCommon.appStar = nativeADDataRef?.appScore ?: 0
        adCommon.appPrice = nativeADDataRef?.appPrice ?: -1.0
        // isRecord is reset to false on every fill.
        adCommon.isRecord = false
        var validCreative = false
        // Only the main image decides the return value; multi-image data alone does not make the
        // creative valid.
        if (!TextUtils.isEmpty(nativeADDataRef?.imgUrl)) {
            val imgInfo = AdImageInfo()
            imgInfo.imageUrl = nativeADDataRef?.imgUrl
            adCommon.imageInfo = imgInfo
            validCreative = true
        }

        return validCreative
    }
}
