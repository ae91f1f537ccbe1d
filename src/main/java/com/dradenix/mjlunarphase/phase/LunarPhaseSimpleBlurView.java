/*
 * Draws the same moon-phase shape as LunarPhaseBlurView, but directly on a plain View's canvas,
 * optionally softened by a BlurMaskFilter. The needBlur attribute, true by default, switches the
 * view to a software layer and sets a blur sized to 1% of the width whenever the size changes.
 * updateData stores the disk ratio and angle and invalidates, and onDraw rebuilds the path from
 * them and the current size.
 */
package com.dradenix.mjlunarphase.phase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjlunarphase.R;

public class LunarPhaseSimpleBlurView extends View {

    private final Paint paint;
    private final Path path;
    private final RectF arcRect;

    private float ratio;
    private float angle;

    private boolean needBlur;

    public LunarPhaseSimpleBlurView(Context context) {
        this(context, null);
    }

    public LunarPhaseSimpleBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LunarPhaseSimpleBlurView);
        needBlur = typedArray.getBoolean(R.styleable.LunarPhaseSimpleBlurView_needBlur, true);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // setAlpha must follow setColor, because the six-digit color value carries zero alpha.
        paint.setColor(0x4D4D4D);
        paint.setAlpha(220);

        path = new Path();
        arcRect = new RectF();

        if (needBlur) {
            // BlurMaskFilter需要软件绘制
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
        }
    }

    private Path buildPhasePath(float diskRatio, float phaseAngle, int width, int height) {
        float centerX = width / 2f;
        float centerY = height / 2f;
        // The radius comes from the width alone; the height only sets the vertical centre.
        float semicircularR = width * diskRatio;
        // 椭圆弧的半宽
        float oplateR = (float) (semicircularR * Math.abs(Math.cos(Math.toRadians(phaseAngle))));
        // 重新构建路径
        path.reset();
        // Separate arc contours under the default winding fill: 0–90 is the left half-disk minus a
        // left half-ellipse, 90–180 adds a right half-ellipse instead, and 180–360 mirrors this on
        // the right. At angle 90 the ellipse width is zero, leaving a plain half-disk.
        if (phaseAngle >= 0 && phaseAngle <= 180) {
            // 0-180
            arcRect.set(centerX - semicircularR, centerY - semicircularR, centerX + semicircularR, centerY + semicircularR);
            path.addArc(arcRect, 90, 180);
            if (phaseAngle <= 90) {
                // 新月-半月
                arcRect.set(centerX - oplateR, centerY - semicircularR, centerX + oplateR, centerY + semicircularR);
                path.addArc(arcRect, 270, -180);
            } else {
                // 半月-满月
                arcRect.set(centerX - oplateR, centerY - semicircularR, centerX + oplateR, centerY + semicircularR);
                path.addArc(arcRect, 270, 180);
            }
        } else {
            // 180-360
            arcRect.set(centerX - semicircularR, centerY - semicircularR, centerX + semicircularR, centerY + semicircularR);
            path.addArc(arcRect, 270, 180);
            if (phaseAngle <= 270) {
                // 满月-半月
                arcRect.set(centerX - oplateR, centerY - semicircularR, centerX + oplateR, centerY + semicircularR);
                path.addArc(arcRect, 90, 180);
            } else {
                // 半月-新月
                arcRect.set(centerX - oplateR, centerY - semicircularR, centerX + oplateR, centerY + semicircularR);
                path.addArc(arcRect, 90, -180);
            }
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until updateData sets a ratio, ratio is 0, the radius is 0, and nothing visible is
        // drawn.
        Path path = buildPhasePath(ratio, angle, getWidth(), getHeight());
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needBlur) {
            // For example, a 400 px wide view gets a 4 px blur radius; a new filter is made only
            // when the size changes.
            paint.setMaskFilter(new BlurMaskFilter(w * 0.01f, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public void updateData(float ratio, float angle) {
        // 当且仅当, 两个浮点数完全一致时，忽略
        if (this.ratio == ratio && this.angle == angle) {
            return;
        }
        // Both fields start at 0, so a first call with 0 and 0 causes no redraw.
        this.ratio = ratio;
        this.angle = angle;
        invalidate();
    }
}
