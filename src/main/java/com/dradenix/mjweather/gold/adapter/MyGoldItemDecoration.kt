/*
 * Decorates the my-gold list, whose adapter uses layout ids as view types. A header row gets a gap
 * below it, and a record row followed by another record gets a 1-pixel line inset from both sides.
 * getItemOffsets reserves that pixel and onDraw paints into it, and both use the same record-pair
 * test.
 */
package com.dradenix.mjweather.gold.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.tool.DeviceTool
import moji.com.mjgoldcoin.R

/**
 * 我的金币列表：金币记录之间画一条细分割线(左右留边)，头部与记录之间留出间隔
 */
class MyGoldItemDecoration : RecyclerView.ItemDecoration() {

    private val dividerHeight = 1
    private val headerSpace = DeviceTool.dp2px(8f)
    private val inset = DeviceTool.dp2px(16f)
    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    /**
     * Positions outside 0 until itemCount are not records; this includes NO_POSITION and the slot
     * after the last item. As a result, the last record gets no divider.
     */
    private fun isRecord(parent: RecyclerView, position: Int): Boolean {
        val adapter = parent.adapter ?: return false
        if (position < 0 || position >= adapter.itemCount) return false
        return adapter.getItemViewType(position) == R.layout.my_gold_record_item
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val adapter = parent.adapter ?: return
        if (adapter.getItemViewType(position) == R.layout.my_gold_header_item) {
            outRect.bottom = headerSpace
        } else if (isRecord(parent, position) && isRecord(parent, position + 1)) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (isRecord(parent, position) && isRecord(parent, position + 1)) {
                // The line fills the pixel reserved under the child, and x runs from padding plus
                // inset to width minus padding minus inset.
                val top = child.bottom.toFloat()
                c.drawRect(
                    (parent.paddingLeft + inset).toFloat(), top,
                    (parent.width - parent.paddingRight - inset).toFloat(), top + dividerHeight, paint
                )
            }
        }
    }
}
