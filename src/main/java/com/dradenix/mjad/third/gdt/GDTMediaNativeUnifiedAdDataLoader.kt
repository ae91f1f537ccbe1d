/*
 * Requests one native ad from the GDT SDK, copies the returned ad's fields into the shared
 * AdCommon, and reports the outcome through the inherited callback. loadGDTAd checks its inputs,
 * records startTime and initializes the SDK. On successful init it starts a NativeUnifiedAD load
 * whose results arrive at adListener. adListener reports statistics and elapsed time from
 * startTime, then calls onSuccess or onFailed with the session ID.
 */
package com.dradenix.mjad.third.gdt

import android.content.Context
import android.text.TextUtils
import com.dradenix.mjad.base.data.AdImageInfo
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.statistics.AdRateOfRequestParams
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.statistics.AdStatistics
import com.dradenix.mjad.util.AdUtil
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class GDTMediaNativeUnifiedAdDataLoader(context: Context, sessionID: String, otherProgress: Boolean, adCommon: AdCommon, isdkRequestCallBack: ISDKRequestCallBack?) : AbsGDTAdLoader<NativeUnifiedADData>(context, sessionID, otherProgress, adCommon, isdkRequestCallBack) {

    /**
     * Set by loadGDTAd just before SDK init and read by both listener branches to compute response
     * time, so it stays 0 until a load has started.
     */
    private var startTime = 0L

    override fun loadGDTAd(){
        // A missing app ID, missing request ID or released context fails at once with OTHER_ERROR,
        // before any timing report or SDK call.
        if (adCommon == null || TextUtils.isEmpty(adCommon?.appId) || TextUtils.isEmpty(adCommon?.adRequeestId) || weakReference.get() == null) {
            callback?.onFailed(ERROR_CODE.OTHER_ERROR, sessionID)
            return
        }
        MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK发起请求 ")
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon)
        startTime = System.currentTimeMillis()
        // The weak reference is read again to get a non-null context, since it may have been
        // cleared after the check above.
        val context = weakReference.get() ?: kotlin.run {
            callback?.onFailed(ERROR_CODE.OTHER_ERROR, sessionID)
            return
        }
        // An init failure maps to NODATA, and the SDK's code and message are dropped.
        GdtAdSdkManager.init(context, adCommon?.appId, object : GdtAdSdkManager.GdtSDKCallBack {
            override fun success() {
                // Asks for exactly one ad, which matches the listener reading only list[0].
                NativeUnifiedAD(weakReference.get(), adCommon.adRequeestId, adListener).loadData(1)
            }

            override fun fail(code: Int, errorMessage: String?) {
                callback?.onFailed(ERROR_CODE.NODATA, sessionID)
            }

        })
    }


    /**
     * Returns false when adCommon is null or the ad has no image URL. Fields are written before
     * the image check, so on false the adCommon is already partly filled. A null ad leaves appStar
     * at 0 and appPrice at -1.0.
     */
    override fun getThirdData(nativeADDataRef: NativeUnifiedADData?, adCommon: AdCommon?, isNeedTitleToContent: Boolean): Boolean {
        adCommon?: kotlin.run {
            return false
        }
        adCommon.gdtDataAd = nativeADDataRef
        adCommon.title = nativeADDataRef?.title
        adCommon.description = nativeADDataRef?.desc
        adCommon.appStar = nativeADDataRef?.appScore ?: 0
        adCommon.appPrice = nativeADDataRef?.appPrice ?: -1.0
        adCommon.isRecord = false
        if(!TextUtils.isEmpty(nativeADDataRef?.imgUrl)){
            val adImageInfo = AdImageInfo()
            adImageInfo.imageUrl = nativeADDataRef?.imgUrl
            adCommon.imageInfo = adImageInfo
        }else{
            return false
        }

        return true
    }


    /**
     * Holds the SDK results for this loader and routes them into the loader's callback.
     */
    private val adListener = object : NativeADUnifiedListener {

        override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
            // A null or empty list, a null first item, or an adPatternType other than 2 is treated
            // as no fill. In those cases the failure statistic is recorded and NODATA is returned.
            if (list == null || list.isEmpty() || list[0] == null || list[0].adPatternType != 2) {
                AdStatistics.getInstance().requestCommonThirdAdFail(sessionID, adCommon.position?.value ?: 0)
                // The event report is sent only when the process preference enables ad network
                // request events.
                if (ProcessPrefer().eventADNetRequest()) {
                    MJLogger.d("AdSDKConsumeTimeParams", "广点通SDK响应无填充（视频）打点")
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition("ad fill no data ").jsonString)
                }
                this@GDTMediaNativeUnifiedAdDataLoader.callback?.onFailed(ERROR_CODE.NODATA, sessionID)
                return
            }
            val data = list[0]
            // Fills adCommon from the first ad before the success statistics, so the logged and
            // reported adCommon already carry its data.
            getThirdData(data,adCommon,false)
            MJLogger.d("AdSDKConsumeTimeParams","广点通SDK请求成功:  ${adCommon.id}   ${adCommon.position?.name}")
            AdStatistics.getInstance().endRequestCommonThirdAd(sessionID, adCommon.position?.value ?: 0, System.currentTimeMillis())
            AdUtil.mjAdLog("common", adCommon.toString())
            //event广点通SDK拿到数据打点
            if (ProcessPrefer().eventADNetRequest()) {
                MJLogger.d("AdSDKConsumeTimeParams", "   广点通SDK请求成功（视频）打点   ")
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, AdRateOfRequestParams(adCommon).setInitSDK(true).jsonString)
            }
            MJLogger.d("AdSDKConsumeTimeParams", " 广点通SDK响应成功 耗时:${System.currentTimeMillis() - startTime}")
            // Elapsed time is now minus startTime, for example a start at 1000 and a response at
            // 1350 reports 350 ms.
            AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adCommon,System.currentTimeMillis() - startTime)
            this@GDTMediaNativeUnifiedAdDataLoader.callback?.onSuccess(adCommon, sessionID)

        }

        override fun onNoAD(adError: AdError?) {
            MJLogger.d("AdSDKConsumeTimeParams"," 广点通SDK响应失败 耗时:${System.currentTimeMillis() - startTime}")
            MJLogger.d("AdSDKConsumeTimeParams"," 广点通SDK响应报错 ${adError?.errorCode}  ${adError?.errorMsg}")
            // When adError is present only its code is sent to the timing report, while the event
            // below gets code and message joined.
            AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon,if(adError == null) "onNoAD   errorMsg: ${adError?.errorMsg}" else "${adError.errorCode}")
            //event广点通SDK无填充
            if (ProcessPrefer().eventADNetRequest()) {
                MJLogger.d("AdSDKConsumeTimeParams", "广点通SDK响应无填充（视频）打点")
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition(adError?.let { "${it.errorCode}${it.errorMsg}" } ?: "ad fill no data ").jsonString)
            }
            // If the context has been released, it stops here, so no fail statistic or callback is
            // sent.
            weakReference.get() ?: return
            AdStatistics.getInstance().requestCommonThirdAdFail(sessionID, adCommon.position?.value ?: 0)
            this@GDTMediaNativeUnifiedAdDataLoader.callback?.onFailed(ERROR_CODE.NODATA, sessionID)
        }
    }
}
