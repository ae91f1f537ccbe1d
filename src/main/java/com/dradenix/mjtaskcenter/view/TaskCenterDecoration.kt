/*
 * Draws a thin divider under each task row, except the row at the adapter's last position.
 * getItemOffsets reserves dividerHeight pixels beneath such rows. onDraw first paints that strip
 * white across the full child width, then paints the divider color over it, inset by the
 * horizontal margin on both sides. Both methods use shouldDrawDivider, so the reserved space and
 * the painted strips always match.
 */
package com.dradenix.mjtaskcenter.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.mjtaskcenter.R
import com.dradenix.mjtaskcenter.adapter.TaskCenterViewType
import com.dradenix.tool.DeviceTool

class TaskCenterDecoration : RecyclerView.ItemDecoration() {
    /**
     * Converts 0.5dp to pixels, then raises the result to at least 1 so a line is still visible on
     * low-density screens. Being lazy, the conversion runs on first use, not at construction.
     */
    private val dividerHeightLazy = lazy { DeviceTool.dp2px(0.5f).coerceAtLeast(1) }
    private val dividerMarginLazy = lazy { DeviceTool.getDeminVal(R.dimen.x14).toInt() }

    private val bounds = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    @ColorInt
    private val backgroundColor = Color.WHITE

    @ColorInt
    private val dividerColor = 0x1A000000

    private fun shouldDrawDivider(
        viewHolder: RecyclerView.ViewHolder,
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
    ) =
        viewHolder.itemViewType == TaskCenterViewType.TASK.ordinal &&
                viewHolder.adapterPosition != adapter.itemCount - 1


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val viewHolder = parent.getChildViewHolder(view)
        parent.adapter?.let {
            if (shouldDrawDivider(viewHolder, it)) {
                outRect.set(0, 0, 0, dividerHeight)
            }
        }
    }


    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null)
            return

        parent.adapter?.let { adapter ->
            parent.children.forEach { child ->
                val viewHolder = parent.getChildViewHolder(child)

                if (shouldDrawDivider(viewHolder, adapter)) {
                    // bounds is reused for both rectangles, so nothing is allocated during
                    // drawing. The white pass fills the margin gaps that the inset divider leaves
                    // uncovered.
                    bounds.set(child.left, child.bottom, child.right, child.bottom + dividerHeight)

                    paint.color = backgroundColor
                    canvas.drawRect(bounds, paint)

                    bounds.left = child.left + dividerHorizontalMargin
                    bounds.right = child.right - dividerHorizontalMargin

                    paint.color = dividerColor
                    canvas.drawRect(bounds, paint)
                }
            }
        }
    }

    private val dividerHeight: Int
        get() = dividerHeightLazy.value

    private val dividerHorizontalMargin: Int
        get() = dividerMarginLazy.value

}
