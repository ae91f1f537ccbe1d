/*
 * Orders third-party splash candidates by ascending managePriority, then by descending bidding
 * price among equal priorities.
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.util.BiddingUtil

object AdSplashThirdComparator : Comparator<AdSplashThird> {

    //按照优先级排序 多个广告排优先级  竞价价格降序 排广告
    override fun compare(ad1: AdSplashThird, ad2: AdSplashThird): Int {
        val priority1 = ad1.managePriority
        val priority2 = ad2.managePriority
        return if (priority1 - priority2 != 0) {
            priority1.compareTo(priority2)
        } else {
            // ad2 is compared against ad1, so a higher price returns negative and sorts earlier.
            BiddingUtil.getBiddingPrice(ad2).compareTo(BiddingUtil.getBiddingPrice(ad1))
        }
    }
}
