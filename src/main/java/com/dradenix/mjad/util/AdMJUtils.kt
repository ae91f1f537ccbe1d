/*
 * Sorts numeric ad ids into source categories by range, reads the screen size in portrait
 * orientation, and runs work on the main thread. A single Handler bound to the main looper is
 * shared by the delayed splash action and the thread-hopping run helper. Both deliver work there,
 * so callbacks can touch views.
 */
package com.dradenix.mjad.util

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import com.dradenix.mjad.enumdata.MojiAdPositionStat
import com.dradenix.tool.AppDelegate

/**
 * Written by the launch flow and read when the system splash service is shown; callers should
 * treat an unset value as empty.
 */
object AdMJUtils {

    /**
     * 本次启动的来源说明（交给系统开屏服务 showSplashAd），由启动流程写入，默认空串
     */
    @JvmStatic
    var launchInfo: String = ""

    /**
     * Inclusive ranges: 1 to 99999999999 is the self-priority class, 100000000000 to 199999999999
     * is third-party API, 200000000000 to 400000000000 is third-party SDK. Anything else,
     * including 0 and negatives, is unavailable; e.g. 250000000000 maps to AD_THIRD_SDK_PRIORITY.
     */
    fun adTypeById(id: Long): MojiAdPositionStat {
        return if (1 <= id && 99999999999 >= id) {
            //魔jing广告主
            MojiAdPositionStat.AD_SELF_PRIORITY
        } else if (100000000000 <= id && (2 * 100000000000 - 1) >= id) {
            //第三方 api
            MojiAdPositionStat.AD_THIRD_API_PRIORITY
        } else if (200000000000 <= id && (4 * 100000000000) >= id) {
            //第三方 sdk
            MojiAdPositionStat.AD_THIRD_SDK_PRIORITY
        } else {
            //id 有问题
            MojiAdPositionStat.AD_UNAVAILABLE
        }
    }

    /**
     * Returns [width, height] in portrait terms; at ROTATION_90 a 2340x1080 metric gives [1080,
     * 2340]. Both stay 0 when there is no default display. API 17+ uses real metrics, which
     * include system bar areas.
     */
    fun getScreenMetrics(): Array<Int> {

        var width = 0
        var height = 0
        val windowManager =
            AppDelegate.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (windowManager.defaultDisplay != null) {
            val metric = DisplayMetrics()
            val display = windowManager.defaultDisplay
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metric)
            } else {
                display.getMetrics(metric)
            }
            val rotation = display.rotation
            when (rotation) {
                Surface.ROTATION_0 -> {
                    //竖屏
                    width = metric.widthPixels
                    height = metric.heightPixels
                }
                Surface.ROTATION_90 -> {
                    //横屏
                    width = metric.heightPixels
                    height = metric.widthPixels
                }
                Surface.ROTATION_270 -> {
                    //横屏
                    width = metric.heightPixels
                    height = metric.widthPixels
                }
                Surface.ROTATION_180 -> {
                    //竖屏 反向
                    width = metric.widthPixels
                    height = metric.heightPixels
                }
            }
        }

        return arrayOf(width, height)
    }

    fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * Created when the object is first initialised and shared by postDelaySplashLayer and run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * After delay ms, action is invoked on the main thread with rectCheck handed through
     * unchanged; nothing here removes the posted callback.
     */
    fun postDelaySplashLayer(
        delay: Long,
        rectCheck: (verifyRect: Rect) -> Boolean,
        action: (rectCheck: (rect: Rect) -> Boolean) -> Unit
    ) {
        mainHandler.postDelayed(DelayedAction(action, rectCheck), delay)
    }

    private class DelayedAction(
        val action: (rectCheck: (rect: Rect) -> Boolean) -> Unit,
        val rectCheck: (rect: Rect) -> Boolean
    ) : Runnable {
        override fun run() {
            action.invoke(rectCheck)
        }

    }

    /**
     * Runs synchronously when already on the main thread, otherwise queues it, so callers cannot
     * assume the work finished on return.
     */
    fun run(runnable: Runnable) {
        if (isMainThread()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }


}
