package com.dradenix.mjweather.aqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller around the trend chart. It reports every scroll step and, once the scroll
 * position has stayed still for a moment, the end of the scroll.
 */
public class HorizontalScrollChartParentView extends HorizontalScrollView {

    /**
     * The scroll counts as ended when the position has not changed for this long.
     */
    private static final int SCROLL_END_DELAY = 100;

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * @param isAnimation true when the scroll was not driven by the finger (e.g. smoothScrollTo
         *                    after a day was picked), false when the user dragged or flung it
         */
        void onScrollEnd(boolean isAnimation);
    }

    private OnScrollListener onScrollListener;
    private boolean touched = false;
    private boolean touching = false;
    private int lastScrollX = -1;

    private final Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            // Still under the finger, or still moving: look again later.
            if (touching || getScrollX() != lastScrollX) {
                lastScrollX = getScrollX();
                postDelayed(this, SCROLL_END_DELAY);
                return;
            }
            boolean isAnimation = !touched;
            touched = false;
            if (onScrollListener != null) {
                onScrollListener.onScrollEnd(isAnimation);
            }
        }
    };

    public HorizontalScrollChartParentView(Context context) {
        super(context);
    }

    public HorizontalScrollChartParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollChartParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touched = true;
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                waitForScrollEnd();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        waitForScrollEnd();
    }

    private void waitForScrollEnd() {
        removeCallbacks(scrollEndChecker);
        lastScrollX = getScrollX();
        postDelayed(scrollEndChecker, SCROLL_END_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollEndChecker);
        super.onDetachedFromWindow();
    }
}
