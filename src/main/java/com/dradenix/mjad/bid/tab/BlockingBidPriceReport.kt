/*
 * Works out bid prices for a list of AdBlocking candidates, sends win and loss notifications to
 * the third-party ad SDK objects they hold, and builds per-candidate EventBidData records for an
 * event server. Element 0 of a result list is treated as the winner and element 1 as the
 * runner-up. reportADN routes the winner to reportSuccessADN and every other entry to
 * reportFailADN. Those two map reason codes and winner ids into each SDK's own values before
 * calling the per-SDK report methods. Every price comes from getPrice. Notifications are skipped
 * for ads that AdDispatcher.isC2SAd rejects, and the PARTENER_BAIDU branches send nothing.
 */
package com.dradenix.mjad.bid.tab

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dradenix.mjad.bid.C2sControl
import com.dradenix.mjad.bid.EventBidData
import com.dradenix.mjad.bid.SDKBidPriceReport
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

class BlockingBidPriceReport {
    companion object {

        /**
         * True only for AD_THIRD_SDK_PRIORITY; a null adBlocking or null adPositionStat gives
         * false.
         */
        private fun checkIsSDKAd(adBlocking: AdBlocking?): Boolean {
            return adBlocking?.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
        }

        /**
         *获取ecpm
         */
        @JvmStatic
        fun getPrice(adBlocking: AdBlocking?): Int {
            // -1 is the result for null input, an unlisted partner, a missing SDK ad object, or
            // any exception thrown below.
            var mPrice = -1
            try {
                if (adBlocking != null) {
                    if (AdDispatcher.isC2SAd(adBlocking.biddingType)) {  //三方sdk 的广告
                        adBlocking.partener?.run {
                            when (this) {
                                // An empty or missing eCPMLevel gives -1. A non-numeric string
                                // throws NumberFormatException before mPrice is assigned, so the
                                // catch returns -1.
                                ThirdAdPartener.PARTENER_BAIDU -> mPrice = adBlocking.expressInterstitialAd?.eCPMLevel?.run {
                                    if (this.isNotEmpty()) this.toInt() else -1
                                } ?: -1
                                ThirdAdPartener.PARTENER_TOUTIAO -> adBlocking.ttFullScreenVideoAd?.run {
                                    // If the "price" entry is missing or is not an Int, the cast
                                    // throws and the catch block returns the -1 still held in
                                    // mPrice.
                                    mPrice = this.mediaExtraInfo["price"] as Int
                                }
                                ThirdAdPartener.PARTENER_GDT -> adBlocking.unifiedInterstitialAD?.run {
                                    mPrice = this.ecpm
                                }
                                else -> {}
                            }
                        }
                    } else {    //我们自有运营广告 暂定固定值
                        // Non-C2S ads report their configured adPrice instead of an SDK price.
                        mPrice = adBlocking.adPrice
                    }
                }
                return mPrice
            } catch (e: java.lang.Exception) {
                MJLogger.e("LoadSDKWithBidPrice", "getPrice error: ${e.message}")
                return mPrice
            }
        }

        /**
         *服务端竞价上报
         */
        @JvmStatic
        fun reportADN(result: List<AdBlocking?>?) {
            // A null list does nothing and null entries are skipped. For [A, B, C], A reports
            // success with first=price(A) and second=price(B). B and C each report a loss with
            // those same two prices and reason 2.
            result?.forEachIndexed { index, adBlocking ->
                if (adBlocking != null) {
                    // With one candidate there is no runner-up, so the second price is passed as
                    // null.
                    if (result.size == 1) {
                        reportSuccessADN(adBlocking, getPrice(adBlocking).toDouble(), null)
                    } else if (result.size >= 2) {
                        if (index == 0) {
                            // result[1] may be null, in which case getPrice gives -1 for the
                            // second price.
                            reportSuccessADN(adBlocking, getPrice(adBlocking).toDouble(), getPrice(result[1]).toDouble())

                        } else if (checkIsSDKAd(adBlocking)) {
                            // SDK-priority losers get the winner's partner id, or -1 when the
                            // winner has no partener. Other losers get PARTENER_NONE.id.
                            val winId = if (result[0]?.partener != null) result[0]?.partener!!.id else -1
                            reportFailADN(adBlocking, getPrice(result[0]).toDouble(), getPrice(result[1]).toDouble(), 2, winId)
                        } else {
                            reportFailADN(adBlocking, getPrice(result[0]).toDouble(), getPrice(result[1]).toDouble(), 2, ThirdAdPartener.PARTENER_NONE.id)
                        }
                    }
                }
            }
        }

        /**
         * 竞败上报
         * @param firstBidToWin 第一名
         * @param secondBidToWin 第二名
         * @param reason 失败原因
         * @param adnId 胜出方的 ThirdAdPartener id
         */
        @JvmStatic
        fun reportFailADN(adBlocking: AdBlocking?, firstBidToWin: Double?, secondBidToWin: Double?,
                          reason: Int, adnId: Int) {
            if (adBlocking != null) {
                // Only C2S-bid ads receive loss notifications. Others return before any partner
                // handling.
                if (!AdDispatcher.isC2SAd(adBlocking.biddingType)) return
                adBlocking.partener?.run {
                    when (this) {
                        ThirdAdPartener.PARTENER_BAIDU -> {
                        }
                        ThirdAdPartener.PARTENER_TOUTIAO -> {
                            // Reason mapping for TOUTIAO: 1→100, 2→102, 3 or 4→1, and any other
                            // value stays 0. The result is passed on as a string.
                            var lossReasonStr = 0
                            when {
                                1 == reason -> lossReasonStr = 100
                                2 == reason -> lossReasonStr = 102
                                3 == reason || 4 == reason -> {
                                    lossReasonStr = 1
                                }
                            }
                            // An adnId matching none of these ids gives a null winStr, which
                            // reportFailTouTiao passes on as null.
                            val winStr = when (adnId) {
                                ThirdAdPartener.PARTENER_BAIDU.id -> "bqt"   //win_bidder只传媒网络的 key
                                ThirdAdPartener.PARTENER_GDT.id -> "ylh"
                                ThirdAdPartener.PARTENER_NONE.id, ThirdAdPartener.PARTENER_TOUTIAO.id -> "others"
                                else -> null   //其他
                            }
                            reportFailTouTiao(adBlocking.c2sControl, adBlocking.ttFullScreenVideoAd, firstBidToWin, secondBidToWin, "$lossReasonStr", winStr)
                        }
                        ThirdAdPartener.PARTENER_GDT -> {
                            // 原因 3 不向广点通上报
                            if (3 == reason) return
                            // Reason mapping for GDT (reason 3 has already returned): 1 or
                            // 4→10001, 2→1, and anything else stays 0.
                            var lossReasonStr = 0
                            when {
                                1 == reason -> lossReasonStr = 10001
                                2 == reason -> lossReasonStr = 1
                                4 == reason -> lossReasonStr = 10001
                            }
                            // GDT winner codes: TOUTIAO and BAIDU share "2", GDT is "1", NONE is
                            // "3", and any other id gives null.
                            val winId = when (adnId) {
                                ThirdAdPartener.PARTENER_TOUTIAO.id, ThirdAdPartener.PARTENER_BAIDU.id -> "2"
                                ThirdAdPartener.PARTENER_GDT.id -> "1"
                                ThirdAdPartener.PARTENER_NONE.id -> "3"
                                else -> null   //其他
                            }
                            reportFailGDT(adBlocking.c2sControl, adBlocking.unifiedInterstitialAD, firstBidToWin, secondBidToWin, lossReasonStr, winId)
                        }

                        else -> {}
                    }
                }
            }
        }

        /**
         *广点通竞败上报
         *c2sControl 服务器配置参数
         *gdtAd  广点通广告
         *firstBidToWin 第一名
         *secondBidToWin 第二名
         *reason 失败原因
         *adnId 胜出方标识
         */
        @JvmStatic
        fun reportFailGDT(c2sControl: C2sControl?, gdtAd: UnifiedInterstitialAD?, firstBidToWin: Double?, secondBidToWin: Double?,
                          reason: Int, adnId: String?) {
            if (c2sControl != null && gdtAd != null) {
                // A null first price is sent as -1. Otherwise the loss price comes from
                // getBidFailPrice using failFirstRate, and toInt below truncates any fraction.
                val newFirstBidToWin: Number = if (firstBidToWin == null) -1 else SDKBidPriceReport.getBidFailPrice(firstBidToWin, secondBidToWin, c2sControl.failFirstRate)
                // The winner id is replaced with an empty string when it is null or empty, or when
                // uploadWinner is off.
                val newAdnId = if (!adnId.isNullOrEmpty() && c2sControl.uploadWinner) adnId else ""
                gdtAd.sendLossNotification(newFirstBidToWin.toInt(), reason, newAdnId)
                MJLogger.i("BlockingBidPriceReport", "reportFailGDT firstBidToWin:$firstBidToWin" +
                        "=====secondBidToWin:$secondBidToWin" +
                        "=====lossReason:$reason" +
                        "=====newFirstBidToWin:$newFirstBidToWin" +
                        "======newAdnId:$newAdnId" +
                        "======failFirstRate:${c2sControl.failFirstRate}" +
                        "======uploadWinner:${c2sControl.uploadWinner}")
            }
        }

        /**
         *头条竞败上报
         */
        @JvmStatic
        fun reportFailTouTiao(c2sControl: C2sControl?, ttFullScreenVideoAd: TTFullScreenVideoAd?,
                              firstBidToWin: Double?, secondBidToWin: Double?, lossReason: String, winBidder: String?) {
            if (ttFullScreenVideoAd != null && c2sControl != null) {
                // As in reportFailGDT, a null first price becomes -1.0. This SDK takes a Double,
                // so no truncation happens.
                val newFirstBidToWin = if (firstBidToWin == null) -1.0 else SDKBidPriceReport.getBidFailPrice(firstBidToWin, secondBidToWin, c2sControl.failFirstRate)
                // Unlike the GDT path, a suppressed or missing winner is sent as null rather than
                // an empty string.
                val newWinBidder = if (winBidder.isNullOrEmpty() || !c2sControl.uploadWinner) null else winBidder
                ttFullScreenVideoAd.loss(newFirstBidToWin, lossReason, newWinBidder)
                MJLogger.i("BlockingBidPriceReport", "reportFailTouTiao firstBidToWin:$firstBidToWin" +
                        "=====secondBidToWin:$secondBidToWin" +
                        "=====lossReason:$lossReason" +
                        "=====newFirstBidToWin:$newFirstBidToWin" +
                        "======newWinBidder:$newWinBidder" +
                        "======failFirstRate:${c2sControl.failFirstRate}" +
                        "======uploadWinner:${c2sControl.uploadWinner}")
            }
        }

        /**
         * Sends the win notification for a C2S-bid winner. TOUTIAO gets the first and second
         * prices plus adPrice so the win price can be derived. GDT gets only the first price,
         * truncated to Int, with -1 when null.
         */
        @JvmStatic
        fun reportSuccessADN(adBlocking: AdBlocking?, firstBidToWin: Double?, secondBidToWin: Double?) {
            if (adBlocking != null) {
                if (!AdDispatcher.isC2SAd(adBlocking.biddingType)) return
                adBlocking.partener?.run {
                    when (this) {
                        ThirdAdPartener.PARTENER_BAIDU -> {

                        }
                        ThirdAdPartener.PARTENER_TOUTIAO -> {
                            reportSuccessTouTiao(adBlocking.c2sControl, adBlocking.ttFullScreenVideoAd, firstBidToWin
                                    ?: -1.0, secondBidToWin, adBlocking.adPrice)
                        }
                        ThirdAdPartener.PARTENER_GDT -> {
                            reportSuccessGDT(adBlocking.unifiedInterstitialAD, firstBidToWin?.toInt() ?: -1)
                        }
                        else -> {}
                    }

                }
            }
        }

        /**
         *广点通竞价成功
         */
        @JvmStatic
        fun reportSuccessGDT(gdtAd: UnifiedInterstitialAD?, winPrice: Int) {
            if (gdtAd != null) {
                gdtAd.sendWinNotification(winPrice)
                MJLogger.i("BlockingBidPriceReport", "reportSuccessGDT winPrice:$winPrice")
            }
        }

        /**
         *头条竞价成功
         */
        @JvmStatic
        fun reportSuccessTouTiao(c2sControl: C2sControl?, ttFullScreenVideoAd: TTFullScreenVideoAd?,
                                 firstBidToWin: Double, secondBidToWin: Double?, adPrice: Int) {
            // Nothing is sent without the TOUTIAO ad object. setPrice gets the raw first price
            // even when c2sControl is null, but win is only called when c2sControl exists.
            if (ttFullScreenVideoAd != null) {
                //胜出的实际 cpm
                ttFullScreenVideoAd.setPrice(firstBidToWin)
                // 竞价成功
                if (c2sControl != null) {
                    // The price reported through win comes from getBidSuccessPrice using the
                    // runner-up price, adPrice and winSecondRate, so it can differ from the price
                    // given to setPrice.
                    val winPrice = SDKBidPriceReport.getBidSuccessPrice(firstBidToWin, secondBidToWin, adPrice, c2sControl.winSecondRate)
                    ttFullScreenVideoAd.win(winPrice)
                    MJLogger.i("BlockingBidPriceReport", "reportSuccessTouTiao firstBidToWin:$firstBidToWin" +
                            "=====secondBidToWin:$secondBidToWin" +
                            "=====adPrice:$adPrice" +
                            "=====price:$winPrice" +
                            "======winSecondRate:${c2sControl.winSecondRate}")
                }
            }
        }



        /*****
         * saas广告事件上传接口
         */
        @JvmStatic
        fun setDataReportService(value: String, eventBidDataList: MutableList<EventBidData>,
                                 result: List<AdBlocking?>?, sessionId: String?) {
            // Builds one EventBidData per non-null entry and appends it to the caller's
            // eventBidDataList. Element 0 is marked as won and the rest as lost.
            result?.forEachIndexed { index, adBlocking ->
                if (adBlocking != null) {
                    MJLogger.i("BlockingBidPriceReport", "adid:${adBlocking.adId}=====managePriority: ${adBlocking.managePriority}====排序后广告价格price：${getPrice(adBlocking)}")
                    val bidding = AdDispatcher.isC2SAd(adBlocking.biddingType)
                    val dataReportService = EventBidData()
                    // Stays -1.0 for non-bidding winners and for losers that are not SDK-priority
                    // C2S ads.
                    var eCmpPrice = -1.0
                    if (index == 0) {
                        dataReportService.bidResult = 0   //竞标结果，0,成功，2失败
                        // Single winner: a non-GDT ad passes a null runner-up to
                        // getBidSuccessPrice. A GDT ad records its raw getPrice.
                        if (result.size == 1) {
                            if (bidding) {
                                eCmpPrice = if (adBlocking.partener != ThirdAdPartener.PARTENER_GDT) {  //非广点通
                                    // A missing c2sControl makes winSecondRate fall back to 0.0f.
                                    SDKBidPriceReport.getBidSuccessPrice(getPrice(adBlocking).toDouble(), null, adBlocking.adPrice, adBlocking.c2sControl?.winSecondRate
                                            ?: 0.0f)
                                } else {
                                    getPrice(adBlocking).toDouble()   //广点通
                                }
                            }
                        } else if (bidding) {
                            eCmpPrice = if (adBlocking.partener != ThirdAdPartener.PARTENER_GDT) {  //非广点通
                                SDKBidPriceReport.getBidSuccessPrice(getPrice(adBlocking).toDouble(), getPrice(result[1]).toDouble(), adBlocking.adPrice, adBlocking.c2sControl?.winSecondRate
                                        ?: 0.0f)
                            } else {
                                getPrice(adBlocking).toDouble()   //广点通
                            }//adPrice自营广告价格
                        }
                    } else {
                        if (checkIsSDKAd(adBlocking) && bidding) {
                            // Loser records use the winner's and runner-up's prices, with
                            // failFirstRate defaulting to 0.0f. The price is the same for every
                            // SDK-priority C2S loser in the list.
                            eCmpPrice = SDKBidPriceReport.getBidFailPrice(getPrice(result[0]).toDouble(), getPrice(result[1]).toDouble(), adBlocking.c2sControl?.failFirstRate
                                    ?: 0.0f)
                        }
                        dataReportService.bidResult = 2     //竞标结果，0,成功，2失败
                    }
                    // adType stays 4 when adPositionStat is null or unlisted. SDK-priority ads
                    // report their biddingType value, API ads 3 and self ads 5.
                    var adType = 4
                    adBlocking.adPositionStat?.run {
                        adType = when (this) {
                            MojiAdPositionStat.AD_THIRD_SDK_PRIORITY -> {  //三方SDK
                                adBlocking.biddingType
                            }
                            MojiAdPositionStat.AD_THIRD_API_PRIORITY -> {   //三方 api
                                3
                            }
                            MojiAdPositionStat.AD_SELF_PRIORITY -> {
                                5
                            }
                            else -> { 4 }
                        }
                    }
                    dataReportService.ecpmPrice = eCmpPrice
                    dataReportService.adId = adBlocking.adId
                    dataReportService.adType = adType
                    // auctionPrice is always the entry's own getPrice, while ecpmPrice is the
                    // derived win or loss price.
                    dataReportService.auctionPrice = getPrice(adBlocking).toDouble()
                    eventBidDataList.add(dataReportService)
                }
            }

            // Runs even when result is null or empty, so whatever eventBidDataList already holds
            // is still sent.
            SDKBidPriceReport.reportEventServer(value, eventBidDataList, sessionId)
        }
    }
}
