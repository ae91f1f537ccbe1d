/*
 * Resizes an activity's content view to the visible window area so the on-screen keyboard does not
 * cover it. The constructor takes the first child of the android.R.id.content frame and registers
 * a global layout listener. On each layout pass that listener calls resizeContent, which compares
 * the visible frame bottom with the root view height and sets the child's layout height to fit.
 * statusIsTranslucent sets the offset subtracted from that height; until it is called the offset
 * is 0.
 */
package com.dradenix.mjweather.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dradenix.tool.DeviceTool;

public class AndroidBug5497Workaround {

    private final View contentView;
    private final FrameLayout.LayoutParams contentParams;

    /**
     * Visible bottom used for the last resize. It starts at 0, so the first layout pass resizes
     * unless the bottom is also 0.
     */
    private int lastVisibleHeight;
	public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resizeContent();
                    }
                });
        // This params object is kept and changed in place by resizeContent, followed by
        // requestLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleDisplayBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }


    private void resizeContent() {
        int visibleHeight = getVisibleDisplayBottom();
        // Runs only when the visible bottom has changed. The requestLayout below triggers another
        // layout pass, and this check keeps that pass from resizing again.
        if (visibleHeight != lastVisibleHeight) {
            int contentHeight = contentView.getRootView().getHeight();
            // Example: root height 2000 and visible bottom 1200 give a gap of 800, which is over
            // 100, so the height becomes 1200 minus the offset. A gap of 60 restores the height to
            // 2000 minus the offset.
            int gap = contentHeight - visibleHeight;
            if (gap > 100) {    // keyboard probably just became visible
                contentParams.height = visibleHeight - statusBarOffset;
            } else {            // keyboard probably just became hidden
                contentParams.height = contentHeight - statusBarOffset;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 当app是否在顶部状态遮挡时，需要设置，否则不需要
     * @param statusTranslucent 当app是否在顶部状态遮挡 true 遮挡  false 不遮挡
     */
    public void statusIsTranslucent(boolean statusTranslucent){
        if(statusTranslucent){
            statusBarOffset = 0;
        }else{
            statusBarOffset = DeviceTool.getStatusHeight();
        }

    }
    private int statusBarOffset;
}
