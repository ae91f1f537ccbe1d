/*
 * Dispatches one third-party splash candidate to the loader for its network. run checks the
 * candidate's type through adMojiSplash and logs its priority, ids and price. It then hands a
 * network-specific task to AdMJUtils.run, and that task calls back into the same control's load
 * method.
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.util.AdMJUtils
import com.dradenix.tool.log.MJLogger

class ThirdSplashShowTask(internal val control: SplashSDKDownloadControl, internal val third: AdSplashThird) :
        Runnable {
    override fun run() {
        // Checks run in the order GDT, TouTiao, Baidu, and the first match wins; a candidate
        // matching none starts no load.
        when {
            // adMojiSplash must be set before run, because the !! throws otherwise.
            control.adMojiSplash!!.isThirdGdtFullScreenAd(third) -> {
                MJLogger.i("zdxsplashbid_sdk", "   开屏广告——全屏广点通 priority:" + third.priority + ",id: " + third.id
                        + ",appId: " + third.appId + ",adRequeestId: " + third.adRequeestId + ",price:" + third.adPrice)
                AdMJUtils.run(GdtFullScreenShowTask(this))
            }

            control.adMojiSplash!!.isThirdTouTiaoFullScreenAd(third) -> {
                MJLogger.i("zdxsplashbid_sdk", "   开屏广告——头条 priority:" + third.priority + ",id: " + third.id
                        + ",appId: " + third.appId + ",adRequeestId: " + third.adRequeestId + ",price:" + third.adPrice)
                AdMJUtils.run(TouTiaoFullScreenShowTask(this))
            }

            control.adMojiSplash!!.isThirdBaiduScreenAd(third) -> {
                MJLogger.i("zdxsplashbid_sdk", "   开屏广告——百度 priority:" + third.priority + ",id: " + third.id
                        + ",appId: " + third.appId + ",adRequeestId: " + third.adRequeestId + ",price:" + third.adPrice)
                AdMJUtils.run(BaiduScreenShowTask(this))
            }
        }
    }


}
