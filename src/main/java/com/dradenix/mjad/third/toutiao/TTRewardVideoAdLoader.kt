/*
 * Loads one rewarded video ad through TTAdSdk and either shows it at once or holds it until a bid
 * result arrives. loadVideoAd starts the SDK if needed, then loadRewardVideoAd requests the ad. On
 * success the interaction listener is bound before the ad is stored. In bid mode the inner
 * listener is told the ad loaded, and a later onRewardVideoBidPriceCompleted shows the stored ad.
 * The success and mAdExpose flags gate handleAdClose, which reports the close either to the inner
 * listener (bid mode) or to the SDK callback.
 */
package com.dradenix.mjad.third.toutiao

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener
import com.dradenix.mjad.common.listener.OnRewardVideoBidPriceListener
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.AbsRewardVideoLoader
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.log.MJLogger

/**
 * Implementing OnRewardVideoBidPriceListener lets loadVideoAd register this loader, so the bid
 * flow can call back into it both to play the stored ad and to report its close.
 */
class TTRewardVideoAdLoader(context: Context, mAdCommon: AdCommon?, mSessionId: String, sdkCallback: ISDKRequestCallBack?, innerSDKRewardVideoListener: InnerSDKRewardVideoListener?) : AbsRewardVideoLoader(context, mAdCommon, mSessionId, sdkCallback, innerSDKRewardVideoListener), OnRewardVideoBidPriceListener {

    /**
     * Only onVideoComplete sets this, and a load error or a skip clears it; the SDK's onAdClose
     * reports a close only while it is true.
     */
    var success = false // 是否完成观看
    /**
     * Filled on a successful load so the ad can be shown after bidding completes; it stays null
     * until then.
     */
    private var ad: TTRewardVideoAd? = null
    /**
     * The request_id of the last reported click; a click with the same id is logged but not
     * reported again.
     */
    private var lastRequestId: Any? = null

    /**
     * 创建广告槽
     */
    private fun buildAdSlot(): AdSlot {
        // The slot asks for a single vertical ad, using the trimmed adRequeestId as code id and
        // the trimmed appId as user id; both become null when mAdCommon is null.
        return AdSlot.Builder()
                .setCodeId(mAdCommon?.adRequeestId?.trim())
                .setSupportDeepLink(true)
                .setAdCount(1) // 请求数量
                .setUserID(mAdCommon?.appId?.trim())
                .setMediaExtra("media_extra")
                .setExpressViewAcceptedSize(500f, 500f)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
    }

    private fun handleAdClose() {
        if (!mAdExpose) { //如果视频广告没曝光过，直接返回
            return
        }
        // In bid mode the close goes to the inner listener, otherwise onSuccess goes to the SDK
        // callback. The used receiver is then nulled, so a repeated close reaches neither receiver
        // again, though the log and the close event still run.
        if (mIsNeedBidPrice) {
            mInnerSDKRewardVideoListener?.onRewardVideoClose(mAdCommon)
            mInnerSDKRewardVideoListener = null
        } else {
            mSDKCallback?.onSuccess(mAdCommon, mSessionId)
            mSDKCallback = null
        }

        MJLogger.i(TAG, "onAdClose()  appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
        // The close event carries "0" here, while onVideoComplete sends the same tag with "1".
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "0")
    }

    /**
     * 加载广告
     */
    private fun loadRewardVideoAd() {
        // A new TTAdNative is created on each load; if getAdManager returns null, the safe calls
        // skip the request and no load callback runs.
        val adManager = TTAdSdk.getAdManager()
        adManager?.requestPermissionIfNecessary(mContext)
        val mTTAdNative = adManager?.createAdNative(mContext)
        val adSlot = buildAdSlot()
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // Whatever code the SDK gives, the failure is reported as NODATA; the raw code
                // only goes into the log and the error event.
                success = false
                stopTimeoutTimer()
                onAdFailed(ERROR_CODE.NODATA)
                MJLogger.i(TAG, "onError() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id + ", code: " + code + ", message:" + message)
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, code.toString())
            }

