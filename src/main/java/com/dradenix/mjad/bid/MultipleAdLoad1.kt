/*
 * Loads a batch of bidding ads on a high-priority IO pool thread and counts each finished entry
 * until all have reported or a timeout fires. Then, when the concrete subclass is a BidPriceSort,
 * it hands the whole list to sortAd. Entries that are not SDK ads count as finished at once, while
 * SDK ads go through ThirdAdLoader, whose callbacks add to the same counter. The callback, session
 * id and ad position should be set first, through the setters or the four-argument loadAd, because
 * the pooled task reads them. A main-thread CountDownTimer, restarted for each SDK ad, also calls
 * sortAd and marks the batch as timed out.
 */
package com.dradenix.mjad.bid

import android.content.Context
import android.os.CountDownTimer
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.thread.MJPools
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * @description: 多条sdk广告的加载
 **/
abstract class MultipleAdLoad1(val mContext: Context) : BaseSortAd() {

    /**
     * Held for the whole pooled task, so two batches started on this object run one after the
     * other and never interleave their resets of the shared counter and flags.
     */
    private val lock = Object()

    /**
     * 第三方竞价广告是否已经超时
     */
    protected var mIsTimeOut = AtomicBoolean(false)

    protected var mSessionId: String? = null

    /**
     * Only one timer exists at a time, because startTimer cancels the previous one before it
     * creates a new one.
     */
    private var timer: CountDownTimer? = null

    protected var mCallBack: ISDKRequestCallBack? = null

    /**
     * 已经回调过广告加载完毕接口
     */
    protected var hasDoCallback = false

    /**
     * Number of entries of the current batch that have finished: API and own ads add one as they
     * are iterated, and SDK ads add one in their success or failure callback, which may run on
     * other threads.
     */
    private val sdkCount = AtomicInteger(0)

    fun setISDKRequestCallBack(callBack: ISDKRequestCallBack?) {
        this.mCallBack = callBack


    }

    fun setSessionId(sessionId: String?) {
        this.mSessionId = sessionId
    }

    /**
     * Stores the callback, session id and position before delegating, so the pooled task started
     * by the list overload sees them.
     */
    fun loadAd(adCommonList: List<AdCommon>?, adPosition: AdCommonInterface.AdPosition?, sessionId: String?, callBack: ISDKRequestCallBack?) {
        this.mSessionId = sessionId
        this.mCallBack = callBack
        this.mAdPosition = adPosition
        loadAd(adCommonList)
    }

    /**
     * 加载多条竞价广告
     */
    override fun loadAd(adCommonList: List<AdCommon>?) {
        MJPools.executeWithMJThreadPool({
            synchronized(this@MultipleAdLoad1.lock) {
                if (this@MultipleAdLoad1.mCallBack == null) {
                    MJLogger.w("zdxgdtbidprice", "请设置SDK回调")

                }
                if (this@MultipleAdLoad1.mAdPosition == null) {
                    MJLogger.w("zdxgdtbidprice", "请设置mAdPosition 否则影响报数和送审")
                }

                MJLogger.d("zdxgdtbidprice", "start loadAd")
                val bidPriceAdArray = AdDispatcher.getBidPriceAdArray(adCommonList)
                // Bidding needs at least two candidates; with fewer, including an empty result,
                // the callback gets NODATA instead.
                if (!bidPriceAdArray.isEmpty() && bidPriceAdArray.size >= 2) {
                    // Resets per-batch state so a reused instance starts from zero; the counter is
                    // later compared with the number of bid entries, not with the list size.
                    mIsTimeOut!!.compareAndSet(true, false)
                    sdkCount.set(0)
                    hasDoCallback = false
                    var adLoadTimeout: Long = 0
                    //请求所有类型的广告
                    for (index in bidPriceAdArray) {

                        if (adCommonList == null) break


                        //超时时间取第一条广告的配置
                        if (adLoadTimeout == 0.toLong() && !adCommonList.isEmpty() && adCommonList.get(0) != null) {
                            adLoadTimeout = adCommonList.get(0)!!.bidPriceSDKTimeout.toLong()
                            MJLogger.v("zdxgdtbidprice", "  综合竞价超时时间--- $adLoadTimeout  id- ${adCommonList.get(0)!!.id}")
                        }

                        // An index past the end of the list stops the whole loop, so the remaining
                        // indices are skipped and never counted.
                        if (index >= adCommonList.size) break

                        val adCommon: AdCommon = adCommonList[index]
                        if (!AdDispatcher.checkIsSDKAd(adCommon)) {

                            //这个是官方的api接口广告
                            //非sdk广告算数
                            this.sdkCount!!.incrementAndGet()

                            if (MJLogger.isDevelopMode()) {
                                MJLogger.d("zdxgdtbidprice", "  API或者自有广告 ： " + adCommon.id + "  优先级1:" + adCommon.priority + "  sdkCount-- " + sdkCount.get() + "    价格： " + adCommon.adPrice + "   " + adCommon.adPositionStat)
                            }

                            //已经全部加载完毕
                            if (sdkCount!!.get() >= bidPriceAdArray.size) {
                                if (this@MultipleAdLoad1 is BidPriceSort) {
                                    //排序后回调广告
                                    this@MultipleAdLoad1.sortAd(adCommonList)
                                }
                            }
                            continue
                        }

                        //加载sdk广告
                        loadAd(adCommonList[index], adCommonList, bidPriceAdArray.size)





                        // Runs after every SDK dispatch, and each start cancels the previous
                        // timer, so the timeout is measured from the last SDK ad handed to
                        // ThirdAdLoader.
                        if (adLoadTimeout > 0 && !hasDoCallback) {
                            startTimer(adLoadTimeout, adCommonList)
                        }
                    }
                } else {
                    this@MultipleAdLoad1.mCallBack?.onFailed(ERROR_CODE.NODATA, mSessionId)
                }

            }
        }, ThreadType.IO_THREAD, ThreadPriority.HIGH)
    }

