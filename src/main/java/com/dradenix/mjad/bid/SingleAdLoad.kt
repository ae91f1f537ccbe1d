/*
 * Loads one third-party ad by choosing a loader from the ad's partner value and passing it the
 * session id and callback given to the builder. Instances are created only through Build, whose
 * setters chain and whose build call copies the callback and session id into the object. Toutiao,
 * Baidu and GDT each get their own loader; any other partner, including a missing one, is reported
 * to the callback as NODATA.
 */
package com.dradenix.mjad.bid

import android.content.Context
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.util.AdUtil
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger

/**
 * @description: sdk的单个加载
 **/
class SingleAdLoad private constructor(val mContext: Context, build: Build) : LoadThirdAd<AdCommon> {

    private var sessionId: String? = null

    /**
     * sdk回调
     */
    private var callBack: ISDKRequestCallBack? = null

    init {
        callBack = build.mIsSdkRequestCallBack
        sessionId = build.mSessionID
    }


    /**
     * Fluent builder; both values may stay null, and loadAd then only warns about the missing
     * callback or passes the null on.
     */
    class Build {

        var mIsSdkRequestCallBack: ISDKRequestCallBack? = null
        var mSessionID: String? = null

        fun build(context: Context) = SingleAdLoad(context, this)


        fun setISDKRequestCallBack(callBack: ISDKRequestCallBack?): SingleAdLoad.Build {
            mIsSdkRequestCallBack = callBack
            return this
        }


        fun setSessionId(sessionId: String?): SingleAdLoad.Build {
            mSessionID = sessionId
            return this
        }


    }

    companion object {
        const val TAG = "SingleAdLoad"
    }

    /**
     * 根据sdk信息分发不同的sdk加载广告
     */
    private fun dispatchToPartner(partner: ThirdAdPartener, sessionId: String?, adCommon: AdCommon?, callBack: ISDKRequestCallBack?) {
        when (partner) {

            ThirdAdPartener.PARTENER_TOUTIAO -> {
                //头条sdk广告
                LoadTouTiaoAd(mContext, sessionId, adCommon, callBack)

            }
            // The Baidu and GDT loaders receive the application context from AppDelegate, while
            // the Toutiao loader gets the context passed to build.
            ThirdAdPartener.PARTENER_BAIDU -> {
                //百度sdk广告
                LoadBaiduAd.Builder()
                        .setContext(AppDelegate.getAppContext())
                        .setSessionId(sessionId)
                        .setAdCommon(adCommon)
                        .setISDKRequestCallBack(callBack)
                        .build()
                        .loadAd()
            }
            ThirdAdPartener.PARTENER_GDT -> {
                //广点通sdk广告
                if (AdUtil.isRewardVideoAd(adCommon?.position)) {
                    callBack?.onSuccess(adCommon, sessionId)
                }
                LoadGDTAd(AppDelegate.getAppContext(), sessionId, false, adCommon, callBack)

            }

            else -> {
                // Covers PARTENER_NONE, which loadAd substitutes for a null partner, and every
                // partner not listed above.
                callBack?.onFailed(ERROR_CODE.NODATA, sessionId)
            }
        }
    }

    override fun loadAd(adList: List<AdCommon>?) {
        TODO("Not yet implemented")
    }

    /**
     * 单个sdk广告的加载
     */
    override fun loadAd(adCommon: AdCommon?) {
        // A null ad is only logged; no callback is made, so the caller receives no result.
        adCommon ?: let {
            MJLogger.e(TAG, "adCommon 为空")
            return
        }
        // A missing callback does not stop loading; the partner loader then receives null.
        if (callBack == null) {
            MJLogger.w(TAG, "请设置SDK回调")
        }

        // 通过partner去获取对应的sdk广告加载类
        dispatchToPartner(adCommon!!.partener
                ?: ThirdAdPartener.PARTENER_NONE, sessionId, adCommon, callBack)

    }


}
