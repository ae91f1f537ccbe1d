/*
 * Works out the prices reported back to ad networks after a client-side bid among loaded ads, and
 * stores the winner of such bids in MojiAdPreference. Callers pass a ranked list in which index 0
 * is treated as the winner and index 1 as the runner-up. reportADN turns that list into one win
 * notification for the first element and loss notifications for the rest. dealBdWinnerData and
 * dealBdWinnerBlockingData save a winner id and ecpm per ad position, but only when the list holds
 * an available C2S PARTENER_BAIDU ad. Reported prices are shaded between the first and second
 * price using rates from each ad's c2sControl, and the companion keeps no state of its own.
 */
package com.dradenix.mjad.bid

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.dradenix.launchserver.AdCommonInterface.AdPosition
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.BiddingUtil
import com.dradenix.mjad.util.SDKUtil
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.nativ.NativeUnifiedADData
import kotlin.math.floor
import kotlin.random.Random

/**
 * Holds only a companion object of static helpers, so callers never need an instance.
 */
class SDKBidPriceReport {
    companion object {
        /**
         * Picks a loss price a little above the winner's price. The result is -1.0 unless
         * failFirstRate is strictly between 0 and 1.
         */
        private fun getRandomPriceOnFail(
            firstBidToWin: Double,
            secondBidToWin: Double,
            failFirstRate: Float
        ): Double {

            var reportPrice = -1.0
            if (failFirstRate > 0 && failFirstRate < 1) {
                // The range runs from floor(first) up to floor(first + gap * rate). For example,
                // with first 105.7, second 100 and rate 0.5: from = 105 and util = floor(108.55) =
                // 108.
                val from = floor(firstBidToWin)
                val util = floor(firstBidToWin + (firstBidToWin - secondBidToWin) * failFirstRate)
                reportPrice = if (util > from) {
                    // nextDouble excludes its upper bound and the result is floored on return, so
                    // the example above yields 105, 106 or 107.
                    Random.nextDouble(from, util)
                } else {
                    // When the gap is zero or too small to lift util past from, the price stays at
                    // from instead of calling nextDouble with an empty range, which would throw.
                    from
                }
                MJLogger.i("SDKBidPriceReport", "getRandomPriceOnFail  from: $from====" +
                        " util: $util====reportPrice:$reportPrice")
            }
            return floor(reportPrice)
        }

        /**
         * Picks a win price between the second price and the winner's own price. Note that the
         * second price comes first in the parameter list. The result is -1.0 unless winSecondRate
         * is strictly between 0 and 1.
         */
        private fun getRandomPriceOnSuccess(
            secondBidToWin: Double,
            firstBidToWin: Double,
            winSecondRate: Float
        ): Double {

            var reportPrice = -1.0
            if (winSecondRate > 0 && winSecondRate < 1) {
                // For example, with first 120, second 100 and rate 0.25: from = floor(105) = 105
                // and util = 120. After flooring, the returned price falls in 105..119.
                val from = floor(secondBidToWin + (firstBidToWin - secondBidToWin) * winSecondRate)
                val util = floor(firstBidToWin)
                reportPrice = if (util > from) {
                    Random.nextDouble(from, util)
                } else {
                    from
                }
                MJLogger.i("SDKBidPriceReport", "getRandomPriceOnSuccess from: $from" +
                        "====" + " util: $util====reportPrice:$reportPrice")
            }
            return floor(reportPrice)
        }

        /**
         * Records the auction winner for an ad position. Nothing is saved for a null or empty
         * list, a null position, or a list without an available C2S PARTENER_BAIDU ad.
         */
        @JvmStatic
        fun dealBdWinnerData(result: List<AdCommon>?, adPosition: AdPosition?) {
            if (result.isNullOrEmpty()) {
                return
            }
            if (null == adPosition) {
                return
            }
            val hasBaiduAd = hasBaiduC2S(result)
            when {
                !hasBaiduAd -> {
                    return
                }
                result.size == 1 -> {
                    // With only one ad there is no runner-up, so the second price passed on is
                    // null.
                    saveBdWinnerData(result[0], null, adPosition)
                }
                else -> {
                    // The winner is always result[0], even when the PARTENER_BAIDU ad is further
                    // down the list. result[1] supplies the second price through
                    // BiddingUtil.getPrice2.
                    saveBdWinnerData(result[0], BiddingUtil.getPrice2(result[1]), adPosition)
                }
            }
        }


        /**
         * Works the same way as dealBdWinnerData, but for AdBlocking lists. It goes through the
         * AdBlocking overload of saveBdWinnerData, which keys by position name alone.
         */
        @JvmStatic
        fun dealBdWinnerBlockingData(result: List<AdBlocking>?, adPosition: AdPosition?) {
            if (result.isNullOrEmpty()) {
                return
            }
            if (null == adPosition) {
                return
            }
            val hasBaiduAd = hasBaiduBlockingC2S(result)
            when {
                !hasBaiduAd -> {
                    return
                }
                result.size == 1 -> {
                    saveBdWinnerData(result[0], null, adPosition)
                }
                else -> {
                    saveBdWinnerData(result[0], BiddingUtil.getPrice2(result[1]), adPosition)
                }
            }
        }


        /**
         * Maps the winning partner to the id that is stored. With uploadWinnerBd, PARTENER_TOUTIAO
         * gives 1, PARTENER_BAIDU 2, PARTENER_GDT 3 and anything else 5. Without it, only
         * PARTENER_BAIDU keeps 2 and every other partner collapses to 5.
         */
        @JvmStatic
        fun getBdWinnerId(partner: ThirdAdPartener, uploadWinnerBd: Boolean): Int {
            if (uploadWinnerBd) {
                return when (partner) {
                    ThirdAdPartener.PARTENER_TOUTIAO -> 1
                    ThirdAdPartener.PARTENER_BAIDU -> 2
                    ThirdAdPartener.PARTENER_GDT -> 3
                    else -> 5
                }
            }
            return when (partner) {
                ThirdAdPartener.PARTENER_BAIDU -> 2
                else -> 5
            }

        }

        /**
         * Packs one bid outcome into an EventBidData for reportEventServer.
         */
        @JvmStatic
        fun getEventData(
            bidResult: Int,
            adId: Long,
            adType: Int,
            auctionPrice: Double,
            ecpmPrice: Double
        ): EventBidData {
            return EventBidData().apply {
                this.bidResult = bidResult
                this.adId = adId
                this.adType = adType
                this.auctionPrice = auctionPrice
                this.ecpmPrice = ecpmPrice
            }
        }


        /**
         * Sends one statistics event that summarizes all bids. An empty list sends nothing.
         */
        @JvmStatic
        fun reportEventServer(value: String, eventbiddatas: List<EventBidData>, pushId: String?) {
            if (eventbiddatas.isEmpty()) return
            try {
                val bidBuffer = StringBuffer()
                bidBuffer.append("")
                // Each entry becomes "adId_bidResult_adType_auctionPrice_ecpmPrice" followed by a
                // comma. For example, two entries give "7_1_2_10.0_9.0,8_0_2_10.0_8.0," before
                // trimming.
                for (data in eventbiddatas) {
                    if (data == null) continue
                    bidBuffer.append(data.adId)
                    bidBuffer.append("_")
                    bidBuffer.append(data.bidResult)
                    bidBuffer.append("_")
                    bidBuffer.append(data.adType)
                    bidBuffer.append("_")
                    bidBuffer.append(data.auctionPrice)
                    bidBuffer.append("_")
                    bidBuffer.append(data.ecpmPrice)
                    bidBuffer.append(",")
                }
                var bidDataList = bidBuffer.toString()
                // Drops the trailing comma. If every entry was null, the buffer stays empty and
                // the string sent is empty.
                if (bidBuffer.length > 1) {
                    bidDataList = bidBuffer.substring(0, bidBuffer.length - 1)
                }
                // When getProperty returns null, pushId is not attached and the event is still
                // sent with a null property.
                var property = EventParams.getProperty(bidDataList)
                if (property != null) {
                    property.put("property6", pushId)
                }
                EventManager.getInstance().notifEvent(
                    EVENT_TAG.MAIN_AD_WEATHER_SDK_BID,
                    value,
                    property
                )
            } catch (e: Exception) {
                // Any exception while building or sending the event is only logged, so the event
                // is lost without reaching the caller.
                MJLogger.e("SDKBidPriceReport", "error: ${e.message}")
            }
        }


        /**
         * Returns the ecpm of a loaded ad as a Double, with -1.0 as the sentinel for a null ad, an
         * ad that fails isSDKLoadedVilid, a missing SDK object, an unhandled partner, or any
         * exception.
         */
        @JvmStatic
        fun getAdPrice(adCommon: AdCommon?): Double {
            if (null == adCommon) return -1.0
            if (AdDispatcher.isSDKLoadedVilid(adCommon)) {
                try {
                    val adPrice: Int
                    // C2S ads read their price live from the network's own ad object. Other ads
                    // use the configured adPrice.
                    if (AdDispatcher.isC2SAd(adCommon.biddingType)) {
                        when (adCommon.partener) {
                            ThirdAdPartener.PARTENER_GDT -> {
                                val nativeUnifiedADData =
                                    adCommon.gdtDataAd ?: return -1.0
                                return nativeUnifiedADData.ecpm * 1.0
                            }
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                val nativeResponse = adCommon.baiduAd ?: return -1.0
                                return java.lang.Double.valueOf(nativeResponse.ecpmLevel)
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                val ttNativeAd = adCommon.ttFeedAd ?: return -1.0
                                val mediaExtraInfo = ttNativeAd.mediaExtraInfo
                                // The cast throws when the "price" entry is missing or is not an
                                // Int. The catch below then turns that into -1.0.
                                adPrice = mediaExtraInfo["price"] as Int
                            }
                            else -> return -1.0
                        }
                    } else {
                        adPrice = adCommon.adPrice
                    }
                    return adPrice.toDouble()
                } catch (e: java.lang.Exception) {
                    MJLogger.e("LoadSDKWithBidPrice", "error: ${e.message}")
                }
            }
            return -1.0

        }
        /**
         * 获取竞胜时上报的价格
         */
        @JvmStatic
        fun getBidSuccessPrice(
            firstBidToWin: Double,
            secondBidToWin: Double?,
            adPrice: Int,
            winSecondRate: Float
        ): Double {
            var reportPrice = -1.0
            if (winSecondRate > 0 && winSecondRate < 1) {
                if (secondBidToWin != null) {
                    // A second price above the winner's own price is reported unchanged, with no
                    // random shading.
                    if (secondBidToWin > firstBidToWin) {
                        reportPrice = secondBidToWin
                    } else if (firstBidToWin >= secondBidToWin) {
                        reportPrice = getRandomPriceOnSuccess(secondBidToWin, firstBidToWin, winSecondRate)
                    }
                } else {
                    // With no runner-up, the ad's own adPrice acts as the floor of the range. For
                    // example, with adPrice 100, first 120 and rate 0.5, the result is 110..119.
                    reportPrice = getRandomPriceOnSuccess(adPrice.toDouble(), firstBidToWin, winSecondRate)
                }
            } else if (winSecondRate == 1f) {
                reportPrice = when {
                    secondBidToWin != null -> secondBidToWin
                    else -> adPrice.toDouble()
                }
            }
            MJLogger.i("SDKBidPriceReport", "getBidSuccessPrice  firstBidToWin: $firstBidToWin====" +
                    " secondBidToWin: $secondBidToWin====failFirstRate：$winSecondRate" +
                    "=====reportPrice：${reportPrice}")
            return reportPrice
        }

