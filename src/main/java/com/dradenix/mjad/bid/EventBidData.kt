package com.dradenix.mjad.bid

class EventBidData {
    /**
     *                 广告id
     */
    var adId:Long = -1
    /**
     *                 获取ecpm
     */
    var eCPMPrice = 0.0
    /** The same value under the name the report builders use. */
    var ecpmPrice: Double
        get() = eCPMPrice
        set(value) { eCPMPrice = value }
    /**
     * 0 for the top-ranked ad, 2 for the others, -1 if never set.
     */
    var bidResult = -1
    var adType = -1
    /**
     * 竞价广告的本身的出价
     */
    var auctionPrice = 0.0
}
