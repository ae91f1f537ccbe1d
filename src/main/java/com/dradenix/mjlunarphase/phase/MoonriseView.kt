/*
 * Custom view drawing the moon's path as the upper half of an ellipse over a horizon line: a
 * dashed full track, a solid overlay for the covered part and a dot for the moon.
 * setDataWithAnimation turns rise, set and selected times into a progress from 0 to 1 and animates
 * from the current value to it. onDraw maps that progress to an angle from 180° to 360° on the
 * same oval, so track, overlay and dot stay in step.
 */
package com.dradenix.mjlunarphase.phase

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.math.MathUtils
import com.dradenix.tool.DeviceTool

/**
 * 月出到月落的轨迹：半椭圆弧，已走过的部分高亮，月亮画在选中时刻所在的位置。
 */
class MoonriseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DeviceTool.dp2px(1f).toFloat()
        color = Color.parseColor("#66FFFFFF")
        pathEffect = DashPathEffect(floatArrayOf(DeviceTool.dp2px(3f).toFloat(), DeviceTool.dp2px(3f).toFloat()), 0f)
    }
    private val passedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DeviceTool.dp2px(2f).toFloat()
        color = Color.parseColor("#FFF3C9")
    }
    private val moonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFF3C9")
    }
    private val horizonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DeviceTool.dp2px(1f).toFloat()
        color = Color.parseColor("#33FFFFFF")
    }
    private val arcRect = RectF()
    private val moonRadius = DeviceTool.dp2px(5f).toFloat()

    /**
     * 0 在月出处，1 在月落处
     */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    /**
     * @param riseTime 月出时间
     * @param setTime 月落时间
     * @param selectedTime 选中的时刻，不在月出月落之间时月亮停在两端
     */
    fun setDataWithAnimation(riseTime: Long, setTime: Long, selectedTime: Long) {
        // A set time not after the rise time gives no usable span, so the moon sits at the start.
        val target = if (setTime <= riseTime) {
            0f
        } else {
            // Example: rise 18:00, set 06:00 the next day and selected 00:00 give 6 h / 12 h =
            // 0.5, the top of the arc; times before rise clamp to 0 and after set to 1.
            MathUtils.clamp((selectedTime - riseTime).toFloat() / (setTime - riseTime), 0f, 1f)
        }
        // Cancelling first and starting from the current progress lets a new target interrupt a
        // running animation without a jump.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun getProgress(): Float = progress

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops update callbacks from invalidating a view that is no longer attached.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by the moon radius plus the thick stroke so neither the dot nor the highlight is
        // clipped at the edges.
        val padding = moonRadius + passedPaint.strokeWidth
        val bottom = height - padding
        // The oval's bottom is 2 * bottom - padding so its centre sits at y = bottom and both arc
        // ends touch the horizon line; e.g. height 100 and padding 10 give bottom 90, oval 10..170
        // and centre 90.
        arcRect.set(padding, padding, width - padding, bottom * 2 - padding)
        canvas.drawLine(0f, bottom, width.toFloat(), bottom, horizonPaint)
        // Canvas angles start at 3 o'clock and grow clockwise, so 180° is the left end and a 180°
        // sweep passes over the top to the right end.
        canvas.drawArc(arcRect, 180f, 180f, false, trackPaint)
        canvas.drawArc(arcRect, 180f, 180f * progress, false, passedPaint)
        // Same angle convention as drawArc: with y pointing down, sin is negative between 180° and
        // 360°, so the dot stays on the upper half; progress 0.5 gives 270°, straight above the
        // centre.
        val angle = Math.toRadians((180.0 + 180.0 * progress))
        val cx = arcRect.centerX() + arcRect.width() / 2 * Math.cos(angle).toFloat()
        val cy = arcRect.centerY() + arcRect.height() / 2 * Math.sin(angle).toFloat()
        canvas.drawCircle(cx, cy, moonRadius, moonPaint)
    }
}