    /**
     * 加载第三方广告
     */
    fun loadAd(adCommon: AdCommon?, adCommonList: List<AdCommon>, count: Int) {

        // Success and failure both add one, so a failed SDK ad still lets the batch complete;
        // whichever callback brings the counter up to count calls sortAd.
        ThirdAdLoader(mContext, mSessionId, adCommon, object : ISDKRequestCallBack {
            override fun onFailed(errorCode: ERROR_CODE, sessionId: String) {
                sdkCount.incrementAndGet()


                MJLogger.v("zdxgdtbidprice", "  sdk广告 onFailed ：   sdkCount-- " + sdkCount.get())
                if (sdkCount!!.get() >= count) {
                    if (this@MultipleAdLoad1 is BidPriceSort) {
                        this@MultipleAdLoad1.sortAd(adCommonList)
                    }
                }
            }

            override fun onSuccess(result: AdCommon, sessionId: String) {
                sdkCount.incrementAndGet()


                if (MJLogger.isDevelopMode()) {
                    MJLogger.d("zdxgdtbidprice", " sdk广告 onSuccess ： " + result.id + "  展示优先级:" + result.priority + "  管理优先级:" + result.managePriority + "  sdkCount-- " + sdkCount.get() + "    价格： " + result.adPrice)
                }
                if (sdkCount!!.get() >= count) {
                    if (this@MultipleAdLoad1 is BidPriceSort) {
                        this@MultipleAdLoad1.sortAd(adCommonList)
                    }
                }
            }

        }).loadAd2()
    }

    /**
     * Single-ad loading is not used by this class; the empty body only fills the inherited
     * signature.
     */
    override fun loadAd(adCommon: AdCommon?) {}

    /**
     * 启动超时计时器
     */
    private fun startTimer(time: Long, adCommonList: List<AdCommon>) {
        // The CountDownTimer is built and started on the main thread, so its ticks and onFinish
        // run there rather than on the pool thread.
        AdExecutors.getInstance().mainThread().execute(object : Runnable {
            override fun run() {
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                timer = object : CountDownTimer(time, 1000) {
                    override fun onFinish() {
                        if (this@MultipleAdLoad1 is BidPriceSort) {
                            MJLogger.i("zdxgdtbidprice", "onFinish")
                            this@MultipleAdLoad1.sortAd(adCommonList)
                        }
                        // Set only after sortAd returns, so the flag turns true once the timeout
                        // path has already sorted.
                        mIsTimeOut!!.compareAndSet(false, true)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }
                }
                if (timer != null) {
                    // An exception from start is swallowed, which leaves that batch without a
                    // timeout.
                    try {
                        timer!!.start()
                    } catch (e: Exception) {
                    }

                }


            }
        })


    }
}