        /**
         * 获取winner ecpm
         */
        @JvmStatic
        fun getBdWinnerEcpm(
            partner: ThirdAdPartener,
            firstBidToWin: Double,
            secondBidToWin: Double?,
            failFirstRate: Float
        ): Double {
            // A PARTENER_BAIDU winner stores its own price unchanged. Any other winner stores the
            // shaded loss price, which is -1.0 when there is no second price and the rate is below
            // 1.
            return if (partner == ThirdAdPartener.PARTENER_BAIDU) {
                firstBidToWin
            } else {
                getBidFailPrice(firstBidToWin, secondBidToWin, failFirstRate)
            }
        }

        /**
         * 获取竞败时上报的价格
         */
        @JvmStatic
        fun getBidFailPrice(
            firstBidToWin: Double, secondBidToWin: Double?,
            failFirstRate: Float
        ): Double {
            // Computes the price sent in loss notifications, and the winner ecpm for partners
            // other than PARTENER_BAIDU.
            var reportPrice = -1.0
            if (failFirstRate > 0 && failFirstRate < 1) {
                // For a rate strictly between 0 and 1, a second price is required. If it is null,
                // the result stays -1.0.
                if (secondBidToWin != null) {
                    if (secondBidToWin > firstBidToWin) {
                        reportPrice = secondBidToWin
                    } else if (firstBidToWin >= secondBidToWin) {
                        reportPrice = getRandomPriceOnFail(firstBidToWin, secondBidToWin, failFirstRate)
                    }
                }
            } else if (failFirstRate == 1f) {
                // A rate of exactly 1 reports the winner's price as is. Rates of 0 or less, or
                // above 1, give -1.0.
                reportPrice = firstBidToWin
            }
            MJLogger.i("SDKBidPriceReport", "getBidFailPrice firstBidToWin: $firstBidToWin====" +
                    " secondBidToWin: $secondBidToWin====failFirstRate：$failFirstRate" +
                    "=====reportPrice：${reportPrice}")
            return reportPrice
        }

