/*
 * Checks whether a loaded third-party ad object is usable. Each check requires both the expected
 * partner constant and a non-null ad instance for that partner. The isAvailableBaiDu overloads are
 * picked by the argument's static type and cover common, blocking-page and splash ads.
 */
package com.dradenix.mjad.util

import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.splash.data.AdSplash
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.tab.data.AdBlocking

class SDKUtil {


    companion object {
        /**
         * 百度广告检查合法性
         */
        @JvmStatic
        fun isAvailableBaiDu(adCommon: AdCommon): Boolean {
            return adCommon.partener == ThirdAdPartener.PARTENER_BAIDU
                    && adCommon.baiduAd != null

        }
        /**
         * 广点通广告检查合法性
         */
        @JvmStatic
        fun isAvailableGDT(adCommon: AdCommon): Boolean {
            return adCommon.partener == ThirdAdPartener.PARTENER_GDT
                    && adCommon.gdtDataAd != null
        }

        /**
         * 拦截页面广告检查合法性
         */
        @JvmStatic
        fun isAvailableBaiDu(adBlocking: AdBlocking): Boolean {
            return adBlocking.partener == ThirdAdPartener.PARTENER_BAIDU
                    && adBlocking.expressInterstitialAd != null
        }

        /**
         *启动广告页面广告检查合法性
         */
        @JvmStatic
        fun isAvailableBaiDu(adSplash: AdSplash): Boolean {
            // The is-check smart-casts adSplash so that baiduSplashAd can be read. Any other
            // AdSplash subtype yields false.
            return adSplash.partener == ThirdAdPartener.PARTENER_BAIDU
                    && adSplash is AdSplashThird && adSplash.baiduSplashAd != null
        }
    }
}
