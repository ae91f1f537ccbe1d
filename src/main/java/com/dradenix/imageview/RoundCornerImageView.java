/*
 * ImageView that rounds all four corners with one radius by masking. draw paints a white rounded
 * rectangle into one offscreen layer, then composites the normal ImageView drawing over it with
 * SRC_IN, so only pixels inside the rounded shape survive. bounds tracks the view size from
 * onLayout.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dradenix.widget.R;

/**
 * 圆角显示的图片
 */
public class RoundCornerImageView extends ImageView {
    // 图像所在的矩形
    private RectF bounds;
    // 矩形圆角的弧度
    private int cornerRadius = 0;
    // 使用 Xfermode 来控制 drawable 的显示
    private Paint porterDuffPaint;
    // 遮罩图案的画笔
    private Paint maskPaint;

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    /**
     * 通过属性获取矩形圆角的弧度
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyles) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyles, 0);
        // The radius defaults to 10 dp when the attribute is absent.
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        porterDuffPaint = new Paint();
        porterDuffPaint.setAntiAlias(true);
        porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        bounds = new RectF(0, 0, 0, 0);
        attributes.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // 这里开启一个新的图层，目的是创建一个新的画布（画布大小与 SRC 矩形相符），
        // 这样一来我们使用的 PorterDuff.Mode 就能仅作用在目标矩形上而不是整个画布
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        // The second layer's paint carries SRC_IN, so when it is restored, the content drawn by
        // super.draw is kept only where the white mask is opaque.
        canvas.saveLayer(bounds, porterDuffPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The restores pop in reverse: first the content is composited onto the mask, then the
        // masked result onto the view's canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the first layout, bounds is empty, so any earlier draw produces nothing.
        bounds.set(0, 0, getWidth(), getHeight());
    }
}
