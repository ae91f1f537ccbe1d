/*
 * Picks the single best ad of a bidding round and returns it through the callback.
 * MultipleRewardAdLoad calls sortAd either when every ad has responded or when its total timer
 * fires; mHasDoCallback makes sure only the first of those calls delivers a result and runs the
 * reports. Filtering repeats the rules of the base report methods, and the winner's price is
 * written into its report parameters before delivery.
 */
package com.dradenix.mjad.bid.reward

import android.content.Context
import com.dradenix.mjad.bid.tab.BidPriceCallBack
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.tool.log.MJLogger

/**
 * 排序获取最优广告直接返回给调用方
 *
 * */
class LoadedRewardBidPrice1(mContext: Context) : MultipleRewardAdLoad(mContext), RewardBidPriceSort {


    /**
     * 挑选最优
     * 排序后取第一个
     */
    private fun pickBestAd(adRewardList: MutableList<AdCommon>): AdCommon? {
        //广告排序
        if (adRewardList.isNotEmpty()) {
            // After the in-place sort, index 0 holds the lowest managePriority and, among equal
            // priorities, the highest price.
            sortC2SAd(adRewardList)
            return adRewardList[0]
        }
        return null
    }

    override fun sortAd(adList: List<AdCommon>?) {
        if (adList.isNullOrEmpty()) {
            MJLogger.i(TAG, "没有广告参与竞价")
            // Whichever caller arrives first, timer or last response, claims the single callback.
            if (mHasDoCallback.compareAndSet(false, true)) {
                mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
            }
            return
        }
        // Filtering works on a copy so the untouched original can be passed to both reports below.
        val copyAdList = mutableListOf<AdCommon>()
        copyAdList.addAll(adList)
        copyAdList.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val noMaterialsSDKAd = RewardAdUtil.isNoMaterialsSDKAd(next)
                if (noMaterialsSDKAd) {
                    MJLogger.i(TAG, "删除没有素材的固定价广告  投放ID： ${next.id}  管理优先级:${next.managePriority}    价格： ${RewardBidPriceReport.getPrice(next)}")
                    iterator.remove()
                    continue
                }
                if (RewardAdUtil.belowReservePriceAd(next)) {
                    MJLogger.i(TAG, "删除低于底价的C2S广告  投放ID： ${next.id}  管理优先级:${next.managePriority}    价格： ${RewardBidPriceReport.getPrice(next)}")
                    iterator.remove()
                }
            }
        }
        if (mHasDoCallback.compareAndSet(false, true)) {
            //过滤后的最优
            val pickBestAd = pickBestAd(copyAdList)
            if (pickBestAd != null) {
                // Done before onSuccess so the caller receives the winner with its bid price
                // already in show and click parameters.
                replaceReportPrice(pickBestAd)
                MJLogger.i(TAG, "最优的广告  投放ID： ${pickBestAd.id}  管理优先级:${pickBestAd.managePriority}    价格： ${RewardBidPriceReport.getPrice(pickBestAd)}")
                mBidPriceCallback?.onSuccess(pickBestAd, mSessionId)
            } else {
                MJLogger.i(TAG, "无最优广告")
                mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
            }
            // Both reports get the unfiltered list and each copies and filters it again, emitting
            // events for the dropped ads.
            reportEventServer(adList as MutableList<AdCommon>)
            reportThirdServer(adList)
        }
    }
}
