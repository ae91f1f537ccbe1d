package com.dradenix.mjweather.gold.view.record

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * 金币记录列表
 */
class GoldRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val mDelegate by lazy { GoldRecordViewDelegate() }
    private var record: GoldRecord? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mDelegate.draw(canvas, record)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wraps to the rows' height unless the spec is exact; an upper limit only caps it. A null
        // record or no items measures 0.
        val height = mDelegate.measureHeight(record)
        setMeasuredDimension(
            getDefaultSize(minimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Unit and count positions are right-aligned to the width, so they must be recomputed
        // whenever it changes.
        mDelegate.calcPosition(record, w, h)
    }

    /**
     * 设置金币记录数据
     */
    fun setData(record: GoldRecord) {
        this.record = record
        requestLayout()
        invalidate()
        // Before the first layout onSizeChanged will compute the positions. After it, the size may
        // not change, so compute here.
        if (width == 0 && height == 0) {
            // 计算的时候view还未布局, 等待onSizeChanged的时候计算.
            return
        }
        mDelegate.calcPosition(record, width, height)
    }
}
