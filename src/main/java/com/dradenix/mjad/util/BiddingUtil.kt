/*
 * Works out prices for ad bidding. For C2S bids, as reported by AdDispatcher.isC2SAd, the price is
 * read from the partner SDK object: GDT ecpm, Baidu eCPMLevel text, or Toutiao media-extra
 * "price". Other ads use the backend adPrice. Overloads for AdCommon, AdBlocking and AdSplash
 * share this pattern but differ in the fallback returned when no price is found. Exceptions are
 * logged and swallowed, so callers always get a number back. The reserve-price check compares the
 * SDK price with adPrice. The splash bidding price scales the splash price by bidCoefficient.
 */
package com.dradenix.mjad.util

import android.text.TextUtils
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.splash.data.AdSplash
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.tool.log.MJLogger
import java.math.BigDecimal

/**
 * 竞价价格工具
 */
class BiddingUtil {

    companion object {

        const val TAG = "BiddingUtil"


        /**
         * 判断是否低于保底价
         * 无论如何 如果同时没有该渠道的sdk，这里的判断都无效
         */
        @JvmStatic
        fun belowReservePriceAd(adCommon: AdCommon?): Boolean {
            // c2s && 低于保底价
            if (null != adCommon) {
                // Only C2S ads are checked; every other ad, and a null ad, ends at false.
                if (AdDispatcher.isC2SAd(adCommon.biddingType)) {
                    val reservePrice = adCommon.adPrice
                    try {
                        when (adCommon.partener) {
                            ThirdAdPartener.PARTENER_GDT -> {
                                if (null != adCommon.gdtDataAd) {
                                    // Strict comparison: ecpm 80 against adPrice 100 is below, but
                                    // an ecpm equal to adPrice is not.
                                    return if (adCommon.gdtDataAd.ecpm < reservePrice) {
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                if (null != adCommon.baiduAd && !TextUtils.isEmpty(adCommon.baiduAd.eCPMLevel)) {
                                    // A non-numeric eCPMLevel throws NumberFormatException, which
                                    // is caught below, so the result becomes false.
                                    return if (adCommon.baiduAd.eCPMLevel.toInt() < reservePrice) {
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                // A "price" that is not an Int fails the cast, is caught below,
                                // and yields false.
                                if (null != adCommon.ttFeedAd && null != adCommon.ttFeedAd.getMediaExtraInfo()["price"]) {
                                    val twpPrice: Int =
                                        adCommon.ttFeedAd.getMediaExtraInfo()["price"] as Int
                                    return if (twpPrice < reservePrice) {
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    } catch (e: Exception) {
                        MJLogger.e("LoadSDKWithBidPrice", "belowReservePriceAd error: ${e.message}")
                    }
                }
            }

            return false
        }

        /**
         * 竞价价格：广告价格乘以竞价系数 bidCoefficient，广告为空时返回 -1
         */
        @JvmStatic
        fun getBiddingPrice(splash: AdSplash?): Double {
            return if (null != splash) {
                // Going through BigDecimal strings avoids binary float error: price 120.0 with
                // coefficient 0.9 gives exactly 108.0. A -1 price from getPrice is still scaled,
                // e.g. to -0.9.
                val price = BigDecimal(getPrice(splash).toString())
                val coefficient = BigDecimal(splash.bidCoefficient.toString())
                price.multiply(coefficient).toDouble()
            } else {
                -1.0
            }
        }


        /**
         * Falls back to 0.0 when no price can be read.
         */
        @JvmStatic
        fun getPrice(adCommon: AdCommon?): Double {
            return getPrice(adCommon, 0.0)
        }

        /**
         * 取不到价格时返回 -1
         */
        @JvmStatic
        fun getPrice2(adCommon: AdCommon?): Double {
            return getPrice(adCommon, -1.0)
        }

        /**
         * 获取最新价格的通用方法，如果是竞价广告，从sdk拿价格， 否则取后台价格
         */
        @JvmStatic
        fun getPrice(adCommon: AdCommon?, buFanPrice: Double): Double {
            // The fallback survives a null ad, an unmatched partner, a null SDK object, or an
            // exception thrown before assignment.
            var price = buFanPrice
            if (null != adCommon) {
                try {
                    if (AdDispatcher.isC2SAd(adCommon.biddingType)) {
                        when (adCommon.partener) {
                            ThirdAdPartener.PARTENER_GDT -> {
                                if (null != adCommon.gdtDataAd) {
                                    price = adCommon.gdtDataAd.ecpm.toDouble()
                                }
                            }
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                if (null != adCommon.baiduAd)
                                    // An empty eCPMLevel throws on parsing; the catch keeps the
                                    // fallback.
                                    price = adCommon.baiduAd.eCPMLevel.toDouble()
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                if (null != adCommon.ttFeedAd) {
                                    // A missing or non-Int "price" fails the cast; the catch keeps
                                    // the fallback.
                                    price = (adCommon.ttFeedAd.getMediaExtraInfo()["price"] as Int).toDouble()
                                }
                            }
                            else -> {

                            }
                        }
                        // Logged even when the price is still the fallback.
                        MJLogger.i(TAG, "bidreplaceprice 投放ID:${adCommon.id}-价格：$price")
                    } else {
                        price = adCommon.adPrice.toDouble()
                    }
                } catch (e: Exception) {
                    MJLogger.e(TAG, "getPrice error: ${e.message}")
                }
            }
            return price
        }

        @JvmStatic
        fun getPrice2(adBlocking: AdBlocking?): Double {
            return getPrice(adBlocking, -1.0)
        }

        @JvmStatic
        fun getPrice(adBlocking: AdBlocking?, buFanPrice: Double): Double {
            var price = buFanPrice
            if (null != adBlocking) {
                try {
                    if (AdDispatcher.isC2SAd(adBlocking.biddingType)) {
                        when (adBlocking.partener) {
                            ThirdAdPartener.PARTENER_GDT -> {
                                if (null != adBlocking.unifiedInterstitialAD) {
                                    price = adBlocking.unifiedInterstitialAD.ecpm.toDouble()
                                }
                            }
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                if (null != adBlocking.expressInterstitialAd)
                                    price = adBlocking.expressInterstitialAd.eCPMLevel.toDouble()
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                if (null != adBlocking.ttFullScreenVideoAd) {
                                    price = (adBlocking.ttFullScreenVideoAd.getMediaExtraInfo()["price"] as Int).toDouble()
                                }
                            }
                            else -> {

                            }
                        }
                        MJLogger.i(
                            TAG,
                            "bidreplaceprice 投放ID:${adBlocking.adId}-价格：$price"
                        )
                    } else {
                        price = adBlocking.adPrice.toDouble()
                    }
                } catch (e: Exception) {
                    MJLogger.e(TAG, "getPrice error: ${e.message}")
                }
            }
            return price
        }

        /**
         * 获取最新价格的通用方法，如果是竞价广告，从sdk拿价格， 否则取后台价格
         */
        @JvmStatic
        fun getPrice(splash: AdSplash?): Double {
            // Only AdSplashThird consults SDK prices; other splash types use adPrice, and null
            // returns -1.
            var price = -1.0
            if (splash is AdSplashThird) {
                try {
                    if (AdDispatcher.isC2SAd(splash.biddingType)) {
                        when (splash.partener) {
                            ThirdAdPartener.PARTENER_GDT -> {
                                if (null != splash.gdtFullSplashAd)
                                    price = splash.gdtFullSplashAd.ecpm.toDouble()
                            }
                            ThirdAdPartener.PARTENER_BAIDU -> {
                                if (null != splash.baiduSplashAd)
                                    price = splash.baiduSplashAd.eCPMLevel.toDouble()
                            }
                            ThirdAdPartener.PARTENER_TOUTIAO -> {
                                if (null != splash.ttSplashAd)
                                    // Converting through toString accepts Int, Long or numeric
                                    // text; a missing key gives "null", which fails to parse, so
                                    // -1 remains.
                                    price = splash.ttSplashAd.getMediaExtraInfo()["price"].toString().toDouble()
                            }
                            else -> {
                            }
                        }
                    } else {
                        price = splash.adPrice.toDouble()
                    }
                } catch (e: Exception) {
                    MJLogger.e("LoadSDKWithBidPrice", "getPrice error: ${e.message}")
                }
            } else {
                splash?.let {
                    price = splash.adPrice.toDouble()
                }
            }
            return price
        }
    }


}
