/*
 * Runs one bidding round over a list of reward ads and decides when it is complete. loadAd moves
 * to a pool thread, resets the round state under a lock, starts a total-timeout countdown on the
 * main thread, then requests every SDK-priority ad through AdRewardSDKLoad while counting each
 * other ad as an immediate response. The round ends when responseCount reaches the list size or
 * the timer finishes; either path calls sortAd when the subclass implements RewardBidPriceSort,
 * and mHasDoCallback lets that subclass deliver only once. Callback, session and position should
 * be set before loadAd runs, as the four-argument loadAd does.
 */
package com.dradenix.mjad.bid.reward

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.bid.tab.BidPriceCallBack
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.thread.MJPools
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class MultipleRewardAdLoad(val mContext: Context) : BaseSortRewardAd() {
    /**
     * Created, started and replaced on the main thread; SDK callbacks cancel it directly.
     */
    private var timer: CountDownTimer? = null
    protected var mSessionId: String? = null
    /**
     * Reset to false at the start of each round; the subclass flips it once a result has been
     * delivered.
     */
    protected var mHasDoCallback = AtomicBoolean(false)

    /**
     * Serialises round setup so two loadAd calls cannot interleave their resets.
     */
    private val lock = Object()
    protected var mBidPriceCallback: BidPriceCallBack<AdCommon>? = null

    fun setISDKRequestCallBack(callBack: BidPriceCallBack<AdCommon>?) {
        mBidPriceCallback = callBack
    }

    fun setSessionId(sessionId: String?) {
        mSessionId = sessionId
    }


    /**
     * 已响应的广告数
     */
    private val responseCount = AtomicInteger(0)
    /**
     * The first ad's sdkShowTimeout serves as the timeout for the whole round; a null or empty
     * list gives 0, which skips the timer.
     */
    private fun getTotalTimeout(adRewardList: List<AdCommon>?): Long {
        return if (adRewardList != null && adRewardList.isNotEmpty()) {
            adRewardList[0].sdkShowTimeout
        } else 0
    }

    /**
     * 启动总超时计时器
     */
    private fun startTotalTimer(timeOut: Long, adRewardList: List<AdCommon>?) {
        //超时后进入排序逻辑
        if (timeOut > 0 && !mHasDoCallback.get()) {
            MJLogger.d(TAG, "开启总超时计时器，总超时时间： $timeOut")
            // CountDownTimer delivers its callbacks through a Handler, so it is built on the main
            // thread, which has a Looper.
            AdExecutors.getInstance().mainThread().execute {
                timer?.cancel()
                timer = null
                // The 1000 ms tick is unused; only onFinish matters.
                timer = object : CountDownTimer(timeOut, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // Set before sortAd so the event report classifies ads that never answered
                        // as timed out.
                        mIsTimeOut.compareAndSet(false, true)
                        if (this@MultipleRewardAdLoad is RewardBidPriceSort) {
                            MJLogger.i(TAG, "达到总超时时间")
                            this@MultipleRewardAdLoad.sortAd(adRewardList)
                        }
                    }
                }
                try {
                    //启动计时器时的异常直接忽略
                    timer?.start()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    fun loadAd(adList: List<AdCommon>?, adPosition: AdCommonInterface.AdPosition?, sessionID: String?, callBack: BidPriceCallBack<AdCommon>?) {
        mSessionId = sessionID
        mBidPriceCallback = callBack
        this.mAdPosition = adPosition
        loadAd(adList)
    }

    /**
     * All setup and non-SDK counting run on a pool thread inside the lock.
     */
    override fun loadAd(adList: List<AdCommon>?) {
        MJPools.executeWithMJThreadPool(Runnable {
            synchronized(lock) {
                // An empty round fails right away without resetting state or starting a timer.
                if (adList.isNullOrEmpty()) {
                    mBidPriceCallback?.onFailed(ERROR_CODE.NODATA.mId, mSessionId)
                    return@Runnable
                }
                mIsTimeOut.set(false)
                responseCount.set(0)
                mHasDoCallback.set(false)
                //启动总接口超时
                startTotalTimer(getTotalTimeout(adList), adList)
                //开始循环，如果是sdk广告进行请求，c2s广告进入默认的排序筛选逻辑
                adList.forEach {
                    // Only SDK-priority ads are actually requested; the rest already carry their
                    // bid and count as answered.
                    if (it.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        loadAd(it, adList)
                    } else {
                        responseCount.incrementAndGet()
                        MJLogger.i(TAG, "总第：${responseCount.get()} 条广告请求响应成功  投放ID： ${it.id}  管理优先级:${it.managePriority}    价格： ${RewardBidPriceReport.getPrice(it)}")
                        // Example: three ads with none of them SDK-priority; the third increment
                        // reaches 3, so sortAd runs at once within the lock.
                        if (responseCount.get() >= adList.size) {
                            // Cancellation is posted because the timer lives on the main thread.
                            AdExecutors.getInstance().mainThread().execute { timer?.cancel() }
                            //如果c2s广告响应数已经达成，按照排序返回广告
                            if (this@MultipleRewardAdLoad is RewardBidPriceSort) {
                                this@MultipleRewardAdLoad.sortAd(adList)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 拉取指定sdk广告
     */
    fun loadAd(adReward: AdCommon?, adList: List<AdCommon>) {
        // A null ad or a non-Activity context starts no request and adds no response, so such a
        // round can only finish through the timer.
        if (null != adReward) {
            if (mContext is Activity) {
                AdRewardSDKLoad().startLoadRewardSDK(mContext, adReward, object : AdRewardSDKLoad.RewardSDKAdLoadCallBack {
                    override fun onLoadSuccess(adReward: AdCommon?) {
                        // Success and failure both count as a response; which ads filled is judged
                        // later by the sort's filters.
                        responseCount.incrementAndGet()
                        MJLogger.i(TAG, "总第：${responseCount.get()} 条sdk广告请求响应成功  投放ID： ${adReward?.id}  管理优先级:${adReward?.managePriority}    价格： ${RewardBidPriceReport.getPrice(adReward)}")
                        if (responseCount.get() >= adList.size) {
                            timer?.cancel()
                            //如果响应数已经达成，排序返回
                            if (this@MultipleRewardAdLoad is RewardBidPriceSort) {
                                this@MultipleRewardAdLoad.sortAd(adList)
                            }
                        }
                    }

                    override fun onLoadFailed(errorCode: Int) {
                        responseCount.incrementAndGet()
                        MJLogger.i(TAG, "总第：${responseCount.get()} 条sdk广告请求响应失败  投放ID： ${adReward.id}  管理优先级:${adReward.managePriority}    价格： ${RewardBidPriceReport.getPrice(adReward)}")
                        if (responseCount.get() >= adList.size) {
                            timer?.cancel()
                            //如果响应数已经达成，排序返回
                            if (this@MultipleRewardAdLoad is RewardBidPriceSort) {
                                this@MultipleRewardAdLoad.sortAd(adList)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Single-ad loads without the round's list do nothing here.
     */
    override fun loadAd(adReward: AdCommon?) {}
}
