/*
 * After the Xiaomi service reports a loaded ad, this makes the connection's candidate the one to
 * show and marks it ready. It then records a show through a new SplashAdControl and reports
 * success to the control.
 */
package com.dradenix.mjad.splash.bid

import com.dradenix.mjad.splash.control.SplashAdControl

class XiaomiScreenAdShowTask(private val listener: XiaomiSplashAdListener) : Runnable {
    override fun run() {
        val control = listener.connection.control
        control.adMojiSplash?.adSplashThirdToShow = listener.connection.third
        control.adMojiSplash?.adSplashThirdToShow?.apply {
            this.hasSDKAdReady = true
        }
        val splashAdControl = SplashAdControl(control.activity)
        splashAdControl.setAdInfo(control.adMojiSplash?.adSplashThirdToShow)
        splashAdControl.recordShow()
        control.onXiaomiLoadSuccess(control.adMojiSplash?.adSplashThirdToShow)
    }
}
