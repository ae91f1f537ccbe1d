/*
 * Builds a ColorStateList from one colour, lowering alpha for the pressed and disabled states.
 */
package com.dradenix.tool.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * 带按下、不可用状态的文字颜色
 */
public class MJStateColor {

    /**
     * @param color 正常状态的颜色
     * @return 按下时透明度减半、不可用时透明度为三成的颜色列表
     */
    public static ColorStateList statusColor(int color) {
        // Example: alpha 255 gives pressed alpha 127 and disabled 76. The first matching state set
        // wins, so a disabled view ignores pressed, and the empty set is the default.
        int alpha = Color.alpha(color);
        int pressed = (color & 0x00FFFFFF) | ((alpha / 2) << 24);
        int disabled = (color & 0x00FFFFFF) | ((alpha * 3 / 10) << 24);
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{disabled, pressed, color});
    }
}
