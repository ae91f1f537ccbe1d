/*
 * Loads one Baidu reward video ad through the Baidu SDK's RewardVideoAd and sends its lifecycle
 * down one of two paths. loadVideoAd sets the Baidu permission flags, builds the ad with a
 * listener and starts the load. When the video downloads and is ready, the timeout timer stops.
 * With mIsNeedBidPrice set, the inner listener hears of the load and the video is shown only when
 * onRewardVideoBidPriceCompleted arrives; otherwise it is shown at once. The success flag, set by
 * a full play, decides whether Baidu's close runs the close handling, and that handling reports
 * only after the ad was exposed.
 */
package com.dradenix.mjad.third.baidu

import android.content.Context
import android.os.SystemClock

import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener
import com.dradenix.mjad.common.listener.OnRewardVideoBidPriceListener
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.AbsRewardVideoLoader
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.permission.EasyPermissions
import com.dradenix.tool.preferences.ProcessPrefer

class BaiduRewardVideoAdLoader constructor(
    context: Context,
    adCommon: AdCommon?,
    sessionId: String,
    sdkCallback: ISDKRequestCallBack?,
    innerSDKRewardVideoListener: InnerSDKRewardVideoListener?
) : AbsRewardVideoLoader(
    context,
    adCommon,
    sessionId,
    sdkCallback,
    innerSDKRewardVideoListener
), OnRewardVideoBidPriceListener {
    /**
     * Set true only by playCompletion and back to false on download failure, error or skip;
     * onAdClose reads it to decide whether handleAdClose runs.
     */
    var success = false
    /**
     * Assigned in loadVideoAd; reaching showRewardVideo before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRewardVideoAD: RewardVideoAd
    override fun onVideoADClose() {
        handleAdClose()
    }

    /**
     * Returns early unless onAdShow set mAdExpose. Otherwise it reports the close to one callback,
     * the inner listener on the bid path or the SDK request callback on the direct path, then
     * nulls that reference so a repeat call no longer reaches it; the close event with value 0 is
     * still sent on each exposed call.
     */
    private fun handleAdClose() {
        MJLogger.i(
            TAG,
            "onADClose() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id
        )
        if (!mAdExpose) {
            return
        }
        if (mIsNeedBidPrice) {
            mInnerSDKRewardVideoListener?.onRewardVideoClose(mAdCommon)
            mInnerSDKRewardVideoListener = null
        } else {
            mSDKCallback?.onSuccess(mAdCommon, mSessionId)
            mSDKCallback = null
        }
        EventManager.getInstance()
            .notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "0")
    }

    private fun notifyLoadSuccess() {
        mInnerSDKRewardVideoListener?.onRewardVideoAdLoadSuccess(mAdCommon, mOnRewardVideoBidPriceListener)
    }

    /**
     * Reached from onVideoDownloadSuccess on the direct path and from
     * onRewardVideoBidPriceCompleted on the bid path.
     */
    private fun showRewardVideo() {
        mRewardVideoAD.show()
        showCloseBtn()
    }

    override fun loadVideoAd() {
        super.loadVideoAd()
        // Registers this loader as the bid listener, whose onRewardVideoBidPriceCompleted below
        // shows the video.
        setOnBidPriceShowRewardVideoListener(this)
        // Device ID reading is allowed only when READ_PHONE_STATE is granted, and app list reading
        // is turned off.
        MobadsPermissionSettings.setPermissionReadDeviceID(
            EasyPermissions.hasPermissions(
                mContext,
                "android.permission.READ_PHONE_STATE"
            )
        )
        MobadsPermissionSettings.setPermissionAppList(false)
        val prefer = ProcessPrefer()
        // These preference checks run after the grant above, so they can only turn permissions
        // off; a disabled device ID overrides a granted READ_PHONE_STATE.
        if (prefer.disableBaiduLocation()) {
            MobadsPermissionSettings.setPermissionLocation(false)
        }
        if (prefer.disableBaiduDeviceID()) {
            MobadsPermissionSettings.setPermissionReadDeviceID(false)
        }
        // adRequeestId is passed as the placement; setAppSid and load follow this assignment, so
        // the listener's reads of mRewardVideoAD find it set.
        mRewardVideoAD = RewardVideoAd(mContext, mAdCommon?.adRequeestId,
            object : RewardVideoAd.RewardVideoAdListener {
                override fun onVideoDownloadSuccess() {
                    MJLogger.i(
                        TAG,
                        "onADLoad() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id
                    )
                    // A downloaded video that is not ready is only logged: the timer keeps running
                    // and nothing reports success or failure from here.
                    if (mRewardVideoAD.isReady()) {
                        stopTimeoutTimer()
                        if (mIsNeedBidPrice) {
                            notifyLoadSuccess()
                        } else {
                            showRewardVideo()
                        }
                    } else {
                        MJLogger.i(
                            TAG,
                            "onADLoad() Baidu RewardVideo has expired, appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id + ", isValid:" + mRewardVideoAD.isReady() + ", currTime:" + SystemClock.elapsedRealtime()
                        )
                    }
                }

                override fun onVideoDownloadFailed() {
                    success = false
                }

                override fun playCompletion() {
                    MJLogger.i(
                        TAG,
                        "onVideoComplete() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id
                    )
                    // A completed play sends the close tag with value 1; handleAdClose later sends
                    // the same tag with value 0.
                    EventManager.getInstance().notifEvent(
                        EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE,
                        "1"
                    )
                    success = true
                }

                override fun onAdShow() {
                    // Marks exposure so that handleAdClose will report the close.
                    mAdExpose = true
                    MJLogger.i(
                        TAG,
                        "onADShow() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id
                    )
                    EventManager.getInstance().notifEvent(
                        EVENT_TAG.NEW_AD_INCOMEVIDEO_SW, "",
                        EventParams().setNewAdParams(mAdCommon?.adShowParams)
                    )
                }

                override fun onAdClick() {
                    MJLogger.i(
                        TAG,
                        "onADClick() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id
                    )
                    EventManager.getInstance().notifEvent(
                        EVENT_TAG.NEW_AD_INCOMEVIDEO_CK, "",
                        EventParams().setNewAdParams(mAdCommon?.adClickParams)
                    )
                }

                // Close handling runs only after a full play; playScale is ignored, so closing
                // after a partial play reports nothing here.
                override fun onAdClose(playScale: Float) {
                    if (success) {
                        handleAdClose()
                    }
                }

                override fun onAdFailed(code: String?) {
                    MJLogger.i(
                        TAG,
                        "onError() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id + ", code:" + code
                    )
                    stopTimeoutTimer()
                    success = false
                    // Any SDK error string maps to NODATA for the base failure path; the raw code
                    // goes only to the log and the error event, as an empty string when null.
                    onAdFailed(ERROR_CODE.NODATA)
                    EventManager.getInstance().notifEvent(
                        EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR,
                        code ?: ""
                    )
                }

                override fun onAdSkip(playScale: Float) {
                    MJLogger.i(TAG, "baidu--跳过")
                    success = false
                    stopTimeoutTimer()
                    // A skip is reported as a failure with SKIP rather than as a close.
                    onAdFailed(ERROR_CODE.SKIP)
                }

                // Load and reward verification callbacks take no action; readiness is handled in
                // onVideoDownloadSuccess.
                override fun onAdLoaded() {}
                override fun onRewardVerify(rewardVerify: Boolean) {}
            })
        mRewardVideoAD.setAppSid(mAdCommon?.appId)
        mRewardVideoAD.load()
    }

    /**
     * 竞价结束回调
     */
    override fun onRewardVideoBidPriceCompleted(result: AdCommon, sessionId: String) {
        // Ignores result and sessionId; the end of the bid just shows the already loaded video.
        MJLogger.d(TAG, "onRewardVideoBidPriceSuccess 百度激励视频广告竞价成功")
        showRewardVideo()
    }

    companion object {
        private const val TAG = "BaiduRewardVideoAdLoader"
    }
}
