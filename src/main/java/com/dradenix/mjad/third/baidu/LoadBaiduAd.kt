/*
 * Starts Baidu ad loading for the ad config in mAdCommon, as either a general SDK ad or a reward
 * video ad. loadCommSDKAd skips interaction express ads, passes supported positions to the bid
 * package's LoadBaiduAd builder, and reports NODATA for other positions. loadRewardVideoSDKAd
 * checks that both the request id and the app id are present, then creates a
 * BaiduRewardVideoAdLoader with the same callbacks and bid flag.
 */
package com.dradenix.mjad.third.baidu

import android.text.TextUtils

import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.third.AbsSDKAdLoader
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger

class LoadBaiduAd : AbsSDKAdLoader() {
    override fun loadCommSDKAd(blocking: AdBlocking?) {
        // Interaction express ads return with no callback at all.
        if (AdDispatcher.isInteractionExpressAdSDKAd(mAdCommon))
            return
        if (AdDispatcher.checkIsPositionSupportSDKAd(mAdCommon)) {
            MJLogger.i("LoadTouTiaoAd", "getBaiduCommAd adRequestId : " + mAdCommon?.adRequeestId + ", appId : " + mAdCommon?.appId)
            // Fully qualified because this class shares the name LoadBaiduAd with the bid package
            // class.
            com.dradenix.mjad.bid.LoadBaiduAd.Builder().setContext(AppDelegate.getAppContext())
                .setSessionId(mSessionId)
                .setAdCommon(mAdCommon)
                .setISDKRequestCallBack(mSDKCallback)
                .build().loadAd()
        } else {
            // Positions without SDK support report NODATA to the reward video callback when one is
            // set, else to the SDK request callback, the same rule as AbsSDKAdLoader.loadSDKAd.
            if (mInnerRewardVideoCallback != null) {
                mInnerRewardVideoCallback?.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, mSessionId)
            } else {
                mSDKCallback?.onFailed(ERROR_CODE.NODATA, mSessionId)
            }
        }
    }

    fun setOtherProgress(isOtherProgress: Boolean) {

    }

    override fun loadRewardVideoSDKAd() {
        // If either id is null or empty, the call fails with NODATA to the reward video callback
        // only; the SDK request callback is not told.
        if (TextUtils.isEmpty(mAdCommon?.adRequeestId) || TextUtils.isEmpty(mAdCommon?.appId)) {
            MJLogger.i(TAG, "loadBaiduAd POS_WEATHER_ANDLITE_INCOMEVIDEO adRequeestId+" + mAdCommon?.adRequeestId + ", appId:" + mAdCommon?.appId)
            mInnerRewardVideoCallback?.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, mSessionId)
        } else {
            var rewardVideoAdLoader = BaiduRewardVideoAdLoader(
                mContext, mAdCommon, mSessionId, mSDKCallback, mInnerRewardVideoCallback
            )
            // The bid flag must be set before loadVideoAd, because the loader's download and close
            // callbacks read it to pick a path.
            rewardVideoAdLoader.setIsNeedBidPrice(mIsNeedBidPrice)
            rewardVideoAdLoader.loadVideoAd()
        }
    }

    companion object {
        const val TAG = "LoadBaiduAd"
    }
}
