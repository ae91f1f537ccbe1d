/*
 * Reports each stage of an ad request (request start, request error, no fill, response error and
 * success) to `EventManager` under an `EVENT_TAG2` constant. The payload is the `jsonString` of a
 * new `AdRateOfRequestParams`, built by chaining setters. Every method first checks
 * `ProcessPrefer().eventADNetRequest()` and does nothing when it is false. The splash methods add
 * the `POS_SPLASH` position id, a session id and an SDK triple of appId, request id and an
 * integer: 1 in the GDT and Baidu methods, 3 in the TouTiao ones. No state is kept between calls,
 * and the overloads accept either an `AdMojiSplash`, whose `adSplashThirdToShow` is read, or an
 * `AdSplashThird` directly.
 */
package com.dradenix.mjad.statistics

import com.dradenix.mjad.enumdata.MojiAdPosition
import com.dradenix.mjad.splash.data.AdMojiSplash
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.qq.e.comm.util.AdError

/**
 * Holds no fields, so one instance or many behave the same, and methods may be called in any
 * order.
 */
class AdRateOfRequestStat {

    /**
     * 广告响应失败
     */
    fun doAdResponseError(error: Exception?, errorDesc: String) {
        // A new `ProcessPrefer` is consulted on every call; when the check returns false, nothing
        // is logged or sent.
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 广告响应异常打点  -- ")
            // When `error` is non-null, its `toString()` replaces `errorDesc` entirely;
            // `errorDesc` is used only for a null exception. No position, session or SDK fields
            // are set, so this event carries just the description.
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_ERROR, AdRateOfRequestParams()
                .setErrorDescrition(if (error != null) error.toString() else errorDesc)
                .jsonString)
        }
    }

    /**
     * 广告发起请求异常的打点
     */
    fun doAdRequestError(error: Exception?, errorDesc: String) {
        // Builds the same payload as `doAdResponseError` but sends it as
        // `MAIN_APP_AD_REQUEST_ERROR`, the app-level request tag, not an `ADSDK` one.
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 广告发起请求异常打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_AD_REQUEST_ERROR, AdRateOfRequestParams()
                .setErrorDescrition(if (error != null) error.toString() else errorDesc)
                .jsonString)
        }
    }


    /**
     * The `error` string goes into the description verbatim. When `adSplashThirdToShow` is null,
     * both appId and request id become empty strings while the SDK code stays 1.
     */
    fun doGDTRequestErrorSplash(adMojiSplash: AdMojiSplash?, error: String) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏广点通SDK请求异常打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_ERROR, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adMojiSplash != null) adMojiSplash.sessionId else "")
                .setErrorDescrition(error).setSDKID(if (adMojiSplash!!.adSplashThirdToShow != null) adMojiSplash.adSplashThirdToShow.appId
                    else "", if (adMojiSplash.adSplashThirdToShow != null) adMojiSplash.adSplashThirdToShow.adRequeestId else "", 1).jsonString
            )
        }
    }

    /**
     * Sends a no-fill event. For a non-null `adError`, the description is the code, two spaces,
     * then the message, e.g. code 100 with message "x" gives "100  x". A null `adError` gives
     * "onNoADMj".
     */
    fun doGDTResponseNoDataSplash(adMojiSplash: AdMojiSplash?, adError: AdError?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", " ***  开屏广点通SDK无填充打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adMojiSplash != null) adMojiSplash.sessionId else "")
                .setErrorDescrition(if (adError != null) "${adError.errorCode}  ${adError.errorMsg}" else "onNoADMj")
                .setSDKID(if (adMojiSplash!!.adSplashThirdToShow != null) adMojiSplash.adSplashThirdToShow.appId
                    else "", if (adMojiSplash.adSplashThirdToShow != null) adMojiSplash.adSplashThirdToShow.adRequeestId else "", 1).jsonString
            )
        }
    }

    /**
     * Uses the same description format as the no-fill method, but the null fallback is "
     * onADErrorMj" with a leading space, and the event goes to `MAIN_APP_ADSDK_RESPONSE_ERROR`.
     */
    fun doGDTResponseOnErrorSplash(adMojiSplash: AdMojiSplash?, adError: AdError?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏广点通SDK异常打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_ERROR, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adMojiSplash != null) adMojiSplash.sessionId else "")
                .setErrorDescrition(if (adError != null) "${adError.errorCode}  ${adError.errorMsg}" else " onADErrorMj")
                .setSDKID(if (adMojiSplash!!.adSplashThirdToShow != null) adMojiSplash.adSplashThirdToShow.appId
                    else "", if (adMojiSplash.adSplashThirdToShow != null) adMojiSplash.adSplashThirdToShow.adRequeestId else "", 1).jsonString
            )
        }
    }

    /**
     * This overload reads session, appId and request id straight from an `AdSplashThird`. Every
     * field is null-guarded, so a null argument sends empty strings for all three instead of
     * failing.
     */
    fun doGDTResponseNoDataSplash(adSplashThird: AdSplashThird?, adError: AdError?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", " ***  开屏广点通SDK无填充打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setErrorDescrition(if (adError != null) "${adError.errorCode}  ${adError.errorMsg}" else "onNoADMj")
                .setSDKID(adSplashThird?.appId ?: "", adSplashThird?.adRequeestId ?: "", 1).jsonString
            )
        }
    }

    /**
     * The `AdSplashThird` counterpart of the `AdMojiSplash` error overload, with the same
     * description rules and a fully null-guarded SDK triple.
     */
    fun doGDTResponseOnErrorSplash(adSplashThird: AdSplashThird?, adError: AdError?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏广点通SDK异常打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_ERROR, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setErrorDescrition(if (adError != null) "${adError.errorCode}  ${adError.errorMsg}" else " onADErrorMj")
                .setSDKID(adSplashThird?.appId ?: "", adSplashThird?.adRequeestId ?: "", 1).jsonString
            )
        }
    }


    /**
     * Sends `MAIN_APP_ADSDK_REQUEST_START` with SDK code 1 and no error description.
     */
    fun doBaiDuRequestStartSplash(adSplashThird: AdSplashThird?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏百度SDK发起请求打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setSDKID(adSplashThird!!.appId, adSplashThird.adRequeestId, 1)
                .jsonString)
        }
    }


    /**
     * A null `errorMsg` falls back to "noBaiDuData". A null `adSplashThird` yields empty session,
     * appId and request id.
     */
    fun doBaiDuResponseNoDataSplash(adSplashThird: AdSplashThird?, errorMsg: String?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", " ***  开屏百度SDK无填充打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setErrorDescrition(errorMsg ?: "noBaiDuData")
                .setSDKID(adSplashThird?.appId ?: "", adSplashThird?.adRequeestId ?: "", 1).jsonString
            )
        }
    }

    /**
     * Success is sent as `MAIN_APP_ADSDK_RESPONSE_SUCCESS`, with the same fields as the Baidu
     * request-start event and no description.
     */
    fun doBaiDuResponseSuccessSplash(adSplashThird: AdSplashThird?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏百度SDK展示成功打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setSDKID(adSplashThird!!.appId, adSplashThird.adRequeestId, 1)
                .jsonString)
        }
    }

    /**
     * The tag, SDK code and fields match `doBaiDuRequestStartSplash` exactly, so the two events
     * differ only by the values inside `adSplashThird`.
     */
    fun doGDTRequestStartSplash(adSplashThird: AdSplashThird?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏广点通SDK发起请求打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setSDKID(adSplashThird!!.appId, adSplashThird.adRequeestId, 1)
                .jsonString)
        }
    }

    /**
     * Sends the same tag and fields as `doBaiDuResponseSuccessSplash`; only the `adSplashThird`
     * contents distinguish the two.
     */
    fun doGDTResponseSuccessSplash(adSplashThird: AdSplashThird?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏广点通SDK展示成功打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThird != null) adSplashThird.sessionId else "")
                .setSDKID(adSplashThird!!.appId, adSplashThird.adRequeestId, 1)
                .jsonString)
        }
    }

    /**
     * Uses SDK code 3. Each field has a null check with an empty-string fallback, so a null
     * argument still sends an event.
     */
    fun doTouTiaoRequestStartSplash(adSplashThirdToShow: AdSplashThird?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏广点通SDK发起请求打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(if (adSplashThirdToShow != null) adSplashThirdToShow.sessionId else "")
                .setSDKID(if (adSplashThirdToShow != null) adSplashThirdToShow.appId else "",
                    if (adSplashThirdToShow != null) adSplashThirdToShow.adRequeestId else "", 3)
                .jsonString)
        }
    }

    /**
     * A null `errorStr` falls back to "noToutiaoData". Elvis operators give empty strings for a
     * missing session, appId or request id.
     */
    fun doToutiaoResponseNoDataSplash(adSplashThirdToShow: AdSplashThird?, errorStr: String?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏头条SDK无填充  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(adSplashThirdToShow?.sessionId ?: "")
                .setErrorDescrition(errorStr ?: "noToutiaoData")
                .setSDKID(adSplashThirdToShow?.appId
                    ?: "", adSplashThirdToShow?.adRequeestId ?: "", 3).jsonString
            )
        }
    }

    /**
     * `!!` requires a non-null `adSplashThirdToShow`; a null argument throws a
     * `NullPointerException` before anything is sent. Session, appId and request id are passed
     * through without fallbacks.
     */
    fun doToutiaoResponseSuccessSplash(adSplashThirdToShow: AdSplashThird?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏头条SDK展示成功打点  -- ")
            EventManager.getInstance()
                .notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, AdRateOfRequestParams()
                    .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                    .setSessionId(adSplashThirdToShow!!.sessionId)
                    .setSDKID(adSplashThirdToShow.appId, adSplashThirdToShow.adRequeestId, 3)
                    .jsonString)
        }
    }

    /**
     * A null `errorStr` becomes "ToutiaoError". Like the no-fill method, it tolerates a null
     * argument by sending empty strings, and it uses SDK code 3.
     */
    fun doToutiaoResponseErrorSplash(adSplashThirdToShow: AdSplashThird?, errorStr: String?) {
        if (ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "  *** 开屏头条SDK异常打点  -- ")
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_ERROR, AdRateOfRequestParams()
                .setAdPositionId(MojiAdPosition.POS_SPLASH.value.toString())
                .setSessionId(adSplashThirdToShow?.sessionId ?: "")
                .setErrorDescrition(errorStr ?: "ToutiaoError")
                .setSDKID(adSplashThirdToShow?.appId
                    ?: "", adSplashThirdToShow?.adRequeestId ?: "", 3)
                .jsonString)
        }
    }
}
