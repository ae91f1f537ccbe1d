/*
 * Ranks nothing itself: it takes an already sorted list of rewarded video bid results and turns it
 * into win or loss notices for the GDT and Toutiao SDK ad objects, plus event records for the
 * server. getPrice reads each ad's bid price, taking it from the SDK object when
 * AdDispatcher.isC2SAd accepts the ad's bidding type and from adPrice otherwise. reportADN sends
 * the first entry to reportSuccessADN and every later one to reportFailADN, and both of those pick
 * the per-SDK method by partner. setDataReportService walks the same list to fill EventBidData
 * entries for SDKBidPriceReport.reportEventServer. Position is the ranking: index 0 is the winner
 * and index 1 gives the second price.
 */
package com.dradenix.mjad.bid.reward

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dradenix.mjad.bid.C2sControl
import com.dradenix.mjad.bid.EventBidData
import com.dradenix.mjad.bid.SDKBidPriceReport
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.rewardvideo.RewardVideoAD

class RewardBidPriceReport {
    /**
     * 激励视频广告竞价结果上报
     */
    companion object {

        @JvmStatic
        private fun checkIsSDKAd(adReward: AdCommon?): Boolean {
            // A null ad compares null with the enum value, so it returns false.
            return adReward?.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY

        }

        @JvmStatic
        fun getPrice(adReward: AdCommon?): Int {
            // Stays -1 for a null ad, an unknown partner or a missing SDK object, and also when
            // any read below throws, because the catch runs before price is reassigned.
            var price: Int = -1
            try {
                adReward?.let {
                    price = if (AdDispatcher.isC2SAd(adReward.biddingType)) {
                        when (adReward.partener) {
                            ThirdAdPartener.PARTENER_GDT -> {
                                adReward.gdtReward?.ecpm ?: -1

                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                // A missing "price" key or a value that isn't an Int makes the
                                // cast throw; the catch below then leaves the result at -1.
                                adReward.ttReward?.let { it.mediaExtraInfo["price"] as Int } ?: -1
                            }
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                adReward.baiduReward?.let {
                                    // An empty ecpmLevel gives -1, and non-numeric text makes
                                    // toInt throw, which the catch turns into -1 as well.
                                    if (it.ecpmLevel.length > 0) {
                                        it.ecpmLevel.toInt()
                                    } else {
                                        -1
                                    }
                                } ?: -1
                            }

                            else -> {
                                -1
                            }
                        }
                    } else {
                        adReward.adPrice

                    }
                }
            } catch (e: Exception) {
                MJLogger.e("LoadSDKWithBidPrice", "getPrice error: ${e.message}")
            }
            return price
        }

