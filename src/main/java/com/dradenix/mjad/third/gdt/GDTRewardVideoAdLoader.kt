/*
 * Loads a GDT reward video, shows it, and reports how it ends. loadVideoAd first initializes the
 * SDK through GdtAdSdkManager, and only on success builds and loads the RewardVideoAD. In onADLoad
 * the ad is either shown at once or, when bidding is needed, reported to the inner listener; it is
 * then shown only after onRewardVideoBidPriceCompleted. isSuccess, set by onVideoComplete, decides
 * at close whether the run ends through onVADClose or as a SKIP failure. mAdExpose, set on
 * exposure, gates every close notification.
 */
package com.dradenix.mjad.third.gdt

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener
import com.dradenix.mjad.common.listener.OnRewardVideoBidPriceListener
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.third.AbsRewardVideoLoader
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class GDTRewardVideoAdLoader(context: Context,
                             adCommon: AdCommon?,
                             sessionId: String,
                             sdkCallback: ISDKRequestCallBack?,
                             innerSDKRewardVideoListener: InnerSDKRewardVideoListener?
) : AbsRewardVideoLoader(context, adCommon, sessionId, sdkCallback, innerSDKRewardVideoListener), OnRewardVideoBidPriceListener {

    /**
     * Assigned only inside the init success callback, so calling showAd before a successful init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mRewardVideoAD: RewardVideoAD
    /**
     * Set to true only by onVideoComplete and reset to false on init or load errors; onADClose
     * reads it to tell a watched video from a skipped one.
     */
    var isSuccess = false

    override fun loadVideoAd() {
        super.loadVideoAd()
        // Registers this loader for the bid-completion and close callbacks it implements below.
        setOnBidPriceShowRewardVideoListener(this)
        // The ad object is created only after init succeeds; an init failure ends the request with
        // SDK_INIT_FAIL and sends the SDK's code in the error event.
        GdtAdSdkManager.init(mContext, mAdCommon?.appId, object : GdtAdSdkManager.GdtSDKCallBack {
            override fun fail(code: Int, msg: String?) {
                isSuccess = false
                MJLogger.i(TAG, "onError() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                        + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id + ", code:" + code + ", msg:" + msg)
                stopTimeoutTimer()
                onAdFailed(ERROR_CODE.SDK_INIT_FAIL)
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, code.toString())
            }

            override fun success() {
                mRewardVideoAD = RewardVideoAD(mContext, mAdCommon?.adRequeestId, object : RewardVideoADListener {
                    override fun onADLoad() {
                        MJLogger.i(TAG, "onADLoad() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                        // An ad that was already shown or is no longer valid is only logged here:
                        // the timer keeps running and no listener is told.
                        if (!mRewardVideoAD.hasShown() && mRewardVideoAD.isValid) {
                            stopTimeoutTimer()
                            // With bidding, showing is deferred until
                            // onRewardVideoBidPriceCompleted; without it, the ad is shown straight
                            // away.
                            if (mIsNeedBidPrice) {
                                notifyAdLoadSuccess()
                            } else {
                                showAd()
                            }
                        } else {
                            MJLogger.i(TAG, "onADLoad() GDT RewardVideo has expired, " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                    + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id + ", isValid:" + mRewardVideoAD.isValid + ", currTime:" + SystemClock.elapsedRealtime())
                        }
                    }

                    override fun onVideoCached() {
                        MJLogger.i(TAG, "onVideoCached() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                    }

                    override fun onReward(map: MutableMap<String, Any>?) {
                        MJLogger.i(TAG, "onReward() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                    }

                    override fun onADShow() {
                        MJLogger.i(TAG, "onADShow() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                    }

                    override fun onADExpose() {
                        // Without this flag onVADClose returns early, so an ad that was never
                        // exposed never reports a close.
                        mAdExpose = true
                        MJLogger.i(TAG, "onADShow() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_SW, "", EventParams().setNewAdParams(mAdCommon?.adShowParams))
                    }

                    override fun onVideoComplete() {
                        isSuccess = true
                        MJLogger.i(TAG, "onVideoComplete() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                        // Close event "1" marks a completed video; onVADClose sends "0" when it
                        // passes the exposure check.
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "1")
                    }

                    override fun onADClick() {
                        MJLogger.i(TAG, "onADClick() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CK, "", EventParams().setNewAdParams(mAdCommon?.adClickParams))
                    }

                    override fun onADClose() {
                        // For example, a close after onVideoComplete goes to onVADClose, but a
                        // close midway (isSuccess still false) is reported as ERROR_CODE.SKIP.
                        if (isSuccess) {
                            onVADClose()
                        } else {
                            onAdFailed(ERROR_CODE.SKIP)
                        }
                    }

                    override fun onError(adError: AdError?) {
                        isSuccess = false
                        MJLogger.i(TAG, "onError() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id + ", code:" + adError?.errorCode + ", msg:" + adError?.errorMsg)
                        stopTimeoutTimer()
                        // Every SDK load error maps to NODATA; the SDK's own error code reaches
                        // only the statistics event.
                        onAdFailed(ERROR_CODE.NODATA)
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, adError?.errorCode.toString())
                    }
                }, true)
                mRewardVideoAD.loadAD()
            }
        })

    }

    private fun onVADClose() {
        MJLogger.i(TAG, "onADClose() " + "appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId
                + ", sessionId:" + mSessionId + ", id:" + mAdCommon?.id)
        // Returning here skips both the listener callback and the close event.
        if (!mAdExpose) {
            return
        }
        // Bid requests notify the inner listener and all others notify mSDKCallback; nulling each
        // reference after use means a second close, from onADClose or onVideoADClose, notifies
        // nobody.
        if (mIsNeedBidPrice) {
            mInnerSDKRewardVideoListener?.onRewardVideoClose(mAdCommon)
            mInnerSDKRewardVideoListener = null
        } else {
            mSDKCallback?.onSuccess(mAdCommon, mSessionId)
            mSDKCallback = null
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "0")
    }

    private fun notifyAdLoadSuccess() {
        mInnerSDKRewardVideoListener?.onRewardVideoAdLoadSuccess(mAdCommon, mOnRewardVideoBidPriceListener)
    }

    /**
     * Both arguments are ignored; completing the bid only triggers the show.
     */
    override fun onRewardVideoBidPriceCompleted(result: AdCommon, sessionId: String) {
        MJLogger.d(TAG, "onRewardVideoBidPriceSuccess 广点通激励视频广告竞价成功")
        showAd()
    }

    /**
     * This reaches onVADClose directly, without the isSuccess check that onADClose applies.
     */
    override fun onVideoADClose() {
        onVADClose()
    }

    private fun showAd() {
        // The context is cast to Activity?, so a non-Activity context throws ClassCastException
        // here.
        mRewardVideoAD.showAD(mContext as Activity?)
        showCloseBtn()
    }

    companion object {
        private const val TAG = "GDTRewardVideoAdLoader"
    }
}
