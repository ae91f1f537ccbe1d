/*
 * Draws a full track ring, then over it an arc from the top whose sweep is progress/max of 360
 * degrees. The setters clamp their input and call postInvalidate, so they can be called off the UI
 * thread. The synchronized accessors share one monitor, but onDraw reads the fields without it.
 */
package com.dradenix.mjweather.assshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.tool.DeviceTool;

/**
 * 下载进度环：灰色底环上按 progress / max 画一段蓝色圆弧
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DeviceTool.dp2px(2));
    }

    public synchronized void setMax(int max) {
        // max is at least 1, so the sweep in onDraw never divides by zero.
        this.max = max > 0 ? max : 1;
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 超出 0..max 的值被截到范围内
     */
    public synchronized void setProgress(int progress) {
        // Example: with max 1000, setProgress(1200) stores 1000 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // Subtracting the stroke keeps half of it on each side inside the view; the oval is a
        // square centered on the smaller dimension.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF4294EA);
        // A start angle of -90 is the top, and the sweep runs clockwise: progress 250 of max 1000
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
