/*
 * Declares one method that orders a possibly null list of ads.
 */
package com.dradenix.mjad.bid.reward

import com.dradenix.mjad.common.data.AdCommon

interface RewardBidPriceSort {

    // 对于广告的排序处理方式
    fun sortAd(adList: List<AdCommon>?)

}
