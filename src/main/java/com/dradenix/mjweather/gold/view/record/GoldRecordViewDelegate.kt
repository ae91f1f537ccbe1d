/*
 * Lays out and draws a date header followed by one text row per record item. calcPosition has to
 * run before draw, because draw only reads the coordinates that calcPosition stored on the record
 * and its items; until then they stay zero. measureHeight derives the height from the item count
 * alone, without width. Paints and dimension values are created once per delegate and reused for
 * every record.
 */
package com.dradenix.mjweather.gold.view.record

import android.graphics.Canvas
import android.graphics.Paint
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import moji.com.mjgoldcoin.R

class GoldRecordViewDelegate {
    private val datePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF212223.toInt()
        textSize = DeviceTool.getDeminVal(R.dimen.moji_text_size_15)
    }

    private val itemPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF666666.toInt()
        textSize = DeviceTool.getDeminVal(R.dimen.moji_text_size_13)
    }

    private val countPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF4294EA.toInt()
        textSize = DeviceTool.getDeminVal(R.dimen.moji_text_size_15)
    }

    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF666666.toInt()
        textSize = DeviceTool.getDeminVal(R.dimen.moji_text_size_13)
    }

    private val x6 by lazy { DeviceTool.getDeminVal(R.dimen.x6) }
    private val x12 by lazy { DeviceTool.getDeminVal(R.dimen.x12) }
    private val x14 by lazy { DeviceTool.getDeminVal(R.dimen.x14) }
    private val x15 by lazy { DeviceTool.getDeminVal(R.dimen.x15) }
    private val x19 by lazy { DeviceTool.getDeminVal(R.dimen.x19) }
    private val x23 by lazy { DeviceTool.getDeminVal(R.dimen.x23) }
    private val x29 by lazy { DeviceTool.getDeminVal(R.dimen.x29) }
    private val x34 by lazy { DeviceTool.getDeminVal(R.dimen.x34) }
    private val x49 by lazy { DeviceTool.getDeminVal(R.dimen.x49) }
    private val x54 by lazy { DeviceTool.getDeminVal(R.dimen.x54) }
    private val unitText by lazy { DeviceTool.getStringById(R.string.my_gold_record_unit) }

    /**
     * Returns the baseline y for text centred vertically in a box of boundsHeight that starts at
     * 0: half the box, plus half the font height, minus the descent below the baseline. For
     * example, box 15, top -12, bottom 3: 7.5 + 7.5 - 3 = 12.
     */
    private fun baselineOffset(paint: Paint, boundsHeight: Float): Float {
        val fm = paint.fontMetrics
        // 计算文字整体高度的一半 - 文字底线的高度
        return boundsHeight / 2 + ((fm.bottom - fm.top) / 2 - fm.bottom)
    }

    private fun drawItem(canvas: Canvas, item: GoldRecordItem) {
        canvas.drawText(item.time, item.timeX, item.timeY, itemPaint)
        canvas.drawText(item.desc, item.descX, item.descY, itemPaint)
        canvas.drawText(item.count, item.countX, item.countY, countPaint)
        canvas.drawText(unitText, item.unitX, item.unitY, unitPaint)
    }

    /**
     * A null record is ignored, and height is never read. The unit text ends x14 from the right
     * edge, and each count ends x6 before the unit, so counts line up by their right end.
     */
    fun calcPosition(record: GoldRecord?, width: Int, height: Int) {
        if (record == null) {
            return
        }
        record.dateX = x14
        record.dateY = x19 + baselineOffset(datePaint, x15)
        val timeDistance = baselineOffset(itemPaint, x15)
        val countDistance = baselineOffset(countPaint, x15)
        var top = x49
        MJLogger.d(TAG, "timeDistance:$timeDistance, countDistance:$countDistance")
        // Row i starts at x49 + i * x29. Time, desc and unit share one baseline, while count uses
        // its own paint's metrics, so its baseline can differ.
        record.items.forEachIndexed { i, item ->
            val itemTop = top + i * x29
            item.timeX = x14
            item.timeY = itemTop + timeDistance
            item.descX = x14 + x54 + x23
            item.descY = item.timeY
            item.unitX = width - x14 - unitPaint.measureText(unitText)
            item.unitY = item.timeY
            item.countX = item.unitX - x6 - countPaint.measureText(item.count)
            item.countY = itemTop + countDistance
        }
    }

    fun draw(canvas: Canvas, record: GoldRecord?) {
        if (record == null) {
            return
        }
        canvas.drawText(record.date, record.dateX, record.dateY, datePaint)
        record.items.forEach {
            drawItem(canvas, it)
        }
    }

    /**
     * Returns zero for a null record or no items. Otherwise, for example, 3 items give 3 * x29 +
     * x12 + x34, truncated to Int.
     */
    fun measureHeight(record: GoldRecord?): Int {
        val items = record?.items?.size ?: 0
        if (items < 1) {
            return 0
        }
        return (items * x29 + x12 + x34).toInt()
    }

    companion object {
        private const val TAG = "GoldRecordViewDelegate"
    }
}
