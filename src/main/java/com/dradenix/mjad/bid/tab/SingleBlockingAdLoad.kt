/*
 * Loads one third-party SDK ad on its own and turns the load result straight into a callback, with
 * no sorting. A failure forwards the SDK error code. A success with materials wins unless it is a
 * C2S ad below the reserve price. Each outcome is reported to the event server as a one-item list,
 * and an ad with materials is also reported to third parties.
 */
package com.dradenix.mjad.bid.tab

import android.app.Activity
import android.content.Context
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.tab.AdInterstitialSDKLoad
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger

/**
 * 广告手动竞价
 * 单个广告单元
 */
class SingleBlockingAdLoad(val mContext: Context): BaseSortBlockingAd() {

    private var mSessionId: String? = null
    private var mBidPriceCallback: BidPriceCallBack<AdBlocking>? = null


    /**
     * 单个广告上报服务器
     */
    private fun reportSingleEventServer(bestAd: AdBlocking?) {
        // A null ad is skipped, and nothing is reported.
        if (bestAd != null) {
            val list = ArrayList<AdBlocking>()
            list.add(bestAd)
            reportEventServer(list)
        }

    }


    /**
     * 单个广告第三方上报
     */
    private fun reportSingleThirdServer(bestAd: AdBlocking) {
        // The single ad is wrapped in a list because the base report methods take lists.
        val list = ArrayList<AdBlocking>()
        list.add(bestAd)
        reportThirdServer(list)
    }


    /**
     * 加载接口回调
     */
    fun setISDKRequestCallBack(callBack: BidPriceCallBack<AdBlocking>?) {
        this.mBidPriceCallback = callBack
    }

    fun setSessionId(sessionId: String?) {
        this.mSessionId = sessionId
    }


    /**
     * 加载单个广告
     */
    fun loadAd(adBlocking:AdBlocking?, adPosition: AdCommonInterface.AdPosition?, sessionId:String?, bidPriceCallBack:BidPriceCallBack<AdBlocking>?) {
        // The fields are set before loading because the SDK callbacks read them.
        this.mSessionId = sessionId
        this.mBidPriceCallback = bidPriceCallBack
        mAdPosition = adPosition
        loadAd(adBlocking)
    }

    /**
     * 第三方SDK加载，加载完成后回调结果并上报
     */
    override fun loadAd(adBlocking: AdBlocking?) {
        // For a null ad or a context that is not an Activity, nothing loads and no callback ever
        // fires.
        if (adBlocking != null && mContext is Activity) {
            AdInterstitialSDKLoad().startLoadInterstitialSDK(mContext, adBlocking, object : AdInterstitialSDKLoad.BlockingSDKAdLoadCallBack {
                override fun onLoadFailed(errorCode: Int) {
                    // The SDK error code is passed through unchanged. The event report uses the
                    // requested ad.
                    mBidPriceCallback?.onFailed(errorCode, mSessionId)
                    reportSingleEventServer(adBlocking)
                }

                override fun onLoadSuccess(adBlocking: AdBlocking?) {
                    // Checks apply to the ad returned by the SDK, which shadows the requested one.
                    // A null ad or an ad without materials fails with NODATA.
                    if (adBlocking != null && !BlockingAdUtil.isNoMaterialsSDKAd(adBlocking)) {
                        // C2S广告低于底价则视为失败
                        if (AdDispatcher.isC2SAd(adBlocking.biddingType) && BlockingAdUtil.belowReservePriceAd(adBlocking)) {
                            MJLogger.i("LoadBlockingAd", "广告请求响应成功  投放ID： " + adBlocking.adId + "  管理优先级:" + adBlocking.managePriority +
                                    "    价格： " + BlockingBidPriceReport.getPrice(adBlocking) + "   但是出价低于底价了")
                            mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
                        } else {
                            MJLogger.i("LoadBlockingAd", "最优的广告  投放ID： " + adBlocking.adId + "  管理优先级:" + adBlocking.managePriority +
                                    "    价格： " + BlockingBidPriceReport.getPrice(adBlocking))
                            // replaceReportPrice runs before onSuccess, the same order as in the
                            // multi-ad path.
                            replaceReportPrice(adBlocking)
                            mBidPriceCallback?.onSuccess(adBlocking, mSessionId)
                        }
                        // The third-party report runs both for a winner and for a C2S ad rejected
                        // below the reserve price.
                        reportSingleThirdServer(adBlocking)
                    } else {
                        mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
                    }
                    // This reports the returned ad. If the SDK returned null,
                    // reportSingleEventServer skips it.
                    reportSingleEventServer(adBlocking)   // 无论成败都上报
                }
            })
        }
    }

    /**
     * Loading a list is a no-op in the single-ad loader.
     */
    override fun loadAd(adList: List<AdBlocking>?) {}

}
