/*
 * Binds the splash flow to the Xiaomi external splash service. Once connected, it stores the
 * service interface on the control and requests a splash for this app's package, with
 * XiaomiSplashAdListener receiving the result. An exception from the request and a lost connection
 * both end in onXiaomiLoadFailed.
 */
package com.dradenix.mjad.splash.bid

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.miui.externalserver.IExternalMediaSplashAdService
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger

class XiaomiServiceConnection(internal val control: SplashSDKDownloadControl, internal val third: AdSplashThird?) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        MJLogger.i("zdxsplashbid_sdk", " onServiceConnected  $name   ${DeviceTool.getPackageName()} ")
        control.xiaomiSplashService = IExternalMediaSplashAdService.Stub.asInterface(service)
        try {
            val adConfig = Bundle()
            // Requests the ad with the service's default splash turned off.
            adConfig.putBoolean("splash_default_enable", false)
            control.xiaomiSplashService?.requestSplashAd(DeviceTool.getPackageName(), XiaomiSplashAdListener(this), adConfig)
        } catch (e: Exception) {
            MJLogger.e("zdxsplashbid_sdk", e)
            control.onXiaomiLoadFailed()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        MJLogger.i("zdxsplashbid_sdk", " onServiceDisconnected  $name")
        control.xiaomiSplashService = null
        // A lost connection clears the stored service and unbinds before reporting failure.
        AppDelegate.getAppContext().unbindService(this)
        control.onXiaomiLoadFailed()
    }
}
