/*
 * Base for ad statistics log requests. The constructor puts the host chosen by getAdHost in front
 * of the given path. The init block then logs the full address.
 */
package com.dradenix.http.log

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

abstract class AbsSDKConsumeTimeStatRequest protected constructor(url: String) :
    MojiAdBaseRequest(getAdHost() + "/" + url) {

    companion object {
        private const val httpAdHost = "http://log.app.example"
        private const val httpsAdHost = "https://log.app.example"

        private val testAdHosts = arrayOf(
            "http://192.168.10.26:9000",
            "http://192.168.10.23:9000",
            "http://192.168.9.98:9000"
        )

        /**
         * Develop mode with the test-host switch on uses the stored index to pick from
         * testAdHosts, where index 1 gives the second entry. Otherwise the adLogHttps preference
         * picks HTTPS or HTTP.
         */
        private fun getAdHost(): String {
            if (MJLogger.isDevelopMode()) {
                val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext())
                val dev =
                    sp.getBoolean("setting_develop_console_use_ad_test_host_port", false)
                if (dev) {
                    val index = sp.getInt("setting_develop_console_ad_test_host_index", 0)
                    // A negative or out-of-range index falls through to the normal HTTPS or HTTP
                    // choice.
                    if (index >= 0 && index < testAdHosts.size) {
                        return testAdHosts[index]
                    }
                }
                return if (ProcessPrefer().adLogHttps) httpsAdHost else httpAdHost
            } else {
                return if (ProcessPrefer().adLogHttps) httpsAdHost else httpAdHost
            }
        }
    }

    init {

        MJLogger.v("AdSDKConsumeTimeParams", "打点域名-" + getAdHost() + "/" + url)
    }


}