        /**
         * Returns true at the first ad that is C2S and passes SDKUtil.isAvailableBaiDu. An empty
         * list gives false.
         */
        @JvmStatic
        fun hasBaiduC2S(adList: List<AdCommon>): Boolean {
            for (ad in adList) {
                if (AdDispatcher.isC2SAd(ad.biddingType) && (SDKUtil.isAvailableBaiDu(ad))) {
                    return true
                }
            }
            return false
        }

        /**
         * Same check as hasBaiduC2S, applied to AdBlocking entries.
         */
        @JvmStatic
        fun hasBaiduBlockingC2S(adList: List<AdBlocking>): Boolean {
            for (ad in adList) {
                if (AdDispatcher.isC2SAd(ad.biddingType) && (SDKUtil.isAvailableBaiDu(ad))) {
                    return true
                }
            }
            return false
        }


        /**
         * Stores the winner id and winner ecpm under the key adPosition.name + index. For example,
         * name "X" with index 2 gives the key "X2". Nothing is stored when the position or
         * c2sControl is null.
         */
        @JvmStatic
        fun saveBdWinnerData(
            winnerAdCommon: AdCommon,
            secondBidToWin: Double?,
            adPosition: AdPosition?
        ) {
            val mojiAdPreference = MojiAdPreference()
            if (adPosition == null) return
            winnerAdCommon.c2sControl?.let {
                val partener = winnerAdCommon.partener
                // uploadWinnerBd decides whether non-PARTENER_BAIDU winners keep their own id or
                // fall back to 5.
                val winnerId = getBdWinnerId(partener, it.uploadWinnerBd)
                mojiAdPreference.saveWinnerId(adPosition.name + winnerAdCommon.index, winnerId)
                val partener1 = winnerAdCommon.partener
                val winnerEcpm = getBdWinnerEcpm(
                    partener1,
                    BiddingUtil.getPrice2(winnerAdCommon), secondBidToWin, it.failFirstRate
                )
                mojiAdPreference.saveWinnerEcpm(adPosition.name + winnerAdCommon.index, winnerEcpm)
                MJLogger.d(
                    "SDKBidPriceReport",
                    "广告位及index: ${adPosition.name + winnerAdCommon.index}      竞胜方渠道ID: $winnerId     竞胜方ecpm: $winnerEcpm"
                )
            }

        }

