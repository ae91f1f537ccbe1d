/*
 * Ranks a session's loaded ads into one winner and reports the outcome. sortAd filters the
 * caller's list in place, dropping ads that fail the display checks and recording each as a lost
 * bid. It then orders the survivors by priority, re-ranks them through sortC2SAd when any
 * client-side bid is present, and hands the first one to the callback. The shared hasDoCallback
 * flag limits the callback and the bid reports to the first completed call on an instance, while
 * later calls still filter and sort the list. Ads left after the winner go to the local SDK cache.
 */
package com.dradenix.mjad.bid

import android.content.Context

import com.dradenix.mjad.base.data.MojiRecordData
import com.dradenix.mjad.bid.cache.SDKLocalCacheManager
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import com.dradenix.tool.log.MJLogger

import java.util.Collections
import java.util.Comparator

/**
 *  @description  竞价逻辑实现
 *
 */
class LoadedAdBidPrice1(mContext: Context) : MultipleAdLoad1(mContext), BidPriceSort {

    /**
     * Synchronized so that two concurrent calls cannot both pass the hasDoCallback check and
     * report the same round twice.
     */
    @Synchronized
    override fun sortAd(result: List<AdCommon>?) {
        MJLogger.v("zdxgdtbidprice", "----reSortAdCommonList" + mSessionId)
        // A null or empty list fails with NODATA only if a callback is set and none has fired yet;
        // the flag is set inside the let, so with no callback it stays unchanged.
        if (result == null || result.isEmpty()) {
            mCallBack?.let {
                if (!hasDoCallback) {
                    mCallBack!!.onFailed(ERROR_CODE.NODATA, mSessionId)
                }
                hasDoCallback = true
            }
            return
        }
        val bidAdCommonArray = AdDispatcher.getBidPriceAdArray(result)

        // The list is known to be non-empty here, so this branch is taken only when
        // getBidPriceAdArray returns an empty array.
        if (result.isEmpty() || bidAdCommonArray.size < 1) {
            //没有广告了返回无数据
            if (!hasDoCallback) {
                mCallBack!!.onFailed(ERROR_CODE.NODATA, mSessionId)
            }
            hasDoCallback = true
            return
        }
        // Once a callback has fired, no lost-bid records are collected: the list stays null and
        // the add below does nothing.
        val bottomAdCommonList: MutableList<EventBidData>? = if (hasDoCallback) null else ArrayList()

        //经过过滤后还是有广告，循环排序
        var hasC2S = false
        // The cast lets remove() delete rejected ads from the caller's own list, so the caller
        // sees only the survivors after this call.
        val iterator = result.iterator() as MutableIterator<AdCommon>
        while (iterator.hasNext()) {
            // An ad is kept when it is not an SDK ad or is a validly loaded SDK ad, and is not
            // flagged as an invalid C2S ad; kept ads skip the rest of the loop body.
            val mAdCommon = iterator.next()
            if (!hasDoCallback) {
                MJLogger.i("zdxgdtbidprice", "adid: ${mAdCommon.id}=====managePriority: ${mAdCommon.managePriority}====排序前广告价格price：${getPrice(mAdCommon)}")
            }
            //满足展示条件，并且未被竞标过
            if (mAdCommon != null && (!AdDispatcher.checkIsSDKAd(mAdCommon) || AdDispatcher.isSDKLoadedVilid(mAdCommon)) && !AdDispatcher.isUnValidC2SAd(mAdCommon)) {
                if (AdDispatcher.isC2SAd(mAdCommon.biddingType)) {
                    hasC2S = true
                    MJLogger.v("zdxgdtbidprice", " C2S广告 id: ${mAdCommon.id}")
                }
                //满足条件的广告保留在列表中
                continue
            }
            // getAndSet(false) clears the timeout flag, so only the first rejected ad after a
            // timeout gets a timeout report until the flag is set again.
            if (mIsTimeOut.getAndSet(false)) {
                //统计--竞价剔除掉的广告耗时统计数据
                // 请求sdk广告报过报过timtout这里不在重复上报
                mAdCommon?.let {
                    MJLogger.v("zdxgdtbidprice", "广告综合竞价时间控制统计-----adid-- ${it.id}   ${it.positionName}   ${it.adRequeestId}      广告主= ${it.partener?.name ?: ""}")
                }
                AdSDKConsumeTimeRequestStat().doReportTimeout(mAdCommon)
            }
            if (MJLogger.isDevelopMode()) {
                MJLogger.v("zdxgdtbidprice", " 删除不能达到展示条件的广告  ${mAdCommon?.id}   doReport--${mIsTimeOut.get()}")
            }

            if (!hasDoCallback) {
                mAdCommon?.let {
                    if (AdDispatcher.isUnValidC2SAd(mAdCommon)) {
                        SDKBidPriceReport.reportFailADN(mAdCommon, null, null, 1, -1)
                    }
                    // 经过不满足条件的数据都是竞价失败，需要上报
                    val mEventBid = EventBidData()
                    // bidResult 1 marks a lost bid, and the eCPM is fixed at -1.0 while the
                    // auction price keeps the ad's own price; a rejected ad priced 120 is recorded
                    // as 120.0 and -1.0.
                    mEventBid.bidResult = 1
                    mEventBid.adId = mAdCommon.id
                    mEventBid.adType = mAdCommon.biddingType
                    mEventBid.auctionPrice = getPrice(mAdCommon).toDouble()
                    mEventBid.eCPMPrice = -1.0
                    bottomAdCommonList?.add(mEventBid)
                }
            }
            iterator.remove()
        }

        // Every ad may have been rejected, so emptiness is checked again before result[0] is read.
        if (result.isEmpty()) {
            //没有广告了返回无数据
            mCallBack?.let {
                if (!hasDoCallback) {
                    mCallBack!!.onFailed(ERROR_CODE.NODATA, mSessionId)
                }
            }
            hasDoCallback = true
            return
        }
        //满足展示条件广告进行优先级排序
        Collections.sort(result, PriorityComparator)


        //c2s竞价
        if (hasC2S) {
            // C2S ranking is applied to a list that is already in priority order.
            sortC2SAd(result)
        }
        if (MJLogger.isDevelopMode()) {
            for (data: MojiRecordData in result) {
                MJLogger.v("zdxgdtbidprice", "  ==排序过滤后 的广告id ： ${data.id}  优先级:${data.priority}    价格： ${data.adPrice}")
            }
            // The first value from getBidPriceAdArray is used as a position in result; getOrNull
            // returns null for an out-of-range value instead of throwing.
            result.getOrNull(bidAdCommonArray[0])?.let {
                MJLogger.v("zdxgdtbidprice", "  ==能合法展示的广告id ： ${it.id}  优先级:${it.priority}    价格： ${it.adPrice}")
            }
        }

        // The winner is result[0] after both sorts, and everything behind it is reported as part
        // of the bidding process.
        if (!hasDoCallback) {
            SDKBidPriceReport.dealBdWinnerData(result, mAdPosition)

            //根据竞价数据做上报
            SDKBidPriceReport.reportADN(result)

            //竞价过程上报，并对不满足展示条件的广告做竞价失败上报
            setDataReportService(result, bottomAdCommonList?.toMutableList())

            val ad = result[0]

            // For a C2S ad in a C2S position, the price key in both the show and click parameters
            // is overwritten with the ad's own price.
            if (AdDispatcher.checkC2SADPosition(mAdPosition) && AdDispatcher.isC2SAd(ad.biddingType)) {
                //c2s广告返回价格以广告自身的价格为准
                ad.adShowParams = AdUtil.replaceValue(ad.adShowParams, "price", getPrice(ad).toString(), 0)
                ad.adClickParams = AdUtil.replaceValue(ad.adClickParams, "price", getPrice(ad).toString(), 0)
            }

            MJLogger.i("cl_vnd_material", "不需要素材审核: " + AdUtil.adCommonLog(ad))
            // 直接成功
            mCallBack?.onSuccess(ad, mSessionId)
            // Only ads after the winner are filtered to SDK ads and cached; with a single survivor
            // the sublist is empty.
            MJLogger.d("CL_Andr_sdk_cache", "竞价后的广告: ${AdUtil.adCommonLog(result?.get(0))}")
            //竞价结束将剩余的sdk广告放入到本地缓存
            SDKLocalCacheManager.afterBiddingPutCache(SDKLocalCacheManager.filterSDKAd(result.subList(1, result.size)))
        }
        // This is set even when the block above was skipped, so later calls on this instance only
        // filter and sort.
        hasDoCallback = true
    }

    /**
     * 优先级排序
     */
    private object PriorityComparator : Comparator<AdCommon> {
        /**
         * Subtraction puts lower priority values first, so priorities 3, 1, 2 sort to 1, 2, 3;
         * Collections.sort is stable, so ties keep their order.
         */
        override fun compare(adCommon: AdCommon, t1: AdCommon): Int {
            return adCommon.priority - t1.priority
        }
    }
}
