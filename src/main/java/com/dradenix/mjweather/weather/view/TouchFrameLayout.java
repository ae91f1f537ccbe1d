/*
 * RelativeLayout that calls an optional listener at the start of each gesture, before children get
 * the down event. It also wraps the whole dispatch in a catch: any exception is logged and the
 * event is reported as handled instead of being thrown.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dradenix.tool.log.MJLogger;

public class TouchFrameLayout extends RelativeLayout {

    private TouchListener touchListener;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
                touchListener.onActionDown();
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            MJLogger.e("TouchFrameLayout", e);
            // Returning true marks the event consumed even though dispatch failed.
            return true;
        }
    }

    /**
     * Passing null turns off the down callback.
     */
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onActionDown();
    }
}