        /**
         * Variant for AdBlocking that keys both saves by adPosition.name alone. Each position
         * therefore keeps a single winner, and it is overwritten on every call.
         */
        @JvmStatic
        fun saveBdWinnerData(
            winnerAdCommon: AdBlocking,
            secondBidToWin: Double?,
            adPosition: AdPosition?
        ) {
            val mojiAdPreference = MojiAdPreference()
            if (adPosition == null) return
            winnerAdCommon.c2sControl?.let {
                val partener = winnerAdCommon.partener
                val winnerId = getBdWinnerId(partener, it.uploadWinnerBd)
                mojiAdPreference.saveWinnerId(adPosition.name, winnerId)
                val partener1 = winnerAdCommon.partener
                val winnerEcpm = getBdWinnerEcpm(
                    partener1,
                    BiddingUtil.getPrice2(winnerAdCommon), secondBidToWin, it.failFirstRate
                )
                mojiAdPreference.saveWinnerEcpm(adPosition.name, winnerEcpm)
                MJLogger.d(
                    "SDKBidPriceReport",
                    "广告位及index: ${adPosition.name}      竞胜方渠道ID: $winnerId     竞胜方ecpm: $winnerEcpm"
                )
            }
        }

        /**
         * Sends win and loss notifications for a ranked result list. The loop skips null entries.
         */
        @JvmStatic
        fun reportADN(result: List<AdCommon>?) {
            if (result.isNullOrEmpty()) {
                return
            }
            val size = result.size
            for (index in 0 until size) {
                val currentAdCommon = result[index] ?: continue
                when {
                    result.size == 1 -> {
                        // A single ad wins with no second price.
                        reportSuccessADN(
                            currentAdCommon,
                            getAdPrice(currentAdCommon),
                            null
                        )
                    }
                    result.size >= 2 -> {
                        if (index == 0) {
                            // The head of the list wins, with the price of result[1] as its second
                            // price. getAdPrice never returns null, so a missing price reaches the
                            // reporters as -1.0 rather than null.
                            reportSuccessADN(
                                currentAdCommon,
                                getAdPrice(currentAdCommon),
                                getAdPrice(result[1])
                            )
                        } else {
                            // Each loser is told the winner's price, the runner-up's price and
                            // reason 2. The winner's partner id is passed only when checkIsSDKAd
                            // accepts the losing ad; otherwise PARTENER_NONE.id is passed.
                            if (AdDispatcher.checkIsSDKAd(currentAdCommon)) {
                                reportFailADN(
                                    currentAdCommon,
                                    getAdPrice(result[0]),
                                    getAdPrice(result[1]),
                                    2,
                                    result[0]?.partener?.id ?: -1
                                )
                            } else {
                                reportFailADN(
                                    currentAdCommon,
                                    getAdPrice(result[0]),
                                    getAdPrice(result[1]),
                                    2,
                                    ThirdAdPartener.PARTENER_NONE.id
                                )
                            }

                        }
                    }
                }
            }
        }


