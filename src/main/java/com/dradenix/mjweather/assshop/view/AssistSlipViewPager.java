/*
 * ViewPager that only stores an int velocity for other code to read; nothing in this class uses it
 * when paging.
 */
package com.dradenix.mjweather.assshop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 横幅翻页。setInitialVelocity 记下自动翻页前的初速度，0 表示按 Scroller 的默认时长滑动
 */
public class AssistSlipViewPager extends ViewPager {
    /**
     * Stays 0 until setInitialVelocity is called.
     */
    private int initialVelocity;

    public AssistSlipViewPager(Context context) {
        super(context);
    }

    public AssistSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialVelocity(int velocity) {
        initialVelocity = velocity;
    }

    public int getInitialVelocity() {
        return initialVelocity;
    }
}
