/*
 * Static checks on blocking ads, keyed on the partner. Each of the three handled partners maps to
 * one SDK ad object field: expressInterstitialAd, unifiedInterstitialAD or ttFullScreenVideoAd.
 */
package com.dradenix.mjad.bid.tab

import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.tool.log.MJLogger

class BlockingAdUtil {

    companion object {

        const val TAG = "BlockingAdUtil"

        /**
         * Returns true only for a C2S ad whose partner's SDK object is loaded and whose adPrice
         * exceeds that object's ecpm value. For example, adPrice 500 against ecpm 300 gives true.
         * Toutiao takes the value from mediaExtraInfo["price"]. A failed conversion or cast is
         * logged and yields false, as do other partners and missing objects.
         */
        @JvmStatic
        fun belowReservePriceAd(adBlocking: AdBlocking): Boolean {
            if (AdDispatcher.isC2SAd(adBlocking.biddingType)) {
                try {
                    when (adBlocking.partener) {
                        ThirdAdPartener.PARTENER_BAIDU -> {
                            adBlocking.expressInterstitialAd?.let {
                                return adBlocking.adPrice > it.ecpmLevel.toInt()
                            }
                        }
                        ThirdAdPartener.PARTENER_GDT -> {
                            adBlocking.unifiedInterstitialAD?.let {
                                return adBlocking.adPrice > it.ecpm
                            }
                        }
                        ThirdAdPartener.PARTENER_TOUTIAO -> {
                            adBlocking.ttFullScreenVideoAd?.let {
                                return adBlocking.adPrice > (it.mediaExtraInfo["price"] as Int)
                            }
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    MJLogger.e(TAG, "isAvailableSDKC2SAd ${e.message}")
                }
            }
            return false
        }

        /**
         * True for a null ad, or for one of the three partners whose SDK object is null; any other
         * partner returns false.
         */
        @JvmStatic
        fun isNoMaterialsSDKAd(adBlocking: AdBlocking?): Boolean {
            adBlocking?.let {
                return it.partener == ThirdAdPartener.PARTENER_GDT && adBlocking.unifiedInterstitialAD == null
                        || it.partener == ThirdAdPartener.PARTENER_TOUTIAO && adBlocking.ttFullScreenVideoAd == null
                        || it.partener == ThirdAdPartener.PARTENER_BAIDU && adBlocking.expressInterstitialAd == null
            }
            return true
        }
    }

}
