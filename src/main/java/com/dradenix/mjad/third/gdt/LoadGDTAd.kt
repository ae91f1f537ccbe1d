/*
 * Routes a GDT request to the matching loader. Interstitial express ads, video-stream native ads
 * (adStyle 8) and feed native ads each get their own loader. Reward video requests start a
 * GDTRewardVideoAdLoader only when both ids are present.
 */
package com.dradenix.mjad.third.gdt

import android.app.Activity
import android.text.TextUtils
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.third.AbsSDKAdLoader
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger

class LoadGDTAd : AbsSDKAdLoader() {

    /**
     * Passed to both native loaders; setOtherProgress must be called before loadCommSDKAd for the
     * value to apply.
     */
    private var otherProgress: Boolean = false

    override fun loadCommSDKAd(adBlocking: AdBlocking?) {
        if (AdDispatcher.isInteractionExpressAdSDKAd(mAdCommon)) {
            // 广点通插屏广告
            LoadGDTInteractionExpressAd().loadInteractionExpressAd(mContext as Activity,
                    mAdCommon, adBlocking, mSessionId, mSDKCallback)
        } else {
            // A null mAdCommon fails this test and falls to the feed loader with null; only the
            // adStyle 8 branch asserts non-null.
            if (mAdCommon?.adStyle == 8) {
                // 广点通视频流广告
                GDTMediaNativeUnifiedAdDataLoader(mContext, mSessionId, otherProgress, mAdCommon!!, mSDKCallback).loadGDTAd()
            } else {
                // 广点通信息流广告
                GDTNativeUnifiedADDataLoader(mContext, mSessionId, otherProgress, mAdCommon, mIsNeedBidPrice, mSDKCallback).loadGDTAd()
            }
        }
    }

    override fun loadRewardVideoSDKAd() {
        // TextUtils.isEmpty is true for null as well as "", so a missing request id or app id
        // skips loading.
        if (!TextUtils.isEmpty(mAdCommon?.adRequeestId) && !TextUtils.isEmpty(mAdCommon?.appId)) {
            val videoLoader = GDTRewardVideoAdLoader(mContext, mAdCommon, mSessionId, mSDKCallback, mInnerRewardVideoCallback)
            // The bid flag is set before loadVideoAd so it is in place when the load callbacks
            // decide between showing and reporting.
            videoLoader.setIsNeedBidPrice(mIsNeedBidPrice)
            videoLoader.loadVideoAd()
        } else {
            MJLogger.i(TAG, "loadGDTAd POS_WEATHER_ANDLITE_INCOMEVIDEO" + " adRequeestId+"
                    + "${mAdCommon?.adRequeestId}" + ", appId:" + "${mAdCommon?.appId}")
            // This failure goes only to the inner reward listener; mSDKCallback is not told.
            mInnerRewardVideoCallback?.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, mSessionId)
        }
    }

    fun setOtherProgress(isOtherProgress: Boolean) {
        otherProgress = isOtherProgress
    }

    companion object {
        const val TAG = "LoadGDTAd"
    }

}
