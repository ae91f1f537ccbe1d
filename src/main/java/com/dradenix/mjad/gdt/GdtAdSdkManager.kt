/*
 * Starts the GDT ad SDK in two steps: it registers the app id, then starts the SDK asynchronously.
 * It reports the result through an optional callback.
 */
package com.dradenix.mjad.gdt

import android.content.Context
import com.dradenix.tool.log.MJLogger
import com.qq.e.comm.managers.GDTAdSdk

class GdtAdSdkManager {
    companion object {
        const val TAG = "GdtAdSdkManager"
        fun init(context: Context,appId:String?,callBack: GdtSDKCallBack?){
            // A null or empty app id stops before any SDK call, and the callback gets code 101.
            if(appId.isNullOrEmpty()){
                MJLogger.e(TAG, "广点通SDK初始化失败，appId不能为空")
                callBack?.fail(101,"appId不能为空")
                return
            }
            GDTAdSdk.initWithoutStart(context, appId)
            // Start finishes asynchronously. A failure reports code 102 with the exception
            // message, which may be null.
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartFailed(exception: Exception) {
                    MJLogger.e(TAG,"广点通SDK初始化失败，errorMessage:"+exception.message)
                    callBack?.fail(102,exception.message)
                }
                override fun onStartSuccess() {
                    MJLogger.i(TAG,"广点通SDK初始化成功")
                    callBack?.success()
                }
            })
        }
    }
    interface GdtSDKCallBack {
        fun success()
        fun fail(code: Int, errorMessage: String?)
    }

}
