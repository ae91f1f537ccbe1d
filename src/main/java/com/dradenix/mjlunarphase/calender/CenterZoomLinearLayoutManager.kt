/*
 * Lays out a horizontal list and enlarges and brightens the children nearest its horizontal
 * center. After every horizontal scroll, and 50 ms after a jump to a position, applyZoom
 * recomputes each attached child's scale and alpha from the distance between the child's midpoint
 * and the list's midpoint. Children lying wholly outside a band of zoomDistance on either side of
 * the center are reset to normal size at alpha 0.6.
 */
package com.dradenix.mjlunarphase.calender

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.tool.DeviceTool
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    companion object {
        // Extra scale at the exact center, so the largest scale is 1.2.
        const val ZoomScale = 0.2f
        // Alpha therefore ranges from 0.6 at the band edge to 1.0 at the center.
        const val AlphaScale = 0.4f
    }

    private val zoomDistance = DeviceTool.dp2px(28.0f)

    private fun applyZoom() {
        val center = width / 2.0f
        val leftEdge = 0f
        val rightEdge = width.toFloat()

        // The band is clamped to the view's bounds, so a list narrower than twice zoomDistance is
        // covered entirely.
        val leftHotBound: Float = (center - zoomDistance).coerceIn(leftEdge..rightEdge)
        val rightHotBound: Float = (center + zoomDistance).coerceIn(leftEdge..rightEdge)
        for (i: Int in 0 until childCount) {
            getChildAt(i)?.apply {
                val left = getDecoratedLeft(this).toFloat()
                val right = getDecoratedRight(this).toFloat()
                if (right < leftHotBound || left > rightHotBound) {
                    scaleX = 1.0f
                    scaleY = 1.0f
                    alpha = 0.6f
                } else {
                    val midX = (right + left) / 2.0f
                    // Capping the distance at zoomDistance means a child that overlaps the band
                    // while its midpoint lies outside gets scale 1.0 and alpha 0.6, the same as
                    // the outside case. Example: zoomDistance 84 px and a midpoint 42 px from
                    // center give factor 0.5, scale 1.1, alpha 0.8.
                    val surplus = min(zoomDistance.toFloat(), abs(center - midX))
                    scaleX = 1.0f + (1 - surplus / zoomDistance) * ZoomScale
                    scaleY = 1.0f + (1 - surplus / zoomDistance) * ZoomScale
                    alpha = 0.6f + (1 - surplus / zoomDistance) * AlphaScale
                }
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        applyZoom()
        return scrolled
    }

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        super.scrollToPositionWithOffset(position, offset)
        // The jump only requests a layout, so zoom is applied after a delay, once the children are
        // in place; each call posts a new runnable and none are cancelled.
        Handler(Looper.getMainLooper()).postDelayed({ applyZoom() }, 50L)
    }
}
