/*
 * Picks the winning ad of a manual-bidding round once the base loader hands over the queue. A null
 * or empty queue fails with NODATA. Otherwise SDK ads without materials and C2S ads below the
 * reserve price are dropped, the rest are sorted, and the first one goes to onSuccess. The
 * inherited mHasDoCallback flag lets only the first sortAd call of a round call back and report,
 * and reporting always uses the unfiltered queue.
 */
package com.dradenix.mjad.bid.tab

import android.content.Context
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.tool.log.MJLogger

/**
 * 1、判读是否有广告参与竞价，没有则回调 mBidPriceCallback.onFailed 错误码 ERROR_CODE.NODATA
 * 2、过滤掉低于底价的C2S广告
 * 3、过滤掉没有素材的SDK广告
 * 4、排序后选出最优的广告，mBidPriceCallback.onSuccess 回调
 * 5、上报服务器及第三方
 */
class LoadedBlockingBidPrice1(mContext: Context)
    : MultipleBlockingAdLoad(mContext), BlockingBidPriceSort {

    /**
     * 排序后返回第一个广告，队列为空时返回null
     */
    private fun sortAndPickTop(adBlockingList: List<AdBlocking>): AdBlocking? {
        // The result relies on sortC2SAd leaving the best ad at index 0 of this same list, because
        // index 0 is read right after it.
        if (!adBlockingList.isEmpty()) {
            sortC2SAd(adBlockingList)
            return adBlockingList[0]
        }

        return null
    }

    override fun sortAd(adList: List<AdBlocking?>?) {
        if (adList == null || adList.isEmpty()) {
            MJLogger.i("LoadBlockingAd", "没有广告参与竞价")
            // The timer path and the last-response path can both reach sortAd, and compareAndSet
            // lets only the first of them call back.
            if (mHasDoCallback.compareAndSet(false, true)) {
                mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
            }
            return
        }

        // The copy drops null entries and gives a mutable list for iterator removal. adList stays
        // untouched for the unfiltered reports below.
        val realAdList = ArrayList<AdBlocking>()
        realAdList.addAll(adList.filterNotNull())

        // 排序之前先抛弃没有素材的SDK广告及低于底价的C2S广告
        val iterator = realAdList.iterator()
        // Example: for three ads where one is an SDK ad without materials and one is a C2S ad
        // below the reserve price, one ad is left, and it becomes the winner.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (BlockingAdUtil.isNoMaterialsSDKAd(item)) {
                MJLogger.i("LoadBlockingAd", "删除没有素材的固定价广告  投放ID： " + item.adId + "  管理优先级:" + item.managePriority + "    价格： " + BlockingBidPriceReport.getPrice(item))
                iterator.remove()
            } else if (BlockingAdUtil.belowReservePriceAd(item)) {
                MJLogger.i("LoadBlockingAd", "删除低于底价的C2S广告  投放ID： " + item.adId + "  管理优先级:" + item.managePriority + "    价格： " + BlockingBidPriceReport.getPrice(item))
                iterator.remove()
            }
        }
        // The flag is claimed before sorting. If another call already claimed it, this call
        // neither sorts nor reports.
        if (mHasDoCallback.compareAndSet(false, true)) {
            val topAd  = sortAndPickTop(realAdList)

            if (topAd != null) {
                replaceReportPrice(topAd)
                MJLogger.i("LoadBlockingAd", "最优的广告  投放ID： " + topAd.adId + "  管理优先级:" + topAd.managePriority + "    价格： " + BlockingBidPriceReport.getPrice(topAd))
                mBidPriceCallback?.onSuccess(topAd, mSessionId)
            } else {
                MJLogger.i("LoadBlockingAd", "无最优广告")
                mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
            }

            //上报给服务器及第三方，参数是未过滤的竞价队列
            reportEventServer(adList as MutableList<AdBlocking>)
            reportThirdServer(adList)
        }
    }
}
