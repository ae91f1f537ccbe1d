/*
 * Runs one bidding round for third-party splash ads. It requests every configured SDK ad, waits
 * until all have answered or a deadline passes, then either shows the best ready ad or tells the
 * caller that nothing is available. doDownload stores the views and callbacks and registers for
 * lifecycle destruction. It then takes one of two routes: the bound Xiaomi splash service alone,
 * or TouTiao, GDT and Baidu requests fanned out on an IO pool. Open requests are counted in
 * sdkRequestFlagInt; each request's final callback decrements it, and whichever callback reaches
 * zero, or the deadline timer, calls showBestAd, which showFlag lets run only once. The result
 * goes out through ISplashThirdSDKCallBack, while the skip area and the end of display go out
 * through IFinishCallBack.
 */
package com.dradenix.mjad.splash.bid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Rect
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.miui.externalserver.IExternalMediaSplashAdService
import com.miui.externalserver.IMediaSplashAdCallback
import com.miui.externalserver.MediaSplashAdInfo
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.bid.EventBidData
import com.dradenix.mjad.bid.SDKBidPriceReport
import com.dradenix.mjad.bid.SplashBidPriceReport
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.mjad.gdt.GdtAdSdkManager
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.splash.control.SplashAdControl
import com.dradenix.mjad.splash.data.AdMojiSplash
import com.dradenix.mjad.splash.data.AdSplash
import com.dradenix.mjad.splash.data.AdSplashThird
import com.dradenix.mjad.statistics.AdRateOfRequestStat
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat
import com.dradenix.mjad.statistics.AdStatistics
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.mjad.third.toutiao.TTAdSdkManager
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdMJUtils
import com.dradenix.mjad.util.AdUtil
import com.dradenix.mjad.util.BiddingUtil
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.dradenix.tool.thread.MJPools
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance holds the state for a single round. showFlag and xiaomiFlag are only ever set to
 * true and never reset, so a second doDownload on the same instance cannot show or report another
 * Xiaomi outcome. The class is added as a lifecycle observer so that destroy runs on ON_DESTROY of
 * the hosting activity.
 */
@Suppress("UNCHECKED_CAST")
class SplashSDKDownloadControl : LifecycleObserver {

    /**
     * Set by doDownload and passed to the SDK constructors and to every SplashAdControl built
     * here, so it must be set before any load method runs.
     */
    internal var activity: FragmentActivity? = null
    private var parentView: ViewGroup? = null
    private var skipView: View? = null
    private var adMojiSplash: AdMojiSplash? = null
    private var mojiContentView: RelativeLayout? = null
    /**
     * Nothing shown here assigns handler or timeoutRunnable; Baidu's onAdDismissed removes the
     * runnable only when both are non-null.
     */
    internal var handler: Handler? = null
    internal var timeoutRunnable: Runnable? = null
    /**
     * Receives the skip-button rectangle when an ad appears and the end-of-display signal from
     * finish.
     */
    private var finishCallBack: IFinishCallBack? = null
    private var thirdSdkCallBack: ISplashThirdSDKCallBack? = null
    internal var waitStartTime: Long = 0
    /**
     * Created on the first Xiaomi load and then reused; destroy unbinds it.
     */
    private var mjxiaomiServiceConnection: ServiceConnection? = null
    /**
     * Set only once the service connects, so cancelXiaomiSplashAd does nothing to the service
     * before that point.
     */
    private var xiaomiSplashService: IExternalMediaSplashAdService? = null
    /**
     * Display timer created in showBestAd once a winner is chosen; finish and destroy cancel it
     * together with timerTask.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Lets the body of showBestAd run once, however many callbacks, and the deadline, reach it.
     */
    private val showFlag = AtomicBoolean(false)
    /**
     * Guards the Xiaomi route so that only the first of success, failure, timeout or disconnect is
     * reported.
     */
    private val xiaomiFlag = AtomicBoolean(false)
    /**
     * Number of SDK requests still waiting for a final answer. It goes up once per dispatched
     * request, and each terminal callback takes it down once.
     */
    internal var sdkRequestFlagInt: AtomicInteger = AtomicInteger(0)
    @Volatile
    internal var adSplashThirdListToShow: MutableList<AdSplashThird> = ArrayList()
    /**
     * Holds the deadline timers. The timers themselves dispose it when they fire, and destroy
     * disposes it too, which cancels any pending deadline.
     */
    private val disposables = CompositeDisposable()


    /**
     * Cleans up on activity destruction: deadlines are cancelled, the display timer is stopped,
     * the Xiaomi service is unbound, and a chosen Baidu ad is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        timerTask?.cancel()
        timer?.cancel()
        // unbindService throws when the connection is not registered, for example when binding
        // never succeeded, so the exception is caught and logged.
        mjxiaomiServiceConnection?.let {
            try {
                AppDelegate.getAppContext().unbindService(it)
            } catch (e: Exception) {
                MJLogger.e(TAG, e)
            }
        }
        // Only a Baidu ad object is destroyed here, and only when it is the ad recorded as
        // adSplashThirdToShow.
        val thirdAdPartener: ThirdAdPartener? = adMojiSplash?.adSplashThirdToShow?.partener
        if (thirdAdPartener == ThirdAdPartener.PARTENER_BAIDU) {
            adMojiSplash?.adSplashThirdToShow?.baiduSplashAd?.destroy()
        }
    }

    /**
     * The finally block always runs onXiaomiLoadFailed. When the failure path itself calls this
     * method, that path has already set xiaomiFlag, so the nested call does nothing. Trace:
     * timeout → onXiaomiLoadFailed sets the flag → cancelXiaomiSplashAd → onXiaomiLoadFailed sees
     * true and returns.
     */
    fun cancelXiaomiSplashAd() {
        try {
            xiaomiSplashService?.cancelSplashAd(DeviceTool.getPackageName())
            MJLogger.i(TAG, " 小米开屏广告取消")
        } catch (e: Exception) {
            MJLogger.e(TAG, e)
        } finally {
            onXiaomiLoadFailed()
        }
    }

    /**
     * Synchronized so that two launches cannot interleave their field updates. A null or empty ad
     * list reports failure right away, before any field is stored or the observer is added.
     */
    @Synchronized
    fun doDownload(activity: FragmentActivity?, parentView: ViewGroup?,
                   skipView: View?, mojiContentView: RelativeLayout?, mojiSkipView: TextView?,
                   adMojiSplash: AdMojiSplash?, onLoadThirdAdListener: ISplashThirdSDKCallBack?,
                   iFinishCallBack: IFinishCallBack?) {
        if (adMojiSplash == null || adMojiSplash.adSplashThirds.isNullOrEmpty()) {
            onLoadThirdAdListener?.onSDKLoadFailed(false)
            return
        }
        this.mojiContentView = mojiContentView
        this.thirdSdkCallBack = onLoadThirdAdListener
        this.finishCallBack = iFinishCallBack
        this.adMojiSplash = adMojiSplash
        this.activity = activity
        this.parentView = parentView
        this.skipView = skipView
        // Registration lets destroy run when the activity dies; without it the service binding and
        // the timers would outlive the screen.
        AdMJUtils.run {
            activity?.lifecycle?.addObserver(this@SplashSDKDownloadControl)
        }
        // On the Xiaomi route only the Xiaomi entry is requested. The TouTiao, GDT and Baidu
        // entries in the same list are not loaded in this round.
        if (AdUtil.doXiaomiSplash() && getXiaomiSplashAd(adMojiSplash.adSplashThirds) != null) {
            MJLogger.i(TAG, "当前手机为小米手机，且开屏竞价广告列表中包含小米开屏广告，根据产品需求 则直接展示 小米开屏广告")
            loadXiaomiSplash(getXiaomiSplashAd(adMojiSplash.adSplashThirds))
        } else {
            MJLogger.i(TAG, "当前手机不是小米手机 或者当前开屏竞价sdk列表中不包含小米开屏广告")
            loadThirdSdkSplashAds(adMojiSplash.adSplashThirds)
        }
    }

