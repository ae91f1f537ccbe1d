/*
 * ImageView whose content is rounded per corner. The radii come from styled attributes, each
 * defaulting to a shared radius of 10 dp, and onSizeChanged turns them into a clip path that draw
 * applies. When all four radii are equal and non-zero and the image is a BitmapDrawable,
 * setImageDrawable wraps it in a RoundedBitmapDrawable instead. In that case draw skips clipping
 * as long as the view has no background.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dradenix.widget.R;

/**
 * 四个脚的图片圆角设置
 */
public class FourCornerImageView extends ImageView {
    protected Path mPath = new Path();

    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    protected int total;

    public FourCornerImageView(Context context) {
        this(context, null);
    }

    public FourCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FourCornerImageView, defStyleAttr, 0);
        // The shared radius is the fallback for every corner, so setting only it rounds all four.
        // For example, total 10 dp with only right_top_radius set to 0 leaves three rounded
        // corners.
        total = typedArray.getDimensionPixelSize(R.styleable.FourCornerImageView_f_corner_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.FourCornerImageView_left_top_radius, total);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.FourCornerImageView_right_top_radius, total);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.FourCornerImageView_right_bottom_radius, total);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.FourCornerImageView_left_bottom_radius, total);
        typedArray.recycle();
    }

    /**
     * 按圆角路径裁剪后绘制
     *
     * @param canvas {@link Canvas}
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Drawable drawable = getDrawable();
        // super.draw paints a background square, so clipping is still needed whenever a background
        // exists, even if the image is already rounded.
        if (drawable instanceof RoundedBitmapDrawable && this.getBackground() == null) {
            //显示的drawable已经是RoundedBitmapDrawable圆角绘制，这时没必要再去canvas.clipPath。
            super.draw(canvas);
        } else {
            // The save/restore pair confines the clip to this view's own drawing.
            canvas.save();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * size 变化时重置剪切path
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        // The radii are x/y pairs in clockwise order from the top-left corner. The path is rebuilt
        // only here, so radius changes take effect after the next size change.
        mPath.addRoundRect(new RectF(0, 0, w, h),
                new float[]{leftTopRadius, leftTopRadius,
                        rightTopRadius, rightTopRadius,
                        rightBottomRadius, rightBottomRadius,
                        leftBottomRadius, leftBottomRadius
                },
                Path.Direction.CW);
    }

    /**
     * 四个圆角相同时输出圆角drawable
     *
     * @param drawable 显示的{@link Drawable}
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The radii are still zero while the superclass constructor runs, so any drawable set
        // during it is passed through unwrapped.
        if (leftTopRadius != 0
                && rightTopRadius == leftTopRadius
                && leftBottomRadius == leftTopRadius
                && rightBottomRadius == leftTopRadius
                && drawable instanceof BitmapDrawable) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), ((BitmapDrawable) drawable).getBitmap());
            roundedBitmapDrawable.setCornerRadius(leftTopRadius);
            super.setImageDrawable(roundedBitmapDrawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Only the fields are updated: the clip path keeps the old radii until onSizeChanged runs, and
     * the current drawable is not re-wrapped until setImageDrawable is called again.
     */
    public void setRadius(int radius) {
        leftTopRadius = radius;
        rightTopRadius = radius;
        rightBottomRadius = radius;
        leftBottomRadius = radius;
    }
}
