/*
 * Holds helpers for GYManager. initSDK sets only-e-login mode and the channel, then initialises
 * the SDK with the application context. getErrorCode extracts an errorCode string from a
 * response's JSON msg, and shouldOpenNormalLogin checks that string against a fixed set of codes.
 */
package com.dradenix.mjgeyan

import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.dradenix.requestcore.MJProperty
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import org.json.JSONObject

object GYHelper {
    fun initSDK() {
        // Both options are set before init, so they are already in place when init runs.
        GYManager.getInstance().setOnlyUseELogin(true)
        GYManager.getInstance().setChannel(MJProperty.getChannel())
        GYManager.getInstance().init(AppDelegate.getAppContext())
        MJLogger.i("GYHelper", "初始化个验SDK")
    }

    // 获取个验返回的错误码
    fun getErrorCode(response: GYResponse?): String? {
        // Stays null if the response or its msg is null, or if msg fails to parse (the failure is
        // logged). With msg {"errorCode":"-20100"} the result is "-20100". If the errorCode key is
        // missing, optString returns "".
        var errorCode: String? = null
        if (response != null) {
            val msg = response.msg
            if (msg != null) {
                try {
                    val jsonObject = JSONObject(msg)
                    errorCode = jsonObject.optString("errorCode")
                } catch (e: Throwable) {
                    MJLogger.e("GYHelper", "解析个验返回数据失败", e)
                }
            }
        }
        return errorCode
    }

    /**
     * Matches exact strings only, so "-20100" gives true while "" or "-20100 " gives false. A null
     * from getErrorCode must be handled before calling.
     */
    fun shouldOpenNormalLogin(errorCode: String): Boolean {
        return when (errorCode) {
            "-20100" -> true
            "-20101" -> true
            "-20104" -> true

            "-20200" -> true
            "-20201" -> true
            "-20202" -> true
            "-20203" -> true
            "-20204" -> true
            "-20205" -> true
            "-20206" -> true
            "-20207" -> true

            "-20304" -> true

            "-30200" -> true

            "-40101" -> true
            "-40102" -> true
            "-40104" -> true

            "-40201" -> true
            "-40202" -> true
            "-40204" -> true

            "-40301" -> true
            "-40302" -> true
            "-40305" -> true

            else -> false
        }
    }
}
