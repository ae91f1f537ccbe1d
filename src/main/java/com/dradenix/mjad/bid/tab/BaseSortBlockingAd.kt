/*
 * Shared base for blocking-ad loaders that filters, ranks and reports bid results.
 * reportEventServer and reportThirdServer each copy the input list and drop ads with no SDK
 * material or ads flagged below reserve. They sort the rest with BlockingPriorityComparator and
 * hand the result to BlockingBidPriceReport. mIsTimeOut and mAdPosition are protected state that
 * reportEventServer reads. replaceReportPrice writes a C2S ad's price into its show and click
 * parameters.
 */
package com.dradenix.mjad.bid.tab

import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.bid.EventBidData
import com.dradenix.mjad.bid.LoadThirdAd
import com.dradenix.mjad.bid.SDKBidPriceReport
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSortBlockingAd : LoadThirdAd<AdBlocking>{

    companion object {
        const val TAG = "LoadBlockingAd"
    }

    /**
     * reportEventServer reads this to tell a timed-out no-material ad (code 5) from one that
     * simply produced nothing (code 4).
     */
    protected var mIsTimeOut = AtomicBoolean(false)
    /**
     * Its number becomes the position key for the event report; a null position becomes the string
     * "null", because toString on a null value gives that.
     */
    protected var mAdPosition: AdCommonInterface.AdPosition? = null

    /**
     * 将准确的价格替换到曝光点击链接上
     */
    protected fun replaceReportPrice(highestAd: AdBlocking) {
        // Only C2S ads are rewritten. If mBlockingControl or adInfo is null, nothing changes;
        // otherwise the same price replaces the "price" value in both adShowParams and
        // adClickParams.
        if (AdDispatcher.isC2SAd(highestAd.biddingType)) {
            highestAd.mBlockingControl?.adInfo?.let { info ->
                (info as AdCommon).adShowParams = AdUtil.replaceValue((highestAd.mBlockingControl.adInfo as AdCommon).adShowParams,
                    "price", BlockingBidPriceReport.getPrice(highestAd).toString(), 0)
                (highestAd.mBlockingControl.adInfo as AdCommon).adClickParams = AdUtil.replaceValue((highestAd.mBlockingControl.adInfo as AdCommon).adClickParams,
                    "price", BlockingBidPriceReport.getPrice(
                        highestAd).toString(), 0)
            }
        }
    }

    protected fun reportEventServer(adBlockingList: List<AdBlocking>?) {
        if (adBlockingList != null && adBlockingList.isNotEmpty()) {
            // Each dropped ad gets one event record: code 6 if the SDK responded, 5 if timed out,
            // 4 otherwise (all with -1 prices), or code 1 with its price if below reserve.
            val eventBidDataList = ArrayList<EventBidData>()
            val templateAdList = ArrayList<AdBlocking>()
            templateAdList.addAll(adBlockingList)
            // The list is non-empty, so this always ends up holding the session ID of the last ad
            // iterated.
            var sessionId = ""
            val iterator = templateAdList.iterator()
            while (iterator.hasNext()) {
                val ad = iterator.next()
                sessionId = ad.sessionId
                when {
                    BlockingAdUtil.isNoMaterialsSDKAd(ad) -> {
                        if (ad.isHasResponse) {
                            // sdk返回广告，但是广告位无投放
                            eventBidDataList.add(SDKBidPriceReport.getEventData(6, ad.adId,
                                ad.biddingType, -1.0, -1.0))
                        } else if (mIsTimeOut.get()) {
                            // sdk返回广告，但是超时
                            eventBidDataList.add(SDKBidPriceReport.getEventData(5, ad.adId,
                                ad.biddingType, -1.0, -1.0))
                        } else {
                            eventBidDataList.add(SDKBidPriceReport.getEventData(4, ad.adId,
                                ad.biddingType, -1.0, -1.0))
                        }
                        // Removing dropped ads leaves templateAdList holding only ads with
                        // material that are not flagged below reserve; these are ranked and
                        // reported alongside the event records.
                        iterator.remove()
                    }
                    BlockingAdUtil.belowReservePriceAd(ad) -> {
                        eventBidDataList.add(SDKBidPriceReport.getEventData(1, ad.adId,
                            ad.biddingType, BlockingBidPriceReport.getPrice(ad).toDouble(), -1.0))
                        iterator.remove()
                    }
                }
            }
            sortC2SAd(templateAdList)
            BlockingBidPriceReport.setDataReportService(mAdPosition?.number.toString(),
                eventBidDataList, templateAdList, sessionId)
        }
    }

    /**
     * Mirrors reportEventServer's filter, but no-material ads are dropped silently. Ads flagged
     * below reserve get reportFailADN with reason 1 before removal, and the rest go ranked to
     * reportADN.
     */
    protected fun reportThirdServer(adBlockingList: List<AdBlocking>?) {
        if (adBlockingList != null && adBlockingList.isNotEmpty()) {
            val ecpmReportTemplateAdList = ArrayList<AdBlocking>()
            ecpmReportTemplateAdList.addAll(adBlockingList)
            val iterator = ecpmReportTemplateAdList.iterator()
            while (iterator.hasNext()) {
                val ad = iterator.next()
                if (BlockingAdUtil.isNoMaterialsSDKAd(ad)) {
                    iterator.remove()
                } else if (BlockingAdUtil.belowReservePriceAd(ad)) {
                    BlockingBidPriceReport.reportFailADN(ad, null, null, 1, -1)
                    iterator.remove()
                }
            }
            sortC2SAd(ecpmReportTemplateAdList)
            BlockingBidPriceReport.reportADN(ecpmReportTemplateAdList)
        }
    }

    /**
     * 对sdk的排序，按管理优先级升序，优先级相同按价格降序
     */
    protected open fun sortC2SAd(adBlockingList: List<AdBlocking>) {
        // Sorts in place; both callers pass their own ArrayList copies, so the lists they were
        // given keep their order.
        Collections.sort(adBlockingList, BlockingPriorityComparator)
    }

}
