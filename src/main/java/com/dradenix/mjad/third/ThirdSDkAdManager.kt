/*
 * Entry point that turns an AdCommon into a load by a partner-specific SDK loader. loadThirdAdData
 * calls dispatchAdLoad with a null inner listener. That call checks the partner and passes to
 * loadPartnerAd, which builds a new loader, runs init and then loadSDKAd. Every path without a
 * partner ends in a NODATA failure.
 */
package com.dradenix.mjad.third

import android.content.Context
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.third.baidu.LoadBaiduAd
import com.dradenix.mjad.third.gdt.LoadGDTAd
import com.dradenix.mjad.third.toutiao.LoadTouTiaoAd

class ThirdSDkAdManager(context: Context) {
    private val mContext: Context = context

    /**
     * The only caller of dispatchAdLoad in this class, so the inner reward-video listener is
     * always null on this route.
     */
    fun loadThirdAdData(sessionId: String, adCommon: AdCommon?, sdkCallback: ISDKRequestCallBack?) {
        dispatchAdLoad(sessionId, adCommon, sdkCallback, null)
    }

    /**
     * 加载第三方广告
     * @param sessionId
     * @param adCommon
     * @param sdkCallback
     */
    private fun dispatchAdLoad(sessionId: String, adCommon: AdCommon?, sdkCallback: ISDKRequestCallBack?, innerSDKRewardVideoListener: InnerSDKRewardVideoListener?) {
        val partner: ThirdAdPartener? = adCommon?.partener
        if (partner != null) {
            loadPartnerAd(partner, sessionId, adCommon, sdkCallback, innerSDKRewardVideoListener);
        } else {
            // With no partner, only sdkCallback is told, even if an inner listener was given.
            sdkCallback?.onFailed(ERROR_CODE.NODATA, sessionId);
        }

    }

    private fun loadPartnerAd(thirdAdPartner: ThirdAdPartener, sessionId: String, adCommon: AdCommon?, callBack: ISDKRequestCallBack?, innerSDKRewardVideoListener: InnerSDKRewardVideoListener?) {
        // Each request gets a fresh loader instance, and init must come before loadSDKAd because
        // loadSDKAd reads the lateinit fields init sets.
        when {
            ThirdAdPartener.PARTENER_BAIDU == thirdAdPartner -> {
                //百度广告
                val baiduAd: AbsSDKAdLoader = LoadBaiduAd()
                // The inner listener is passed through, so the loader's own NODATA check reports
                // to it instead of callBack when it is not null.
                baiduAd.init(mContext, adCommon, sessionId, callBack, innerSDKRewardVideoListener)
                baiduAd.loadSDKAd()
            }
            ThirdAdPartener.PARTENER_GDT == thirdAdPartner -> {
                //第三方广告-广点通
                val gdt: AbsSDKAdLoader = LoadGDTAd()
                gdt.init(mContext, adCommon, sessionId, callBack, innerSDKRewardVideoListener)
                gdt.loadSDKAd()
            }
            ThirdAdPartener.PARTENER_TOUTIAO == thirdAdPartner -> {
                val touTiaoAd: AbsSDKAdLoader = LoadTouTiaoAd()
                touTiaoAd.init(mContext, adCommon, sessionId, callBack, innerSDKRewardVideoListener)
                touTiaoAd.loadSDKAd()
            }
            else -> {
                // An unknown partner fails with NODATA, sent to the inner listener if there is
                // one, otherwise to callBack.
                if (innerSDKRewardVideoListener == null){
                    callBack?.onFailed(ERROR_CODE.NODATA, sessionId)
                }else{
                    innerSDKRewardVideoListener.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, sessionId)
                }

            }
        }
    }


}
