/*
 * Caches ad data per ad position and drives a repeating fade-in/fade-out cycle for one view.
 * doTimerTask starts a once-per-second RxJava interval; when its mapped value reaches the show or
 * hide target, the matching consumer fades the view and flips its visibility. While the app is in
 * the foreground, that consumer then calls doTimerTask with the opposite flag, so the view
 * alternates until stopTimerTask runs. All public methods share the object's monitor.
 */
package com.dradenix.mjad.util

import android.view.View
import android.view.animation.AlphaAnimation
import androidx.collection.SparseArrayCompat
import com.dradenix.base.MJLifecycleHandler
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.tool.log.MJLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 广告数据管理类
 */
object CommonAdDataManager {
    const val TAG = "CommonAdDataManager"

    /**
     * The single active blink timer. Each doTimerTask call replaces it, and stopTimerTask clears
     * it.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Ads keyed by ad position. A stored null and a missing key both read back as null.
     */
    private var adCache = SparseArrayCompat<AdCommon>()


    /**
     * 闪烁动画与倒计时组合方法
     */
    @Synchronized
    fun doTimerTask(
        adCommon: AdCommon,
        isShowView: Boolean,
        view: View
    ) {
        // Cancel any running cycle first, so a second call never leaves two timers flipping the
        // same view. This includes the call a consumer makes from inside its own subscription.
        timerDisposable?.dispose()
        timerDisposable = null
        if (isShowView) {
            // Tick n (0, 1, 2, …, the first one immediately) maps to IN_AND_OUT_ANIMATION_TIMER *
            // (n + 1). Only the tick whose product equals the target passes. For example, a factor
            // of 1 and a target of 3 fire once, on the third tick, about two seconds in.
            timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map { it -> AdConstant.IN_AND_OUT_ANIMATION_TIMER * (it + 1) }
                .filter({ aLong ->
                    aLong.toInt() == AdConstant.SHOW_ELEMENT_FLOODING_ANIMATION_TIMER
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HideAdConsumer(view, adCommon))
        } else {
            timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map { it -> AdConstant.IN_AND_OUT_ANIMATION_TIMER * (it + 1) }
                .filter({ aLong ->
                    aLong.toInt() == AdConstant.UN_SHOW_ELEMENT_FLOODING_ANIMATION_TIMER
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowAdConsumer(view, adCommon))
        }
    }

    private class ShowAdConsumer(val view: View, val adCommon: AdCommon) : Consumer<Long> {
        override fun accept(aLong: Long?) {
            MJLogger.d("cl_test_feed_icon", "unShowTime aLong: " + aLong)
            startAlphaBreathAnimation(view, 0f, 1f)
            view.visibility = View.VISIBLE
            // The cycle continues only in the foreground. Otherwise the timer ends and the view is
            // left visible.
            if (MJLifecycleHandler().isApplicationInForeground()) {
                doTimerTask(adCommon, true, view)
            } else {
                stopTimerTask()
            }
        }
    }

    private class HideAdConsumer(val view: View, val adCommon: AdCommon) : Consumer<Long> {
        override fun accept(aLong: Long?) {
            MJLogger.d("cl_test_feed_icon", "showTime aLong: " + aLong)
            startAlphaBreathAnimation(view, 1f, 0f)
            view.visibility = View.INVISIBLE
            if (MJLifecycleHandler().isApplicationInForeground()) {

                doTimerTask(adCommon, false, view)
            } else {
                stopTimerTask()
            }
        }
    }

    @Synchronized
    fun stopTimerTask() {
        timerDisposable?.dispose()
        timerDisposable = null
        MJLogger.d("cl_test_feed_icon", "stopTimerTask")
    }

    @Synchronized
    fun updateAdData(adPosition: Int, adCommon: AdCommon?) {
        MJLogger.i(TAG, "updateAdData adPosition: $adPosition" + "   adCommon: ${adCommon?.toString()}")
        adCache.put(adPosition, adCommon)
    }

    @Synchronized
    fun getAdData(adPosition: Int): AdCommon? {
        val adCommon = adCache.get(adPosition)
        MJLogger.i(TAG, "getAdData adCommon:" + "${adCommon?.toString() ?: ""}")
        return adCache.get(adPosition)
    }

    /**
     * The 800 ms fade does not keep its end alpha. The visibility set right after it decides how
     * the view looks once the fade ends.
     */
    @Synchronized
    fun startAlphaBreathAnimation(view: View, startValue: Float, endValue: Float) {
        val overlapAnimation = AlphaAnimation(startValue, endValue)
        overlapAnimation.duration = 800L
        view.startAnimation(overlapAnimation)
    }
}
