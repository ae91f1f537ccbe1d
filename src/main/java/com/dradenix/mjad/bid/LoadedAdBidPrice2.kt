/*
 * Finishes a bidding round that MultipleAdLoad2 has already narrowed to a winner and a list of
 * remaining ads. onLoadedAd sorts the remaining ads and rewrites a C2S winner's price parameters.
 * It then fires the success or NODATA callback and caches leftover SDK ads. After that it reports
 * never-requested ads, requested ads that were dropped, and invalid C2S ads as lost bids. The
 * third-party and winner reports are sent last.
 */
package com.dradenix.mjad.bid

import android.content.Context

import com.dradenix.mjad.bid.cache.SDKLocalCacheManager
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import com.dradenix.tool.log.MJLogger

/**
 * description: 竞价数据处理
 */
class LoadedAdBidPrice2 constructor(mContext: Context) : MultipleAdLoad2(mContext) {

    override fun onLoadedAd(highestAd: AdCommon?, bottomAd: MutableList<AdCommon>) {
        //竞价排序
        MJLogger.i("MultipleAdLoad2", "获得了最优的广告，投放ID: ${highestAd?.id}   展示优先级：${highestAd?.priority}    管理优先级：${highestAd?.managePriority}    价格：${getPrice(highestAd)}");
        // The ordering rule for this round depends on whether it contained any C2S ad, and the
        // same choice is reused for the two lists sorted below.
        if (hasC2SAd()) {
            sortC2SAd(bottomAd)
        } else {
            sortNoC2SAd(bottomAd)
        }
        //c2s广告返回价格以广告自身的价格为准
        if (highestAd != null && AdDispatcher.checkC2SADPosition(mAdPosition) && AdDispatcher.isC2SAd(highestAd.biddingType)) {
            highestAd.adShowParams = AdUtil.replaceValue(highestAd.adShowParams, "price", getPrice(highestAd).toString(), 0)
            highestAd.adClickParams = AdUtil.replaceValue(highestAd.adClickParams, "price", getPrice(highestAd).toString(), 0)
        }
        if (highestAd != null) {
            //成功
            MJLogger.i("MultipleAdLoad2", "不需要素材审核: ${highestAd.id}");
            mCallBack?.onSuccess(highestAd, mSessionId)

            //竞价结束将剩余的sdk广告放入到本地缓存
            if (bottomAd.size > 1) {
                // Only elements after the first go to the cache, and only when there are at least
                // two; a sorted list of size 3 offers its elements at 1 and 2 for SDK filtering.
                SDKLocalCacheManager.afterBiddingPutCache(SDKLocalCacheManager.filterSDKAd(bottomAd.subList(1, bottomAd.size)))
            }

        } else {
            //无数据
            mCallBack?.onFailed(ERROR_CODE.NODATA, mSessionId)
        }

        //统计--未请求的sdk广告
        noRequestAd.forEach {
            // Sends one not-requested report for each ad in noRequestAd, whatever the auction
            // outcome.
            AdSDKConsumeTimeRequestStat().doReportSDKNoRequest(it)
        }
        //因为竞价结束这个bottomAd集合的数据是经过删除后的集合，所以需要将前面的竞价选品失败的广告都做失败上报
        //获取所有没有竞价选品的广告
        val noSelectAd = mutableListOf<AdCommon>()
        val noSelectReportData = mutableListOf<EventBidData>()
        // Each requested ad falls into one of three groups. An ad absent from bottomAd is a lost
        // bid with both prices at -1.0. A present but invalid C2S ad is a lost bid that keeps its
        // own price. Every other ad goes to noSelectAd.
        alreadyRequestAd.forEach {
            //竞价剔除掉的
            if (!bottomAd.contains(it)) {
                noSelectReportData.add(SDKBidPriceReport.getEventData(1, it.id, it.biddingType, -1.0, -1.0))
                //处理竞价的广告竞价失败的耗时统计
                if (mIsTimeOut.get()) {
                    // get() leaves the timeout flag set, so every dropped ad in this loop gets a
                    // timeout report.
                    AdSDKConsumeTimeRequestStat().doReportTimeout(it)
                }
            } else {
                //无效的c2s广告做竞价失败上报
                if (AdDispatcher.isUnValidC2SAd(it)) {
                    noSelectReportData.add(SDKBidPriceReport.getEventData(1, it.id, it.biddingType, getPrice(it).toDouble(), -1.0))
                } else {
                    noSelectAd.add(it)
                }
            }
        }
        if (hasC2SAd()) {
            sortC2SAd(noSelectAd)
        } else {
            sortNoC2SAd(noSelectAd)

        }
        // noSelectAd is sorted by the same rule as bottomAd before it goes to the process report,
        // together with the lost-bid records.
        setDataReportService(noSelectAd, noSelectReportData)

        //上报第三方数据
        val noSelectBiddingAd = mutableListOf<AdCommon>()
        noSelectBiddingAd.addAll(bottomAd)
        // Removal works on a copy, so bottomAd stays intact for dealBdWinnerData; the copy drops
        // invalid C2S ads after a failure report for each.
        val iterator = noSelectBiddingAd.iterator()
        while (iterator.hasNext()) {
            val adCommon = iterator.next()
            if (AdDispatcher.isUnValidC2SAd(adCommon)) {
                SDKBidPriceReport.reportFailADN(adCommon, null, null, 1, -1)
                iterator.remove()
            }
        }
        if (hasC2SAd()) {
            sortC2SAd(noSelectBiddingAd)
        } else {
            sortNoC2SAd(noSelectBiddingAd)
        }
        SDKBidPriceReport.reportADN(noSelectBiddingAd)
        // Winner data is computed from the full sorted bottomAd, which still includes the invalid
        // C2S ads removed from the copy.
        SDKBidPriceReport.dealBdWinnerData(bottomAd, mAdPosition)
    }
}
