/*
 * A view laid over the splash ad that handles touches, except presses inside the skip, vip or tips
 * rectangles, which it leaves to views beneath. Each setter stores its rect and invalidates. In
 * develop mode onDraw outlines every set rect in red. The rects are compared with the event's
 * view-local x and y, so they must use this view's coordinates.
 */
package com.dradenix.mjad.splash.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dradenix.mjad.util.AdMJUtils
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger

/**
 * 广告事件拦截盾牌
 */
class SplashAdShadowLayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    private val mDebugPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.RED
            strokeWidth = DeviceTool.dp2px(2f).toFloat()
        }
    }

    private var skipRect: Rect? = null
    private var vipRect: Rect? = null
    private var tipsRect: Rect? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (debugMode) {
            tipsRect?.let { canvas.drawRect(it, mDebugPaint) }
            vipRect?.let { canvas.drawRect(it, mDebugPaint) }
            skipRect?.let { canvas.drawRect(it, mDebugPaint) }
        }
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is tested. Other actions, and presses outside every rect, go to the
        // default View handling.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.x
            val y = ev.y
            // touches inside these areas are not consumed here
            skipRect?.let {
                // Coordinates are truncated, so x = 10.7 is tested as 10.
                if (it.contains(x.toInt(), y.toInt())) {
                    // Returning false on the down event gives up the rest of the gesture.
                    return false
                }
            }
            vipRect?.let {
                if (it.contains(x.toInt(), y.toInt())) {
                    return false
                }
            }
            tipsRect?.let {
                if (it.contains(x.toInt(), y.toInt())) {
                    return false
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setSkipRect(rect: Rect) {
        this.skipRect = rect
        invalidate()
    }

    fun setTipsRect(rect: Rect, useFullScreenRect: Boolean) {
        this.tipsRect = rect
        // The given rect is replaced by the full screen, so every press passes through.
        if (useFullScreenRect) {
            val displayMetrics = AdMJUtils.getScreenMetrics()
            tipsRect = Rect(0, 0, displayMetrics[0], displayMetrics[1])
        }
        invalidate()
    }

    fun setVipRect(rect: Rect) {
        this.vipRect = rect
        invalidate()
    }

    companion object {
        const val TAG = "devsplashbid_" + "SplashAdShadowLayer"
        /**
         * Read once when the class loads.
         */
        private val debugMode: Boolean = MJLogger.isDevelopMode()
    }
}