            /**
             * 视频资源缓存到本地的回调
             */
            override fun onRewardVideoCached() {
                MJLogger.i(TAG, "onRewardVideoCached() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
            }

            /**
             * 请求视频广告成功
             */
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                MJLogger.i(TAG, "onRewardVideoAdLoad() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                // The timeout is stopped first. The interaction listener is then bound before the
                // ad is stored or shown, so show and close callbacks reach this loader. In bid
                // mode the ad waits for onRewardVideoBidPriceCompleted, otherwise it is shown
                // here.
                stopTimeoutTimer()
                // 设置视频广告的监听
                bindRewardListener(ad)
                setAd(ad)
                if (mIsNeedBidPrice) {
                    mInnerSDKRewardVideoListener?.onRewardVideoAdLoadSuccess(mAdCommon, mOnRewardVideoBidPriceListener)
                } else {
                    showRewardVideoAd(ad)
                    bindDownloadListener(ad)
                }
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                MJLogger.i(TAG, "onRewardVideoCached(TTRewardVideoAd) appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
            }
        })

    }

    private fun bindRewardListener(rewardVideoAd: TTRewardVideoAd?) {
        rewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClose() {
                // A close reaches handleAdClose only after the video played to the end; the bid
                // path's onVideoADClose skips this check.
                if (success) {
                    handleAdClose()
                }
            }

            /**
             * 视频广告的展示回调
             */
            override fun onAdShow() {
                stopTimeoutTimer()
                // Exposure is what handleAdClose needs before it reports anything.
                mAdExpose = true
                MJLogger.i(TAG, "onAdShow() mAdCommon appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_SW, "", EventParams().setNewAdParams(mAdCommon?.adShowParams))
            }

            /**
             * 视频广告点击回调
             */
            override fun onAdVideoBarClick() {
                try {
                    // The click is identified by request_id in mediaExtraInfo. If the key is
                    // absent, the cast of null to Any throws, the catch logs it, and no click
                    // event is sent.
                    val requestId = rewardVideoAd.mediaExtraInfo["request_id"] as Any
                    MJLogger.i(TAG, "request_id:  $requestId")
                    if (requestId != lastRequestId) {
                        lastRequestId = requestId
                        MJLogger.i(TAG, "onAdVideoBarClick() appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CK, "", EventParams().setNewAdParams(mAdCommon?.adClickParams))
                    }
                } catch (e: Exception) {
                    MJLogger.e(TAG, e)
                }
            }

            //视频播放完毕的回调
            override fun onVideoComplete() {
                // This is the only place success becomes true, which lets the following onAdClose
                // report the close.
                success = true
                MJLogger.i(TAG, "onVideoComplete()  appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "1")
            }

            override fun onVideoError() {
                // A playback error fails with NODATA but leaves success unchanged.
                onAdFailed(ERROR_CODE.NODATA)
                MJLogger.i(TAG, "onVideoError()   appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, "")
            }

            // Reward verification is ignored; completion is tracked only by onVideoComplete.
            override fun onRewardVerify(verify: Boolean, amount: Int, name: String?, code: Int, message: String?) {
            }

            override fun onSkippedVideo() {
                // Clearing success means the onAdClose that follows a skip reports nothing; the
                // failure is reported as SKIP instead.
                success = false
                onAdFailed(ERROR_CODE.SKIP)
                MJLogger.i(TAG, "onSkippedVideo()   appID:" + mAdCommon?.appId + ", requestID:" + mAdCommon?.adRequeestId + ", mSessionId:" + mSessionId + ", id:" + mAdCommon?.id)
            }

            // Reward arrival is only logged and has no effect on success or reporting.
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                MJLogger.i(TAG, "奖励是否有效：" + isRewardValid + "     奖励类型: " + rewardType)
            }
        })
    }

    /**
     * Bound after showing on both paths; of the download states, only failure is logged.
     */
    private fun bindDownloadListener(ttRewardVideoAd: TTRewardVideoAd?) {
        ttRewardVideoAd?.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                //下载失败的回调
                MJLogger.i(TAG, "onDownloadFailed() 下载回调")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            }

            override fun onInstalled(fileName: String?, appName: String?) {
            }
        })
    }

    private fun setAd(ad: TTRewardVideoAd?) {
        this.ad = ad
    }

    private fun showRewardVideoAd(ttRewardVideoAd: TTRewardVideoAd?) {
        MJLogger.i(TAG, "showTTRewardVideoAd")
        try {
            val tn = Thread.currentThread()
            MJLogger.d(TAG, "hebinTag 线程 tt：" + tn.name)

            // The show must run on the main thread. From the main thread it happens at once; from
            // any other thread the same show and showCloseBtn are posted to the AdExecutors
            // main-thread executor. mContext is cast to Activity for the SDK call.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ttRewardVideoAd?.showRewardVideoAd(mContext as Activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
                showCloseBtn()
            } else {
                AdExecutors.getInstance().mainThread().execute(object : Runnable {
                    override fun run() {
                        ttRewardVideoAd?.showRewardVideoAd(mContext as Activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
                        showCloseBtn()
                    }
                })
            }
        } catch (e: Exception) {
            MJLogger.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "TTRewardVideoAdLoader"
    }

    override fun initRequestParams() {
        super.initRequestParams()
    }

    override fun loadVideoAd() {
        super.loadVideoAd()
        // Registered before any load, so the bid flow can reach onRewardVideoBidPriceCompleted
        // once an ad exists.
        setOnBidPriceShowRewardVideoListener(this)
        // If the SDK is already ready, load now; otherwise load only after start reports
        // success.
        if (TTAdSdk.isSdkReady()) {
            loadRewardVideoAd()
        } else {
            TTAdSdkManager.start(object : TTAdSdkManager.MJTTSDKCallBack {
                override fun success() {
                    loadRewardVideoAd()
                }

                // When SDK start fails, no request is made and nothing further happens here.
                override fun fail(code: Int, errorMessage: String?) {
                }
            })
        }
    }

    /**
     * Bid completion returns quietly if no ad has loaded yet; otherwise it plays the stored ad and
     * binds the download listener, just as the non-bid path does straight after loading.
     */
    override fun onRewardVideoBidPriceCompleted(result: AdCommon, mSessionId: String) {
        if (null == ad) {
            return
        }
        MJLogger.d(TAG, "onRewardVideoBidPriceSuccess 头条激励视频广告竞价成功，播放视频")
        showRewardVideoAd(ad)
        bindDownloadListener(ad)
    }

    /**
     * The bid-path close goes straight to handleAdClose without the success check, so only the
     * exposure check applies.
     */
    override fun onVideoADClose() {
        handleAdClose()
    }
}
