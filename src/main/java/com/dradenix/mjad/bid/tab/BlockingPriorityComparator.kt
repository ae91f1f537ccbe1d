/*
 * Ranks blocking ads by ascending managePriority, then by descending BlockingBidPriceReport price;
 * a null ad throws on the !! checks.
 */
package com.dradenix.mjad.bid.tab

import com.dradenix.mjad.tab.data.AdBlocking

internal object BlockingPriorityComparator : Comparator<AdBlocking?> {


    override fun compare(first: AdBlocking?, second: AdBlocking?): Int {
        val firstPriority = first!!.managePriority
        val secondPriority = second!!.managePriority
        return if (firstPriority - secondPriority == 0) {
            // With equal priorities and prices 300 (first) and 500, this gives 200, so the 500 ad
            // sorts ahead.
            BlockingBidPriceReport.getPrice(second) - BlockingBidPriceReport.getPrice(first)
        } else {
            firstPriority - secondPriority
        }
    }
}
