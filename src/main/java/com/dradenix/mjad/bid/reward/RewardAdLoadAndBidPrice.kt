/*
 * Routes a list of reward ads by its size, using the adPosition given to the constructor. An empty
 * list reports NODATA through onFailed. A single entry is loaded through SingleRewardAdLoad if it
 * is a third-party SDK priority slot, and is otherwise returned as it is. Two or more entries go
 * to LoadedRewardBidPrice1 to be bid against each other.
 */
package com.dradenix.mjad.bid.reward

import android.content.Context

import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.bid.tab.BidPriceCallBack
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPositionStat

class RewardAdLoadAndBidPrice(
    private val adPosition: AdCommonInterface.AdPosition?
) {
    fun loadAd(
        context: Context, adRewardList: MutableList<AdCommon>,
        bidPriceCallback: BidPriceCallBack<AdCommon>?, sessionId: String?
    ) {
        if (adRewardList.isEmpty()) {
            bidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, sessionId)
        } else if (adRewardList.size == 1) {
            val adReward = adRewardList[0] ?: return
            if (adReward.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                //第三方sdk
                SingleRewardAdLoad(context).loadAd(adReward, adPosition, sessionId, bidPriceCallback)
            } else {
                // An entry that is not a third-party SDK slot needs no SDK load, so it is reported
                // as the winner at once with the same sessionId.
                bidPriceCallback?.onSuccess(adReward, sessionId)
            }
        } else {
            //多个广告位需要bid
            LoadedRewardBidPrice1(context).loadAd(adRewardList, adPosition, sessionId, bidPriceCallback)
        }
    }
}