        /**
         * Sends the win notification to a PARTENER_GDT ad. Nothing happens when the ad data is
         * null.
         */
        @JvmStatic
        fun reportSuccessGDT(gdtAdData: NativeUnifiedADData?, winPrice: Int) {
            gdtAdData?.let { adData ->
                adData.sendWinNotification(winPrice)
                MJLogger.i("SDKBidPriceReport", "reportSuccessGDT winPrice:$winPrice")
            }
        }

        @JvmStatic
        fun reportSuccessTouTiao(
            c2sControl: C2sControl?,
            ttFeedAd: TTFeedAd?,
            firstBidToWin: Double,
            secondBidToWin: Double?, adPrice: Int
        ) {

            // setPrice runs whenever the ad object exists. win is sent only when a c2sControl is
            // present, because it supplies winSecondRate.
            ttFeedAd?.let { ttAdData ->
                ttAdData.setPrice(firstBidToWin)
                c2sControl?.let {
                    val price = getBidSuccessPrice(firstBidToWin, secondBidToWin, adPrice, it.winSecondRate)
                    ttAdData.win(price)
                    MJLogger.i("SDKBidPriceReport", "reportSuccessTouTiao " +
                            "firstBidToWin:$firstBidToWin" +
                            "=====secondBidToWin:$secondBidToWin" +
                            "=====adPrice:$adPrice" +
                            "=====price:${price}" +
                            "======winSecondRate:${it.winSecondRate}"
                    )
                }
            }
        }

