/*
 * Routes a list of blocking ads by its size. An empty list fails with NODATA. A single
 * third-party-SDK-priority ad is loaded through SingleBlockingAdLoad, while any other single ad is
 * returned as is. Two or more ads go to LoadedBlockingBidPrice1 for price comparison. The optional
 * constructor adPosition is passed to both loaders.
 */
package com.dradenix.mjad.bid.tab

import android.content.Context
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.tab.data.AdBlocking

class BlockingAdLoadAndBidPrice(private val adPosition: AdCommonInterface.AdPosition? = null) {

    fun loadAd(
        context: Context,
        adBlockingList: List<AdBlocking>,
        bidPriceCallback: BidPriceCallBack<AdBlocking>?,
        sessionId: String?
    ) {
        when {
            adBlockingList.isEmpty() -> {
                // 广告投放为空
                bidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, sessionId)
            }
            // A single ad that is not SDK-priority becomes the winner without any SDK request or
            // price check.
            adBlockingList.size == 1 -> {
                // 列表中只有一个广告，直接请求
                adBlockingList.getOrNull(0)?.let { blocking ->
                    if (blocking.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        // 三方sdk优先
                        SingleBlockingAdLoad(context).loadAd(blocking, adPosition, sessionId, bidPriceCallback)
                    } else {
                        // 非优先
                        bidPriceCallback?.onSuccess(blocking, sessionId)
                    }
                }
            }
            else -> {
                // 列表中有多个广告，走比价逻辑
                LoadedBlockingBidPrice1(context).loadAd(adBlockingList, adPosition, sessionId, bidPriceCallback)
            }
        }
    }


}
