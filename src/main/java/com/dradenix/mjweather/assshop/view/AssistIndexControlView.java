/*
 * Draws count dots centered in a row: the one at index is opaque and the others half transparent.
 * bindScrollIndexView and setViewWidth each store their value and redraw.
 */
package com.dradenix.mjweather.assshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.tool.DeviceTool;

/**
 * 横幅下方的圆点指示器：count 个点，index 处的点高亮；index 不在 0..count-1 时没有高亮点
 */
public class AssistIndexControlView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int index;
    private int viewWidth;

    public AssistIndexControlView(Context context) {
        this(context, null);
    }

    public AssistIndexControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindScrollIndexView(int count, int index) {
        this.count = count;
        this.index = index;
        invalidate();
    }

    /**
     * 点排在这一宽度里居中（0 时用 View 自己的宽度）
     */
    public void setViewWidth(int width) {
        viewWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative counts draw nothing, so the total width below never goes negative.
        if (count <= 0) {
            return;
        }
        float radius = DeviceTool.dp2px(3);
        float gap = DeviceTool.dp2px(8);
        // The set width is capped at the view's own width, so a larger value cannot push dots past
        // the edge.
        int width = viewWidth > 0 ? Math.min(viewWidth, getWidth()) : getWidth();
        float total = count * radius * 2 + (count - 1) * gap;
        // Example: count 3, radius 3dp and gap 8dp give total 18 + 16 = 34dp. In 100dp the first
        // center is (100 - 34) / 2 + 3 = 36dp, then 50dp and 64dp.
        float x = (width - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
