/*
 * Requests ads for the short-video ad position in the current city and passes the outcome to the
 * caller's callback. On each path, the chosen ad's request id is written to process preferences
 * before the callback runs, and a failure resets it to an empty string. Tab-config loading only
 * writes a log line, and showVideo does nothing.
 */
package com.dradenix.ttvideo

import androidx.fragment.app.FragmentActivity
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.iapi.ttvideo.ITTVideoAPI
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.AdCommonRequest
import com.dradenix.mjad.common.network.AdCommonRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

class TTVideoAPIImpl : ITTVideoAPI {
    override fun loadTTVideoAd(callback: ITTVideoAPI.TTVideoAdCallback) {
        val prefer = ProcessPrefer()
        val currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext())
        // When no current area is known, -1 is sent as the city id.
        AdCommonRequest(currentArea?.cityId
                ?: -1, AppDelegate.getAppContext(), AdCommonInterface.AdPosition.POS_SPEED_VERSION_SHORT_VIDEO).getAdInfo(object : AdCommonRequestCallBack() {
            override fun onFailed(error: ERROR_CODE?, sessionId: String?) {
                MJLogger.d(TAG, "请求头条小视频广告失败，sessionId = $sessionId${error?.name}")
                // Clearing the stored id here means a failed request leaves no id from an earlier
                // load behind.
                prefer.setTTVideoAdId("")
                callback.onFailed()
            }

            override fun onSuccess(result: List<AdCommon?>?, sessionId: String?) {
                MJLogger.d(TAG, "请求头条小视频广告成功，sessionId = $sessionId， result.size = ${result?.size}")
                // A null or empty result is handled like onFailed: the id is cleared and the
                // caller gets onFailed.
                if (result.isNullOrEmpty()) {
                    prefer.setTTVideoAdId("")
                    callback.onFailed()
                    return
                }
                // only the first non-null ad is used
                for (adCommon in result) {
                    if (adCommon != null) {
                        // The id is stored before onSuccess is called, so code inside the callback
                        // already sees it.
                        prefer.setTTVideoAdId(adCommon.adRequeestId)
                        callback.onSuccess(adCommon.adShowParams, adCommon.adClickParams)
                        return
                    }
                }
                // This is reached only when every entry is null; for example, [null, null] ends
                // here as a failure.
                prefer.setTTVideoAdId("")
                callback.onFailed()
            }
        })
    }

    override fun loadTTVideoTabConfig(activity: FragmentActivity) {
        MJLogger.d(TAG, "loadTTVideoTabConfig ")
    }

    override fun showVideo() {
    }

    companion object {
        private const val TAG = "videoTag"
    }
}
