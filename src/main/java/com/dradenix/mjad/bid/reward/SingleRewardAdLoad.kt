/*
 * Loads one reward ad through the SDK loader and reports the outcome to a bid-price callback. The
 * four-argument loadAd stores the session, callback and position in fields, then delegates to the
 * single-ad loadAd. The SDK callbacks read those fields when they fire, so the fields must be set
 * before loading. After the SDK answers, an ad with material goes to the third-party report, and
 * every response goes to the event report, each wrapped in a one-element list.
 */
package com.dradenix.mjad.bid.reward

import android.app.Activity
import android.content.Context
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.bid.tab.BidPriceCallBack
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger

class SingleRewardAdLoad(val mContext: Context) : BaseSortRewardAd() {

    private var tabCallback: BidPriceCallBack<AdCommon>? = null

    private var sessionId: String? = null

    /**
     * A null ad reports nothing; otherwise the ad goes to the list-based event report as a single
     * entry.
     */
    private fun reportToEventServer(adReward: AdCommon?) {
        if (adReward == null) {
            return
        }
        val adList = ArrayList<AdCommon>()
        adList.add(adReward)
        reportEventServer(adList)
    }

    private fun reportToThirdServer(adReward: AdCommon) {
        val adList = ArrayList<AdCommon>()
        adList.add(adReward)
        reportThirdServer(adList)
    }

    fun setISDKRequestCallBack(ISDKRequestCallBack: BidPriceCallBack<AdCommon>?) {
        tabCallback = ISDKRequestCallBack
    }

    fun setSessionId(sessionID: String?) {
        this.sessionId = sessionID
    }

    /**
     * The SDK callbacks below read sessionId and tabCallback from fields when they fire, so these
     * are assigned before loading.
     */
    fun loadAd(adReward: AdCommon?, adPosition: AdCommonInterface.AdPosition?, sessionID: String?,
               tabCallback: BidPriceCallBack<AdCommon>?) {
        sessionId = sessionID
        this.tabCallback = tabCallback
        this.mAdPosition = adPosition
        loadAd(adReward)
    }

    /**
     * The list variant is a no-op here; no callback fires.
     */
    override fun loadAd(adList: List<AdCommon>?) {
        // ignore
    }

    override fun loadAd(adReward: AdCommon?) {
        // If adReward is null or mContext is not an Activity, nothing is requested and onFailed
        // fires with NODATA.
        if (adReward != null && mContext is Activity) {
            AdRewardSDKLoad().startLoadRewardSDK(mContext, adReward, object : AdRewardSDKLoad.RewardSDKAdLoadCallBack {
                override fun onLoadSuccess(ad: AdCommon?) {
                    if (ad != null && !RewardAdUtil.isNoMaterialsSDKAd(ad)) {
                        // A C2S ad below the reserve price is answered with NODATA, but it is
                        // still sent to the third-party and event reports below.
                        if (AdDispatcher.isC2SAd(ad.biddingType) && RewardAdUtil.belowReservePriceAd(ad)) {
                            MJLogger.i("LoadRewardAd", "广告请求响应成功  投放ID： ${ad.id}  管理优先级:${ad.managePriority}    价格： ${RewardBidPriceReport.getPrice(ad)}   但是出价低于底价了")
                            tabCallback?.onFailed(ERROR_CODE.NODATA.mId, sessionId)
                        } else {
                            MJLogger.i("LoadRewardAd", "最优的广告  投放ID： ${ad.id}  管理优先级:${ad.managePriority}    价格： ${RewardBidPriceReport.getPrice(ad)}")
                            // replaceReportPrice runs before onSuccess, so the caller receives the
                            // ad after that adjustment.
                            replaceReportPrice(ad)
                            tabCallback?.onSuccess(ad, sessionId)
                        }
                        reportToThirdServer(ad)
                    } else {
                        tabCallback?.onFailed(ERROR_CODE.NODATA.mId, sessionId)
                    }
                    // The event report runs for every SDK response, even a null or material-less
                    // ad; only null is dropped in reportToEventServer.
                    reportToEventServer(ad)
                }

                override fun onLoadFailed(errorCode: Int) {
                    tabCallback?.onFailed(errorCode, sessionId)
                    // On failure, the event report gets the ad that was requested, since no loaded
                    // ad exists.
                    reportToEventServer(adReward)
                }
            })
        } else {
            tabCallback?.onFailed(ERROR_CODE.NODATA.mId, sessionId)
        }
    }
}
