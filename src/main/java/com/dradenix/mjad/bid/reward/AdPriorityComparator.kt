/*
 * Stateless singleton that BaseSortRewardAd.sortC2SAd hands to Collections.sort, so every reward
 * list here is ranked alike.
 */
package com.dradenix.mjad.bid.reward

import com.dradenix.mjad.common.data.AdCommon

/**
 * AdCommon 的比较器
 * 先按管理优先级升序，优先级相同再按价格从高到低
 */
internal object AdPriorityComparator : Comparator<AdCommon> {
    override fun compare(o1: AdCommon, o2: AdCommon): Int {
        //比较商务优先级，如果优先级不同则不用比价
        return if (o1.managePriority - o2.managePriority != 0) {
            o1.managePriority - o2.managePriority
        } else {
            //比较价格，优先级相同按照价格从高到低排序
            RewardBidPriceReport.getPrice(o2) - RewardBidPriceReport.getPrice(o1)
        }
    }
}
