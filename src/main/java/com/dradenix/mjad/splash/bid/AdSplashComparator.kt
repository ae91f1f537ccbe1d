/*
 * Orders splash ads by ascending managePriority, with ties sorted by descending bidding price.
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.splash.data.AdSplash
import com.dradenix.mjad.util.BiddingUtil

object AdSplashComparator : Comparator<AdSplash> {

    // 按照优先级排序 多个广告位排优先级  竞价价格降序 排广告
    override fun compare(o1: AdSplash, o2: AdSplash): Int {
        val priority1 = o1.managePriority
        val priority2 = o2.managePriority
        return if (priority1 - priority2 != 0) {
            priority1.compareTo(priority2)
        } else {
            // The arguments are swapped to give descending order: with equal priorities, prices 8
            // and 5 place the 8 ad first.
            BiddingUtil.getBiddingPrice(o2).compareTo(BiddingUtil.getBiddingPrice(o1))
        }
    }
}
