/*
 * Draws a white rounded card, inset on every side, with a soft reddish shadow cast upward and a
 * faint dark shadow cast downward. onSizeChanged sets the card rectangle, and onDraw then paints
 * that same rectangle twice, once with each shadow paint.
 */
package com.dradenix.mjtaskcenter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dradenix.mjtaskcenter.R
import com.dradenix.tool.DeviceTool
import kotlin.jvm.JvmOverloads

/**
 * 签到卡
 */
class SignCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bounds = RectF()
    private val inset = DeviceTool.getDeminVal(R.dimen.x8)
    private val cornerRadius = DeviceTool.getDeminVal(R.dimen.x8)
    private val topShadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The blur radius reuses the corner radius, and the negative y offset moves this shadow
        // above the card.
        setShadowLayer(cornerRadius, 0f, -3f, 0x80FF9393.toInt())
    }
    private val bottomShadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setShadowLayer(cornerRadius, 0f, 4f, 0x1F000000)
    }

    init {
        // A software layer is used because Paint shadow layers on shapes are not drawn by hardware
        // rendering on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        topShadowPaint.color = Color.WHITE
        bottomShadowPaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, topShadowPaint)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bottomShadowPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The inset leaves room inside the view for the shadow blur. For example, a view 100 wide
        // with an inset of 8 draws the card from 8 to 92.
        bounds.left = inset
        bounds.right = w - inset
        bounds.top = inset
        bounds.bottom = h - inset
    }

}
