/*
 * Builds solid rounded-rectangle drawables, used here as coloured AQI level badges.
 */
package com.dradenix.mjweather.aqi;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dradenix.base.AqiValueProvider;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;

public class DrawableUtils {
    /**
     * 获取空气质量等级view背景
     */
    public static Drawable getAqiLevelBackground(int aqiLevel){
        // The badge is 30 by 16 dp with 4 dp corners, converted to pixels for the current screen;
        // the fill is the level's index colour.
        int drawableHeight = DeviceTool.dp2px(16);
        int drawableWidth = DeviceTool.dp2px(30);
        int drawableRadius = DeviceTool.dp2px(4);
        int color = Utils.getColor(AqiValueProvider.getIndexColor(aqiLevel));

        return DrawableUtils.getRoundDrawable(drawableRadius,drawableHeight,drawableWidth,color);
    }


    /**
     * 生成能设置颜色的圆角背景图
     *
     * @param radius 半径
     * @param height 高
     * @param width  宽
     * @param color  颜色
     */
    public static GradientDrawable getRoundDrawable(int radius, int height, int width, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        // setSize takes width first, while this method's parameters list height before width.
        gradientDrawable.setSize(width, height);
        return gradientDrawable;
    }
}
