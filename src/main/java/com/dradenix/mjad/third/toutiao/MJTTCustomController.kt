/*
 * Overrides what device data the SDK may use. IMEI and OAID come from DeviceTool and phone state
 * follows a preference. Location and alist are off, while write-external and Wi-Fi state are on.
 */
package com.dradenix.mjad.third.toutiao

import com.bytedance.sdk.openadsdk.TTCustomController
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.preferences.ProcessPrefer

class MJTTCustomController : TTCustomController() {
    override fun getDevImei(): String {
        val imei = DeviceTool.getIMEI()
        // An IMEI starting with "mo" is withheld and returned as an empty string.
        return if (imei.startsWith("mo")) {
            ""
        } else {
            imei
        }
    }

    override fun isCanUseWriteExternal(): Boolean {
        return true
    }

    override fun getDevOaid(): String {
        return DeviceTool.getOAID()
    }

    override fun isCanUsePhoneState(): Boolean {
        // Inverted, so disableTTDeviceID being true denies phone-state access.
        return !ProcessPrefer().disableTTDeviceID()
    }

    override fun alist(): Boolean {
        return false
    }

    override fun isCanUseWifiState(): Boolean {
        return true
    }

    override fun isCanUseLocation(): Boolean {
        return false
    }
}
