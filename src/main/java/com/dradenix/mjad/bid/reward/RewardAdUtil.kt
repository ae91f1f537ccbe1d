/*
 * These static helpers check a reward AdCommon against the SDK object of its partner: GDT, Toutiao
 * or Baidu. One helper compares the configured adPrice with the price the loaded SDK ad reports,
 * and only does so for C2S bidding entries. The other reports whether the SDK object that matches
 * the partner is missing. Both are on the companion with JvmStatic, so Java code can call them as
 * static methods.
 */
package com.dradenix.mjad.bid.reward

import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.LiteAbstractAD

class RewardAdUtil {
    companion object {
        const val TAG = "RewardAdUtil"

        /**
         * 是否低于底价
         */

        @JvmStatic
        fun belowReservePriceAd(reward: AdCommon?): Boolean {
            reward ?: return false
            //填充位 不做检查 C2S才检查
            if (!AdDispatcher.isC2SAd(reward.biddingType)) {
                return false
            }
            // If reading an SDK price throws, the error is logged and the method returns false, so
            // the ad is not treated as below its reserve. This covers a Toutiao "price" extra that
            // is absent or not an Int.
            try {
                when (reward.partener) {
                    ThirdAdPartener.PARTENER_GDT -> {
                        val gdtAd: LiteAbstractAD = reward.gdtReward ?: return false
                        val adPrice = reward.adPrice
                        // The result is true only when the SDK bid is strictly lower than the
                        // floor. For example, adPrice 500 with an ecpm of 300 gives true, while
                        // equal prices give false.
                        if (adPrice > gdtAd.ecpm) {
                            return true
                        }
                        return false
                    }
                    ThirdAdPartener.PARTENER_TOUTIAO -> {
                        val ttAd: TTRewardVideoAd = reward.ttReward ?: return false
                        val adPrice = reward.adPrice
                        val ecpm = ttAd.mediaExtraInfo["price"] as Int
                        if (adPrice > ecpm) {
                            return true
                        }
                        return false
                    }
                    ThirdAdPartener.PARTENER_BAIDU -> {
                        val baiduReward: RewardVideoAd = reward.baiduReward ?: return false
                        val adPrice = reward.adPrice
                        val ecpm = baiduReward.ecpmLevel
                        // If ecpmLevel cannot be converted to an Int, the exception ends in the
                        // catch block and the result is false.
                        if (adPrice > ecpm.toInt()) {
                            return true
                        }
                        return false
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                MJLogger.e(TAG, "isAvailableSDKC2SAd ${e.message}")
            }
            return false
        }

        /**
         * 广告是否缺少素材
         */
        @JvmStatic
        fun isNoMaterialsSDKAd(reward: AdCommon?): Boolean {
            reward ?: return true
            val partener = reward.partener
            // A partner other than these three always counts as having materials, even when none
            // of the SDK objects is set.
            return (partener == ThirdAdPartener.PARTENER_GDT && reward.gdtReward == null)
                    || (partener == ThirdAdPartener.PARTENER_TOUTIAO && reward.ttReward == null)
                    || (partener == ThirdAdPartener.PARTENER_BAIDU && reward.baiduReward == null)

        }
    }
}
