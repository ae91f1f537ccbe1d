/*
 * Title bar whose height is always the status bar height plus 46dp, whatever the parent asks for.
 * The status bar part is 0 unless DeviceTool.isSDKHigh4_4 is true. From API 23, it reads the
 * status bar height again from the window insets once attached, and requests a new layout if the
 * value changed.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dradenix.tool.DeviceTool;

public class HomeTitleBarLayout extends RelativeLayout {
    private int fixedHeightSpec;
    private int statusBarHeight = 0;
    private int titleBarHeight;

    public HomeTitleBarLayout(Context context) {
        this(context, null);
    }

    public HomeTitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * For example, a 72px status bar plus 46dp at density 3 (138px) gives an exact height of
     * 210px.
     */
    private void initSizes() {
        if (DeviceTool.isSDKHigh4_4())
            statusBarHeight = DeviceTool.getStatusBarHeight();

        titleBarHeight = DeviceTool.dp2px(46.0F);
        fixedHeightSpec = MeasureSpec.makeMeasureSpec(statusBarHeight + titleBarHeight, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23 and returns insets only after the view is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 重新获取正确的状态栏高度
            int realHeight = DeviceTool.getMaxStatusHeight(getRootWindowInsets());
            if (statusBarHeight != realHeight) {
                statusBarHeight = realHeight;
                fixedHeightSpec = MeasureSpec.makeMeasureSpec(realHeight + titleBarHeight, MeasureSpec.EXACTLY);
                requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured as given; the height spec is always replaced by the fixed exact
        // height.
        super.onMeasure(widthMeasureSpec, fixedHeightSpec);
    }
}
