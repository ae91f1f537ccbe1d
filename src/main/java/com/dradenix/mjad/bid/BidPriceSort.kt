package com.dradenix.mjad.bid

import com.dradenix.mjad.common.data.AdCommon

/**
 * Orders ads for bidding. The list itself may be null.
 */
interface BidPriceSort {
    /**
     * 对广告进行排序
     * @param adList 广告集合
     */
    fun sortAd(adList: List<AdCommon>?)
}
