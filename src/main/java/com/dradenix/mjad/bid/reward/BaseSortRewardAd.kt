/*
 * Shared base for reward bid loaders that filters, ranks and reports a round of candidate ads.
 * Both report methods copy the incoming list, drop ads that have no material or fall below the
 * reserve price, sort the survivors with AdPriorityComparator and pass them to
 * RewardBidPriceReport. The event report also emits one event per dropped ad, and uses mIsTimeOut
 * to tell a timed-out ad from one still waiting, so a subclass must set that flag before calling
 * it. replaceReportPrice is meant for the single winning ad.
 */
package com.dradenix.mjad.bid.reward

import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.bid.EventBidData
import com.dradenix.mjad.bid.LoadThirdAd
import com.dradenix.mjad.bid.SDKBidPriceReport
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSortRewardAd : LoadThirdAd<AdCommon> {

    /**
     * Its number becomes the position key for setDataReportService; when this is null, the safe
     * call yields null and toString() sends the text "null".
     */
    protected var mAdPosition: AdCommonInterface.AdPosition? = null

    companion object {
        const val TAG = "LoadRewardAd"
    }


    /**
     * Mutates the given ad in place; non-C2S bidding types are left untouched, and for C2S the
     * ad's own price is written into the "price" entry of both show and click parameters.
     */
    protected fun replaceReportPrice(highestAd: AdCommon) {
        //C2S 广告需要把出价替换到展示上报和点击上报的参数中
        if (AdDispatcher.isC2SAd(highestAd.biddingType)) {
            highestAd.adShowParams = AdUtil.replaceValue(highestAd.adShowParams, "price",
                    RewardBidPriceReport.getPrice(highestAd).toString(), 0)
            highestAd.adClickParams = AdUtil.replaceValue(highestAd.adClickParams, "price",
                    RewardBidPriceReport.getPrice(highestAd).toString(), 0)
        }
    }

    /**
     * Set to true by the subclass's total timer before it sorts; reset at the start of each round.
     */
    protected var mIsTimeOut = AtomicBoolean(false)

    /**
     * 上报竞价事件数据
     */
    protected fun reportEventServer(adAdRewardList: MutableList<AdCommon>?) {
        if (adAdRewardList.isNullOrEmpty()) {
            return
        }
        val mList = mutableListOf<EventBidData>()
        // Removals happen on this copy, so the caller's list stays whole for the later third-party
        // report.
        val copyList = ArrayList<AdCommon>()
        copyList.addAll(adAdRewardList)
        // The session id returned is the one of the last ad iterated, including ads that get
        // removed; the list is non-empty here, so the empty default is always replaced.
        val mSessionId = copyList.iterator().run {
            var sessionId = ""
            while (hasNext()) {
                val mAdRewardData = next()
                sessionId = mAdRewardData.sessionId
                // No-material ads become event 6 if a response came, otherwise 5 after the total
                // timeout or 4 before it; below-reserve ads become event 1 carrying their price;
                // all others stay in the list unreported.
                if (RewardAdUtil.isNoMaterialsSDKAd(mAdRewardData)) {
                    //判断无填充原因
                    if (mAdRewardData.isHasResponse) {
                        //有响应，无素材
                        mList.add(SDKBidPriceReport.getEventData(6,
                                mAdRewardData.id, mAdRewardData.biddingType, (-1).toDouble(), (-1).toDouble()))
                    } else {
                        //判断是否超时无响应
                        if (mIsTimeOut.get()) {
                            //无响应，到达超时时间
                            mList.add(SDKBidPriceReport.getEventData(5,
                                    mAdRewardData.id, mAdRewardData.biddingType, (-1).toDouble(), (-1).toDouble()))
                        } else {
                            //无响应，未到达超时时间
                            mList.add(SDKBidPriceReport.getEventData(4,
                                    mAdRewardData.id, mAdRewardData.biddingType, (-1).toDouble(), (-1).toDouble()))
                        }
                    }
                    //移除无素材条目的广告
                    remove()
                } else if (RewardAdUtil.belowReservePriceAd(mAdRewardData)) {
                    mList.add(SDKBidPriceReport.getEventData(1,
                            mAdRewardData.id, mAdRewardData.biddingType, RewardBidPriceReport.getPrice(mAdRewardData).toDouble(), (-1).toDouble()))
                    //移除低于底价条目的广告
                    remove()
                }
            }
            sessionId
        }
        // The remaining ads go to the report already ranked, next to the events for the dropped
        // ones.
        sortC2SAd(copyList)
        RewardBidPriceReport.setDataReportService(mAdPosition?.number.toString(), mList, copyList, mSessionId)
    }

    /**
     * 上报第三方
     */
    protected fun reportThirdServer(adRewardList: MutableList<AdCommon>?) {
        if (adRewardList.isNullOrEmpty()) {
            return
        }
        // Works on a copy so removals do not touch the caller's list.
        val mList = mutableListOf<AdCommon>()
        mList.addAll(adRewardList)
        mList.iterator().run {
            while (hasNext()) {
                val mAdRewardData = next()
                if (RewardAdUtil.isNoMaterialsSDKAd(mAdRewardData)) {
                    remove()
                } else if (RewardAdUtil.belowReservePriceAd(mAdRewardData)) {
                    // Only below-reserve ads are reported as individual failures; no-material ads
                    // are dropped silently.
                    RewardBidPriceReport.reportFailADN(mAdRewardData, null, null, 1, -1)
                    remove()
                }
            }
        }
        sortC2SAd(mList)
        RewardBidPriceReport.reportADN(mList)
    }

    /**
     * 广告排序：管理优先级升序，优先级相同按价格从高到低
     */
    protected open fun sortC2SAd(adRewardList: List<AdCommon>) {
        // Collections.sort reorders the passed list in place, so callers hand in mutable copies;
        // subclasses may override the ranking.
        Collections.sort(adRewardList, AdPriorityComparator)
    }

}
