/*
 * Ad tag view that adds no behaviour of its own; its three constructors pass straight to
 * AdTagView, so layouts can inflate it under its own class name.
 */
package com.dradenix.mjad.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 插屏（开屏拦截）广告用的广告标签：与 AdTagView 相同，由布局按插屏尺寸调整宽高
 */
public class AdTagViewResize extends AdTagView {

    public AdTagViewResize(Context context) {
        super(context);
    }

    public AdTagViewResize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTagViewResize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
