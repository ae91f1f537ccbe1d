/*
 * Orders candidate ads and reports each ad's bidding result to the server. Non-C2S ads are ordered
 * by ascending priority; C2S ads by ascending managePriority, then by descending price. getPrice
 * supplies that price, reading it from the partner SDK ad for C2S ads and from adPrice otherwise.
 * setDataReportService takes an already sorted list and marks index 0 as the winner and every
 * other ad as a loser, computing reported prices from the first two ads. mAdPosition gates the
 * report and supplies its position id.
 */
package com.dradenix.mjad.bid

import android.text.TextUtils
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger
import java.util.Collections

abstract class BaseSortAd : LoadThirdAd<AdCommon> {
    /**
     * setDataReportService checks this with AdDispatcher.checkC2SADPosition before reporting, and
     * uses its number as the reported position id.
     */
    protected var mAdPosition: AdCommonInterface.AdPosition? = null

    protected open fun sortNoC2SAd(adCommons: List<AdCommon>) {
        // A smaller priority comes first, e.g. priorities 3, 1, 2 become 1, 2, 3; equal priorities
        // keep their input order because the sort is stable.
        Collections.sort(adCommons) { adCommon, t1 -> adCommon.priority - t1.priority }
    }

    /**
     * 比较两个广告的优先级
     *
     * @param o1
     * @param o2
     * @return o1优先级高于o2，返回true 否则返回 false
     */
    protected fun compareC2SAd(o1: AdCommon, o2: AdCommon): Boolean {
        // Uses the same rule as sortC2SAd: managePriority 1 beats 2 whatever the prices, and at
        // equal managePriority a price of 50 beats 30; equal priority and price gives false.
        val managePriority1 = o1.managePriority
        val managePriority2 = o2.managePriority
        return if (managePriority1 - managePriority2 != 0) {
            managePriority1 - managePriority2 < 0
        } else {
            getPrice(o1) - getPrice(o2) > 0
        }
    }

    /**
     * 比较两个广告的优先级
     *
     * @param o1
     * @param o2
     * @return o1优先级高于o2，返回true 否则返回 false
     */
    protected fun compareNoC2SAd(o1: AdCommon, o2: AdCommon): Boolean {
        // A lower priority number wins, and equal priorities give false.
        return o1.priority - o2.priority < 0
    }

    protected open fun sortC2SAd(adCommons: List<AdCommon>) {
        Collections.sort(adCommons, object : Comparator<AdCommon> {
            override fun compare(o1: AdCommon, o2: AdCommon): Int {
                val managePriority1 = o1.managePriority
                val managePriority2 = o2.managePriority
                // Example: (managePriority 1, price 30), (1, 50), (0, 10) sort to (0, 10), (1,
                // 50), (1, 30), because the price difference is reversed.
                return if (managePriority1 - managePriority2 != 0) {
                    managePriority1 - managePriority2
                } else {
                    getPrice(o2) - getPrice(o1)
                }
            }

        })
    }

    protected fun calculateHighestAd() {

    }

