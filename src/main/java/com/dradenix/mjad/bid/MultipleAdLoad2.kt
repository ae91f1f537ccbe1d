/*
 * Runs one ranked ad load. Ads are split into C2S bidding ads, fixed-price SDK ads and non-SDK
 * self ads; every C2S ad is requested at once, while fixed-price ads are requested layer by layer.
 * loadAd resets shared state, classifies and groups the ads, then starts the requests and a total
 * timer. Each response goes through onC2SResult or onFixedResult, which update the best ad of its
 * group and the isC2SDone or isFixedDone flag, then either finish, wait, or open the next layer.
 * mHasDoCallback is set before every final onLoadedAd call and checked on entry to each handler
 * and timer.
 */
package com.dradenix.mjad.bid

import android.content.Context
import android.os.CountDownTimer
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.thread.MJPools
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 *管理竞价排序广告的加载：c2s广告并行请求，sdk固定价广告分层请求
 */
abstract class MultipleAdLoad2(val mContext: Context) : BaseSortAd() {
    /**
     * The whole load's deadline. startTotalTimer creates it on the main thread, and
     * cancelAllTimers stops it.
     */
    private var totalTimer: CountDownTimer? = null

    protected var mSessionId: String? = null
    /**
     * In the shown code this receives only the NODATA failure from loadAd; loaded results reach
     * subclasses through onLoadedAd.
     */
    protected var mCallBack: ISDKRequestCallBack? = null

    /**
     *只记录sdk的c2s最高排序
     * */
    private var c2sHighestAd: AdCommon? = null

    /**
     *只记录固定广告中的最高排序
     * */
    private var fixedHighestAd : AdCommon? = null

    /**
     *c2s广告、固定广告、自有广告中的最高排序
     * */
    private var highestAd:AdCommon? = null

    /**
     *sdk固定价广告最大层数
     * */
    private var maxLayerIdx = 0

    /**
     *是否c2s排序
     * */
    private var hasC2S = false

    /**
     *是否只有c2s广告
     * */
    private var mIsOnlyC2S = false

    /**
     *只有sdk固定价广告，没有c2s广告
     * */
    private var mIsOnlyFixed = false

    /**
     *c2s排序广告加载是否完成
     * */
    private var isC2SDone = false

    /**
     *固定价广告加载是否完成
     * */
    private var isFixedDone = false

    /**
     *分层超时时间
     * */
    private var layerTimeOut = 0

    /**
     * Serializes the setup in loadAd when loads overlap; response handlers and timers do not take
     * this lock.
     */
    private val lock = Any()

    /**
     *请求数：检测是否所有广告已经加载完成
     * */
    private val pendingCount = AtomicInteger(0)
    /**
     *广告是否回调了的标志位
     * */
    protected var mHasDoCallback: AtomicBoolean = AtomicBoolean(false)
    /**
     *广告是否已经超时
     * */
    protected var mIsTimeOut: AtomicBoolean = AtomicBoolean(false)
    /**
     * c2s广告集合
     * */
    private val c2sAdList: MutableList<AdCommon> = mutableListOf()

    /**
     * sdk固定价广告集合
     * */
    private val fixedAdList: MutableList<AdCommon> = mutableListOf()

    /**
     * 自有广告集合
     * */
    private val selfAdList: MutableList<AdCommon> = mutableListOf()

    /**
     * 全部请求回来的广告集合
     * */
    private val resultAdList: MutableList<AdCommon> = mutableListOf()

    /**
     * 全部请求的广告集合
     * */
    protected val alreadyRequestAd: MutableList<AdCommon> = mutableListOf()

    /**
     * 没有请求的广告集合
     * */
    protected val noRequestAd: MutableList<AdCommon> = mutableListOf()

    /**
     * 分层固定价广告
     * */
    private val layerAdMap = ConcurrentHashMap<Int, MutableList<AdCommon>>(2)
    /**
     * 分层广告加载计时器
     * */
    private val layerTimers = HashMap<Int, CountDownTimer>()

