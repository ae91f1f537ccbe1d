/*
 * Drives one manual-bidding round over a queue of ads. loadAd resets the round state and starts a
 * total timeout timer. It then counts each non-SDK ad as an immediate response and starts SDK
 * loading for third-party-priority ads, whose callbacks count later. When mResponseCount reaches
 * the queue size, the timer is cancelled and sortAd runs, provided the subclass implements
 * BlockingBidPriceSort. If the timer finishes first, it marks mIsTimeOut and sorts the whole
 * queue. Subclasses use the shared mHasDoCallback so that only the first sortAd call produces a
 * callback.
 */
package com.dradenix.mjad.bid.tab

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.tab.AdInterstitialSDKLoad
import com.dradenix.mjad.tab.data.AdBlocking
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.thread.MJPools
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 广告手动竞价  多个广告加载过程
 * 遍历队列，第三方SDK广告加载SDK，其余广告直接计为响应成功
 * 全部响应或达到总超时时间后排序
 */
abstract class MultipleBlockingAdLoad(val mContext: Context): BaseSortBlockingAd() {
    /**
     * Serializes pool runs of loadAd(list) so that one round's reset and dispatch do not
     * interleave with another's.
     */
    private val mLock = Any()
    /**
     * Counts the responses of the current round and is compared against the full queue size,
     * non-SDK ads included.
     */
    private val mResponseCount = AtomicInteger(0)

    /**
     * Set by the first sort that reaches a callback. Every later sortAd call of the same round
     * becomes a no-op.
     */
    protected var mHasDoCallback = AtomicBoolean(false)
    protected var mSessionId: String? = null
    protected var mBidPriceCallback: BidPriceCallBack<AdBlocking>? = null

    // 总超时timer
    var totalTimer: CountDownTimer? = null

    /**
     * 取广告数组中第一个广告的sdkShowTimeout作为总超时时间
     */
    private fun getTotalTimeout(adBlockingList: List<AdBlocking>?): Long {
        // Only the first ad's sdkShowTimeout sets the total timeout. A null or empty queue gives
        // 0, and then no timer is started.
        if (!adBlockingList.isNullOrEmpty()) {
            return adBlockingList[0].sdkShowTimeout
        }
        return 0
    }

