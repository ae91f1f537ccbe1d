/*
 * A horizontal scroll view that passes each scroll change to at most one registered listener,
 * after the platform's own handling, adding a flag argument that this class always sets to 0.
 */
package com.dradenix.mjweather.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class Day15Hour24HorizontalScrollView extends HorizontalScrollView {

    private OnScrollListener scrollListener;

    public Day15Hour24HorizontalScrollView(Context context) {
        super(context);
    }

    public Day15Hour24HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Day15Hour24HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // sees the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScrollChanged(l, t, oldl, oldt, (byte)0);
        }
    }
    
    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnScrollListener(OnScrollListener listener){
        this.scrollListener = listener;
    }

    public static interface OnScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt, byte flag);
    }
}
