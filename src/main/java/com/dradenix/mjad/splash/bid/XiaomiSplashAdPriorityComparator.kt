/*
 * Orders AdSplashThird candidates by ascending priority, the same rule as
 * ThirdSdkPriorityComparator.
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.splash.data.AdSplashThird

// 根据优先级排序 多个广告位排优先级
class XiaomiSplashAdPriorityComparator : Comparator<AdSplashThird> {
    override fun compare(ad1: AdSplashThird, ad2: AdSplashThird): Int {
        return compareValues(ad1.priority, ad2.priority)
    }
}
