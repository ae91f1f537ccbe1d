package com.dradenix.mjad.third.toutiao

import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.third.AbsSDKAdLoader
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger

/**
 * 加载头条SDK
 *
 */
class LoadTouTiaoAd : AbsSDKAdLoader() {

    companion object {
        const val TAG: String = "LoadTouTiaoAd"
    }

    /**
     * An unsupported position is reported as NODATA through the reward-video callback when one is
     * set, else through the SDK request callback, the same rule as AbsSDKAdLoader.loadSDKAd.
     */
    override fun loadCommSDKAd(blocking: AdBlocking?) {
        // 校验块位是否支持广告加载
        if (AdDispatcher.checkIsPositionSupportSDKAd(mAdCommon)) {
            MJLogger.i(TAG, "getTouTiaoCommAd adRequestId : ${mAdCommon?.adRequeestId}, appId : ${mAdCommon?.appId}")
            ToutTiaoNativeADLoader().getTouTiaoCommAd(mContext, mSessionId, mAdCommon, mSDKCallback)
        } else {
            // 有返回值快位不允许广告加载，回调无数据
            if (mInnerRewardVideoCallback != null) {
                mInnerRewardVideoCallback?.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, mSessionId)
            } else {
                mSDKCallback?.onFailed(ERROR_CODE.NODATA, mSessionId)
            }
        }
    }

    override fun loadRewardVideoSDKAd() {
        val ttRewardVideoAdLoader = TTRewardVideoAdLoader(mContext, mAdCommon, mSessionId, mSDKCallback, mInnerRewardVideoCallback)
        // The bid-price flag is set before loadVideoAd so the load already sees it.
        ttRewardVideoAdLoader.setIsNeedBidPrice(mIsNeedBidPrice)
        ttRewardVideoAdLoader.loadVideoAd()
    }
}