    /**
     * Binds to the Xiaomi splash service, which then shows its ad itself. A deadline reports
     * failure if no answer arrives in time.
     */
    private fun loadXiaomiSplash(xiaomiAdSplashThird: AdSplashThird?) {
        AdMJUtils.run {
            // The app's own skip view is hidden until the Xiaomi ad reports onAdShow.
            skipView?.visibility = View.GONE
        }
        if (xiaomiAdSplashThird == null) {
            onXiaomiLoadFailed()
            return
        }
        val currentTime = System.currentTimeMillis()
        // Remaining budget = thirdAdDelayTime − time since TabAdRequestManager.splashStartTime −
        // splashSdkAllowanceTime. Example: 3000 − 700 − 300 = 2000 ms. If 2800 ms have already
        // passed, the result is −100, and the full 3000 ms is used instead.
        val totalWaitTime = adMojiSplash!!.thirdAdDelayTime//使用 服务端下发的 三方广告sdk的等待总时间
        val startRequestTime = currentTime - TabAdRequestManager.splashStartTime//已经消耗的时间
        val waitTime: Long = (totalWaitTime - startRequestTime.toInt() - ProcessPrefer().splashSdkAllowanceTime).toLong()
        val realWaitTime = if (waitTime > 0) {
            waitTime
        } else {//若已经没有余量时间 则使用服务端下发的 sdk广告的全量等待时间
            totalWaitTime
        }
        MJLogger.i(TAG, "小米广告K-----请求等待时间设置 ：" + adMojiSplash?.thirdAdDelayTime + "， 实际可用等待时间：" + realWaitTime)
        // The deadline fires on the main thread. onXiaomiLoadFailed has no effect once an outcome
        // is recorded; otherwise it cancels the request and reports failure.
        disposables.add(Observable.timer(realWaitTime, TimeUnit.MILLISECONDS, Schedulers.io())//超时 逻辑
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                MJLogger.i(TAG, "小米广告等待时间已到$realWaitTime")
                onXiaomiLoadFailed()
                if (!disposables.isDisposed) {
                    disposables.dispose()
                }
            })

        // The Xiaomi entry is recorded as the ad to show before any answer arrives.
        adMojiSplash?.adSplashThirdToShow = xiaomiAdSplashThird
        if (mjxiaomiServiceConnection == null) {
            mjxiaomiServiceConnection = MJXiaomiServiceConnection(xiaomiAdSplashThird)
        }
        val intent = Intent()
        // Binds by explicit package and class name. BIND_AUTO_CREATE starts the service if it is
        // not already running.
        intent.setClassName("com.miui.systemAdSolution", "com.miui.systemAdSolution.splashAd.ExternalMediaSplashAdService")
        AppDelegate.getAppContext().bindService(intent, mjxiaomiServiceConnection!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Keeps the Xiaomi entry so that a successful load can be reported with it.
     */
    private inner class MJXiaomiServiceConnection(private val xiaomiAdSplashThird: AdSplashThird) : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            MJLogger.i(TAG, "服务已经连接")
            // If a timeout or another failure has already decided the outcome, no callback is
            // registered and no ad is requested.
            if (xiaomiFlag.get()) return
            if (service == null) {
                onXiaomiLoadFailed()
                return
            }
            val getSplashAdInfoTime = System.currentTimeMillis()
            val packageName = DeviceTool.getPackageName()
            val launchInfo = AdMJUtils.launchInfo
            // The standard AIDL Stub.asInterface conversion turns the binder into the service
            // interface.
            xiaomiSplashService = IExternalMediaSplashAdService.Stub.asInterface(service)
            // These overrides are incoming binder calls, so they run on binder threads rather than
            // the main thread. Each one forwards to the media listener held by adMojiSplash.
            xiaomiSplashService?.registerMediaSplashAdCallback(object : IMediaSplashAdCallback.Stub() {
                // A finished load counts as success; xiaomiFlag stops a later timeout from also
                // reporting failure.
                override fun onAdLoadComplete(info: MediaSplashAdInfo) {
                    adMojiSplash?.getMediaSplashAdListener()?.onAdLoadSuccess(info)
                    onXiaomiLoadSuccess(xiaomiAdSplashThird)
                    val getSplashAdInfoSpendTime = System.currentTimeMillis() - getSplashAdInfoTime
                    MJLogger.i(TAG, "调起小米广告SDK 成功 ----耗时： $getSplashAdInfoSpendTime  -- $info")
                }

                override fun onAdLoadFailed() {
                    adMojiSplash?.getMediaSplashAdListener()?.onAdLoadFailed()
                    onXiaomiLoadFailed()
                    val getSplashAdInfoSpendTime = System.currentTimeMillis() - getSplashAdInfoTime
                    MJLogger.i(TAG, "调起小米广告SDK 失败----耗时：$getSplashAdInfoSpendTime ")
                }

                // This is the only place in the class that calls finish(true).
                override fun onAdDismissed() {
                    MJLogger.i(TAG, "调起小米广告SDK onAdDismissed")
                    adMojiSplash?.getMediaSplashAdListener()?.onAdDismissed()

                    AdMJUtils.run {
                        finish(true)
                    }
                }

                override fun onAdStartRenderView() {
                    val showSplash = System.currentTimeMillis() - getSplashAdInfoTime
                    MJLogger.i(TAG, "调起小米广告SDK 成功-----onAdStartRenderView 开始渲染  调起SDK耗时：$showSplash ")
                }

                override fun onAdShow() {
                    adMojiSplash?.getMediaSplashAdListener()?.onAdShow()

                    MJLogger.i(TAG, "调起小米广告SDK 成功----onAdShow-- 开始渲染")
                    // Shows the skip view that loadXiaomiSplash hid.
                    skipView?.visibility = View.VISIBLE
                }

                // A click ends the splash with finish(false), as the other SDK routes do.
                override fun onAdClicked() {
                    adMojiSplash?.getMediaSplashAdListener()?.onAdClicked()
                    MJLogger.i(TAG, "调起小米广告SDK 成功---- 广告被点击")
                    AdMJUtils.run {
                        finish(false)
                    }
                }

                override fun onAdStartDownload() {
                    adMojiSplash?.getMediaSplashAdListener()?.onAdStartDownload()
                    val startDownload = System.currentTimeMillis() - getSplashAdInfoTime
                    MJLogger.i(TAG, "调起小米广告SDK 成功---- 开始下载，耗时：$startDownload")
                }

                override fun onAdFinishDownload() {
                    adMojiSplash?.getMediaSplashAdListener()?.onAdFinishDownload()
                    val finishDownload = System.currentTimeMillis() - getSplashAdInfoTime
                    MJLogger.i(TAG, "调起小米广告SDK 成功---- 下载完成，耗时：$finishDownload")
                }
            })
            // The show request is sent only when adMojiSplash supplies a media listener; without
            // one, the round can still end through the deadline.
            val adListener = adMojiSplash?.getMediaSplashAdListener()
            adListener?.run {
                xiaomiSplashService?.showSplashAd(packageName, DeviceTool.dp2px(20f), true, launchInfo, this)
            }
            MJLogger.i(TAG, "统计调起小米广告SDK----耗时： " + (System.currentTimeMillis() - getSplashAdInfoTime))
        }

