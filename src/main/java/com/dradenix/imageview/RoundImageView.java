/*
 * Draws the ImageView clipped to an oval that fills its bounds. A white oval is first painted into
 * an offscreen layer. The normal view drawing then goes into a second layer composited with
 * SRC_IN, which keeps only the pixels that fall where the oval is. bounds is refreshed on each
 * layout, so the result depends on layout having run.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的图片（头像）
 */
public class RoundImageView extends ImageView {
    // 图像所在的矩形
    private final RectF bounds = new RectF(0, 0, 0, 0);
    // 使用 Xfermode 来控制 drawable 的显示
    private final Paint porterDuffPaint = new Paint();
    // 遮罩图案的画笔
    private final Paint maskPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        porterDuffPaint.setAntiAlias(true);
        porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // 先画一个圆形遮罩，再在新图层里只保留与圆重叠的部分
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawOval(bounds, maskPaint);
        canvas.saveLayer(bounds, porterDuffPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The inner restore has to come first: it merges the view onto the oval mask, and the
        // outer restore then puts the result on the canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout bounds is empty, so both layers clip everything and nothing is
        // drawn.
        bounds.set(0, 0, getWidth(), getHeight());
    }
}
