/*
 * Dispatches the result of a combined tab and blocking ad request to four abstract hooks. On
 * success it first clears the shared request flag in TabAdRequestManager, then calls the tab and
 * live-view hooks synchronously when those ads are present. Home-page and me-page blocking lists
 * instead go through a bidding load whose callbacks arrive later, store the winning ad on the same
 * result object and then call the matching hook.
 */
package com.dradenix.mjad.tab.network

import com.dradenix.launchserver.AdCommonInterface.AdPosition
import com.dradenix.mjad.bid.SDKBidPriceReport
import com.dradenix.mjad.bid.tab.BidPriceCallBack
import com.dradenix.mjad.bid.tab.BlockingAdLoadAndBidPrice
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.tab.data.AdTabAndBlocking
import com.dradenix.tool.log.MJLogger

/**
 * Subclasses supply the four onLoaded hooks; onSuccess decides which of them run and with what
 * data.
 */
abstract class AdTabAndBlockingBidCallback : AdTabRequestCallback() {

    companion object {
        const val TAG = "AdTabAndBlockingBidCallback"
    }

    override fun onSuccess(adTabAndBlocking: AdTabAndBlocking?, sessionId: String?) {
        // A null result returns early, leaving the request flag in TabAdRequestManager unchanged.
        adTabAndBlocking ?: return
        TabAdRequestManager.updateTabAdRequestStatus(false)
        //页签（tab）栏广告
        adTabAndBlocking.mAdTab?.let {
            MJLogger.i(TAG, "TAB栏广告投放ID：${adTabAndBlocking.mAdLiveViewBlocking?.adId}")
            onLoadedTabAd(adTabAndBlocking, sessionId)
        }

        //实况blocking广告
        adTabAndBlocking.mAdLiveViewBlocking?.let {
            MJLogger.i(TAG, "实况blocking广告 投放ID：${adTabAndBlocking.mAdLiveViewBlocking?.adId}")
            onLoadedLiveAd(adTabAndBlocking, sessionId)
        }

        //首页blocking广告
        adTabAndBlocking.mAdWeatherBlockingList?.let {
            // The whole list is bid on at the home-page position; the callback, not this method,
            // delivers the single winner.
            BlockingAdLoadAndBidPrice(AdPosition.POS_BLOCKING_TAB_HOME_PAGE).loadAd(context, it,
                object : BidPriceCallBack<AdBlocking> {
                    override fun onSuccess(result: AdBlocking?, sessionID: String?) {
                        MJLogger.i(TAG, "首页blocking竞价完成，获取到最优广告 投放ID：${result?.adId}")
                        result?.let { adBlocking ->
                            val list = ArrayList<AdBlocking>()
                            list.add(adBlocking)
                            // The winner is wrapped in a one-element list because the report
                            // helpers take lists, and its data is only processed when
                            // hasBaiduBlockingC2S matches.
                            if (SDKBidPriceReport.hasBaiduBlockingC2S(list)) {
                                SDKBidPriceReport.dealBdWinnerBlockingData(list, AdPosition.POS_BLOCKING_TAB_HOME_PAGE)
                            }
                        }
                        // Assigned even when result is null, so onLoadedWeatherAd may see a null
                        // mAdWeatherBlocking.
                        adTabAndBlocking.mAdWeatherBlocking = result
                        onLoadedWeatherAd(adTabAndBlocking, sessionID)
                    }

                    override fun onFailed(errorCode: Int, sessionID: String?) {
                        MJLogger.i(TAG, "首页blocking竞价完成，没有获取到最优广告 ERROR：$errorCode")
                        // Only the no-data error still calls the hook; any other error code leaves
                        // onLoadedWeatherAd uncalled for this request.
                        if (errorCode == ERROR_CODE.NODATA.mId) {
                            onLoadedWeatherAd(adTabAndBlocking, sessionID)
                        }
                    }

                }, sessionId)
        }

        //我页面blocking广告
        adTabAndBlocking.mAdMeBlockingList?.let {
            // Mirrors the home-page branch at the me-page position, writing the winner to
            // mAdMeBlocking and calling onLoadedMeAd.
            BlockingAdLoadAndBidPrice(AdPosition.POS_BLOCKING_TAB_MY_PAGE).loadAd(context, it,
                object : BidPriceCallBack<AdBlocking> {
                    override fun onSuccess(result: AdBlocking?, sessionID: String?) {
                        MJLogger.i(TAG, "我页面blocking竞价完成，获取到最优广告 投放ID：${result?.adId}")
                        result?.let { adBlocking ->
                            val list = ArrayList<AdBlocking>()
                            list.add(adBlocking)
                            if (SDKBidPriceReport.hasBaiduBlockingC2S(list)) {
                                SDKBidPriceReport.dealBdWinnerBlockingData(list, AdPosition.POS_BLOCKING_TAB_MY_PAGE)
                            }
                        }
                        adTabAndBlocking.mAdMeBlocking = result
                        onLoadedMeAd(adTabAndBlocking, sessionID)
                    }

                    override fun onFailed(errorCode: Int, sessionID: String?) {
                        MJLogger.i(TAG, "我页面blocking竞价完成，没有获取到最优广告 ERROR：$errorCode")
                        if (errorCode == ERROR_CODE.NODATA.mId) {
                            onLoadedMeAd(adTabAndBlocking, sessionID)
                        }
                    }

                }, sessionId)
        }
    }

    /**
     * tab 请求成功
     */
    abstract fun onLoadedTabAd(adTabAndBlocking: AdTabAndBlocking, sessionId: String?)

    /**
     * blocking 请求成功
     */
    abstract fun onLoadedWeatherAd(adTabAndBlocking: AdTabAndBlocking, sessionId: String?)

    /**
     * livieblocking 请求成功
     */
    abstract fun onLoadedLiveAd(adTabAndBlocking: AdTabAndBlocking, sessionId: String?)

    /**
     * 我页面blocking 请求成功
     */
    abstract fun onLoadedMeAd(adTabAndBlocking: AdTabAndBlocking, sessionId: String?)

}
