/*
 * An item decoration that gives every row margin pixels on the left, right and bottom, with a top
 * offset on the first row only.
 */
package moji.com.mjwallet.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项四周留出margin像素的间距，相邻两项之间只留一份
 */
class RecyclerViewMargin(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = margin
        outRect.right = margin
        outRect.bottom = margin
        // Rows after the first rely on the bottom offset of the row above them, e.g. margin 8
        // leaves 8 px between rows, not 16.
        outRect.top = if (position == 0) margin else 0
    }
}
