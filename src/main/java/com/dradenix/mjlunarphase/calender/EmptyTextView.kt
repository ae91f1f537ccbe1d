/*
 * A TextView whose measured width is always half the screen width minus 64dp, the same value
 * PhaseCalenderActivity uses as itemOffset; the parent's width constraint is ignored, and height
 * is measured normally.
 */
package com.dradenix.mjlunarphase.calender

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dradenix.tool.DeviceTool

class EmptyTextView : TextView{
    private var contentWidth = 0

    private fun updateContentWidth() {
        // Computed once per instance, so later screen width changes are not picked up.
        contentWidth = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(64f)) / 2
    }

    constructor(context: Context) : super(context) {
        updateContentWidth()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateContentWidth()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        updateContentWidth()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
