/*
 * Provides an ImageView that dims itself in night mode according to the darkType attribute. Mask
 * mode paints a translucent black layer over the drawn content, and alpha mode lowers the view's
 * alpha to 0.9. Night mode is re-read from the current configuration each time it is needed. draw
 * checks it on every frame, but the alpha is refreshed only in init, setDarkType and updateStyle,
 * so a night-mode switch needs updateStyle to take effect in alpha mode.
 */
package com.dradenix.photo.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dradenix.photo.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads

/**
 * @Description 具有夜间模式的ImageView，夜间模式支持mask/alpha
 *
 * DarkType属性<br/>
 * DARK_TYPE_MASK: mask模式 <br/>
 * DARK_TYPE_ALPHA: alpha模式<br/>
 *
 */
open class MJImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle), Styleable {

    private val maskRect = RectF()
    private val maskPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The alpha byte 0x1A is 26 of 255, so the mask is black at about 10% opacity.
            color = 0X1A000000
        }
    }
    private val xfermode by lazy {
        // SRC_ATOP paints the mask only where the layer already has pixels, so transparent parts
        // of the image stay transparent instead of turning grey.
        PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    @DarkType
    private var darkType = DARK_TYPE_NONE
    // Follows the night mode of the current configuration, so updateStyle picks up a switch.
    private val darkEnabled
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MJImageView, defStyle, 0).apply {
            // Without the attribute, the type stays DARK_TYPE_NONE and neither dimming applies.
            darkType = getInt(R.styleable.MJImageView_darkType, darkType)
            recycle()
        }
        // Any case other than night mode with the alpha type sets alpha back to 1, which undoes an
        // earlier 0.9.
        alpha = if (darkEnabled && DARK_TYPE_ALPHA == darkType) 0.9f else 1f
    }

    private fun drawMaskedCanvas(canvas: Canvas) {
        val clip = Rect()
        canvas.getClipBounds(clip)
        maskRect.set(clip)
        // The offscreen layer holds only this view's drawing, so SRC_ATOP composites against the
        // image and not against whatever lies beneath the view.
        val state = canvas.saveLayer(maskRect, null)
        super.draw(canvas)
        maskPaint.xfermode = xfermode
        canvas.drawRect(maskRect, maskPaint)
        // The xfermode is cleared right after use, so the paint is left in its plain state outside
        // this method.
        maskPaint.xfermode = null
        canvas.restoreToCount(state)
    }

    override fun draw(canvas: Canvas) {
        if (supportDarkMask && darkEnabled && DARK_TYPE_MASK == darkType) {
            val state = canvas.save()
            drawMaskedCanvas(canvas)
            canvas.restoreToCount(state)
        } else {
            super.draw(canvas)
        }
    }

    fun setDarkType(@DarkType type: Int) {
        darkType = type
        alpha = if (darkEnabled && DARK_TYPE_ALPHA == darkType) 0.9f else 1f
        invalidate()
    }

    override fun updateStyle() {
        alpha = if (darkEnabled && DARK_TYPE_ALPHA == darkType) 0.9f else 1f
        invalidate()
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class DarkType

    companion object {
        /**
         * Mask mode is used only on API 21 and above; on older versions draw always takes the
         * plain path.
         */
        private val supportDarkMask by lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

        const val DARK_TYPE_NONE = 0
        const val DARK_TYPE_MASK = 1
        const val DARK_TYPE_ALPHA = 2
    }
}
