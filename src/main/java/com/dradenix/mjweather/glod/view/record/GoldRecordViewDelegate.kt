/*
 * Lays out and draws a gold-coin record list on a canvas: a title line followed by one row per
 * record, each row showing time, date, a count and a unit label. layout computes every text
 * position and stores it on the data and its items. draw then only reads those stored positions,
 * so layout must run with the current width before draw. measureHeight sizes the list from its row
 * count alone.
 */
package com.dradenix.mjweather.glod.view.record

import android.graphics.Canvas
import android.graphics.Paint
import com.dradenix.tool.DensityUtils
import com.dradenix.tool.log.Logger
import moji.com.mjgoldcoin.R

/**
 * 我的金币-金币记录view代理
 *
 */
class GoldRecordViewDelegate {

    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val timePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val countPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        titlePaint.color = 0xFF212223.toInt()
        titlePaint.textSize = DensityUtils.getDimension(R.dimen.moji_text_size_15)

        val themeColor = 0xFF666666.toInt()
        timePaint.color = themeColor
        timePaint.textSize = DensityUtils.getDimension(R.dimen.moji_text_size_13)

        countPaint.color = 0xFF4294EA.toInt()
        countPaint.textSize = DensityUtils.getDimension(R.dimen.moji_text_size_15)

        unitPaint.color = themeColor
        unitPaint.textSize = DensityUtils.getDimension(R.dimen.moji_text_size_13)
    }

    /**
     * Spacing dimensions are resolved on first use and then reused for every layout.
     */
    private val x6 by lazy { DensityUtils.getDimension(R.dimen.x6) }
    private val x12 by lazy { DensityUtils.getDimension(R.dimen.x12) }
    private val x14 by lazy { DensityUtils.getDimension(R.dimen.x14) }
    private val x15 by lazy { DensityUtils.getDimension(R.dimen.x15) }
    private val x19 by lazy { DensityUtils.getDimension(R.dimen.x19) }
    private val x23 by lazy { DensityUtils.getDimension(R.dimen.x23) }
    private val x29 by lazy { DensityUtils.getDimension(R.dimen.x29) }
    private val x34 by lazy { DensityUtils.getDimension(R.dimen.x34) }
    private val x49 by lazy { DensityUtils.getDimension(R.dimen.x49) }

    /**
     * 单位
     */
    private val unitText by lazy { DensityUtils.getString(R.string.my_gold_record_unit) }

    /**
     * 获取文字基线偏移距离
     * @param paint 文字画笔
     * @param textHeight 文字预期高度
     */
    private fun textBaselineOffset(paint: Paint, textHeight: Float): Float {
        val fontMetrics = paint.fontMetrics
        // Gives the distance from the glyph box's vertical center to its baseline; adding half of
        // textHeight centers text inside a band of that height. Example: top -20, bottom 5 gives
        // 12.5 - 5 = 7.5, plus 15 / 2 gives 15.
        val baseLineDistance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        return baseLineDistance + textHeight / 2
    }

    private fun drawItem(canvas: Canvas, item: GoldRecordItem) {
        canvas.drawText(item.timeText, item.timeX, item.timeY, timePaint)
        canvas.drawText(item.dateText, item.dateX, item.dateY, timePaint)
        canvas.drawText(item.countText, item.countX, item.countY, countPaint)
        canvas.drawText(unitText, item.unitX, item.unitY, unitPaint)
    }

    fun layout(data: GoldRecordData?, width: Int, height: Int) {
        // With null data nothing is laid out, and draw does nothing either.
        data ?: return

        data.titleX = x14
        data.titleY = x19 + textBaselineOffset(titlePaint, x15)

        // 时间文字距离
        val timeDistance = textBaselineOffset(timePaint, x15)
        // 数量文字距离
        val countDistance = textBaselineOffset(countPaint, x15)
        // Rows start x49 below the view's top, under the title.
        val top = x49

        Logger.debug(TAG, "timeDistance:$timeDistance, countDistance:$countDistance")
        data.items.forEachIndexed { i, item ->
            // each row sits one row height below the previous one
            val itemTop = i * x29 + top
            item.timeX = x14
            item.timeY = itemTop + timeDistance
            // The date follows the measured time text with an x23 gap, so it shifts with the
            // time's width.
            item.dateX = item.timeX + timePaint.measureText(item.timeText) + x23
            item.dateY = item.timeY
            // The unit is right-aligned with an x14 margin. Example: width 300, margin 14 and unit
            // width 20 give 266. The count then ends x6 before the unit.
            item.unitX = width - x14 - unitPaint.measureText(unitText)
            item.unitY = itemTop + timeDistance
            item.countX = item.unitX - x6 - countPaint.measureText(item.countText)
            item.countY = itemTop + countDistance
        }

    }

    /**
     * Reads only the positions that layout stored.
     */
    fun draw(canvas: Canvas, data: GoldRecordData?) {
        data ?: return

        canvas.drawText(data.title, data.titleX, data.titleY, titlePaint)

        // 绘制金币列表
        data.items.forEach {
            drawItem(canvas, it)
        }
    }

    fun measureHeight(data: GoldRecordData?): Int {
        val count = data?.items?.size ?: 0
        if(count < 1) return 0
        // Returns count rows of x29 plus x12 and x34 of padding; null or empty data gives 0.
        // Example: 3 rows with values 29, 12 and 34 give 133.
        return ((count * x29) + x12 + x34).toInt()
    }

    companion object {
        private const val TAG = "GoldRecordViewDelegate"
    }
}
