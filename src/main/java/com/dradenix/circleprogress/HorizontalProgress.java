/*
 * An ImageView that paints a filled bar from its left edge over its image, with the bar's width in
 * proportion to progress out of max.
 */
package com.dradenix.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HorizontalProgress extends ImageView {
    private Paint paint;
    private int max = 100;
    private int progress;

    public HorizontalProgress(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    public int getMax() {
        return max;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The product is taken in int before the float division: width 300, progress 25 and max
        // 100 give 75.0.
        float progressEnd = (float) (width * progress) / max;
        canvas.drawRect(0, 0, progressEnd, height, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progress > getMax()) {
            // Values above max wrap around: 150 becomes 50, while exactly 100 stays at full width.
            this.progress %= getMax();
        }
        invalidate();
    }

    public void setProgressColor(int color) {
        // There is no invalidate here, so the new colour appears at the next redraw.
        paint.setColor(color);
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
}