        /**
         * Dispatches a win report by partner, and only for C2S ads. Partners other than
         * PARTENER_TOUTIAO and PARTENER_GDT get no notification.
         */
        @JvmStatic
        fun reportSuccessADN(
            adCommon: AdCommon?,
            firstBidToWin: Double?,
            secondBidToWin: Double?
        ) {
            adCommon?.let { ad ->
                if (!AdDispatcher.isC2SAd(ad.biddingType)) return
                ad.partener?.let {
                    when (it) {
                        ThirdAdPartener.PARTENER_TOUTIAO -> {
                            reportSuccessTouTiao(
                                ad.c2sControl,
                                ad.ttFeedAd,
                                firstBidToWin ?: -1.0,
                                secondBidToWin,
                                ad.adPrice
                            )
                        }
                        ThirdAdPartener.PARTENER_GDT -> {
                            // The price is truncated to Int for PARTENER_GDT. For example, 105.9
                            // becomes 105, and a null price becomes -1.
                            reportSuccessGDT(ad.gdtDataAd, firstBidToWin?.toInt() ?: -1)
                        }
                        else -> {
                        }
                    }
                }

            }
        }

        /**
         * Translates the generic reason and the winner adnId into each partner's own codes, then
         * sends a loss report. Only C2S ads are handled.
         */
        @JvmStatic
        fun reportFailADN(
            adCommon: AdCommon?, firstBidToWin: Double?,
            secondBidToWin: Double?, reason: Int, adnId: Int
        ) {
            adCommon?.let { ad ->
                if (!AdDispatcher.isC2SAd(ad.biddingType)) return
                ad.partener?.let {
                    when (it) {
                        ThirdAdPartener.PARTENER_TOUTIAO -> {
                            var lossReason: Int
                            // PARTENER_TOUTIAO codes: reason 1 maps to 100, 2 to 102, 3 or 4 to 1,
                            // and any other value to 0.
                            when (reason) {
                                1 -> lossReason = 100
                                2 -> lossReason = 102
                                4,
                                3 -> lossReason = 1
                                else -> lossReason = 0
                            }
                            // A winner id that matches no listed partner gives null, which
                            // reportFailTouTiao treats like a hidden winner.
                            val winBidder: String? = when {
                                adnId == ThirdAdPartener.PARTENER_BAIDU.id -> "bqt"
                                adnId == ThirdAdPartener.PARTENER_GDT.id -> "ylh"
                                adnId == ThirdAdPartener.PARTENER_NONE.id
                                        || adnId == ThirdAdPartener.PARTENER_TOUTIAO.id -> "others"
                                else -> null
                            }
                            reportFailTouTiao(
                                ad.c2sControl,
                                ad.ttFeedAd,
                                firstBidToWin,
                                secondBidToWin,
                                "" + lossReason,
                                winBidder
                            )
                        }
                        ThirdAdPartener.PARTENER_GDT -> {
                            var lossReason = 0
                            // PARTENER_GDT codes: reasons 1 and 4 map to 10001, 2 maps to 1, and
                            // others stay 0. Reason 3 sends no loss notification at all.
                            when (reason) {
                                1 -> lossReason = 10001
                                2 -> lossReason = 1
                                4 -> lossReason = 10001
                                3 -> return
                                else -> {}
                            }
                            // An unknown adnId gives null, which reportFailGDT turns into an empty
                            // string.
                            val winBidder: String? = when {
                                adnId == ThirdAdPartener.PARTENER_TOUTIAO.id
                                        || adnId == ThirdAdPartener.PARTENER_BAIDU.id -> "2"
                                adnId == ThirdAdPartener.PARTENER_GDT.id -> "1"
                                adnId == ThirdAdPartener.PARTENER_NONE.id -> "3"
                                else -> null
                            }
                            reportFailGDT(
                                ad.c2sControl,
                                ad.gdtDataAd,
                                firstBidToWin,
                                secondBidToWin,
                                lossReason,
                                winBidder
                            )
                        }
                        else -> {

                        }
                    }
                }

            }
        }

