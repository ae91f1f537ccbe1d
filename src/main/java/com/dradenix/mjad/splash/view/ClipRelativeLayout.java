/*
 * Layout that clips its children's drawing to a rounded rectangle, either its own bounds or a rect
 * set by setRectF.
 */
package com.dradenix.mjad.splash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按圆角裁剪子 View 的 RelativeLayout；setRectF 可以把裁剪区域缩小到给定矩形（开屏视频缩小到浮层时用）
 */
public class ClipRelativeLayout extends RelativeLayout {

    private final Path mPath = new Path();
    private float mRadius;
    private RectF mRectF;

    public ClipRelativeLayout(Context context) {
        super(context);
    }

    public ClipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stored as a float; invalidate redraws with the new corners.
     */
    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setRectF(RectF rectF) {
        mRectF = rectF;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF rect = mRectF != null ? mRectF : new RectF(0, 0, getWidth(), getHeight());
        // With no radius and no rect set, children draw with no clipping at all; a rect with
        // radius 0 still clips to that rect.
        if (mRadius <= 0 && mRectF == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // save and restoreToCount keep the clip limited to the children, so later drawing on this
        // canvas is not clipped.
        int save = canvas.save();
        mPath.reset();
        mPath.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
