/*
 * A custom view that hands the drawing, height measuring and layout of its current GoldRecordData
 * to a lazily created GoldRecordViewDelegate. Until setData is called, the record is null and the
 * delegate receives null.
 */
package com.dradenix.mjweather.glod.view.record

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class GoldRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var recordData: GoldRecordData? = null
    private val delegate by lazy { GoldRecordViewDelegate() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        delegate.draw(canvas, recordData)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the default sizing from the spec. The delegate's preferred height is
        // clamped by resolveSize to the parent's limit.
        val height = delegate.measureHeight(recordData)
        setMeasuredDimension(
            getDefaultSize(minimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        delegate.layout(recordData, w, h)
    }

    fun setData(record: GoldRecordData) {
        recordData = record
        requestLayout()
        invalidate()
        val width = width
        val height = height
        // onSizeChanged does not fire when new data leaves the size unchanged, so a view that
        // already has a size is laid out again here.
        if (width != 0 || height != 0) {
            delegate.layout(recordData, width, height)
        }
    }

}
