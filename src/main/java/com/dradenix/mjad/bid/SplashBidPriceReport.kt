/*
 * Turns a list of splash ads, treated as winner first and runner-up second, into bidding reports.
 * dealBdWinnerData and saveBdWinnerData store winner id and ecpm in MojiAdPreference when a Baidu
 * C2S ad took part. setDataReportService builds one EventBidData per ad and sends the batch to the
 * event server. reportADN tells each third-party SDK ad whether it won or lost: reportSuccessADN
 * and reportFailADN pick the Toutiao (CSJSplashAd) or GDT (SplashAD) helper by partner. All prices
 * come from BiddingUtil.getPrice and are adjusted by SDKBidPriceReport using the ad's c2sControl
 * rates, and the class keeps no state of its own.
 */
package com.dradenix.mjad.bid

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.enumdata.MojiAdPosition
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.splash.data.AdSplash
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import com.dradenix.mjad.util.BiddingUtil
import com.dradenix.mjad.util.SDKUtil
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.splash.SplashAD

class SplashBidPriceReport {
    companion object {
        @JvmStatic
        private fun isSdkPriority(adSplashThird: AdSplashThird?): Boolean {
            // A null ad or a null adPositionStat compares unequal, so this returns false.
            return adSplashThird?.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
        }

        /*
         * 保存百度竞价所需的竞胜方数据
         */
        @JvmStatic
        fun dealBdWinnerData(
            result: List<AdSplash>?,
            adPosition: AdCommonInterface.AdPosition?
        ) {
            // A null or empty list or a missing position stores nothing, so the preference keeps
            // whatever winner data it held before.
            if (result.isNullOrEmpty() || adPosition == null) {
                return
            }
            //如果包含百度竞价广告，则保存竞胜方信息.
            if (hasBaiduC2S(result)) {
                // The first entry is saved as winner whether or not it is itself the Baidu ad; the
                // second price, when present, is passed as the second bid, and with one ad there
                // is none.
                if (result.size == 1) {
                    saveBdWinnerData(result[0], null, adPosition)
                } else {
                    saveBdWinnerData(result[0], BiddingUtil.getPrice(result[1]), adPosition)
                }
            }
        }

        //数据上报竞败抄底价,secondBidToWin = BiddingUtil.getPrice(result.get(1))
        @JvmStatic
        fun setDataReportService(eventBidDataList: MutableList<EventBidData>, result: List<AdSplash>?) {
            // Stays empty unless a first entry is read, so an empty non-null list still reports an
            // empty batch with an empty session id.
            var sessionId = ""
            val adPosition = MojiAdPosition.POS_SPLASH.value.toString()
            result?.apply {
                this.forEachIndexed { index, adSplash ->
                    var ecpmPrice = -1.0
                    if (adSplash == null) return@forEachIndexed
                    val adId = adSplash.id
                    val managePriority = adSplash.managePriority
                    MJLogger.i(
                        "SplashBidPriceReport",
                        "adid:" + adId + "=====managePriority: " + managePriority + "====排序后广告价格price：" + BiddingUtil.getPrice(
                            adSplash
                        )
                    )
                    val partener = adSplash.partener
                    // Only GDT, Toutiao and Baidu ads with a C2S bidding type get adjusted prices;
                    // other partners keep -1.0 even when they bid C2S.
                    val isC2SAd =
                        (AdDispatcher.isC2SAd(adSplash.biddingType)
                                && partener != null
                                && (partener == ThirdAdPartener.PARTENER_GDT
                                || partener == ThirdAdPartener.PARTENER_TOUTIAO
                                || partener == ThirdAdPartener.PARTENER_BAIDU))
                    val data = EventBidData()
                    // The first entry is reported as the winner with bidResult 0, and its session
                    // id is used for the whole batch.
                    if (index == 0) {
                        sessionId = adSplash.sessionId
                        data.bidResult = 0
                        if (this.size == 1) {//只有一个广告
                            // With a single ad there is no second price, so getBidSuccessPrice
                            // gets null for it; a missing winSecondRate is passed as 0f.
                            ecpmPrice = if (isC2SAd) {
                                SDKBidPriceReport.getBidSuccessPrice(
                                    BiddingUtil.getPrice(adSplash),
                                    null,
                                    adSplash.adPrice,
                                    adSplash.c2sControl?.winSecondRate?.toFloat()
                                        ?: 0f
                                )
                            } else {
                                ecpmPrice
                            }
                        } else {//不只有一个广告
                            ecpmPrice = if (isC2SAd) {
                                // The winner's reported price is derived from its own price and
                                // the runner-up's price at index 1, together with its adPrice and
                                // winSecondRate.
                                SDKBidPriceReport.getBidSuccessPrice(
                                    BiddingUtil.getPrice(adSplash),
                                    BiddingUtil.getPrice(this.get(1)),
                                    adSplash.adPrice,
                                    adSplash.c2sControl?.winSecondRate?.toFloat()
                                        ?: 0f
                                )
                            } else {
                                ecpmPrice
                            }
                        }
                    } else {
                        // Losers that are not AdSplashThird keep the default bidResult of
                        // EventBidData and an ecpm of -1.0.
                        if (adSplash is AdSplashThird) {
                            // The bidResult for a loser is 2 or 1, depending on whether
                            // AdUtil.sdkSplashAdAvail accepts the ad.
                            data.bidResult = if (AdUtil.sdkSplashAdAvail(adSplash)) {
                                2
                            } else {
                                1
                            }
                            if (isC2SAd) {
                                // Every loser's price is computed from the winner's and the
                                // runner-up's prices, not from its own. With three ads, the ad at
                                // index 2 is reported using the prices at index 0 and index 1.
                                ecpmPrice = SDKBidPriceReport.getBidFailPrice(
                                    BiddingUtil.getPrice(this.get(0)),
                                    BiddingUtil.getPrice(this.get(1)),
                                    adSplash.c2sControl?.failFirstRate?.toFloat()
                                        ?: 0f
                                )
                            }
                        }
                    }
                    // Starts at 4 and keeps that value when adPositionStat is null or any status
                    // not listed below; an SDK-priority ad reports its biddingType instead.
                    var adType = 4
                    adSplash.adPositionStat?.apply {
                        when (this) {
                            MojiAdPositionStat.AD_SELF_PRIORITY ->
                                adType = 5
                            MojiAdPositionStat.AD_THIRD_SDK_PRIORITY -> {
                                adType = adSplash.biddingType
                            }
                            MojiAdPositionStat.AD_THIRD_API_PRIORITY -> {
                                adType = 3
                            }
                            else -> {}
                        }
                    }
                    data.ecpmPrice = ecpmPrice
                    data.adId = adSplash.id
                    data.adType = adType
                    // auctionPrice always holds the unadjusted price, while ecpmPrice holds the
                    // adjusted price or -1.0.
                    data.auctionPrice = BiddingUtil.getPrice(adSplash)
                    eventBidDataList.add(data)
                }
                // Runs once, after every entry has been appended; when result is null nothing is
                // reported at all.
                SDKBidPriceReport.reportEventServer(adPosition, eventBidDataList, sessionId)
            }
        }

        /**
         * 保存百度竞胜方数据
         */
        @JvmStatic
        fun saveBdWinnerData(
            winnerAdSplash: AdSplash,
            secondBidToWin: Double?,
            adPosition: AdCommonInterface.AdPosition?
        ) {
            // Preferences are keyed by the position name followed by the digit 0. For example, a
            // position named SPLASH uses the key SPLASH0.
            val preference = MojiAdPreference()
            // An ad without c2sControl writes nothing, so the winner id and ecpm stored earlier
            // stay in place.
            if (winnerAdSplash.c2sControl == null || adPosition == null) {
                return
            }
            // A missing uploadWinnerBd is treated as false when the winner id is derived from the
            // partner.
            val bdWinnerId = SDKBidPriceReport.getBdWinnerId(
                winnerAdSplash.partener,
                winnerAdSplash.c2sControl?.uploadWinnerBd ?: false
            )
            preference.saveWinnerId(adPosition.name + 0, bdWinnerId)
            // The winner's ecpm is derived from its price and the optional second bid, adjusted by
            // failFirstRate (0f when it is missing).
            val bdWinnerEcpm = SDKBidPriceReport.getBdWinnerEcpm(
                winnerAdSplash.partener,
                BiddingUtil.getPrice(winnerAdSplash),
                secondBidToWin,
                winnerAdSplash.c2sControl?.failFirstRate?.toFloat() ?: 0f
            )
            preference.saveWinnerEcpm(adPosition.name + 0, bdWinnerEcpm)
            MJLogger.d(
                "SplashBidPriceReport",
                "广告位及index: " + adPosition.name + 0 + "      竞胜方渠道ID: " + bdWinnerId + "     竞胜方ecpm: " + bdWinnerEcpm
            )
        }

        /**
         * 竞败方上报竞败抄底
         */
        @JvmStatic
        fun reportFailADN(
            adSplashThird: AdSplashThird?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            lossReason: Int,
            adnId: Int
        ) {
            // Non-C2S ads and null ads are skipped; after that, only Toutiao and GDT partners send
            // a loss notice.
            if (adSplashThird == null || !AdDispatcher.isC2SAd(adSplashThird.biddingType)) {
                return
            }
            adSplashThird.partener?.apply {
                when (this) {
                    ThirdAdPartener.PARTENER_TOUTIAO -> {
                        var newLossReason: Int
                        // Maps the caller's loss reason to the Toutiao code: 3 or 4 become 1, 2
                        // becomes 102, 1 becomes 100, and anything else becomes 0. reportADN
                        // always passes 2, which gives 102.
                        when (lossReason) {
                            3, 4 -> newLossReason = 1
                            2 -> newLossReason = 102
                            1 -> newLossReason = 100
                            else -> newLossReason = 0
                        }
                        // The winner's adnId is turned into a bidder label. An id matching none of
                        // the listed partners gives null, and reportFailTouTiao then sends no
                        // winner.
                        val adnName = when {
                            ThirdAdPartener.PARTENER_TOUTIAO.id == adnId -> {
                                "bqt"
                            }
                            ThirdAdPartener.PARTENER_GDT.id == adnId -> {
                                "ylh"
                            }
                            ThirdAdPartener.PARTENER_NONE.id == adnId || ThirdAdPartener.PARTENER_TOUTIAO.id == adnId -> {
                                "others"
                            }
                            else -> {
                                null
                            }
                        }
                        // The loss reason is passed on as a String, because the Toutiao loss call
                        // takes text.
                        reportFailTouTiao(
                            adSplashThird.c2sControl,
                            adSplashThird.ttSplashAd,
                            firstBidToWin,
                            secondBidToWin,
                            newLossReason.toString(),
                            adnName
                        )
                    }
                    ThirdAdPartener.PARTENER_GDT -> {
                        val newLossReason: Int
                        // Reason 3 sends no GDT loss notice at all. Otherwise 2 becomes 1, 1 and 4
                        // become 10001, and anything else becomes 0; reportADN's 2 gives 1.
                        if (3 == lossReason) {
                            return
                        } else if (2 == lossReason) {
                            newLossReason = 1
                        } else if (1 == lossReason) {
                            newLossReason = 10001
                        } else if (4 == lossReason) {
                            newLossReason = 10001
                        } else {
                            newLossReason = 0
                        }
                        // Toutiao and Baidu winners share the label "2", GDT uses "1" and
                        // PARTENER_NONE uses "3"; any other id gives null, which is sent as an
                        // empty string.
                        val adnName = when {
                            ThirdAdPartener.PARTENER_TOUTIAO.id == adnId -> {
                                "2"
                            }
                            ThirdAdPartener.PARTENER_BAIDU.id == adnId -> {
                                "2"
                            }
                            ThirdAdPartener.PARTENER_GDT.id == adnId -> {
                                "1"
                            }
                            ThirdAdPartener.PARTENER_NONE.id == adnId -> {
                                "3"
                            }
                            else -> {
                                null
                            }
                        }
                        reportFailGDT(
                            adSplashThird.c2sControl,
                            adSplashThird.gdtFullSplashAd,
                            firstBidToWin,
                            secondBidToWin,
                            newLossReason,
                            adnName
                        )
                    }
                    else -> {
                        // Leaves only the apply block, which ends the method with no report for
                        // other partners.
                        return@apply
                    }
                }
            }
        }

        @JvmStatic
        fun reportFailTouTiao(
            c2sControl: C2sControl?,
            ttSplashAd: CSJSplashAd?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            lossReason: String,
            winBidder: String?
        ) {
            // Without both the SDK ad object and its c2sControl nothing is sent, and nothing is
            // logged.
            if (ttSplashAd == null || c2sControl == null) {
                return
            }
            // A missing winner price is reported as -1.0. Otherwise the loss price is derived from
            // the winner's and runner-up's prices using failFirstRate, with 0f when it is missing.
            val newPrice: Double = if (firstBidToWin == null) -1.0 else
                SDKBidPriceReport.getBidFailPrice(
                    firstBidToWin,
                    secondBidToWin,
                    c2sControl.failFirstRate?.toFloat() ?: 0f
                )
            // A null uploadWinner does not equal false, so the winner label is still sent; only an
            // explicit false or an empty label withholds it.
            val newWinBidder = if (winBidder.isNullOrEmpty() ||
                c2sControl.uploadWinner == false
            ) {
                null
            } else {
                winBidder
            }
            ttSplashAd.loss(newPrice, lossReason, newWinBidder)
            MJLogger.i(
                "SplashBidPriceReport", "reportFailTouTiao firstBidToWin:" + firstBidToWin + "=====secondBidToWin:" + secondBidToWin +
                        "=====lossReason:" + lossReason + "=====newFirstBidToWin:" + newPrice +
                        "======newWinBidder:" + newWinBidder + "======failFirstRate:" + c2sControl.failFirstRate +
                        "======uploadWinner:" + c2sControl.uploadWinner
            )
        }

        @JvmStatic
        fun reportFailGDT(
            c2sControl: C2sControl?,
            gdtSplashAD: SplashAD?,
            firstBidToWin: Double?,
            secondBidToWin: Double?,
            lossReason: Int,
            adnId: String?
        ) {
            if (c2sControl == null || gdtSplashAD == null) {
                return
            }
            // The adjusted price is a Double, while a missing winner price falls back to the Int
            // -1. Both are truncated by toInt below, so 12.9 is sent as 12.
            val newFirstBidToWin = firstBidToWin?.let {
                SDKBidPriceReport.getBidFailPrice(
                    it,
                    secondBidToWin,
                    c2sControl.failFirstRate?.toFloat() ?: 0f
                )
            } ?: -1
            var newAdnId = adnId
            // Suppression works as for Toutiao, but GDT receives an empty string instead of null.
            if (adnId.isNullOrEmpty() || c2sControl.uploadWinner == false) {
                newAdnId = ""
            }
            gdtSplashAD.sendLossNotification(newFirstBidToWin.toInt(), lossReason, newAdnId ?: "")
            MJLogger.i(
                "SplashBidPriceReport",
                "reportFailGDT firstBidToWin:" + firstBidToWin + "=====secondBidToWin:" + secondBidToWin +
                        "=====lossReason:" + lossReason + "=====newFirstBidToWin:" + newFirstBidToWin +
                        "======newAdnId" + newAdnId + "======failFirstRate:" + c2sControl.failFirstRate +
                        "======uploadWinner:" + c2sControl.uploadWinner
            )
        }

        /**
         * 上报竞胜方竞胜结果
         */
        @JvmStatic
        fun reportSuccessADN(adSplashThird: AdSplashThird?, firstBidToWin: Double?, secondBidToWin: Double?) {
            // Only C2S ads from Toutiao or GDT get a win notice; every other ad is ignored.
            if (adSplashThird == null || !AdDispatcher.isC2SAd(adSplashThird.biddingType)) {
                return
            }
            adSplashThird.partener?.apply {
                when (this) {
                    ThirdAdPartener.PARTENER_TOUTIAO -> {
                        // A missing winner price is passed as -1.0, and it becomes the price set
                        // on the Toutiao ad.
                        reportSuccessTouTiao(
                            adSplashThird.c2sControl,
                            adSplashThird.ttSplashAd,
                            firstBidToWin ?: -1.0,
                            secondBidToWin,
                            adSplashThird.adPrice
                        )
                    }
                    ThirdAdPartener.PARTENER_GDT -> {
                        // GDT receives the raw winner price truncated to Int, without the
                        // winSecondRate adjustment used for Toutiao, so c2sControl is not
                        // consulted.
                        reportSuccessGDT(adSplashThird.gdtFullSplashAd, firstBidToWin?.toInt() ?: -1)
                    }
                    else -> {
                        return@apply
                    }
                }
            }
        }

        @JvmStatic
        fun reportSuccessTouTiao(
            c2sControl: C2sControl?,
            ttSplashAd: CSJSplashAd?,
            firstBidToWin: Double,
            secondBidToWin: Double?,
            adPrice: Int
        ) {
            // setPrice runs whenever the ad object exists, but win is called only when c2sControl
            // is present.
            if (ttSplashAd == null) {
                return
            }
            ttSplashAd.setPrice(firstBidToWin)
            c2sControl?.apply {
                // The Toutiao win price combines the bid, the runner-up price and adPrice, with
                // winSecondRate defaulting to 0f.
                val price = SDKBidPriceReport.getBidSuccessPrice(
                    firstBidToWin,
                    secondBidToWin,
                    adPrice,
                    this.winSecondRate?.toFloat() ?: 0f
                )
                ttSplashAd.win(price)
                MJLogger.i(
                    "SplashBidPriceReport",
                    "reportSuccessTouTiao firstBidToWin:" + firstBidToWin + "=====secondBidToWin:" + secondBidToWin +
                            "=====adPrice:" + adPrice + "=====price:" + price + "======winSecondRate:" +
                            this.winSecondRate
                )
            }
        }

        @JvmStatic
        fun reportSuccessGDT(gdtSplashAD: SplashAD?, winPrice: Int) {
            // A missing GDT ad object means no notice and no log.
            if (gdtSplashAD == null) {
                return
            }
            gdtSplashAD.sendWinNotification(winPrice)
            MJLogger.i("SplashBidPriceReport", "reportSuccessGDT winPrice:$winPrice")
        }

        @JvmStatic
        fun hasBaiduC2S(adList: List<AdSplash>): Boolean {
            // Returns on the first ad that is both C2S and accepted by SDKUtil.isAvailableBaiDu,
            // and false for an empty list.
            adList.forEach {
                if (AdDispatcher.isC2SAd(it.biddingType) && SDKUtil.isAvailableBaiDu(it)) {
                    return true
                }
            }
            return false
        }

        /**
         * 上报竞价结果
         */
        @JvmStatic
        fun reportADN(result: List<AdSplash>?) {
            // Only AdSplashThird entries are notified. The first entry gets a win notice that
            // carries the runner-up price when there is one; every later entry gets a loss notice
            // with reason 2 and the prices at index 0 and 1.
            result?.also {
                it.forEachIndexed { index, adSplash ->
                    if (adSplash is AdSplashThird) {
                        if (result.size == 1) {
                            reportSuccessADN(adSplash, BiddingUtil.getPrice(adSplash), null)
                        } else if (result.size >= 2) {
                            if (index == 0) {
                                reportSuccessADN(
                                    adSplash,
                                    BiddingUtil.getPrice(adSplash),
                                    BiddingUtil.getPrice(it[1])
                                )
                            } else {
                                // An SDK-priority loser is told the winner's partner id, or -1 if
                                // the winner has no partner. Any other loser is reported as having
                                // lost to PARTENER_NONE, which gives the label "others" for
                                // Toutiao and "3" for GDT.
                                if (isSdkPriority(adSplash)) {
                                    val winnerId = it[0]?.partener?.id ?: -1
                                    reportFailADN(
                                        adSplash,
                                        BiddingUtil.getPrice(it[0]),
                                        BiddingUtil.getPrice(it[1]),
                                        2,
                                        winnerId
                                    )
                                } else {
                                    reportFailADN(
                                        adSplash,
                                        BiddingUtil.getPrice(it[0]),
                                        BiddingUtil.getPrice(it[1]),
                                        2,
                                        ThirdAdPartener.PARTENER_NONE.id
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
