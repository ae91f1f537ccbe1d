/*
 * ImageView whose measured height is always the status bar height, reserving that space at the top
 * of a layout. The height comes from DeviceTool at construction when DeviceTool.isSDKHigh4_4
 * allows, and otherwise stays 0. On 6.0 and above, attaching replaces it with the value DeviceTool
 * derives from the root window insets and requests a new layout.
 */
package com.dradenix.titlebar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.tool.DeviceTool;

/**
 * 占位的 状态栏的统一header
 */
public class StatusBarHeader extends ImageView {

    private int statusBarHeight = 0;

    public StatusBarHeader(Context context) {
        super(context);
        if (DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
    }

    public StatusBarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
    }

    public StatusBarHeader(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        if (DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = DeviceTool.getMaxStatusHeight(getRootWindowInsets());
            //重新绘制
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度固定为状态栏高度
        int targetHeight = statusBarHeight;
        // The parent's height spec is ignored and super.onMeasure is not called; width is the spec
        // size in any mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), targetHeight);
    }
}
