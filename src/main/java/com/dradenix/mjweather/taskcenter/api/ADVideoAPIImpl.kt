/*
 * Implements IADVideoAPI by giving each of four task entry points its own ad position and
 * requesting ad info for the current area. The caller's Runnable runs only when the response holds
 * an entry marked AD_THIRD_SDK_PRIORITY. A failed request or an unusable list shows a toast
 * instead, and the action is dropped. Toasts are moved to the main thread when the callback
 * arrives on another thread.
 */
package com.dradenix.mjweather.taskcenter.api

import android.content.Context
import android.os.Looper
import androidx.annotation.StringRes
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.iapi.taskcenter.IADVideoAPI
import com.dradenix.launchserver.AdCommonInterface.AdPosition
import com.dradenix.launchserver.AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO
import com.dradenix.launchserver.AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE
import com.dradenix.launchserver.AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE
import com.dradenix.launchserver.AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.AdCommonRequest
import com.dradenix.mjad.common.network.AdCommonRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
import com.dradenix.mjweather.R
import com.dradenix.tool.ToastTool
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ADVideoAPIImpl : IADVideoAPI {

    ////////
    // 撸金任务需要的
    ////////
    override fun openVideoCommonTaskWithSuccessAction(
        context: Context?,
        action: Runnable
    ) {
        // The four public entry points differ only in position: ONE for common tasks, TWO for
        // watch tasks, THREE for shake gold and the unsuffixed position for float gold.
        openVideo(context, action, POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE)
    }

    override fun openVideoWatchTaskWithSuccessAction(
        context: Context?,
        action: Runnable
    ) {
        openVideo(context, action, POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO)
    }

    override fun openVideoShakeGoldWithSuccessAction(
        context: Context?,
        action: Runnable
    ) {
        openVideo(context, action, POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE)
    }

    override fun openVideoFloatGoldWithSuccessAction(
        context: Context?,
        action: Runnable
    ) {
        openVideo(context, action, POS_WEATHER_ANDLITE_INCOMEVIDEO)
    }

    /**
     * action runs only when the request returns at least one entry whose adPositionStat is
     * AD_THIRD_SDK_PRIORITY; every other outcome shows a toast instead.
     */
    private fun openVideo(context: Context?, action: Runnable, adPosition: AdPosition) {
        // The area id and the request both use the passed context, which may be null.
        AdCommonRequest(MJAreaManager.getCurrentAreaRealId(context), context, adPosition).getAdInfo(object : AdCommonRequestCallBack() {
            override fun onFailed(e: ERROR_CODE?, sessionId: String?) {
                MJLogger.i(TAG, "AdRequest onFailed session:$sessionId, error:${e?.name}")
                // 获取广告失败
                if (e == ERROR_CODE.TIMEOUT) {
                    showToast(R.string.mj_gold_toast_video_loading_timeout)
                } else {
                    showToast(R.string.mj_gold_toast_video_loading_failed)
                }
            }

            override fun onSuccess(result: List<AdCommon>?, sessionId: String?) {
                // For example, a two-entry list where neither entry has adPositionStat equal to
                // AD_THIRD_SDK_PRIORITY is treated the same as an empty list.
                if (result.isNullOrEmpty()
                    || !isThirdSdk(result)
                ) {
                    MJLogger.i(TAG, "AdRequest onSuccess session:$sessionId, list not valid")
                    showToast(R.string.mj_gold_toast_video_loading_failed)
                    return
                }

                // 打开激励视频
                action.run()
            }
        })
    }

    /**
     * Returns on the first matching entry. Null entries never match, because the safe call yields
     * null for them.
     */
    private fun isThirdSdk(result: List<AdCommon?>): Boolean {
        for (data in result) {
            if (AD_THIRD_SDK_PRIORITY == data?.adPositionStat) {
                return true
            }
        }
        return false
    }

    private fun showToast(@StringRes message: Int) {
        // Comparing loopers decides the thread. Off the main thread, the toast is posted through a
        // GlobalScope coroutine on Dispatchers.Main, which no lifecycle cancels.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            GlobalScope.launch(Dispatchers.Main) {
                ToastTool.showToast(message)
            }
        } else {
            ToastTool.showToast(message)
        }

    }

    companion object {
        private const val TAG = "ADVideoAPIImpl"
    }
}
