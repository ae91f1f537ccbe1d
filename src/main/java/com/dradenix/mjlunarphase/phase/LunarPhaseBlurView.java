/*
 * Renders a moon-phase shape through a GPU blur: the shape is filled with a semi-transparent grey
 * into a fixed 100 dp offscreen bitmap, which is handed to GPUImage and shown blurred on this
 * texture view. updateData stores the disk ratio and phase angle and triggers redraw, and a size
 * change triggers it too. The view registers itself with its activity's lifecycle, forwarding
 * ON_PAUSE and ON_RESUME to the GL view, and unregisters on detach.
 */
package com.dradenix.mjlunarphase.phase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dradenix.MJMoonBlurFilter;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import jp.co.cyberagent.android.gpuimage.GLTextureView;
import jp.co.cyberagent.android.gpuimage.GPUImage;

public class LunarPhaseBlurView extends GLTextureView implements LifecycleObserver {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path;
    private final RectF arcRect;

    private GPUImage gpuImage;
    @Nullable
    private Bitmap bitmap;
    @Nullable
    private Canvas canvas;

    private float ratio;
    private float angle;

    public LunarPhaseBlurView(Context context) {
        this(context, null);
    }

    public LunarPhaseBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x4D4D4D);
        // setColor with a six-digit value leaves alpha at zero, so setAlpha has to come after it
        // for the fill to be visible.
        paint.setAlpha(220);

        path = new Path();
        arcRect = new RectF();

        setPreserveEGLContextOnPause(true);
        gpuImage = new GPUImage(getContext());
        gpuImage.setGLTextureView(this);
        MJMoonBlurFilter filter = new MJMoonBlurFilter(2.0f);
        gpuImage.setFilter(filter);
        // The bitmap size is fixed here and does not follow the view's size.
        int bitmapSize = DeviceTool.dp2px(100f);
        bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // 模糊半径随位图尺寸缩放
        filter.setBlurSize(0.004f * bitmapSize);
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    private Path buildPhasePath(float diskRatio, float phaseAngle, int width, int height) {
        float centerX = width / 2f;
        float centerY = height / 2f;
        // semicircularR is the disk radius as a fraction of the width. oplateR is the half-width
        // of the terminator ellipse, R·|cos angle|: at 60° or 120° it is R/2, at 90° it is zero,
        // and at 0° or 180° it equals R.
        float semicircularR = width * diskRatio;
        float oplateR = (float) (semicircularR * Math.abs(Math.cos(Math.toRadians(phaseAngle))));
        path.reset();
        // Each addArc starts its own contour, and under the default winding fill an ellipse arc
        // swept opposite to the half-disk arc cuts it out, while one swept the same way adds to
        // it. So 0–90 gives the left half-disk minus a left half-ellipse, 90–180 gives the left
        // half-disk plus a right half-ellipse, and 180–360 mirrors this on the right half. Angles
        // below 0 or above 360 take the 180–360 branch.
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
        // The returned Path is the reused field, so it stays valid only until the next call.
        path.close();
        return path;
    }

    private void redraw() {
        if (bitmap != null && canvas != null) {
            Path path = buildPhasePath(ratio, angle, bitmap.getWidth(), bitmap.getHeight());
            // The bitmap is reused, so it is cleared first; otherwise the previous shape would
            // remain under the new one.
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawPath(path, paint);
            // setImage hands the finished bitmap to GPUImage, which renders it through the blur
            // filter.
            gpuImage.setImage(bitmap);
        }
    }

    // 跟随Activity生命周期暂停/恢复GL渲染
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        super.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResumed() {
        super.onResume();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().removeObserver(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        redraw();
    }

    public void updateData(float ratio, float angle) {
        // Exact float comparison; both fields start at 0, so a first call with 0 and 0 is ignored.
        if (this.ratio == ratio && this.angle == angle) {
            return;
        }
        MJLogger.d("moon", "angle: " + angle);
        this.ratio = ratio;
        this.angle = angle;
        redraw();
    }
}
