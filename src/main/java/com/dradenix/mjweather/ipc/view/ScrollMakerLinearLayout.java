package com.dradenix.mjweather.ipc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Marker row of a list: a list that scrolls to its comments lines up the rows after it when this
 * row is the first visible one.
 */
public class ScrollMakerLinearLayout extends LinearLayout {

    public ScrollMakerLinearLayout(Context context) {
        super(context);
    }

    public ScrollMakerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMakerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