    /**
     * 取消所有计时器
     */
    private fun cancelAllTimers() {
        // Cancelling the total timer keeps its onFinish from delivering another onLoadedAd after
        // the decision is made.
        totalTimer?.cancel()
        // Entries are removed as they are cancelled, so layerTimers ends empty and those layer
        // indices no longer count as started.
        val iterator = layerTimers.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            iterator.remove()
            entry.value.cancel()
        }
    }

    /**
     * 处理 C2S 广告加载结果
     */
    private fun onC2SResult(result: AdCommon) {
        // Responses that arrive after the final callback, or after the C2S group is decided, are
        // dropped without touching pendingCount.
        if (mHasDoCallback.get() || isC2SDone) return

        if (MJLogger.isDevelopMode()) {
            MJLogger.d(TAG, " 是否产生了C2S最优的广告 : $isC2SDone")
        }

        // Failed requests also land here, so every SDK ad counted in classifyAds is subtracted
        // once it answers.
        pendingCount.decrementAndGet()
        // Removes the ad from the pending C2S list and may raise c2sHighestAd and set isC2SDone;
        // the branches below read both.
        updateC2SResult(result)

        // Branch order matters: once every SDK response is in, the result is delivered whatever
        // the done flags say.
        when {

            // 所有请求完毕
            isAllRequestsDone() -> {
                mHasDoCallback.set(true)
                cancelAllTimers()
                onLoadedAd(pickHighestAd(), resultAdList)
            }

            // C2S 本身已完成
            isC2SDone -> {
                // With no fixed-price ads, or with the fixed group already decided, nothing
                // pending can change the winner.
                if (isOnlyC2S() || isFixedDone) {
                    // 只有C2S广告，或固定价已决策完毕
                    mHasDoCallback.set(true)
                    cancelAllTimers()
                    onLoadedAd(pickHighestAd(), resultAdList)
                } else {
                    // fixedAdList still holds every unanswered fixed-price ad, including ads in
                    // layers not yet opened, and the C2S best must beat each one. Example: if
                    // compareC2SAd(c2sHighestAd, ad) is false for the first pending ad, the method
                    // returns and waits.
                    val size: Int = fixedAdList.size

                    loop@ for (index in 0 until size) {
                        when {
                            // When no C2S ad has loaded, this loop does nothing, and the decision
                            // falls to fixed-price responses or the total timer.
                            c2sHighestAd != null -> {
                                // 仍有排序更高的固定价广告未返回
                                if (!compareC2SAd(c2sHighestAd!!, fixedAdList[index])) {
                                    return
                                }
                                // C2S最优广告高于全部未返回的固定价广告
                                if (index == fixedAdList.size - 1) {
                                    mHasDoCallback.set(true)
                                    cancelAllTimers()
                                    onLoadedAd(pickHighestAd(), resultAdList)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理固定价广告加载结果
     */
    private fun onFixedResult(result: AdCommon, layerSize: AtomicInteger, layerIdx: Int) {
        if (mHasDoCallback.get() || isFixedDone) {
            return
        }

        pendingCount.decrementAndGet()
        // All requests of one layer share layerSize, so it reaches zero when the last ad of this
        // layer answers.
        layerSize.decrementAndGet()
        // Removes the ad from the pending fixed list and may set fixedHighestAd and isFixedDone,
        // which are read below.
        updateFixedResult(result)

        if (MJLogger.isDevelopMode()) {
            MJLogger.d(
                TAG,
                " 是否产生了最优的固定价广告: $isFixedDone"
            )
        }
        when {
            // 所有广告组请求都回来了
            isAllRequestsDone() -> {
                mHasDoCallback.set(true)
                cancelAllTimers()
                onLoadedAd(pickHighestAd(), resultAdList)
            }


            // 固定价已决策完毕
            isFixedDone -> {
                // mIsOnlyFixed is set only when loadAd found no C2S ads, so the fixed best is
                // already final.
                if (isOnlyFixed()) {
                    // 只有固定价
                    mHasDoCallback.set(true)
                    cancelAllTimers()
                    onLoadedAd(pickHighestAd(), resultAdList)
                } else if (isC2SDone) {
                    // C2S 也已完成
                    mHasDoCallback.set(true)
                    cancelAllTimers()
                    onLoadedAd(pickHighestAd(), resultAdList)
                } else if (fixedHighestAd != null) {
                    // 处理最高排序广告
                    val finalFixedAd: AdCommon? = fixedHighestAd
                    if (finalFixedAd == null) {
                        return
                    }
                    // A smaller managePriority ranks higher. If the fixed best's value is larger
                    // than that of any pending C2S ad, that ad could still win, so the method
                    // returns. Example: a fixed best of 3 against a pending 2 keeps waiting;
                    // pending 3 and 5 reach the last index and finish.
                    val size = c2sAdList.size
                    loop@ for (index in 0 until size) {
                        when {

                            finalFixedAd.managePriority > c2sAdList[index].managePriority -> {
                                // 仍有排序更高的c2s广告未返回
                                return
                            }

                            index == c2sAdList.size - 1 -> {
                                // 已遍历全部未返回的c2s广告
                                mHasDoCallback.set(true)
                                cancelAllTimers()
                                onLoadedAd(pickHighestAd(), resultAdList)
                            }
                        }
                    }
                }
            }

            // 自己分层的广告请求完毕，且层级未加载完毕，进行下一层
            layerSize.get() <= 0 -> {
                // Reached only when the fixed group is undecided and the whole layer has answered;
                // shouldStartLayer still decides whether the next layer is worth requesting.
                val nextLayerIdx = layerIdx + 1
                if (shouldStartLayer(nextLayerIdx)) {
                    startLayer(nextLayerIdx)
                }
            }
        }
    }

    /**
     * 将固定价广告按层分组
     */
    private fun groupFixedAdByLayer(fixedAd: MutableList<AdCommon>?): ConcurrentHashMap<Int, MutableList<AdCommon>> {
        // The map is rebuilt on each load, and each layer gets its own new list, so filtering a
        // layer in startLayer leaves fixedAdList unchanged.
        layerAdMap.clear()

        if (fixedAd != null) {
            for (ad in fixedAd) {
                val layerIdx = ad.layerIdx
                if (layerAdMap.containsKey(layerIdx)) {
                    layerAdMap[layerIdx]?.add(ad)
                } else {
                    layerAdMap[layerIdx] = mutableListOf(ad)
                }

                // maxLayerIdx is the upper bound that shouldStartLayer checks. It is only raised
                // here, and reset leaves it as is.
                if (maxLayerIdx < layerIdx) {
                    maxLayerIdx = layerIdx
                }
            }
        }
        MJLogger.d(TAG, "固定价广告层数: " + layerAdMap.size)
        return layerAdMap
    }

    /**
     * 选择排序最高的广告。
     */
    private fun pickHighestAd(): AdCommon? {
        // The candidates are every self ad plus at most one C2S best and one fixed best. sortC2SAd
        // or sortNoC2SAd orders them, and the first one wins.
        val highestAds = mutableListOf<AdCommon>()
        highestAds.addAll(selfAdList)//加入自有广告
        if (c2sHighestAd != null) {
            highestAds.add(c2sHighestAd!!)//加入c2s最优广告
        }
        if (fixedHighestAd != null) {
            highestAds.add(fixedHighestAd!!)//加入固定价最优广告
        }
        if (hasC2S) {
            sortC2SAd(highestAds)
        } else {
            sortNoC2SAd(highestAds)
        }
        // With no candidates, highestAd keeps its earlier value, which reset sets to null at the
        // start of each load.
        if (highestAds.isNotEmpty()) {
            highestAd = highestAds[0]
        }
        return highestAd
    }

    /**
     * 返回两条广告中排序更高的一条。
     */
    private fun pickHigherC2SAd(left: AdCommon?, right: AdCommon?): AdCommon? {
        // When compareC2SAd returns true, left is kept; otherwise right is kept. If only one side
        // is non-null, that side is returned, and if both are null, null is returned.
        return if (left != null && right != null) {
            if (compareC2SAd(left, right)) {
                left
            } else {
                right
            }
        } else {
            left ?: right
        }

    }

    /**
     * 返回两条广告中排序更高的一条。
     */
    private fun pickHigherAd(left: AdCommon?, right: AdCommon?): AdCommon? {
        return if (left != null && right != null) {
            // When the load has any C2S ad, fixed-price ads are ranked with the same C2S
            // comparison.
            val compare = if (hasC2S) compareC2SAd(left, right) else compareNoC2SAd(left, right)
            if (compare) left else right
        } else {
            left ?: right
        }
    }

    /**
     * 所有请求广告已完成
     */
    private fun isAllRequestsDone(): Boolean {
        // Ads dropped by removeAdsBelowC2S, or sitting in layers that are never opened, never
        // answer. The count then stays above zero, so completion must come from the done flags or
        // the total timer.
        return pendingCount.get() <= 0
    }

    private fun isOnlyC2S(): Boolean {
        return mIsOnlyC2S
    }

    private fun isOnlyFixed(): Boolean {
        return mIsOnlyFixed
    }

    /**
     * 根据广告排序决定是否开启下一层广告请求。
     */
    private fun shouldStartLayer(layerIdx: Int): Boolean {
        if (layerIdx > maxLayerIdx) {
            return false
        }

        // A layer that has a timer has already been started.
        if (layerTimers.containsKey(layerIdx)) {
            return false
        }

        val ads = layerAdMap[layerIdx]
        if (ads == null || ads.isEmpty()) {
            return false
        }

        // Nothing has loaded yet, so the next layer may hold the winner.
        if (c2sHighestAd == null && fixedHighestAd == null) {
            return true
        }

        // Once any fixed-price ad has loaded, later layers are not opened.
        if (fixedHighestAd != null) {
            return false
        }

        // Only a C2S ad has loaded, so the layer opens only if its first ad beats the C2S best
        // under compareC2SAd; the layer's other ads are not checked.
        return if (fixedHighestAd == null && c2sHighestAd != null) {
            compareC2SAd(ads[0], c2sHighestAd!!)
        } else {
            false
        }

    }

    /**
     * 请求某个C2S广告
     */
    private fun requestC2SAd(adCommon: AdCommon) {
        val loader = ThirdAdLoader(
            mContext,
            mSessionId,
            adCommon,
            object : ISDKRequestCallBack {
                override fun onFailed(errorCode: ERROR_CODE, sessionId: String) {
                    MJLogger.i(
                        TAG,
                        " c2s广告请求响应失败  投放ID： " + adCommon.id + "  展示优先级:" + adCommon.priority + "  管理优先级:" + adCommon.managePriority + "    价格： " + getPrice(adCommon)
                    )
                    // The request's own AdCommon is passed so that it leaves the pending list;
                    // whether it can still become c2sHighestAd depends on
                    // AdDispatcher.checkAdCommonSDKDone.
                    onC2SResult(adCommon)
                }

                override fun onSuccess(result: AdCommon, sessionId: String) {
                    MJLogger.i(
                        TAG,
                        " c2s广告请求响应成功  投放ID： " + result.id + "  展示优先级:" + result.priority + "  管理优先级:" + result.managePriority + "    价格： " + getPrice(result)
                    )
                    // The ad is added before onC2SResult, so a final callback triggered by this
                    // response already includes it in the list handed to onLoadedAd.
                    resultAdList.add(result)
                    onC2SResult(result)
                }
            })
        loader.loadAd2()
    }

    /**
     * 请求SDK固定价广告
     */
    private fun requestFixedAd(adCommon: AdCommon, layerSize: AtomicInteger, layerIdx: Int) {
        val loader = ThirdAdLoader(
            mContext,
            mSessionId,
            adCommon,
            object : ISDKRequestCallBack {
                override fun onSuccess(result: AdCommon, sessionId: String) {
                    // layerSize is decremented only inside onFixedResult, so get() - 1 logs the
                    // count left after this response.
                    MJLogger.i(
                        TAG,
                        " sdk固定价广告请求响应成功  投放ID： " + result.id + "  展示优先级:" + result.priority + "  管理优先级:" + result.managePriority + "  该层剩余未响应广告数 " + (layerSize.get() - 1) + "    价格： " + result.adPrice
                    )
                    resultAdList.add(result)
                    onFixedResult(result, layerSize, layerIdx)
                }

                override fun onFailed(errorCode: ERROR_CODE, sessionId: String) {
                    MJLogger.i(
                        TAG,
                        " sdk固定价广告请求响应失败  投放ID： " + adCommon.id + "  展示优先级:" + adCommon.priority + "  管理优先级:" + adCommon.managePriority + "  该层剩余未响应广告数 " + (layerSize.get() - 1) + "    价格： " + adCommon.adPrice
                    )
                    // Failures still count against pendingCount and layerSize, so a layer whose
                    // requests all fail can still move on to the next layer.
                    onFixedResult(adCommon, layerSize, layerIdx)
                }
            })
        loader.loadAd2()
    }

    /**
     * 将广告分类为c2s、固定价和自有广告
     */
    private fun classifyAds(adCommonList: List<AdCommon>?) {
        // 清空之前的旧数据
        c2sAdList.clear()
        // The lists are cleared before the null check, so a null input leaves all three empty.
        fixedAdList.clear()
        selfAdList.clear()

        adCommonList ?: return

        hasC2S = false

        for (ad in adCommonList) {
            // Only SDK ads add to pendingCount, because self ads are never requested and never
            // answer.
            if (AdDispatcher.checkIsSDKAd(ad)) {
                pendingCount.incrementAndGet()
                // biddingType alone decides the group: any SDK ad that is not C2S goes to the
                // fixed list.
                if (AdDispatcher.isC2SAd(ad.biddingType)) {
                    c2sAdList.add(ad)
                    hasC2S = true
                } else {
                    fixedAdList.add(ad)
                }
            } else {
                selfAdList.add(ad)
            }
        }
    }

    /**
     * 移除排序低于C2S广告的固定广告
     */
    private fun removeAdsBelowC2S(maxPriorityC2SAd: AdCommon?, adList: MutableList<AdCommon>?) {
        // With a null best or an empty list, adList is unchanged. Otherwise every ad for which
        // compareC2SAd(maxPriorityC2SAd, ad) is true is dropped and never requested.
        if (maxPriorityC2SAd != null && adList != null && adList.isNotEmpty()) {

            val iterator = adList.iterator()
            while (iterator.hasNext()) {
                val ad = iterator.next()
                if (compareC2SAd(maxPriorityC2SAd, ad)) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Clears the state of one load. alreadyRequestAd, noRequestAd, maxLayerIdx and layerTimeOut
     * are not touched here.
     */
    private fun reset() {
        mIsTimeOut.set(false)
        mIsOnlyC2S = false
        mIsOnlyFixed = false
        isC2SDone = false
        isFixedDone = false
        mIsOnlyC2S = false
        hasC2S = false
        c2sHighestAd = null
        fixedHighestAd = null
        highestAd = null
        cancelAllTimers()
        layerAdMap.clear()
        resultAdList.clear()
        selfAdList.clear()
        fixedAdList.clear()
        c2sAdList.clear()
        // The callback guard is reopened only after every timer is cancelled and the lists are
        // empty.
        mHasDoCallback.set(false)
        pendingCount.set(0)
    }

    /**
     * 每层竞价超时计时器
     */
    private fun startLayerTimer(layerTimeOut: Long, layerIdx: Int) {
        // A timeout of zero or less creates no layer timer, so that layer can only advance once
        // all its ads answer.
        if (layerTimeOut <= 0 || mHasDoCallback.get() || layerTimers.containsKey(
                layerIdx
            )
        ) {
            return
        }
        MJLogger.i(
            TAG,
            "开启第: $layerIdx 层广告计时器，该层超时时间: $layerTimeOut"
        )
        // CountDownTimer posts to the Looper of the thread that creates it, so it is built on the
        // main thread rather than on the IO pool thread that runs loadAd.
        AdExecutors.getInstance().mainThread().execute(object : Runnable {
            override fun run() {
                val timer = object : CountDownTimer(
                    layerTimeOut, 1000
                ) {
                    // Only onFinish matters; the one-second tick is unused. On expiry the next
                    // layer is tried even if this layer still has pending ads.
                    override fun onFinish() {
                        MJLogger.i(
                            TAG,
                            "第: $layerIdx 层广告到达超时时间"
                        )
                        if (mHasDoCallback.get()) {
                            return
                        }
                        val nextLayerIdx = layerIdx + 1
                        if (shouldStartLayer(nextLayerIdx)) {
                            startLayer(nextLayerIdx)
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }
                timer.start()
                layerTimers[layerIdx] = timer
            }

        })
    }

    private fun requestC2SAds(c2sAdList: MutableList<AdCommon>) {
        MJLogger.i(
            TAG,
            "开启C2S广告请求，广告数量为: " + c2sAdList.size
        )
        // Every C2S ad is sent back to back without waiting for any response, and each is first
        // moved from noRequestAd to alreadyRequestAd.
        for (index in 0 until c2sAdList.size) {
            alreadyRequestAd.add(c2sAdList[index])
            noRequestAd.remove(c2sAdList[index])
            requestC2SAd(c2sAdList[index])
        }
    }

    /**
     * 请求某一层的广告, 1.过滤排序较低的广告
     * 2.分层请求
     * 3.开启该层广告请求计时
     */
    private fun startLayer(layerIdx: Int) {
        val ads: MutableList<AdCommon>? = layerAdMap[layerIdx]
        if (ads != null) {
            // The layer is filtered against the C2S best at the moment it opens, so a later layer
            // meets a stronger filter if C2S ads answered in the meantime.
            removeAdsBelowC2S(c2sHighestAd, ads)
            MJLogger.i(
                TAG,
                "开启第: ${layerIdx}层广告请求，该层广告数: ${ads.size}"
            )
        }
        // If filtering empties the layer, no request and no timer start, so no later layer can be
        // opened through this one.
        if (ads == null || ads.isEmpty()) {
            return
        }
        MJLogger.i(
            TAG,
            "第: " + layerIdx + "层广告，该层实际发起请求的广告数: " + ads.size
        )
        // One counter is shared by all requests of this layer; onFixedResult opens the next layer
        // when it drops to zero.
        val layerSize = AtomicInteger(ads.size)

        for (ad in ads) {
            alreadyRequestAd.add(ad)
            noRequestAd.remove(ad)
            requestFixedAd(ad, layerSize, layerIdx)
        }
        // The layer timer starts only after this layer's requests are sent; CountDownTimer reads
        // layerTimeOut as milliseconds.
        startLayerTimer(layerTimeOut.toLong(), layerIdx)
    }

    /**
     * 开启广告加载总超时计时器
     */
    private fun startTotalTimer(adCommonList: List<AdCommon>?) {
        var timerTimeOut: Long = 0

        if (adCommonList != null && !adCommonList.isEmpty()) {
            // The total timeout comes from the first ad of the full input list, not from the
            // filtered bid list.
            timerTimeOut = adCommonList[0].bidPriceSDKTimeout.toLong()
            MJLogger.d(
                TAG,
                "开启总超时计时器，总超时时间： $timerTimeOut"
            )
        }

        // Without a positive timeout no total timer runs, and the final callback then depends on
        // responses alone.
        if (timerTimeOut <= 0 || mHasDoCallback.get()) {
            return
        }

        AdExecutors.getInstance().mainThread().execute(object : Runnable {
            override fun run() {
                // A timer left over from an earlier load is cancelled before it is replaced.
                if (totalTimer != null) {
                    totalTimer?.cancel()
                    totalTimer = null
                }

                totalTimer = object : CountDownTimer(timerTimeOut, 1000) {
                    override fun onFinish() {
                        // compareAndSet lets the timer deliver the callback only if no handler has
                        // done so already; the winner is picked from whatever has answered so far.
                        if (mHasDoCallback.compareAndSet(false, true)) {
                            MJLogger.i(
                                TAG,
                                "到达总超时时间"
                            )
                            cancelAllTimers()
                            onLoadedAd(pickHighestAd(), resultAdList)
                        }
                        // mIsTimeOut becomes true whenever the deadline passes, whether or not
                        // this timer delivered the callback.
                        mIsTimeOut.compareAndSet(false, true)
                    }

                    override fun onTick(l: Long) {}
                }
                if (totalTimer != null) {
                    try {
                        totalTimer!!.start()
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    private fun updateC2SResult(ad: AdCommon) {
        c2sAdList.remove(ad)

        // A C2S ad becomes a candidate only if it loaded and AdDispatcher.isUnValidC2SAd does not
        // reject it.
        if (AdDispatcher.checkAdCommonSDKDone(ad) && !AdDispatcher.isUnValidC2SAd(ad)) {
            c2sHighestAd = pickHigherC2SAd(c2sHighestAd, ad)
        }

        when {

            // The C2S group is decided when nothing is pending, or when the best loaded ad has a
            // managePriority no larger than that of every pending ad. Example: a best of 2 with
            // pending 2 and 4 sets isC2SDone; a best of 3 with a pending 1 returns.
            c2sAdList.isEmpty() -> {
                isC2SDone = true
            }
            else -> {
                val size = c2sAdList.size

                loop@ for (index in 0 until size) {
                    when {

                        // With no loaded C2S best, the loop sets nothing, and the group stays open
                        // until the list is empty.
                        c2sHighestAd != null -> {
                            if (c2sHighestAd!!.managePriority > c2sAdList[index].managePriority) {
                                // 仍有排序更高的c2s广告未返回
                                return
                            }
                            if (index == c2sAdList.size - 1) {
                                // 已遍历全部未返回的c2s广告
                                isC2SDone = true
                            }
                        }
                    }
                }
            }
        }

    }

    private fun updateFixedResult(adCommon: AdCommon) {
        fixedAdList.remove(adCommon)

        // Unlike the C2S path, any loaded ad qualifies here, and the ranking follows pickHigherAd.
        if (AdDispatcher.checkAdCommonSDKDone(adCommon)) {
            fixedHighestAd = pickHigherAd(fixedHighestAd, adCommon)
            MJLogger.i(TAG, "updateFixedAdList: " + fixedHighestAd?.id)
        }

        when {
            // Ads in layers not yet opened, and ads filtered out in startLayer, stay in this list
            // and never answer; while any remain, the group can finish only through the ranking
            // check below.
            fixedAdList.isEmpty() -> {
                isFixedDone = true
            }
            else -> {
                val size = fixedAdList.size

                loop@ for (index in 0 until size) {
                    when {

                        fixedHighestAd != null -> {

                            val highest = fixedHighestAd ?: continue

                            // With no C2S ads, a smaller priority ranks higher. Example: a best of
                            // 5 with a pending 3 means the pending ad could still win, so the
                            // method returns; pending 5 and 7 let the group finish.
                            val interruptRequest = if (hasC2SAd())
                                compareC2SAd(fixedAdList[index], highest)
                            else
                                highest.priority > fixedAdList[index].priority


                            if (interruptRequest) {
                                // 仍有排序更高的固定价广告未返回
                                return
                            }

                            if (index == fixedAdList.size - 1) {
                                // 已遍历全部未返回的固定价广告
                                isFixedDone = true
                            }
                        }

                    }
                }
            }

        }
    }

    protected fun hasC2SAd(): Boolean {
        return hasC2S
    }

    /**
     * The single-list loadAd reads mCallBack and mSessionId as already set; only the four-argument
     * loadAd assigns them itself.
     */
    fun setISDKRequestCallBack(delegate: ISDKRequestCallBack?) {
        mCallBack = delegate
    }

    fun setSessionId(sessionId: String?) {
        mSessionId = sessionId
    }

    /**
     * 请求广告
     */
    fun loadAd(
        adCommonList: List<AdCommon>?, adPosition: AdCommonInterface.AdPosition,
        sessionID: String, callBack: ISDKRequestCallBack?
    ) {
        this.mSessionId = sessionID
        this.mCallBack = callBack
        mAdPosition = adPosition
        // The layer timeout is looked up per ad position. A single-list loadAd keeps the value
        // from the last four-argument call, which starts at 0 and means no layer timers.
        layerTimeOut = MojiAdPreference().getLayerTimeOut(mAdPosition!!.number)
        loadAd(adCommonList)
    }

    /**
     * 广告加载入口
     */
    override fun loadAd(adCommonList: List<AdCommon>?) {
        // Setup runs on a high-priority IO pool thread, so loadAd returns before any request
        // starts.
        MJPools.executeWithMJThreadPool(object : Runnable {
            override fun run() {
                synchronized(lock) {
                    if (mCallBack == null) {
                        MJLogger.w(TAG, "请设置SDK回调")
                    }
                    if (mAdPosition == null) {
                        MJLogger.w(TAG, "请设置mAdPosition 否则影响报数和送审")
                    }

                    //筛选出竞价排序广告
                    val list = AdDispatcher.getBidPriceAdArray(adCommonList)
                    // At least two bid-price ads are required; with fewer, the caller gets NODATA
                    // and nothing is reset. The rest of the method works on the full adCommonList,
                    // not on this filtered list.
                    if (list.isEmpty() || list.size < 2) {
                        mCallBack?.onFailed(ERROR_CODE.NODATA, mSessionId)
                        return
                    }
                    // reset has to run before classifyAds, since classification adds to
                    // pendingCount and fills lists that reset clears.
                    reset()

                    classifyAds(adCommonList)

                    MJLogger.d(
                        TAG,
                        "开始串并行请求 广告总数: " + adCommonList?.size
                    )
                    //全部自有广告添加到请求回来的广告列表当中
                    resultAdList.addAll(selfAdList)

                    //全部广告加入未请求列表
                    if (adCommonList != null)
                        // noRequestAd starts as every input ad minus self ads. requestC2SAds and
                        // startLayer move ads out of it as they are sent.
                        noRequestAd.addAll(adCommonList)

                    //noRequestAd中移除自有广告
                    noRequestAd.removeAll(selfAdList)

                    // With no SDK ads nothing is requested, so the best self ad is delivered at
                    // once and no timer is started.
                    if (c2sAdList.isEmpty() && fixedAdList.isEmpty()) {//自有广告
                        if (MJLogger.isDevelopMode()) {
                            MJLogger.d(TAG, "全部是API或者自有广告")
                        }
                        onLoadedAd(pickHighestAd(), resultAdList)
                        return
                    }
                    //请求广告
                    //对fixedAdList进行分层
                    groupFixedAdByLayer(fixedAdList)

                    // The flags set in this block select which completion rule the result handlers
                    // apply.
                    when {
                        c2sAdList.isEmpty() && fixedAdList.isNotEmpty() -> {
                            //只有固定价广告
                            mIsOnlyFixed = true
                            // Fixed-price loading always begins at layer 1; later layers open only
                            // through onFixedResult or a layer timer.
                            startLayer(1)
                        }
                        c2sAdList.isNotEmpty() && fixedAdList.isEmpty() -> {
                            //只有C2S广告
                            mIsOnlyC2S = true
                            requestC2SAds(c2sAdList)
                        }
                        // All C2S requests go out first, then layer 1 is filtered against whatever
                        // C2S best exists by then, which may still be null.
                        c2sAdList.isNotEmpty() && fixedAdList.isNotEmpty() -> {
                            requestC2SAds(c2sAdList)
                            startLayer(1)
                        }
                        else -> {
                            mCallBack?.onFailed(ERROR_CODE.NODATA, mSessionId)
                            this@MultipleAdLoad2.mHasDoCallback.set(true)
                        }
                    }
                    // The total timer starts after the requests. If a callback has already been
                    // delivered, startTotalTimer creates no timer.
                    startTotalTimer(adCommonList)
                }

            }
        }, ThreadType.IO_THREAD, ThreadPriority.HIGH)
    }

    /**
     * Loading a single ad is not handled here; the call does nothing.
     */
    override fun loadAd(adCommon: AdCommon?) {}

    /**
     * 广告加载完成回调
     */
    protected abstract fun onLoadedAd(highestAd: AdCommon?, bottomAd: MutableList<AdCommon>)

    companion object {
        const val TAG = "MultipleAdLoad2"
    }
}