        /**
         * A dropped connection counts as failure only when no outcome has been recorded yet.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            onXiaomiLoadFailed()
            MJLogger.i(TAG, "小米服务被意外断开连接")
        }
    }

    /**
     * compareAndSet lets exactly one caller, whether timeout, load failure, disconnect or cancel,
     * cancel the request and report failure.
     */
    private fun onXiaomiLoadFailed() {
        if (xiaomiFlag.compareAndSet(false, true)) {
            MJLogger.i(TAG, " 小米开屏广告请求失败")
            cancelXiaomiSplashAd()
            notifySdkLoadFailed(false)
        }
    }

    /**
     * Reports success only if no failure was recorded first. Success and failure share xiaomiFlag,
     * so exactly one of them is reported.
     */
    private fun onXiaomiLoadSuccess(adSplashThird: AdSplashThird?) {
        if (xiaomiFlag.compareAndSet(false, true)) {
            MJLogger.i(TAG, " 小米开屏广告请求成功")
            notifySdkLoadSuccess(adSplashThird)
        }
    }

    /**
     * 请求三方sdk广告
     */
    @Synchronized
    private fun loadThirdSdkSplashAds(adSplashThirds: List<AdSplashThird>?) {
        // With nothing to request, the caller is told that the SDK load failed, and no deadline is
        // started.
        if (adMojiSplash == null || adSplashThirds.isNullOrEmpty()) {

            notifySdkLoadFailed(false)
            return
        }
        // Clears ready ads left over from an earlier round, so they cannot win this round.
        adSplashThirdListToShow.clear()

        val currentTime = System.currentTimeMillis()
        val totalWaitTime = adMojiSplash!!.thirdAdDelayTime//使用 服务端下发的 三方广告sdk的等待总时间
        val startRequestTime = currentTime - TabAdRequestManager.splashStartTime//已经消耗的时间
        val waitTime: Long = (totalWaitTime - startRequestTime.toInt() - ProcessPrefer().splashSdkAllowanceTime).toLong()
        val realWaitTime = if (waitTime > 0) {
            waitTime
        } else {//若已经没有余量时间 则使用服务端下发的 sdk广告的全量等待时间
            totalWaitTime
        }
        MJLogger.i(TAG, "三方广告SDK-----请求等待时间设置 ：" + adMojiSplash?.thirdAdDelayTime + "， 实际可用等待时间：" + realWaitTime)

        // Deadline for the whole round, measured from thirdAdDelayTime with the same budget rule
        // as the Xiaomi route. When it fires on the main thread it forces a decision from whatever
        // is ready.
        val waitDisposable = Observable.timer(realWaitTime, TimeUnit.MILLISECONDS, Schedulers.io())//超时 逻辑
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                MJLogger.i(TAG, "三方广告等待时间已到 ：$realWaitTime")
                showBestAd()

                // The range 0..size adds size+1 to the counter. Example: 3 ads with 2 still
                // pending gives 2 + 4 = 6, so the two late decrements leave 4, and late callbacks
                // never reach zero and call showBestAd again.
                for (index in 0..adSplashThirds.size) {
                    sdkRequestFlagInt.incrementAndGet()
                }
                if (!disposables.isDisposed) {
                    disposables.dispose()
                }
            }
        disposables.add(waitDisposable)
        // Sorting only sets the order in which requests start. Answers arrive asynchronously, and
        // the winner is chosen later by selectTopThirdAd.
        val sortedBy = adSplashThirds.sortedBy { it.prioriryForBidding }

