/*
 * Declares a video ad service that loads tab config for an activity, loads an ad that reports
 * through TTVideoAdCallback, and shows the video.
 */
package com.dradenix.iapi.ttvideo

import androidx.fragment.app.FragmentActivity
import com.dradenix.api.APIManager
import com.dradenix.api.IAPI

/**
 * tt Video Splash接口
 */
interface ITTVideoAPI : IAPI {
    interface TTVideoAdCallback {
        /**
         * Receives the ad's show and click parameter strings, either of which may be null.
         */
        fun onSuccess(adShowParams: String?, adClickParams: String?)

        fun onFailed()
    }

    /**
    * 加载视频广告配置
     */
    fun loadTTVideoTabConfig(activity: FragmentActivity)

    /**
     * 加载tt video广告
     */
    fun loadTTVideoAd(callback: TTVideoAdCallback)

    /**
     * 播放视频
     */
    fun showVideo()

    companion object {
        @JvmStatic
        fun getLocal(): ITTVideoAPI? {
            return APIManager.getLocal(ITTVideoAPI::class.java)
        }
    }
}
