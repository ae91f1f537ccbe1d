/*
 * Holds app startup work for the statistics SDK and for a fixed set of manifest components.
 * initSDK initialises EventManager only after the agree flag in DefaultPrefer is set, and in the
 * main process it then forces an event upload if the last one is more than a day old.
 * disableComponents and enableComponents switch four push and download components through
 * PackageManager.
 */
package com.dradenix.mjweather.sdk

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.dradenix.api.APIManager
import com.dradenix.iapi.statistics.IEventUploaderAPI
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.fliter.LogConfigPreferences
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.DefaultPrefer

object SDKInit {
    private fun uploadOverdueEventLog(context: Context) {
        APIManager.getLocal(IEventUploaderAPI::class.java)?.apply {
            val lastEventUploadTime = LogConfigPreferences(context).lastEventUploadTime

            // A stored time of zero or less skips the check, so no forced upload happens until a
            // first upload time has been recorded.
            if (lastEventUploadTime > 0) {
                val spaceTime = System.currentTimeMillis() - lastEventUploadTime
                // 86,400,000 ms is 24 hours; for example, a last upload 25 hours ago gives a gap
                // of 90,000,000 ms and triggers uploadEventLog.
                if (spaceTime > 60 * 60 * 24 * 1000) {// 24h
                    uploadEventLog()
                    MJLogger.i("checkEventUpload", "force upload event, last upload over 24h")
                }
            }
        }
    }

    /**
     * Enables or disables the push and download components.
     */
    private fun setComponentsEnabled(context: Context, enable: Boolean) {
        with(context.packageManager) {
            val state = if (enable) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }
            for (className in mutableListOf(
                "com.dradenix.push.MJPushService",
                "com.bytedance.sdk.openadsdk.multipro.TTMultiProvider",
                "com.igexin.sdk.PushReceiver",
                "com.ss.android.downloadlib.core.download.DownloadReceiver"
            )) {
                // DONT_KILL_APP keeps the running process alive while each component's enabled
                // state is changed.
                setComponentEnabledSetting(ComponentName(context.packageName, className), state, PackageManager.DONT_KILL_APP)
            }
        }
    }

    @JvmStatic
    fun disableComponents(context: Context) {
        setComponentsEnabled(context, false)
    }

    @JvmStatic
    fun enableComponents(context: Context) {
        setComponentsEnabled(context, true)
    }

    @JvmStatic
    fun initSDK(context: Context, channel: String?, isDevelopMode: Boolean, appVersion: Int, isMainProcess: Boolean) {
        val defaultPreferences = DefaultPrefer()
        val showedAgree = defaultPreferences.showedAgree
        if (showedAgree) {
            EventManager.getInstance().init(context, channel, isDevelopMode, isMainProcess, appVersion.toString())
            if (isMainProcess) {
                uploadOverdueEventLog(context)
            }
        }
    }
}
