/*
 * ImageView whose measured height is forced to the status bar height while its width follows the
 * normal spec. Each constructor reads the height from DeviceTool when isSDKHigh4_4 is true and
 * otherwise leaves it at 0, so the view collapses. On API 23 and up, attaching to a window
 * replaces that value with one computed from the root window insets.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.tool.DeviceTool;

public class StatusBarImageView extends ImageView {

    private int statusBarHeight = 0;//4.4设备下显示

    public StatusBarImageView(Context context) {
        super(context);
        if (DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
    }

    public StatusBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
    }

    public StatusBarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= 23) {
            // getRootWindowInsets exists from API 23, and requestLayout applies the new height.
            statusBarHeight = DeviceTool.getMaxStatusHeight(getRootWindowInsets());
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY makes the height statusBarHeight whatever the layout params ask for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY));
    }
}
