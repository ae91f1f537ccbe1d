/*
 * Reports when a vertical NestedScrollView stops scrolling. startScrollerTask stores the current
 * scroll offset and posts a check after 10 ms. Each check either finds the offset unchanged and
 * calls the registered listener once, or stores the new offset and posts itself again. Without
 * that start call no stop is ever reported. The height is also logged whenever the view's size
 * changes.
 */
package com.dradenix.mjweather.tabme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;
import com.dradenix.tool.log.MJLogger;

public class ScrollViewMonitor extends NestedScrollView {
    private int lastScrollY;
    /**
     * Poll interval in milliseconds. It is short, so a stop is detected within about 10 ms of the
     * last movement.
     */
    private int checkDelay = 10;
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrollStopped();
    }

    /**
     * Re-posts itself while the offset keeps changing between checks and ends after one
     * notification.
     */
    private Runnable scrollTask = new Runnable() {

        @Override
        public void run() {
            int newY = getScrollY();
            if (lastScrollY - newY == 0) {
                //ScrollView滚动停止
                if (scrollListener != null) {
                    scrollListener.onScrollStopped();
                }
            } else {
                // Reread the offset rather than using newY, then wait another interval before
                // comparing again.
                lastScrollY = getScrollY();
                postDelayed(scrollTask, checkDelay);
            }
        }
    };

    public ScrollViewMonitor(Context context) {
        this(context, null, 0);
    }

    public ScrollViewMonitor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewMonitor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs only the new height under the "devlog" tag, after the base class has handled the
        // change.
        MJLogger.d("devlog","onSizeChanged: "+h);
    }

    public void setOnScrollStop(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Starts one polling chain. Call it each time a scroll begins or a touch is released.
     */
    public void startScrollerTask() {
        lastScrollY = getScrollY();
        postDelayed(scrollTask, checkDelay);
    }
}
