/*
 * Detects the end of a horizontal scroll by polling. startScrollerTask records the current scroll
 * offset and schedules a check 100 ms later. Each check compares the offset with the last one. If
 * it has moved, the check records the new offset and schedules itself again. If it has not moved,
 * the check notifies the listener once and the polling ends.
 */
package com.dradenix.mjweather.tabme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewMonitor extends HorizontalScrollView{
    private int lastScrollX;
    /**
     * Polling interval in milliseconds between two position checks.
     */
    private int checkDelay = 100;
    private onScrollStopListner scrollStopListener;

    public interface onScrollStopListner{
        void onScrollStoped();
    }

    /**
     * Runs on the view's message queue. It stays scheduled only while the offset keeps changing
     * between checks.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int newX = getScrollX();
            if (lastScrollX-newX == 0){
                if (scrollStopListener != null){
                    scrollStopListener.onScrollStoped();
                }
            } else {
                // Take a fresh offset and poll again, so a stop is reported only after a full
                // interval without movement.
                lastScrollX = getScrollX();
                postDelayed(scrollTask,checkDelay);
            }
        }
    };


    public HorizontalScrollViewMonitor(Context context) {
        this(context,null);
    }

    public HorizontalScrollViewMonitor(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HorizontalScrollViewMonitor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStopListner(onScrollStopListner listner){
        scrollStopListener = listner;
    }

    /**
     * Must be called for each scroll to be watched. If the view is already at rest, the listener
     * fires after one interval.
     */
    public void startScrollerTask(){
        lastScrollX = getScrollX();
        postDelayed(scrollTask,checkDelay);
    }

}
