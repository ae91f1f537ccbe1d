/*
 * Builds a StateListDrawable from one resource, loading a separate mutated copy per state so alpha
 * or filter changes stay on that copy; states are added disabled, pressed, then default, and the
 * first match is drawn.
 */
package com.dradenix.tool.drawable;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dradenix.tool.DeviceTool;

/**
 * 带按下、不可用状态的背景：由一张图片生成。
 * 按下时的效果由类型决定：{@link #PRESSED_NONE} 无变化，{@link #PRESSED_DARKEN} 变暗，{@link #PRESSED_ALPHA} 半透明；
 * 不可用时半透明。
 */
public class MJStateDrawable extends StateListDrawable {

    /**
     * 按下时无变化
     */
    public static final int PRESSED_NONE = 0;
    /**
     * 按下时变暗，用于有底色的按钮
     */
    public static final int PRESSED_DARKEN = 1;
    /**
     * 按下时半透明，用于图标
     */
    public static final int PRESSED_ALPHA = 2;

    /**
     * 0x80 is 128 of 255, about half; 0x4D is 77, about 30 percent.
     */
    private static final int ALPHA_PRESSED = 0x80;
    private static final int ALPHA_DISABLED = 0x4D;

    public MJStateDrawable(int resId) {
        this(resId, PRESSED_ALPHA);
    }

    public MJStateDrawable(int resId, int type) {
        Drawable normal = load(resId);
        if (normal == null) {
            // If the resource can't be loaded, the drawable is left with no states.
            return;
        }
        Drawable disabled = load(resId);
        disabled.setAlpha(ALPHA_DISABLED);
        addState(new int[]{-android.R.attr.state_enabled}, disabled);
        // With PRESSED_NONE or an unknown type no pressed state is added, so pressing falls
        // through to the normal image.
        if (type == PRESSED_DARKEN || type == PRESSED_ALPHA) {
            Drawable pressed = load(resId);
            if (type == PRESSED_DARKEN) {
                pressed.setColorFilter(darkenFilter());
            } else {
                pressed.setAlpha(ALPHA_PRESSED);
            }
            addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        addState(new int[]{}, normal);
    }

    private static Drawable load(int resId) {
        Drawable drawable = DeviceTool.getDrawableByID(resId);
        // mutate gives each copy its own state; without it setAlpha on one could change others
        // loaded from the same resource.
        return drawable == null ? null : drawable.mutate();
    }

    /**
     * 颜色分量乘 0.8，透明度不变
     */
    private static ColorMatrixColorFilter darkenFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(0.8f, 0.8f, 0.8f, 1f);
        return new ColorMatrixColorFilter(matrix);
    }
}
