/*
 * One-method contract that takes a nullable list of nullable AdBlocking entries and returns
 * nothing.
 */
package com.dradenix.mjad.bid.tab

import com.dradenix.mjad.tab.data.AdBlocking

interface BlockingBidPriceSort {

    /**
     * 广告价格排序
     */
    fun sortAd(adList: List<AdBlocking?>?)
}
