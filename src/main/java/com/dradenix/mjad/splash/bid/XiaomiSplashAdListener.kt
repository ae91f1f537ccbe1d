/*
 * Receives the Xiaomi service's splash result: an error clears the candidate's ready flag and
 * reports failure, and a loaded ad runs XiaomiScreenAdShowTask.
 */
package com.dradenix.mjad.splash.bid

import com.miui.externalserver.IExternalMediaSplashAdListener
import com.dradenix.mjad.util.AdMJUtils
import com.dradenix.tool.log.MJLogger

class XiaomiSplashAdListener(internal val connection: XiaomiServiceConnection) : IExternalMediaSplashAdListener.Stub() {

    override fun onAdError(errorCode: Int) {
        MJLogger.i("zdxsplashbid_sdk", " 小米开屏广告onAdError: $errorCode")
        connection.third?.apply {
            // Clears the ready flag on this connection's Xiaomi third, the candidate that failed.
            this.hasSDKAdReady = false
        }
        connection.control.onXiaomiLoadFailed()
    }

    override fun onAdLoaded() {
        MJLogger.i("zdxsplashbid_sdk", " 小米开屏广告onAdLoaded ")
        // The show work is passed to AdMJUtils.run instead of running inside this binder callback.
        AdMJUtils.run(XiaomiScreenAdShowTask(this))
    }
}