        /**
         * 上报信息，每次获得竞价结果的时候统一进行上报,-1表示没有第二或第一价格
         */
        @JvmStatic
        fun reportADN(result: List<AdCommon?>?) {
            // Example: entries A, B and C priced 500, 300 and 200 send a win for A with 500 and
            // 300, then losses for B and C with 500, 300 and reason 2. Null entries are skipped
            // but keep their index, and a null result[1] yields a second price of -1.
            result?.let {
                for (i in result.indices) {
                    result[i]?.let {
                        if (result.size == 1) {
                            RewardBidPriceReport.reportSuccessADN(
                                it,
                                getPrice(it).toDouble(), null
                            )
                        } else if (result.size >= 2) {
                            if (i == 0) {
                                RewardBidPriceReport.reportSuccessADN(
                                    it,
                                    getPrice(it).toDouble(), getPrice(result[1]).toDouble()
                                )
                            } else {
                                // A losing SDK-priority ad names the winner's partner id (-1 if
                                // the winner is null), while any other loser names PARTENER_NONE.
                                if (RewardBidPriceReport.checkIsSDKAd(it)) {
                                    RewardBidPriceReport.reportFailADN(it,
                                        getPrice(result[0]).toDouble(),
                                        getPrice(result[1]).toDouble(),
                                        2, result[0]?.partener?.id ?: -1
                                    )
                                } else {
                                    RewardBidPriceReport.reportFailADN(
                                        it, getPrice(result[0]).toDouble(),
                                        getPrice(result[1]).toDouble(),
                                        2, ThirdAdPartener.PARTENER_NONE.id
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun reportFailADN(
            reward: AdCommon?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            reason: Int,
            adnId: Int
        ) {
            reward?.let {
                // Ads that isC2SAd rejects get no loss notice at all.
                if (!AdDispatcher.isC2SAd(reward.biddingType)) {
                    return
                }
                when (reward.partener) {
                    ThirdAdPartener.PARTENER_GDT -> {
                        // 转换：上报给广点通的参数
                        if (reason == 3) {
                            return
                        }
                        // Input reasons 1 and 4 both become 10001, 2 becomes 1, and any other
                        // value becomes 0.
                        val reasonG = when (reason) {
                            1 -> {
                                10001
                            }
                            2 -> {
                                1
                            }
                            4 -> {
                                10001
                            }
                            else -> {
                                0
                            }
                        }
                        // Toutiao and Baidu winners share "2". An unknown id gives null, which
                        // reportFailGDT sends as an empty string.
                        val adnName = when (adnId) {
                            ThirdAdPartener.PARTENER_TOUTIAO.id -> {
                                "2"
                            }
                            ThirdAdPartener.PARTENER_BAIDU.id -> {
                                "2"
                            }
                            ThirdAdPartener.PARTENER_GDT.id -> {
                                "1"
                            }
                            ThirdAdPartener.PARTENER_NONE.id -> {
                                "3"
                            }
                            else -> {
                                null
                            }
                        }
                        RewardBidPriceReport.reportFailGDT(
                            reward.c2sControl,
                            reward.gdtReward,
                            firstBidToWin,
                            secondBidToWin,
                            reasonG,
                            adnName
                        )
                    }
                    ThirdAdPartener.PARTENER_TOUTIAO -> {
                        // 转换：上报给头条的参数
                        var reasonT = 0
                        // Reasons outside 1 to 4 leave reasonT at 0, and it is passed on as the
                        // string "0".
                        when (reason) {
                            1 -> {
                                reasonT = 100
                            }
                            2 -> {
                                reasonT = 102
                            }
                            3 -> {
                                reasonT = 1
                            }
                            4 -> {
                                reasonT = 1
                            }
                        }
                        var bnpName: String? = null
                        // An adnId not listed here leaves bnpName null, so no winner name goes to
                        // Toutiao.
                        when (adnId) {
                            ThirdAdPartener.PARTENER_BAIDU.id -> {
                                bnpName = "bqt"
                            }
                            ThirdAdPartener.PARTENER_GDT.id -> {
                                bnpName = "ylh"
                            }
                            ThirdAdPartener.PARTENER_NONE.id -> {
                                bnpName = "others"
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO.id -> {
                                bnpName = "others"
                            }
                        }
                        RewardBidPriceReport.reportFailTouTiao(
                            reward.c2sControl, reward.ttReward,
                            firstBidToWin, secondBidToWin,
                            "$reasonT", bnpName
                        )
                    }
                    else -> {}
                }
            }
        }

        @JvmStatic
        fun reportFailGDT(
            c2sControl: C2sControl?,
            gdtAd: RewardVideoAD?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            reason: Int,
            adnId: String?
        ) {
            // Without the control settings or the ad object, nothing is sent or logged.
            if (c2sControl == null || gdtAd == null) {
                return
            }
            // The sent price comes from getBidFailPrice using both bids and failFirstRate only
            // when a first price exists; a null first price sends -1. toInt below truncates any
            // fraction.
            val newFirstBidToWin: Number = firstBidToWin?.let {
                SDKBidPriceReport.getBidFailPrice(
                    firstBidToWin, secondBidToWin,
                    c2sControl.failFirstRate
                )
            } ?: -1
            // The winner name goes out only when uploadWinner is set and the name is non-empty;
            // otherwise an empty string is sent.
            val newAdnId = if (c2sControl.uploadWinner && !adnId.isNullOrEmpty()) {
                adnId
            } else {
                ""
            }
            gdtAd.sendLossNotification(newFirstBidToWin.toInt(), reason, newAdnId)
            MJLogger.i(
                "RewardBidPriceReport", "reportFailGDT" +
                        " firstBidToWin:$firstBidToWin" +
                        "=====secondBidToWin:$secondBidToWin" +
                        "=====lossReason:$reason" +
                        "=====newFirstBidToWin:$newFirstBidToWin" +
                        "======newAdnId:$newAdnId" +
                        "======failFirstRate:${c2sControl.failFirstRate}" +
                        "======uploadWinner:${c2sControl.uploadWinner}"
            )
        }

        @JvmStatic
        fun reportFailTouTiao(
            c2sControl: C2sControl?,
            ttFullScreenVideoAd: TTRewardVideoAd?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            lossReason: String,
            winBidder: String?
        ) {
            // Nothing is sent or logged if either the ad or the control settings are null.
            if (ttFullScreenVideoAd == null || c2sControl == null) {
                return
            }
            // Unlike the GDT path, the price stays a Double, and a null first price sends -1.0.
            val newFirstBidToWin = firstBidToWin?.let {
                SDKBidPriceReport.getBidFailPrice(
                    firstBidToWin, secondBidToWin,
                    c2sControl.failFirstRate
                )
            } ?: -1.0
            // A winner name that isn't allowed or is empty is sent as null here, not as an empty
            // string.
            val newWinBidder = if (c2sControl.uploadWinner && !winBidder.isNullOrEmpty()) {
                winBidder
            } else {
                null
            }
            ttFullScreenVideoAd.loss(newFirstBidToWin, lossReason, newWinBidder)

            MJLogger.i(
                "RewardBidPriceReport", "reportFailTouTiao" +
                        " firstBidToWin:$firstBidToWin" +
                        "=====secondBidToWin:$secondBidToWin" +
                        "=====lossReason:$lossReason" +
                        "=====newFirstBidToWin:$newFirstBidToWin" +
                        "======newWinBidder:$newWinBidder" +
                        "======failFirstRate:${c2sControl.failFirstRate}" +
                        "======uploadWinner:${c2sControl.uploadWinner}"
            )
        }

        @JvmStatic
        fun reportSuccessADN(
            reward: AdCommon?,
            firstBidToWin: Double?,
            secondBidToWin: Double?
        ) {
            reward?.let {
                // Non-C2S ads get no win notice, and partners other than GDT and Toutiao fall into
                // the empty branch.
                if (!AdDispatcher.isC2SAd(reward.biddingType)) {
                    return
                }
                when (reward.partener) {
                    ThirdAdPartener.PARTENER_GDT -> {
                        // GDT gets only the winner's own price truncated to Int, with -1 if it is
                        // null; the second price is not used here.
                        RewardBidPriceReport.reportSuccessGDT(
                            reward.gdtReward,
                            firstBidToWin?.toInt() ?: -1
                        )
                    }
                    ThirdAdPartener.PARTENER_TOUTIAO -> {
                        // A null first price becomes -1.0 before it reaches the Toutiao path.
                        RewardBidPriceReport.reportSuccessTouTiao(
                            reward.c2sControl, reward.ttReward,
                            firstBidToWin ?: -1.0, secondBidToWin, reward.adPrice
                        )
                    }
                    else -> {}
                }
            }
        }

        @JvmStatic
        fun reportSuccessGDT(gdtAd: RewardVideoAD?, winPrice: Int) {
            gdtAd?.let {
                gdtAd.sendWinNotification(winPrice)
                MJLogger.i("RewardBidPriceReport", "reportSuccessGDT winPrice:$winPrice")

            }
        }

        @JvmStatic
        fun reportSuccessTouTiao(
            c2sControl: C2sControl?,
            ttFullScreenVideoAd: TTRewardVideoAd?,
            firstBidToWin: Double,
            secondBidToWin: Double?,
            adPrice: Int
        ) {
            ttFullScreenVideoAd?.let {
                // setPrice runs even without control settings, but win is sent only when
                // c2sControl is present.
                ttFullScreenVideoAd.setPrice(firstBidToWin)
                c2sControl?.let {
                    // The win price is derived from both bids, adPrice and winSecondRate.
                    val price = SDKBidPriceReport.getBidSuccessPrice(
                        firstBidToWin,
                        secondBidToWin, adPrice, c2sControl!!.winSecondRate
                    )
                    ttFullScreenVideoAd.win(price)
                    MJLogger.i(
                        "RewardBidPriceReport",
                        "reportSuccessTouTiao firstBidToWin:$firstBidToWin" +
                                "=====secondBidToWin:$secondBidToWin" +
                                "=====adPrice:$adPrice" +
                                "=====price:$price" +
                                "======winSecondRate:${c2sControl!!.winSecondRate}"
                    )
                }
            }
        }

        /**
         * 将排序后的竞价结果整理为上报数据，并统一上报
         */
        @JvmStatic
        fun setDataReportService(
            value: String,
            eventBidDataList: MutableList<EventBidData>,
            result: List<AdCommon?>?,
            sessionId: String?
        ) {
            // Builds one EventBidData per non-null entry in list order. A null result skips the
            // loop, but reportEventServer below still runs.
            result?.let {
                for (i in result.indices) {
                    val item = result[i]
                    item?.let {
                        MJLogger.i(
                            "RewardBidPriceReport",
                            "adid:${item.id}=====managePriority: ${item.managePriority}====排序后广告价格price：${getPrice(item)}"
                        )
                        val isC2SAd = AdDispatcher.isC2SAd(item.biddingType)
                        val eventBidData = EventBidData()
                        // Stays -1.0 for winners that isC2SAd rejects and for losers that aren't
                        // both SDK-priority and C2S.
                        var ecpmPrice = -1.0
                        // The winner is marked bidResult 0 and every later entry 2.
                        if (i == 0) {
                            eventBidData.bidResult = 0
                            if (result.size == 1) {
                                if (isC2SAd) {
                                    // A single GDT winner records its raw price. Other C2S winners
                                    // go through getBidSuccessPrice with no second price, and
                                    // winSecondRate falls back to 0f when c2sControl is null.
                                    ecpmPrice = if (item.partener != ThirdAdPartener.PARTENER_GDT) {
                                        SDKBidPriceReport.getBidSuccessPrice(
                                            getPrice(item).toDouble(),
                                            null, item.adPrice, item.c2sControl?.winSecondRate ?: 0f
                                        )
                                    } else {
                                        getPrice(item).toDouble()
                                    }
                                }
                            } else {
                                if (isC2SAd) {
                                    // Same choice as the single-entry case, but the runner-up's
                                    // price is passed as the second price.
                                    ecpmPrice = if (item.partener != ThirdAdPartener.PARTENER_GDT) {
                                        SDKBidPriceReport.getBidSuccessPrice(
                                            getPrice(item).toDouble(),
                                            getPrice(result[1]).toDouble(),
                                            item.adPrice,
                                            item.c2sControl?.winSecondRate ?: 0f
                                        )
                                    } else {
                                        getPrice(item).toDouble()
                                    }
                                }
                            }
                        } else {
                            // For i of 1 or more, result[1] exists, so the loss price uses the top
                            // two prices and this item's failFirstRate, or 0f without control
                            // settings.
                            if (checkIsSDKAd(item) && isC2SAd) {
                                ecpmPrice = SDKBidPriceReport.getBidFailPrice(
                                    getPrice(result[0]).toDouble(),
                                    getPrice(result[1]).toDouble(),
                                    item.c2sControl?.failFirstRate ?: 0f
                                )
                            }
                            eventBidData.bidResult = 2
                        }
                        // 广告类别：3 服务商接口广告 5 自售ecpm投放，SDK广告取竞价类型
                        var adType = 4
                        // SDK-priority ads copy their biddingType. Position stats other than the
                        // three listed keep the default 4.
                        when (item.adPositionStat) {
                            MojiAdPositionStat.AD_THIRD_SDK_PRIORITY -> {
                                adType = item.biddingType
                            }
                            MojiAdPositionStat.AD_THIRD_API_PRIORITY -> {
                                adType = 3 // 广告类型：服务商接口广告
                            }
                            MojiAdPositionStat.AD_SELF_PRIORITY -> {
                                adType = 5 // 广告类型：自售ecpm投放
                            }
                            else -> {}
                        }
                        eventBidData.ecpmPrice = ecpmPrice
                        eventBidData.adId = item.id
                        eventBidData.adType = adType
                        // auctionPrice is always the raw getPrice value, while ecpmPrice above may
                        // be derived or -1.0.
                        eventBidData.auctionPrice = getPrice(item).toDouble()
                        eventBidDataList?.add(eventBidData)
                    }
                }
            }
            // Also runs when result is null or all entries are null, sending the list as it was
            // passed in.
            SDKBidPriceReport.reportEventServer(value, eventBidDataList, sessionId);
        }
    }
}