        /**
         * Sends a loss notification to a PARTENER_GDT ad. Both c2sControl and the ad data must be
         * non-null, or nothing is sent.
         */
        @JvmStatic
        fun reportFailGDT(
            c2sControl: C2sControl?,
            gdtAdData: NativeUnifiedADData?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            lossReason: Int,
            adnId: String?
        ) {
            c2sControl?.let { control ->
                gdtAdData?.let { gdtData ->
                    val newFirstBidToWin: Number = if (null == firstBidToWin) {
                        -1
                    } else {
                        // The shaded loss price is later truncated with toInt. For example, 105.0
                        // is sent as 105, and a null first price is sent as -1.
                        getBidFailPrice(firstBidToWin, secondBidToWin, control.failFirstRate)
                    }
                    var newAdnId: String? = adnId
                    // The winner id is blanked when it is empty or when uploadWinner is off, so
                    // the network never receives a null.
                    if (adnId.isNullOrEmpty() || !control.uploadWinner) {
                        newAdnId = ""
                    }
                    gdtData.sendLossNotification(
                        newFirstBidToWin.toInt(),
                        lossReason,
                        newAdnId ?: ""
                    )
                    MJLogger.i(
                        "SDKBidPriceReport", "reportFailGDT " +
                                "firstBidToWin:$firstBidToWin" +
                                "=====secondBidToWin:$secondBidToWin" +
                                "=====lossReason:$lossReason" +
                                "=====newFirstBidToWin:${newFirstBidToWin}" +
                                "======newAdnId$newAdnId" +
                                "======failFirstRate:${control.failFirstRate}" +
                                "======uploadWinner:${control.uploadWinner}"
                    )
                }
            }
        }

        /**
         * Sends a loss notification to a PARTENER_TOUTIAO ad using the shaded loss price, or -1.0
         * when the first price is null. Nothing is sent when the ad object is null.
         */
        @JvmStatic
        fun reportFailTouTiao(
            c2sControl: C2sControl,
            ttFeedAd: TTFeedAd?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            lossReason: String,
            winBidder: String?
        ) {
            ttFeedAd?.let { ttAdData ->
                val newFirstBidToWin: Double = if (null == firstBidToWin) {
                    -1.0
                } else {
                    getBidFailPrice(firstBidToWin, secondBidToWin, c2sControl.failFirstRate)
                }
                var newWinBidder: String? = winBidder
                // An empty winner, or uploadWinner being false, sends null as the winning bidder.
                if (winBidder.isNullOrEmpty() || !c2sControl.uploadWinner) {
                    newWinBidder = null
                }
                ttAdData.loss(newFirstBidToWin, lossReason, newWinBidder)
                MJLogger.i(
                    "SDKBidPriceReport", "reportFailTouTiao " +
                            "firstBidToWin:$firstBidToWin" +
                            "=====secondBidToWin:$secondBidToWin" +
                            "=====lossReason:$lossReason" +
                            "=====newFirstBidToWin:${newFirstBidToWin}" +
                            "======newWinBidder:${newWinBidder}" +
                            "======failFirstRate:${c2sControl.failFirstRate}" +
                            "======uploadWinner:${c2sControl.uploadWinner}"
                )
            }
        }
    }
}
