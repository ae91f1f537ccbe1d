/*
 * Initializes and starts TTAdSdk with a config built here, then reports the outcome through
 * MJTTSDKCallBack. start runs init on every call. It then either reports success at once when the
 * SDK is already ready or waits for TTAdSdk.start's asynchronous result.
 */
package com.dradenix.mjad.third.toutiao

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

class TTAdSdkManager {

    companion object {
        const val TAG: String = "TTAdSdkManager"

        /**
         * SDK 初始化后才有值
         */
        @JvmStatic
        val TTAdManager: TTAdManager?
            get() = TTAdSdk.getAdManager()

        @JvmStatic
        fun init(): Boolean {
            val init = TTAdSdk.init(AppDelegate.getAppContext(), buildConfig("YOUR_TT_APP_ID"))
            MJLogger.i(TAG, "  头条SDK初始化：thread--${Thread.currentThread().name}    是否成功: $init")
            return init
        }

        @JvmStatic
        fun start(callback: MJTTSDKCallBack?) {
            // An init failure is reported as code 9999, and start is not attempted.
            if (init()) {
                // When the SDK is already ready, success fires synchronously on the calling
                // thread.
                if (TTAdSdk.isSdkReady()) {
                    MJLogger.i(TAG, "isSdkReady true")
                    callback?.success()
                } else {
                    TTAdSdk.start(object : TTAdSdk.Callback {
                        override fun success() {
                            MJLogger.i(TAG, "start success")
                            callback?.success()
                        }

                        override fun fail(code: Int, msg: String?) {
                            MJLogger.e(TAG, "fail code:$code    errorMessage:$msg")
                            callback?.fail(code, msg)
                        }
                    })
                }
            } else {
                callback?.fail(9999, "初始化失败")
            }

        }

        /**
         * 穿山甲SDK配置
         */
        private fun buildConfig(appId: String): TTAdConfig {
            val build = TTAdConfig.Builder().appId(appId)
                .appName("示例应用")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType(4)
                .debug(false)
            // The custom controller is attached only when the location-disable preference is set;
            // otherwise the SDK's default device-data access applies.
            if (ProcessPrefer().disableTTLocation()) {
                build.customController(MJTTCustomController())
            }
            return build.build()
        }
    }

    /**
     * start accepts a null callback, in which case it runs without notifying anyone.
     */
    interface MJTTSDKCallBack {
        fun success()

        fun fail(code: Int, errorMessage: String?)
    }

}