    /**
     * Returns 0 for a null ad, for a partner with no handled branch, and when reading the price
     * throws.
     */
    protected fun getPrice(adCommon: AdCommon?): Int {
        var price = 0
        try {
            if (null != adCommon) {
                // C2S ads carry their bid inside the partner SDK object, while other ads use the
                // adPrice field.
                if (AdDispatcher.isC2SAd(adCommon.biddingType)) {
                    val partener = adCommon.partener
                    if (partener != null) {
                        when (partener) {
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                val baiduAd = adCommon.baiduAd
                                if (baiduAd != null) {
                                    // An empty ECPM level gives 0, and a non-numeric one throws in
                                    // toInt, which the catch below turns into 0.
                                    price = if (!TextUtils.isEmpty(baiduAd.getECPMLevel())) {
                                        baiduAd.getECPMLevel().toInt()
                                    } else {
                                        0
                                    }
                                }
                            }
                            ThirdAdPartener.PARTENER_GDT -> {
                                val gdtDataAd = adCommon.gdtDataAd
                                if (gdtDataAd != null) {
                                    price = gdtDataAd.getECPM()
                                }
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                val ttFeedAd = adCommon.ttFeedAd
                                if (ttFeedAd != null) {
                                    // A missing or non-Int "price" entry throws on the cast and is
                                    // caught below, leaving the price at 0.
                                    price = ttFeedAd.getMediaExtraInfo()["price"] as Int
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    MJLogger.i("bidreplaceprice", "id:" + adCommon.id + "-价格：" + price)
                } else {
                    price = adCommon.adPrice
                }
            }
        } catch (e: Exception) {
            MJLogger.e("LoadSDKWithBidPrice", "getPrice error: " + e.message)
        }

        return price
    }

    protected open fun setDataReportService(result: List<AdCommon>?, eventBidDataList: MutableList<EventBidData>?) {
        if (!AdDispatcher.checkC2SADPosition(mAdPosition)) {
            return
        }
        var positionId = ""
        if (null != mAdPosition) {
            // Converts the position number to the string form that reportEventServer takes.
            positionId = mAdPosition!!.number.toString() + ""
        }
        var sessionId = ""
        if (null != result) {
            for (i in result.indices) {
                val adCommon = result[i]
                if (null != adCommon) {
                    MJLogger.i("zdxgdtbidprice", "adid:" + adCommon.id + "=====managePriority: " + adCommon.managePriority + "====排序后广告价格price：" + getPrice(adCommon))
                    val reportEvent = adCommon.partener
                    var report = false
                    // Only C2S ads from GDT or Toutiao get a computed price; every other ad is
                    // reported with -1.
                    if (AdDispatcher.isC2SAd(adCommon.biddingType) && reportEvent != null) {
                        if (reportEvent === ThirdAdPartener.PARTENER_GDT || reportEvent === ThirdAdPartener.PARTENER_TOUTIAO) {
                            report = true
                        }
                    }
                    val eventBidData = EventBidData()
                    var price = -1.0
                    // Index 0 is treated as the winner, so the list must already be sorted
                    // best-first.
                    if (i == 0) {
                        // The session id comes from the winner only, and it is the one sent with
                        // the whole report.
                        sessionId = adCommon.sessionId
                        eventBidData.bidResult = 0
                        // A lone ad has no runner-up, so its second price is passed as null.
                        if (result.size == 1) {
                            if (report) {
                                val secPrice = SDKBidPriceReport.getAdPrice(adCommon)
                                val adPrice = adCommon.adPrice
                                val adCommonC2sControl = adCommon.c2sControl
                                price = SDKBidPriceReport.getBidSuccessPrice(secPrice, null, adPrice,
                                        adCommonC2sControl?.winSecondRate ?: 0f)
                            }
                        } else {
                            if (report) {
                                val secPrice = SDKBidPriceReport.getAdPrice(adCommon)
                                // The runner-up at index 1 supplies the second price that the win
                                // rate is applied to.
                                val tempPrice = SDKBidPriceReport.getAdPrice(result[1])
                                val adPrice = adCommon.adPrice
                                val adCommonC2sControl = adCommon.c2sControl
                                price = SDKBidPriceReport.getBidSuccessPrice(secPrice, tempPrice, adPrice,
                                        adCommonC2sControl?.winSecondRate ?: 0f)
                            }
                        }
                    } else {
                        // Every loser gets a fail price from the same two prices, the winner's and
                        // index 1's, scaled by its own failFirstRate.
                        eventBidData.bidResult = 2
                        if (report) {
                            val secPrice = SDKBidPriceReport.getAdPrice(result[0])
                            val tempPrice = SDKBidPriceReport.getAdPrice(result[1])
                            val adCommonC2sControl = adCommon.c2sControl
                            price = SDKBidPriceReport.getBidFailPrice(secPrice, tempPrice, adCommonC2sControl?.failFirstRate
                                    ?: 0f)
                        }
                    }
                    // adType defaults to 4, becomes 5 for self-priority ads and 3 for third-party
                    // API ads, and for SDK ads takes the bidding type.
                    var adType = 4
                    val adStat = adCommon.adPositionStat
                    if (null != adStat) {
                        when (adStat) {
                            MojiAdPositionStat.AD_SELF_PRIORITY -> adType = 5
                            MojiAdPositionStat.AD_THIRD_API_PRIORITY -> adType = 3
                            MojiAdPositionStat.AD_THIRD_SDK_PRIORITY ->                             //采用竞价策略
                                adType = adCommon.biddingType
                            else -> {
                            }
                        }
                    }
                    // eCPMPrice is the computed report price or -1, while auctionPrice is the ad's
                    // own bid from getPrice.
                    eventBidData.eCPMPrice = price
                    eventBidData.adId = adCommon.id
                    eventBidData.adType = adType
                    eventBidData.auctionPrice = getPrice(adCommon).toDouble()
                    eventBidDataList?.add(eventBidData)
                }
            }
        }
        // eventBidDataList is dereferenced with !!, so it must be non-null whenever the position
        // passes the check above.
        SDKBidPriceReport.reportEventServer(positionId, eventBidDataList!!, sessionId)
    }
}