        for (adSplashThird in sortedBy) {
            // Each dispatched request adds exactly one to the counter, and its route is expected
            // to remove exactly one on its final answer.
            sdkRequestFlagInt.incrementAndGet()
            MJPools.executeWithMJThreadPool(Runnable { loadThirdSdkSplash(adSplashThird) }, ThreadType.IO_THREAD, ThreadPriority.HIGH)
        }
    }

    /**
     * 返回竞价中优先级最高的广告
     */
    private fun selectTopThirdAd(): AdSplashThird? {
        // Returns null when nothing is ready. Ready ads are ordered by lower managePriority first,
        // and at equal managePriority by higher bidding price. Example: C with managePriority 0
        // beats A and B at 1, and at equal priority B priced 8 beats A priced 5.
        if (adSplashThirdListToShow.isNotEmpty()) {
            val adSplashThirdList = adSplashThirdListToShow.filter {
                isAdReady(it)
            }
            if (adSplashThirdList.isNotEmpty()) {
                val list = adSplashThirdList.map { it }.sortedWith { o1, o2 ->
                    if (o1.managePriority != o2.managePriority) {
                        if (o1.managePriority < o2.managePriority) -1 else 1
                    } else {
                        if (BiddingUtil.getBiddingPrice(o1) > BiddingUtil.getBiddingPrice(o2)) -1 else 1
                    }
                }
                return list[0]
            }
        }
        return null
    }

    /**
     * Runs on the IO pool thread. Empty-content and unsupported entries count as finished at once,
     * and the last finished request triggers showBestAd.
     */
    private fun loadThirdSdkSplash(adSplashThird: AdSplashThird) {
        when {
            adSplashThird.isContentEmpty() -> if (sdkRequestFlagInt.decrementAndGet() == 0) showBestAd()
            adMojiSplash!!.isThirdGdtFullScreenAd(adSplashThird) -> loadGdtFullSplash(adSplashThird)
            adMojiSplash!!.isThirdTouTiaoFullScreenAd(adSplashThird) -> loadTouTiaoSdk(adSplashThird)
            adMojiSplash!!.isThirdBaiduScreenAd(adSplashThird) -> loadBaiduSplash(adSplashThird)
            else -> if (sdkRequestFlagInt.decrementAndGet() == 0) showBestAd()
        }
    }

    /**
     * 判断广告是否当前已经准备好
     */
    private fun isAdReady(adSplashThird: AdSplashThird): Boolean {
        // An ad is ready only if it passes the C2S validity check, has hasSDKAdReady set, and
        // holds the ad object that matches its type. A TouTiao entry needs ttSplashAd, a Baidu
        // entry needs baiduSplashAd, and a GDT entry needs gdtFullSplashAd.
        if (adMojiSplash == null) return false
        return if (AdUtil.isUnValidC2SSplashAd(adSplashThird)) false else {
            adSplashThird.hasSDKAdReady && ((adMojiSplash!!.isThirdGdtFullScreenAd(adSplashThird) && adSplashThird.gdtFullSplashAd != null)
                || (adMojiSplash!!.isThirdBaiduScreenAd(adSplashThird) && adSplashThird.baiduSplashAd != null)
                || (adMojiSplash!!.isThirdTouTiaoFullScreenAd(adSplashThird) && adSplashThird.ttSplashAd != null))
        }
    }

    /**
     * splashStartTime is the moment the request began, used for the elapsed times in reports.
     * realWaitTime is passed to the SDK as its load timeout.
     */
    private fun loadTouTiaoSplash(adSplashThird: AdSplashThird, splashStartTime: Long, realWaitTime: Int) {
        if (null != TTAdSdk.getAdManager()) {
            AdMJUtils.run {
                skipView?.visibility = View.GONE
            }
            val mTTAdNative = TTAdSdk.getAdManager()?.createAdNative(activity)
            // The counter is not decremented on load success. For a successful load, the final
            // answer is the render callback that follows.
            mTTAdNative?.loadSplashAd(buildAdSlot(adSplashThird.adRequeestId), object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(adError: CSJAdError?) {
                    MJLogger.i(TAG, "头条素材加载失败 onSplashLoadFail 投放ID: " + adSplashThird.id + "    " + adError?.code + "   " + adError?.msg)
                    // reportRender status 1 means load failure, and the error code falls back to
                    // −1 when the SDK gives none.
                    reportRender(adSplashThird.id, 1, adError?.code ?: -1, System.currentTimeMillis() - splashStartTime, adSplashThird.sessionId)
                    sdkRequestFlagInt.decrementAndGet()
                    if (sdkRequestFlagInt.get() == 0) {
                        showBestAd()
                    }

                }

                override fun onSplashLoadSuccess(ttSplashAd: CSJSplashAd?) {
                    MJLogger.i(TAG, "头条素材加载成功 onSplashLoadSuccess 投放ID: " + adSplashThird.id)
                    reportRender(adSplashThird.id, 0, 0, System.currentTimeMillis() - splashStartTime, adSplashThird.sessionId)

                }

                // A render failure is final for this ad: status 3 is reported, and the request is
                // counted as finished.
                override fun onSplashRenderFail(splashAd: CSJSplashAd?, errCode: CSJAdError?) {
                    adSplashThird.isHasResponse = true
                    reportRender(adSplashThird.id, 3, errCode?.code ?: -1, System.currentTimeMillis() - splashStartTime, adSplashThird.sessionId)
                    MJLogger.i(TAG, "SDK 广告响应失败 投放ID：" + adSplashThird.id + "    管理优先级：" + adSplashThird.managePriority.toString() + "    价格：" + BiddingUtil.getPrice(adSplashThird) + "    错误信息 ：" + errCode?.code.toString() + "  " + errCode?.msg)
                    AdRateOfRequestStat().doToutiaoResponseErrorSplash(adSplashThird, "error code: " + errCode?.code.toString() + "," + errCode?.msg)
                    AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adSplashThird, "" + errCode?.code.toString() + "," + errCode?.msg)
                    sdkRequestFlagInt.decrementAndGet()
                    if (sdkRequestFlagInt.get() == 0) {
                        showBestAd()
                    }
                }

                // Status 2 means render success. A null ad object is treated as no fill and still
                // counts as finished.
                override fun onSplashRenderSuccess(ttSplashAd: CSJSplashAd?) {
                    adSplashThird.isHasResponse = true
                    reportRender(adSplashThird.id, 2, 0, System.currentTimeMillis() - splashStartTime, adSplashThird.sessionId)

                    if (ttSplashAd == null) {
                        MJLogger.i(TAG, " 头条SDK请求的开屏广告 ttSplashAd==null ")
                        AdRateOfRequestStat().doToutiaoResponseNoDataSplash(adSplashThird, "头条SDK请求的开屏广告 无填充")
                        sdkRequestFlagInt.decrementAndGet()
                        if (sdkRequestFlagInt.get() == 0) {
                            showBestAd()
                        }
                        return
                    }
                    // The ad is stored and added to the ready list before the zero check, so a
                    // showBestAd started from here can select it.
                    sdkRequestFlagInt.decrementAndGet()
                    AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adSplashThird, System.currentTimeMillis() - splashStartTime)
                    AdRateOfRequestStat().doToutiaoResponseSuccessSplash(adSplashThird)
                    adSplashThird.hasSDKAdReady = true
                    adSplashThird.ttSplashAd = ttSplashAd
                    MJLogger.i(TAG, "SDK 广告响应成功 投放ID：" + adSplashThird.id + "    管理优先级：" + adSplashThird.managePriority.toString() + "    价格：" + BiddingUtil.getPrice(adSplashThird) + "   参竞价：" + BiddingUtil.getBiddingPrice(adSplashThird))
                    adSplashThirdListToShow.add(adSplashThird)
                    if (sdkRequestFlagInt.get() == 0) {
                        showBestAd()
                    }
                }
            }, realWaitTime)
        } else {
            MJLogger.i(TAG, "  头条开屏SDK没准备好，" + Thread.currentThread().name)
        }
    }

    /**
     * Records request-start statistics, computes how long the SDK may wait, checks the required
     * IDs, then initializes the SDK before loading.
     */
    private fun loadTouTiaoSdk(adSplashThird: AdSplashThird?) {
        AdStatistics.getInstance().startRequestThirdSplash(adSplashThird?.sessionId
            ?: "noSessionId", System.currentTimeMillis())
        //记录开始请求三方SDK的时间，用于记录请求耗时
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adSplashThird)
        val currentTime = System.currentTimeMillis()
        AdRateOfRequestStat().doTouTiaoRequestStartSplash(adSplashThird)

        // The budget comes from splashRequestWaitTime, not from the round deadline's
        // thirdAdDelayTime. Example: 3000 − 800 elapsed − 200 allowance = 2000 ms; a negative
        // result falls back to the full 3000.
        val totalWaitTime = MojiAdPreference().splashRequestWaitTime//使用 后台下发的 用户等待时间   ---这个等待时间包含了三方sdk的等待时间
        //计算 自收到广告配置后开始等待 已经等待了多长时间
        val currentWaitTime = System.currentTimeMillis() - TabAdRequestManager.splashStartTime//已经消耗的时间

        //三方sdk的等待时间 =  后台下发的 用户等待时间 - 已经消耗的时间 - sdk余量时间
        var waitTime: Long = (totalWaitTime - currentWaitTime.toInt() - ProcessPrefer().splashSdkAllowanceTime).toLong()
        var realWaitTime = if (waitTime > 0) {
            waitTime.toInt()
        } else {//若已经没有余量时间 则使用服务端下发的 sdk广告的全量等待时间
            totalWaitTime
        }

        MJLogger.i(TAG, " 今日头条SDK发起请求  开屏的等待时间 " + totalWaitTime.toString() + "   已经消耗的时间-- " + currentWaitTime + "   服务端控制的sdk余量时间 " + ProcessPrefer().splashSdkAllowanceTime + "    剩余需要等待的时间-- " + (totalWaitTime - currentWaitTime - ProcessPrefer().splashSdkAllowanceTime) + "   实际等待时间- " + realWaitTime)

        // A missing appId or request ID still has to count the request as finished, or the round
        // could only end through its deadline.
        if (null == adSplashThird || TextUtils.isEmpty(adSplashThird.appId) || TextUtils.isEmpty(adSplashThird.adRequeestId)) {
            MJLogger.i(TAG, "  头条开屏SDK请求参数不合理，不执行请求操作" + "  -- ")
            sdkRequestFlagInt.decrementAndGet()
            if (sdkRequestFlagInt.get() == 0) {
                showBestAd()
            }
            return
        }
        // A failed SDK initialization is a final answer for this ad; a successful one goes on to
        // the actual splash load.
        TTAdSdkManager.start(object : TTAdSdkManager.MJTTSDKCallBack {
            override fun fail(errorCode: Int, errorMsg: String?) {
                MJLogger.i(TAG, "头条初始化失败 投放ID：" + adSplashThird.id + "    管理优先级：" + adSplashThird.managePriority.toString() + "    价格：" + BiddingUtil.getPrice(adSplashThird))
                sdkRequestFlagInt.decrementAndGet()
                if (sdkRequestFlagInt.get() == 0) {
                    showBestAd()
                }
            }

            override fun success() {
                // currentTime was taken before initialization, so the elapsed times reported later
                // include the time spent initializing.
                loadTouTiaoSplash(adSplashThird, currentTime, realWaitTime)
            }
        })
    }

    /**
     * Requests one ad sized to the full screen width and to the real screen height minus a logo
     * band.
     */
    private fun buildAdSlot(adRequeestId: String): AdSlot {
        val width = DeviceTool.getScreenWidth()
        // The logo band is 90 dp on foldable devices and 115 dp otherwise.
        val logoH = if (DeviceTool.isFoldDevice()) {
            //是否是折叠屏设备
            90
        } else 115

        // Example: if dp2px(115f) returns 345 on a 2400-pixel-tall screen, the requested height is
        // 2055 px.
        val height = DeviceTool.getRealScreenHeight() - DeviceTool.dp2px(logoH.toFloat())//realHeight-logh高度

        MJLogger.i(TAG, "logoH: $logoH ----- ${DeviceTool.dp2px(logoH.toFloat())} ,屏幕高度: ${DeviceTool.getScreenHeight()} ," + "头条SDK请求的开屏广告参数: $width * $height")

        // The image size is given in pixels, and the express view size is the same area converted
        // to dp.
        return AdSlot.Builder()
            .setCodeId(adRequeestId) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(width, height)
            .setExpressViewAcceptedSize(DeviceTool.px2dp(width).toFloat(), DeviceTool.px2dp(height).toFloat())
            .setAdCount(1) //请求广告数量为1到3条
            .build()

    }

    /**
     * Records request statistics, computes the wait budget, and hands the rest of the GDT flow to
     * GdtFullSplashInitCallback.
     */
    private fun loadGdtFullSplash(adSplashThird: AdSplashThird?) {
        EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_GDT_SPLASH_REQUEST, "time:1050")
        val startThirdRequestTime = System.currentTimeMillis()
        AdStatistics.getInstance().startRequestThirdSplash(adSplashThird?.sessionId
            ?: "noSessionId", startThirdRequestTime)
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adSplashThird)
        AdRateOfRequestStat().doGDTRequestStartSplash(adSplashThird)

        val totalWaitTime = MojiAdPreference().splashRequestWaitTime//使用 后台下发的 用户等待时间   ---这个等待时间包含了三方sdk的等待时间
        //计算 自收到广告配置后开始等待 已经等待了多长时间
        val currentWaitTime = startThirdRequestTime - TabAdRequestManager.splashStartTime//已经消耗的时间

        //三方sdk的等待时间 =  后台下发的 用户等待时间 - 已经消耗的时间 - sdk余量时间
        var realWaitTime = (totalWaitTime - currentWaitTime.toInt() - ProcessPrefer().splashSdkAllowanceTime)
        // Same budget rule as TouTiao: splashRequestWaitTime minus the time already spent and the
        // allowance, falling back to the full value when nothing remains.
        if (realWaitTime <= 0) {//若已经没有余量时间 则使用服务端下发的 sdk广告的全量等待时间
            realWaitTime = totalWaitTime.toInt()
        }

        MJLogger.i(TAG, " 广点通SDK发起请求  开屏的等待时间 " + totalWaitTime.toString() + "   已经消耗的时间-- " + currentWaitTime + "   服务端控制的sdk余量时间  " + ProcessPrefer().splashSdkAllowanceTime + "   剩余需要等待的时间-- " + (totalWaitTime - currentWaitTime - ProcessPrefer().splashSdkAllowanceTime) + "   实际等待时间- " + realWaitTime + "   " + Thread.currentThread().name)

        // This control is given the ad info and passed on, so that impressions and clicks can be
        // recorded for this ad.
        val apiListener = SplashAdControl(activity)
        apiListener.setAdInfo(adSplashThird)
        AdMJUtils.run {
            // INVISIBLE rather than GONE keeps the skip view's layout space while the skip view
            // itself is not drawn.
            skipView?.visibility = View.INVISIBLE
        }
        // The init callback receives this controller, the ad, the start time, the tracking control
        // and the wait budget.
        GdtAdSdkManager.init(AppDelegate.getAppContext(), adSplashThird?.appId, GdtFullSplashInitCallback(this@SplashSDKDownloadControl, adSplashThird, startThirdRequestTime, apiListener, realWaitTime))
    }


    /**
     * 百度SDK 开屏广告请求 并展示
     */
    private fun loadBaiduSplash(baiduSplashThird: AdSplashThird) {

        // Loads a Baidu splash ad without showing it. Showing happens only if showBestAd later
        // picks this ad.
        MJLogger.i(TAG, " 全屏----------百度SDK发起请求 ")
        val startRequestTime = System.currentTimeMillis()
        EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_BAIDU_SPLASH_REQUEST, "time:1050")

        AdRateOfRequestStat().doBaiDuRequestStartSplash(baiduSplashThird)
        //记录开始请求三方SDK的时间，用于记录请求耗时
        AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(baiduSplashThird)

        val baiduAdControl = SplashAdControl(activity)
        baiduAdControl.setAdInfo(baiduSplashThird)


        //sdk请求的等待时间
        // = 后台下发的 用户等待时间   -  已经消耗的时间  - 服务端控制的sdk余量时间
        val totalWaitTime = MojiAdPreference().splashRequestWaitTime//这个等待时间包含了三方sdk的等待时间
        val currentWaitTime = System.currentTimeMillis() - TabAdRequestManager.splashStartTime
        var realWaitTime = totalWaitTime - currentWaitTime.toInt() - ProcessPrefer().splashSdkAllowanceTime
        if (realWaitTime <= 0) {
            realWaitTime = totalWaitTime
        }
        MJLogger.i(TAG, " 百度SDK发起请求  开屏的等待时间 " + totalWaitTime.toString() + "   已经消耗的时间-- " + currentWaitTime + "   服务端控制的sdk余量时间 " + ProcessPrefer().splashSdkAllowanceTime + "    剩余需要等待的时间-- " + (totalWaitTime - currentWaitTime - ProcessPrefer().splashSdkAllowanceTime) + "   实际等待时间- " + realWaitTime)

        // Location and device-ID access are turned off only when the preferences ask for it, while
        // app-list access is always turned off.
        val mobadsPermissionSettings = ProcessPrefer()
        if (mobadsPermissionSettings.disableBaiduLocation()) {
            MobadsPermissionSettings.setPermissionLocation(false)
        }
        if (mobadsPermissionSettings.disableBaiduDeviceID()) {
            MobadsPermissionSettings.setPermissionReadDeviceID(false)
        }
        MobadsPermissionSettings.setPermissionAppList(false)
        val requestParameters = RequestParameters.Builder()
        //设置 SDK 的等待时间
        requestParameters.addExtra("timeout", realWaitTime.toString())
        //显示下载信息
        requestParameters.addExtra("displayDownloadInfo", "true")
        // For C2S ads, the stored winning channel and eCPM for POS_SPLASH with index "0" go into
        // the request as custom extras. They are added only when the rounded eCPM is not −1.
        if (AdDispatcher.isC2SAd(baiduSplashThird.biddingType)) {
            val mobadsApiIndex = "0"
            val preference = MojiAdPreference()
            val winnerChannelId = "" + preference.getWinnerId(AdCommonInterface.AdPosition.POS_SPLASH.name + mobadsApiIndex)
            val winnerEcpm = preference.getWinnerEcpm(AdCommonInterface.AdPosition.POS_SPLASH.name + mobadsApiIndex).roundToInt()
            if (winnerEcpm != -1) {
                requestParameters.addCustExt("A", winnerChannelId).addCustExt("B", winnerEcpm.toString())
                MJLogger.d(TAG, "广告位及index: " + AdCommonInterface.AdPosition.POS_SPLASH.name + mobadsApiIndex + "      竞胜方渠道ID: " + winnerChannelId + "     竞胜方ecpm: " + winnerEcpm)
            }
        }
        requestParameters.addExtra("use_dialog_frame", "true")//设置为 全屏广告

        // The listener only tracks progress: onAdCacheSuccess and onAdFailed are the final answers
        // that count the request as finished, while presentation, dismissal and clicks end the
        // splash.
        val splashAd = SplashAd(activity, baiduSplashThird.adRequeestId, requestParameters.build(), object : SplashInteractionListener {

            // A pending timeoutRunnable is removed before finishing, so it cannot run after the ad
            // has closed.
            override fun onAdDismissed() {
                MJLogger.i(TAG, "百度全屏广告 onADDismissed调用 ")
                if (timeoutRunnable != null && handler != null) {
                    handler!!.removeCallbacks(timeoutRunnable!!)
                }
                finish(false)
            }

            // Any failure reason is a final answer; the request is counted as finished and the
            // reason is reported.
            override fun onAdFailed(reason: String?) {
                MJLogger.i(TAG, "百度-----SDK  onAdFailed : $reason")
                sdkRequestFlagInt.decrementAndGet()
                AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(baiduSplashThird, reason)
                AdRateOfRequestStat().doBaiDuResponseNoDataSplash(baiduSplashThird, reason)
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_BAIDU_SPLASH_GET_STAT, reason)

                if (sdkRequestFlagInt.get() == 0) {
                    showBestAd()
                }
            }

            // The whole parent container is reported as the skip area, because no countdown view
            // is looked up on this route.
            override fun onAdPresent() {
                MJLogger.i(TAG, "baidu--splash--onAdPresent")
                baiduAdControl.recordShow()
                parentView?.let { group ->
                    finishCallBack?.onSkipRect(Rect(0, 0, group.width, group.height), adMojiSplash?.adSplashThirdToShow, group)
                }
            }

            override fun onAdCacheFailed() {
                MJLogger.i(TAG, "baidu-splash--onAdCacheFailed")

            }

            override fun onLpClosed() {
                MJLogger.i(TAG, "baidu--splash--onLpClosed")

            }

            override fun onAdSkip() {
                MJLogger.i(TAG, "baidu--splash--onAdSkip")

            }

            override fun onAdExposed() {
                MJLogger.i(TAG, "baidu--splash--onAdExposed")

            }

            // In this flow, a cached ad is the readiness signal: it sets hasSDKAdReady and adds
            // the ad to the ready list, whereas onADLoaded only logs.
            override fun onAdCacheSuccess() {
                MJLogger.i(TAG, "baidu--splash--onAdCacheSuccess")
                MJLogger.i(TAG, " 百度SDK请求的开屏广告 请求成功  请求耗时--  " + (System.currentTimeMillis() - startRequestTime))
                sdkRequestFlagInt.decrementAndGet()

                AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(baiduSplashThird, System.currentTimeMillis() - startRequestTime)
                AdRateOfRequestStat().doBaiDuResponseSuccessSplash(baiduSplashThird)
                EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_BAIDU_SPLASH_GET_STAT, "success")

                baiduSplashThird.hasSDKAdReady = true

                adSplashThirdListToShow.add(baiduSplashThird)

                if (sdkRequestFlagInt.get() == 0) {
                    showBestAd()
                }
            }

            override fun onADLoaded() {
                MJLogger.i(TAG, "baidu--splash--onADLoaded")

            }

            // Clicks are recorded through the control, and the splash is then ended.
            override fun onAdClick() {//百度开屏广告 需要自行管理点击事件
                MJLogger.i(TAG, "baidu--splash--baidu splash click")

                baiduAdControl.recordClick()
                finish(false)
            }
        })
        // The SplashAd is stored on the ad entry so that showBestAd can check isReady and destroy
        // can release it.
        splashAd.setAppSid(baiduSplashThird.appId)

        splashAd.load()
        //缓存广告对象
        baiduSplashThird.baiduSplashAd = splashAd

    }

    /**
     * Synchronized and guarded by showFlag, so that the deadline and the last callback cannot both
     * choose an ad. Every path ends in exactly one call: API success, SDK success or SDK failure.
     */
    @Synchronized
    internal fun showBestAd() {

        if (showFlag.compareAndSet(false, true)) {

            // With no SDK response at all, failure is reported here, unless an API-priority ad
            // can be offered below.
            if (adSplashThirdListToShow.isEmpty() && adMojiSplash?.mojiSpalsh?.adPositionStat != MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                MJLogger.i(TAG, "展示sdk数据为空")
                AdMJUtils.run {
                    notifySdkLoadFailed(false)
                }
                return
            }

            var isSelectedFinished = false

            // May be null even when the list is non-empty, because selectTopThirdAd filters out
            // ads that fail isAdReady.
            val thirdBest = selectTopThirdAd()//获取三方的最佳广告

            val adPositionStat = adMojiSplash?.mojiSpalsh?.adPositionStat
            // With an API-priority ad, the API ad wins when no third-party ad is ready. It also
            // wins when the best one has managePriority > 0 and is not ahead of it by
            // isHigherPriority.
            if (adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                MJLogger.d(TAG, "API 广告 投放ID：" + adMojiSplash?.mojiSpalsh?.id + "    管理优先级：" + adMojiSplash?.mojiSpalsh?.managePriority + "    价格：" + adMojiSplash?.mojiSpalsh?.adPrice)
                if (thirdBest != null) {
                    // Example: third managePriority 2 against API 1 gives isHigherPriority false,
                    // so the API ad is shown. Third 1 against API 2 gives true, and the
                    // third-party ad goes on to be shown.
                    if (thirdBest.managePriority > 0 && !isHigherPriority(thirdBest, adMojiSplash?.mojiSpalsh!!)) {
                        MJLogger.d(TAG, "最优广告 投放ID：" + adMojiSplash?.mojiSpalsh?.id + "    管理优先级：" + adMojiSplash?.mojiSpalsh?.managePriority + "    价格：" + BiddingUtil.getBiddingPrice(adMojiSplash?.mojiSpalsh))
                        isSelectedFinished = true
                        notifyApiLoadSuccess(adMojiSplash?.mojiSpalsh!!)
                    }
                } else {
                    MJLogger.d(TAG, "最优广告 投放ID：" + adMojiSplash?.mojiSpalsh?.id + "   展示优先级：" + adMojiSplash?.mojiSpalsh?.priority + "    管理优先级：" + adMojiSplash?.mojiSpalsh?.managePriority + "    价格：" + BiddingUtil.getBiddingPrice(adMojiSplash?.mojiSpalsh))
                    isSelectedFinished = true
                    notifyApiLoadSuccess(adMojiSplash?.mojiSpalsh!!)
                }
            }
            // Winner data is handled for the full configured list, not only for the ads that
            // loaded.
            SplashBidPriceReport.dealBdWinnerData(adMojiSplash?.adSplashThirds, AdCommonInterface.AdPosition.POS_SPLASH)

            // Both loser reports run before the API-winner return, so they are sent whichever side
            // wins.
            reportBidFailures(adMojiSplash?.mojiSpalsh, adSplashThirdListToShow)//上报 非竞胜方
            reportAdnFailures(adMojiSplash?.mojiSpalsh, adSplashThirdListToShow)//上报非竞胜方

            if (isSelectedFinished) {
                return
            }

            MJLogger.d(TAG, "最优广告 投放ID：" + thirdBest?.id + "   展示优先级：" + thirdBest?.priority + "    管理优先级：" + thirdBest?.managePriority + "    价格：" + BiddingUtil.getBiddingPrice(thirdBest))
            if (thirdBest == null) {
                AdMJUtils.run {
                    notifySdkLoadFailed(false)
                }
                return
            }
            // Puts the actual price into a C2S winner's show and click parameters before it is
            // displayed.
            replacePriceParams(thirdBest)

            // If the chosen ad never closes or is clicked within sdkShowTimeout milliseconds, the
            // timer thread logs an event and ends the splash.
            timer = Timer()
            val showTimeoutTask = object : TimerTask() {
                override fun run() {//sdk 展示超时 逻辑处理
                    EventManager.getInstance().notifEventWithProperty(EVENT_TAG2.MAIN_WEATHER_SPLASH_SDK_SK, thirdBest.partener.id.toString(), thirdBest.id)
                    AdMJUtils.run {
                        finish(false)
                    }
                }
            }
            timerTask = showTimeoutTask
            timer?.schedule(showTimeoutTask, thirdBest.sdkShowTimeout)

            if (adMojiSplash != null) {
                adMojiSplash!!.adSplashThirdToShow = thirdBest
            }
            when {
                // The GDT ad is drawn into the cleared parent view, and the show is recorded here
                // rather than through an SDK callback.
                adMojiSplash!!.isThirdGdtFullScreenAd(thirdBest) -> {
                    MJLogger.i(TAG, "展示广点通全屏")
                    AdMJUtils.run {
                        mojiContentView?.visibility = View.VISIBLE
                        parentView?.visibility = View.VISIBLE
                        parentView?.removeAllViews()
                        thirdBest.gdtFullSplashAd?.showAd(parentView)
                        val control = SplashAdControl(activity)
                        control.setAdInfo(thirdBest)
                        control.recordShow()
                        notifySdkLoadSuccess(thirdBest)
                    }
                }
                // Only success is reported; no view is attached to parentView on this branch.
                adMojiSplash!!.isSmallThirdGdtAd(thirdBest) -> {
                    MJLogger.i(TAG, "展示广点通半屏")
                    AdMJUtils.run {
                        notifySdkLoadSuccess(thirdBest)
                    }
                }
                adMojiSplash!!.isThirdTouTiaoFullScreenAd(thirdBest) -> {
                    MJLogger.i(TAG, "展示头条开屏")
                    AdMJUtils.run {
                        // Without a splash view or a parent view, the winner cannot be displayed,
                        // and failure is reported instead.
                        val view = thirdBest.ttSplashAd?.splashView
                        if (view != null && parentView != null) {
                            notifySdkLoadSuccess(thirdBest)
                            mojiContentView?.visibility = View.VISIBLE
                            parentView?.removeAllViews()
                            //把SplashView添加到ViewGroup中
                            (view.parent as? ViewGroup)?.removeView(view)
                            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            params.addRule(RelativeLayout.CENTER_IN_PARENT)
                            parentView?.addView(view, params)
                            parentView?.visibility = View.VISIBLE
                            val control = SplashAdControl(activity)
                            control.setAdInfo(thirdBest)
                            //设置SplashView的交互监听器
                            thirdBest.ttSplashAd?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {

                                override fun onSplashAdShow(splashAd: CSJSplashAd?) {
                                    MJLogger.i(TAG, "头条开屏广告展示 onAdShow")
                                    thirdBest.hasSDKAdReady = true
                                    control.recordShow()

                                    // Waits for the countdown view's animation duration, or 100 ms
                                    // when it has none, and then reads the view's on-screen
                                    // rectangle. If no countdown view is found, the full screen
                                    // size from getScreenMetrics is sent at once.
                                    val find: View? = findCountdownView(view)
                                    val delayMs = find?.animation?.duration ?: 100L
                                    val screen = AdMJUtils.getScreenMetrics()
                                    var skipRect = Rect(0, 0, screen[0].toInt(), screen[1].toInt())
                                    find?.let { countdownView ->
                                        countdownView.postDelayed({
                                            val localRect = Rect()
                                            countdownView.getGlobalVisibleRect(localRect)
                                            skipRect = localRect
                                            finishCallBack?.onSkipRect(skipRect, adMojiSplash?.adSplashThirdToShow, thirdBest.ttSplashAd!!.splashView)
                                        }, delayMs)
                                    } ?: finishCallBack?.onSkipRect(skipRect, adMojiSplash?.adSplashThirdToShow, thirdBest.ttSplashAd!!.splashView)
                                }

                                // Any close type ends the splash with finish(false).
                                override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
                                    MJLogger.i(TAG, "头条开屏广告关闭 closeType: $closeType")
                                    finish(false)
                                }

                                override fun onSplashAdClick(splashAd: CSJSplashAd?) {
                                    MJLogger.i(TAG, "头条开屏广告点击")
                                    control.recordClick()
                                    finish(false)
                                }
                            })
                        } else {
                            MJLogger.i(TAG, " 头条SDK请求的开屏广告 view==null ")
                            notifySdkLoadFailed(false)
                        }
                    }

                }
                // Shows only when the SDK reports isReady; otherwise failure is reported, even
                // though the ad passed isAdReady.
                adMojiSplash!!.isThirdBaiduScreenAd(thirdBest) -> {
                    MJLogger.i(TAG, "展示百度开屏")
                    AdMJUtils.run {
                        mojiContentView?.visibility = View.VISIBLE
                        parentView?.visibility = View.VISIBLE
                        parentView?.removeAllViews()
                        if (thirdBest.baiduSplashAd != null && thirdBest.baiduSplashAd?.isReady == true) {
                            MJLogger.i(TAG, "展示百度开屏show()")
                            thirdBest.baiduSplashAd?.show(parentView)

                            notifySdkLoadSuccess(thirdBest)
                        } else {
                            MJLogger.i(TAG, "展示百度开屏失败：" + thirdBest.baiduSplashAd?.isReady)
                            AdMJUtils.run {
                                notifySdkLoadFailed(false)
                            }
                        }
                    }
                }
                else -> {
                    AdMJUtils.run {
                        notifySdkLoadFailed(false)
                    }
                }
            }
        }
    }


    /**
     * Every call in this class passes false to onSDKLoadFailed.
     */
    interface ISplashThirdSDKCallBack {
        /**
         * 三方广告请求成功并且展示
         */
        fun onSDKLoadSuccess(adSplashThird: AdSplashThird?)

        /**
         * 三方广告请求成功，但没有合适广告，则尝试使用 api广告展示
         */
        fun onAPILoadSuccess(adSplash: AdSplash?)

        /**
         * 三方广告请求失败，且没有合适api广告，则通知外面进行展示
         */
        fun onSDKLoadFailed(isShowFailed: Boolean)

    }

    /**
     * onSkipRect carries the on-screen skip area, which is the countdown view or the full screen
     * for TouTiao and the parent bounds for Baidu. onFinish is true only after the Xiaomi ad is
     * dismissed.
     */
    interface IFinishCallBack {
        fun onSkipRect(skipRect: Rect, adSplashThird: AdSplashThird?, view: View)

        fun onFinish(isFinish: Boolean)

    }

    /**
     * Can run on the main thread, on a binder thread or on the display timer's thread. It stops
     * the display timer before notifying, so a timeout cannot follow a close.
     */
    internal fun finish(isFinish: Boolean) {
        MJLogger.i(TAG, "finish 方法被调用 " + System.currentTimeMillis() + " ," + Thread.currentThread().name)
        timerTask?.cancel()
        timer?.cancel()
        finishCallBack?.onFinish(isFinish)
    }


    /**
     * Wrappers that tolerate a missing thirdSdkCallBack, since doDownload accepts null callbacks.
     */
    private fun notifySdkLoadSuccess(adSplashThird: AdSplashThird?) {
        AdMJUtils.run {
            thirdSdkCallBack?.onSDKLoadSuccess(adSplashThird)
        }

    }

    private fun notifySdkLoadFailed(isShowFailed: Boolean) {
        AdMJUtils.run {
            thirdSdkCallBack?.onSDKLoadFailed(isShowFailed)
        }
    }

    private fun notifyApiLoadSuccess(adSplash: AdSplash) {
        AdMJUtils.run {
            thirdSdkCallBack?.onAPILoadSuccess(adSplash)
        }
    }
    companion object {

        /**
         * Tag used for all log lines written by this class.
         */
        const val TAG = "zdxsplashbid_sdk"
    }

    /**
     * 该方法用于 比较竞胜方和最优的渠道
     * @return true 竞胜方优于最优渠道  否则 反之
     */
    private fun isHigherPriority(o1: AdSplash, o2: AdSplash): Boolean {
        // A lower managePriority wins, and at equal managePriority a higher bidding price wins.
        // Example: priorities 1 and 3 give −2 < 0, so the result is true.
        return if (o1.managePriority - o2.managePriority != 0) {
            o1.managePriority - o2.managePriority < 0
        } else {
            BiddingUtil.getBiddingPrice(o1) - BiddingUtil.getBiddingPrice(o2) > 0
        }
    }

    /*
     * 查找第一个 LinearLayout
     */
    private fun findLinearLayout(viewGroup: ViewGroup): View? {
        if (viewGroup.childCount <= 0) {
            return null
        }
        for (index in 0 until viewGroup.childCount) {
            if (viewGroup.getChildAt(index)?.javaClass == LinearLayout::class.java) {
                return viewGroup.getChildAt(index)
            }
            viewGroup.getChildAt(index)?.let {
                if (it is ViewGroup) {
                    return findLinearLayout(it)
                }
            }
        }
        return null
    }

    /**
     * 查找头条开屏的倒计时 view
     */
    private fun findCountdownView(child: View): View? {
        // Depth-first search that matches on the class name and returns the first view whose class
        // name contains the marker.
        if (child::class.java.toString().contains("TTCountdownView")) {
            return child
        }
        if (child is ViewGroup) {
            for (index in 0 until child.childCount) {
                val view = findCountdownView(child.getChildAt(index))
                if (view != null) {
                    return view
                }
            }
        }
        return null
    }

    /**
     * Picks the Xiaomi entry with the lowest prioriryForBidding, or null when adMojiSplash is
     * unset or no entry is a Xiaomi ad.
     */
    private fun getXiaomiSplashAd(adSplashThirds: List<AdSplashThird>?): AdSplashThird? {
        if (adMojiSplash != null && !adSplashThirds.isNullOrEmpty()) {

            val thirdSdkList = adSplashThirds.filter {
                adMojiSplash!!.isThirdXiaomiScreenAd(it)
            }
            if (thirdSdkList.isNotEmpty()) {
                return thirdSdkList.sortedBy { it.prioriryForBidding }[0]
            }
        }
        return null
    }

    /**
     * property1 joins status and code, for example "1_-1" for a load failure without an error
     * object. The event also carries the ad ID and the elapsed time.
     */
    private fun reportRender(adId: Long, status: Int, statusCode: Int, time: Long, sessionId: String?) {
        val obj = JSONObject()
        try {
            obj.put("property1", status.toString() + "_" + statusCode)
            obj.put("property6", sessionId)
        } catch (e: JSONException) {
            MJLogger.e(TAG, "sendSDKRender JSONException: $e")
        }

        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_AD_WEATHER_SDK_RENDER, adId.toString() + "", time, obj)
    }

    /**
     * 上报非竞胜广告
     */
    private fun reportBidFailures(mojiSplash: AdSplash?, adSplashThirdListToShow: List<AdSplashThird>?) {
        // The candidate list holds the ready SDK ads plus the API ad, if there is one.
        val list = ArrayList<AdSplash>()
        if (adSplashThirdListToShow != null) {
            list.addAll(adSplashThirdListToShow)
        }
        if (mojiSplash != null) {
            list.add(mojiSplash)
        }
        // Nothing is reported when no SDK ad loaded, even when an API ad exists.
        if (adSplashThirdListToShow.isNullOrEmpty()) {
            return
        }
        val eventBidDataList = ArrayList<EventBidData>()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val adSplash = iterator.next()
            if (adSplash is AdSplashThird) {
                if (!isAdReady(adSplash)) {
                    // An ad that fails isAdReady is recorded as a loser and removed from the
                    // ranking. A failing C2S check keeps its real price in the record; otherwise
                    // −1.0 is used.
                    if (AdUtil.isUnValidC2SSplashAd(adSplash)) {
                        eventBidDataList.add(SDKBidPriceReport.getEventData(1, adSplash.id, adSplash.biddingType, BiddingUtil.getPrice(adSplash).toDouble(), -1.0))
                    } else {
                        eventBidDataList.add(SDKBidPriceReport.getEventData(1, adSplash.id, adSplash.biddingType, -1.0, -1.0))
                    }
                    iterator.remove()
                }
            }
        }
        // The remaining candidates are ranked before the loser records and the ranking are handed
        // to the report service.
        sortByPriority(list)
        SplashBidPriceReport.setDataReportService(eventBidDataList, list)
    }

    /**
     * 上报数据给广告中台，进行ADN上报
     */
    private fun reportAdnFailures(mojiSplash: AdSplash?, adSplashThirdListToShow: List<AdSplashThird>?) {
        // Same filtering as reportBidFailures. A per-ad ADN failure is sent only for ads that fail
        // the C2S check, while the remaining ads are ranked and reported together.
        if (adSplashThirdListToShow.isNullOrEmpty()) {
            return
        }
        val list = ArrayList<AdSplash>()
        list.addAll(adSplashThirdListToShow)
        if (mojiSplash != null) {
            list.add(mojiSplash)
        }
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val adSplash = iterator.next()
            if (adSplash is AdSplashThird) {
                if (!isAdReady(adSplash)) {
                    if (AdUtil.isUnValidC2SSplashAd(adSplash)) {
                        SplashBidPriceReport.reportFailADN(adSplash, null, null, 1, -1)
                    }
                    iterator.remove()
                }
            }
        }
        sortByPriority(list)
        SplashBidPriceReport.reportADN(list)
    }

    /**
     * 按照优先级排序
     */
    private fun sortByPriority(strictList: MutableList<AdSplash>) {
        // Sorts by ascending priority, then ascending managePriority, then descending bidding
        // price. Example: equal priorities and managePriorities with prices 9 and 4 put the 9
        // first.
        strictList.sortWith { o1, o2 ->
            when {
                o1.priority != o2.priority -> {
                    return@sortWith if (o1.priority <= (o2.priority)) -1 else 1
                }
                o1.managePriority != o2.managePriority -> {
                    return@sortWith if (o1.managePriority <= (o2.managePriority)) -1 else 1
                }
                else -> {
                    return@sortWith if (BiddingUtil.getBiddingPrice(o2) <= (BiddingUtil.getBiddingPrice(o1))) -1 else 1
                }
            }
        }
    }

    /**
     * Only C2S ads are changed; the "price" value in both parameter strings is replaced with
     * BiddingUtil.getPrice.
     */
    private fun replacePriceParams(adThirdWinner: AdSplash) {
        if (AdDispatcher.isC2SAd(adThirdWinner.biddingType)) {
            adThirdWinner.adShowParams = AdUtil.replaceValue(adThirdWinner.adShowParams, "price", BiddingUtil.getPrice(adThirdWinner).toString(), 0)
            adThirdWinner.adClickParams = AdUtil.replaceValue(adThirdWinner.adClickParams, "price", BiddingUtil.getPrice(adThirdWinner).toString(), 0)
        }
    }

}
