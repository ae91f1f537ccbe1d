/*
 * A view whose height always equals the status bar height. On attach it reads that height once,
 * stores it in statusBarHeight and requests a new layout, and onMeasure then forces that value as
 * an exact height while passing the parent's width spec through unchanged.
 */
package com.dradenix.mjtaskcenter.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger

class StatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var statusBarHeight = 0
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return  //api版本低于19（Android4.4），不考虑小于4.4以下的设备
        var statusHeight = 0
        statusHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 安卓9之后可以使用局刘海部获取状态栏高度
            DeviceTool.getMaxStatusHeight(rootWindowInsets)
        } else {
            DeviceTool.getStatusBarHeight()
        }
        MJLogger.d(TAG, "attached: $statusHeight")
        statusBarHeight = statusHeight
        // Needed because a measure pass before attach would have used a height of 0.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MJLogger.d(TAG, "attached: $statusBarHeight")
        // Below API 19 the field stays 0, so the view measures to zero height.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY)
        )
    }

    companion object {
        private const val TAG = "StatusBarView"
    }
}
