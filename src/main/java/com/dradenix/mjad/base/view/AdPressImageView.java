/*
 * Image view that dims itself while pressed by tying its alpha to the pressed state.
 */
package com.dradenix.mjad.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按下时变暗的图片按钮（开屏广告的下载/打开小按钮）
 */
public class AdPressImageView extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.6f;

    public AdPressImageView(Context context) {
        super(context);
    }

    public AdPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Restores full opacity on release, so any alpha set elsewhere is overwritten whenever the
        // pressed state changes.
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
