/*
 * Draws a horizontal time ruler on a RecyclerView of ItemView children. onDraw paints highlight
 * bands behind the items for each time pair returned by getNearbyRiseAndSet. onDrawOver then
 * paints a tick and an optional label over each item that is not a placeholder. Both passes read
 * ItemView positions and flags. The highlight pass turns timestamps into pixels from the middle
 * child's time and width, with one item width equal to the presenter's ONE_HOUR. Sizes and paints
 * are set once, at construction.
 */
package com.dradenix.mjlunarphase.moondatepicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import moji.com.moondatepicker.ItemView
import moji.com.moondatepicker.MoonDatePickerPresenter

class MoonItemDecoration(context: Context, val moonDatePickerPresenter: MoonDatePickerPresenter) : RecyclerView.ItemDecoration() {

    companion object {
        const val TAG = "MoonItemDecoration"
    }
    private val textSize = dpToPx(14)
    private val longTimerLineHeight = dpToPx(26)
    private val shortLineHeight = dpToPx(12)
    private val highlightPadding = dpToPx(3)


    private val debugPaint = Paint()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    init {
        val p = dpToPx(62)
        debugPaint.setColor(Color.GREEN)
        debugPaint.setStyle(Paint.Style.STROKE)
        backgroundPaint.color = Color.WHITE
        gradientPaint.textSize = textSize.toFloat()
        highlightPaint.color = Color.parseColor("#4CFFF352")
        // The gradient spans the screen width in canvas coordinates, so ticks and labels drawn
        // with this paint change color from the edges toward the center. CLAMP keeps the edge
        // colors beyond those bounds.
        gradientPaint.shader = LinearGradient(0f, 0f, context.resources.displayMetrics.widthPixels.toFloat(), 0f, intArrayOf(Color.parseColor("#0dffffff"), Color.parseColor("#ffffffff"), Color.parseColor("#0dffffff")), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        gradientPaint.strokeWidth = dpToPx(1).toFloat()
    }

    private fun dpToPx(dp: Int) = DeviceTool.dp2px(dp)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        //画选中高亮
        val childCount = parent.childCount
        // At least two children are needed. The middle child (index 3 of 7) is the reference for
        // the time-to-pixel mapping.
        if (childCount > 1) {
            val firstCenterChildView = parent.getChildAt(childCount / 2)!! as ItemView
            val timerInMillis = moonDatePickerPresenter.getItemTime(firstCenterChildView.positionInList)
            val lastItemPosition = parent.getChildAt(childCount - 1)!! as ItemView
            // The index passed is the list position divided by 24, so position 50 gives 2. Null
            // pairs in the result are skipped below.
            val nearbyRiseAndSet = moonDatePickerPresenter.getNearbyRiseAndSet(firstCenterChildView.positionInList / 24)
            MJLogger.d(TAG, "find result is $nearbyRiseAndSet")
            //末尾是占位项时最多画到它的左边线，否则到列表宽度
            val lastItemRightEdge = if (lastItemPosition.isStartOrEnd) {
                lastItemPosition.x
            } else {
                parent.width.toFloat()
            }
            // The band is 2 * highlightPadding tall and centered on the middle child's vertical
            // center.
            val highlightTop = firstCenterChildView.y + firstCenterChildView.height / 2 - highlightPadding
            val highlightBottom = firstCenterChildView.y + firstCenterChildView.height / 2 + highlightPadding
            for (pair in nearbyRiseAndSet) {
                if (pair != null) {
                    // A child's time sits at its horizontal center. If pair.first equals
                    // timerInMillis, left = x + 0.5 * width; if it is two hours earlier, left = x
                    // - 1.5 * width.
                    var left = (firstCenterChildView.x - ((timerInMillis - pair.first).toDouble() / moonDatePickerPresenter.ONE_HOUR - 0.5) * firstCenterChildView.width)
                    var right = (firstCenterChildView.x - ((timerInMillis - pair.second).toDouble() / moonDatePickerPresenter.ONE_HOUR - 0.5) * firstCenterChildView.width)
                    // Intervals that lie wholly left of the list, or that start past the right
                    // edge, are skipped.
                    if (right < 0 || left > lastItemRightEdge || left > lastItemRightEdge) {
                        continue
                    }
                    // Without a placeholder at the end, right is left unclamped.
                    if (lastItemPosition.isStartOrEnd && right > lastItemRightEdge) {
                        right = lastItemRightEdge.toDouble()
                    }
                    c.drawRect(left.toFloat(), highlightTop, right.toFloat(), highlightBottom, highlightPaint)
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        //带渐变的刻度和文字
        for (index in 0 until parent.childCount) {
            var childView = parent.getChildAt(index) as? ItemView
            childView?.let {
                // Placeholder items get neither a tick nor a label.
                if (!it.isStartOrEnd) {
                    val center = PointF(it.x + it.width / 2.toFloat(), it.y + it.height / 2.toFloat())
                    val heightLine = if (it.isLongTimer) {
                        longTimerLineHeight
                    } else {
                        shortLineHeight
                    }
                    // The gradient shader colors each tick by its x position on screen.
                    c.drawLine(center.x, center.y - heightLine / 2f, center.x, center.y + heightLine / 2f, gradientPaint)
                    if (!TextUtils.isEmpty(it.text)) {
                        val textWidth = gradientPaint.measureText(it.text.toString()).toFloat()
                        // The label is centered horizontally on the tick. Its baseline comes from
                        // the presenter and is the same for every item.
                        val textLeft = center.x - textWidth / 2
                        val textBase = moonDatePickerPresenter.getTextBase()
                        c.drawText(it.text.toString(), textLeft, textBase.toFloat(), gradientPaint)
                    }
                }
            }
        }
    }


}