    /**
     * 启动总超时计时器，超时后直接排序
     * @param timeOut  总超时时间
     * @param adBlockingList 超时后参与排序的广告队列
     */
    private fun startTotalTimer(timeOut: Long, adBlockingList: List<AdBlocking>) {
        // A timeout of zero or less, or a round that has already called back, starts no timer.
        if (timeOut > 0 && !mHasDoCallback.get()) {
            MJLogger.d("LoadBlockingAd", "开启总超时计时器，总超时时间： $timeOut")
            // The timer is built and started on the main thread. Any earlier timer is cancelled
            // first, so at most one total timer is held.
            AdExecutors.getInstance().mainThread().execute {
                if (totalTimer != null) {
                    totalTimer?.cancel()
                    totalTimer = null
                }
                // onTick does nothing, so only onFinish matters. Example: with an sdkShowTimeout
                // of 3000, onFinish fires after about 3 seconds unless the timer is cancelled.
                totalTimer = object : CountDownTimer(timeOut, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        // The timeout sort passes the whole queue, whether or not every ad has
                        // responded.
                        mIsTimeOut.compareAndSet(false, true)
                        if (this@MultipleBlockingAdLoad is BlockingBidPriceSort) {
                            MJLogger.i("LoadBlockingAd", "达到总超时时间")
                            this@MultipleBlockingAdLoad.sortAd(adBlockingList)
                        }
                    }
                }
                if (totalTimer != null) {
                    // If start throws, the exception is swallowed. No timeout sort follows, and
                    // the round ends only when every response has arrived.
                    try {
                        totalTimer?.start()
                    }catch (e: Exception){
                        //ignore
                    }

                }
            }
        }
    }

    /**
     * 加载接口回调
     */
    fun setISDKRequestCallBack(callBack: BidPriceCallBack<AdBlocking>?) {
        this.mBidPriceCallback = callBack
    }

    fun setSessionId(sessionId: String?) {
        this.mSessionId = sessionId
    }

    /**
     * 加载广告
     * @param adList 竞价队列
     * @param sessionID 拉取广告队列的唯一sessionId
     * @param callBack 加载回调

     */
    fun loadAd(adList: List<AdBlocking>?, adPosition: AdCommonInterface.AdPosition?, sessionID: String?, callBack: BidPriceCallBack<AdBlocking>?) {
        // Session, callback and position are stored before loading, because sortAd and the SDK
        // callbacks read them later.
        this.mSessionId = sessionID
        this.mBidPriceCallback = callBack
        mAdPosition = adPosition
        loadAd(adList)
    }

    /**
     * 在线程池中加载竞价队列，非第三方SDK广告直接计为响应成功
     * @param adList  竞价队列
     */
    override fun loadAd(adList: List<AdBlocking>?) {
        // The round runs on the MJPools pool, so callbacks and sorts started from this path fire
        // on that pool thread.
        MJPools.executeWithMJThreadPool {
            synchronized(mLock) {
                // An empty queue fails at once with NODATA. It neither starts a timer nor sets
                // mHasDoCallback.
                if (adList.isNullOrEmpty()) {
                    mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
                } else {
                    // The reset lets a reused instance start a fresh round with a new count,
                    // timeout flag and callback flag.
                    mIsTimeOut.set(false)
                    mResponseCount.set(0)
                    mHasDoCallback.set(false)
                    startTotalTimer(getTotalTimeout(adList), adList)
                    for (ad in adList) {
                        // Only AD_THIRD_SDK_PRIORITY ads load through the SDK, and their responses
                        // arrive later through callbacks.
                        if (ad.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                            loadAd(ad, adList)
                        } else {
                            // Example: in a queue of three non-SDK ads, the third increment
                            // reaches 3, which equals the size, so sortAd runs inside this loop.
                            mResponseCount.incrementAndGet()
                            MJLogger.i("LoadBlockingAd", "总第：" + mResponseCount.get() + " 条广告请求响应成功  投放ID： " + ad.adId + "  管理优先级:" + ad.managePriority + "    价格： " + BlockingBidPriceReport.getPrice(ad))
                            if (mResponseCount.get() >= adList.size) {
                                // The cancel is posted to the main thread, where the timer was
                                // created.
                                AdExecutors.getInstance().mainThread().execute { totalTimer?.cancel() }
                                if (this is BlockingBidPriceSort) {
                                    sortAd(adList)
                                }
                            }
                        }

                    }
                }
            }
        }

    }


    /**
     * 加载第三方SDK广告，成功或失败都计为一次响应，全部响应后排序
     * @param adBlocking 加载的广告
     * @param adList 竞价队列
     */
    fun loadAd(adBlocking: AdBlocking?, adList: List<AdBlocking>) {
        // For a null ad or a context that is not an Activity, nothing loads and no response is
        // counted. The count then cannot reach the queue size, so only the timer can end the
        // round.
        if (adBlocking != null && mContext is Activity) {
            AdInterstitialSDKLoad().startLoadInterstitialSDK(mContext, adBlocking, object : AdInterstitialSDKLoad.BlockingSDKAdLoadCallBack {
                override fun onLoadFailed(errorCode: Int) {
                    // A failed SDK load still counts as a response, so the round finishes even
                    // when ads fail.
                    mResponseCount.incrementAndGet()
                    MJLogger.i("LoadBlockingAd", "总第：" + mResponseCount.get() + " 条sdk广告请求响应失败  投放ID： " + adBlocking?.adId + "  管理优先级:" + adBlocking?.managePriority
                            + "    价格： " + BlockingBidPriceReport.getPrice(adBlocking))
                    if (mResponseCount.get() >= adList.size) {
                        totalTimer?.cancel();
                        if (this@MultipleBlockingAdLoad is BlockingBidPriceSort) {
                            this@MultipleBlockingAdLoad.sortAd(adList)
                        }
                    }
                }

                // This parameter shadows the requested ad, so the log shows the ad returned by the
                // SDK.
                override fun onLoadSuccess(adBlocking: AdBlocking?) {
                    mResponseCount.incrementAndGet()
                    MJLogger.i("LoadBlockingAd", "总第：" + mResponseCount.get() + " 条sdk广告请求响应成功  投放ID： " + adBlocking?.adId + "  管理优先级:" + adBlocking?.managePriority
                            + "    价格： " + BlockingBidPriceReport.getPrice(adBlocking))
                    if (mResponseCount.get() >= adList.size) {
                        totalTimer?.cancel();
                        if (this@MultipleBlockingAdLoad is BlockingBidPriceSort) {
                            this@MultipleBlockingAdLoad.sortAd(adList)
                        }
                    }
                }
            })
        }
    }

    /**
     * Loading a single ad is a no-op in the multi-ad loader.
     */
    override fun loadAd(adBlocking: AdBlocking?) {}

}
