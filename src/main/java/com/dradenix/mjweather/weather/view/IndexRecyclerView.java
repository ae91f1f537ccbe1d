/*
 * Claims each touch gesture from its ancestors at ACTION_DOWN. It keeps that claim only if the
 * first move beyond the touch slop is at least as wide as it is tall and the list can scroll that
 * way. Otherwise it releases the ancestors so an outer vertical scroller can intercept.
 * isHorizontalScrolling is reset on every down, and once set it skips further checks for the rest
 * of the gesture.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class IndexRecyclerView extends RecyclerView {

    private boolean isHorizontalScrolling;
    /**
     * Scaled system slop; movement from the down point must exceed it on one axis before a
     * direction is chosen.
     */
    private int touchSlop;
    private int lastTouchX = 0;
    private int lastTouchY = 0;

    public IndexRecyclerView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isHorizontalScrolling = false;
                // Stops ancestors from intercepting until the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isHorizontalScrolling) {
                    // Measured from the down point, since the last touch is stored only on down. A
                    // finger moving left gives a positive dx, matching canScrollHorizontally's
                    // forward sign.
                    int dx = lastTouchX - touchX;
                    int dy = lastTouchY - touchY;
                    if (Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop) {
                        // Equal dx and dy counts as horizontal. A missing layout manager counts as
                        // able to scroll; otherwise the list must be able to scroll in dx's direction.
                        if (Math.abs(dx) >= Math.abs(dy) && (getLayoutManager() == null ||
                                canScrollHorizontally(dx))) {
                            isHorizontalScrolling = true;
                        } else {
                            // A mostly vertical or unscrollable move hands interception back to
                            // the parents for the rest of the gesture.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }


    private void initTouchSlop(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }
}
