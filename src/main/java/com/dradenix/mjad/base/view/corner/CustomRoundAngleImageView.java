/*
 * ImageView that clips its drawing to a rectangle whose four corners are rounded with separately
 * sized pixel radii. Radii come from the CustomRoundImageView attributes: a per-corner value falls
 * back to the shared radius, and that falls back to 0. changeFourCorner can replace them later.
 * onLayout caches the view's size, and onDraw uses it to build the clip path before the image is
 * drawn.
 */
package com.dradenix.mjad.base.view.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjad.R;
import com.dradenix.tool.DeviceTool;

public class CustomRoundAngleImageView extends ImageView {

    float width;
    float height;
    public CustomRoundAngleImageView(Context context) {
        // The chained constructors call loadAttributes as well, so it runs three times on this
        // path and twice on the two-argument one.
        this(context,null);
        loadAttributes(context, null);
    }
    private int defaultRadius = 0;// 默认
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;


    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * 加载圆角属性
     * @param context
     * @param attrs
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        // clipPath is unsupported on hardware-accelerated canvases below API 18, so older devices
        // draw this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundImageView);
        defaultRadius = a.getDimensionPixelOffset(R.styleable.CustomRoundImageView_radius,defaultRadius);
        leftTopRadius = a.getDimensionPixelOffset(R.styleable.CustomRoundImageView_left_top_radius, defaultRadius);
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.CustomRoundImageView_right_top_radius, defaultRadius);
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.CustomRoundImageView_right_bottom_radius, defaultRadius);
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.CustomRoundImageView_left_bottom_radius, defaultRadius);
        a.recycle();
    }

    /**
     * Values are in pixels; invalidate makes onDraw rebuild the clip path with them.
     */
    public void changeFourCorner(int leftTop,int rightTop,int rightBottom,int leftBottom){
        leftTopRadius = leftTop;
        rightTopRadius = rightTop;
        rightBottomRadius = rightBottom;
        leftBottomRadius = leftBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height stay 0 until the first layout, so no clip is applied before then. The
        // clip is also skipped for views narrower than 8dp or no taller than 8dp.
        if (width >= DeviceTool.dp2px(8) && height > DeviceTool.dp2px(8)){
            Path path = new Path();
            // Each edge stops short of its corners by the radius, and quadTo uses the corner
            // itself as control point to curve onto the next edge. With width 100 and
            // rightTopRadius 10, the top edge ends at x=90 and curves to (100, 10).
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
