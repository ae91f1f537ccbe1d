/*
 * Animates a small set of bitmap drops that move along fixed paths laid out as fractions of the
 * view's size. startAnimation picks the mode, builds one PathMeasure per drop through
 * initDropPaths, and posts a ticker. Every 40 ms the ticker advances a shared frame counter,
 * writes each drop's position, alpha and rotation into dropStates, and requests a redraw. onDraw
 * only reads dropStates and draws each drop either faded into its bounds or rotated and clipped.
 * onSizeChanged rebuilds the paths for the new size, while detaching, hiding the view and
 * stopAnimation remove the posted ticker.
 */
package com.dradenix.mjweather.shorttime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 短时详情－雨滴特效
 */
public class ShortTimeRainDropDrawView extends View {

    private Bitmap dropBitmap;
    private Paint paint;
    private Matrix matrix;

    /**
     * Indexed in step with pathMeasures; the entries start null after each rebuild and are filled
     * by the ticker on its next run.
     */
    private DropState[] dropStates;
    private PathMeasure[] pathMeasures;
    private List<Path> dropPaths;

    /**
     * Set by startAnimation to 5 in snow mode and 3 otherwise, matching the array sizes
     * initDropPaths creates; onDraw draws nothing until dropStates has this length.
     */
    private int dropCount;
    private int dropRadius;

    /**
     * Not reset by startAnimation, so a restart carries on from the previous frame; the ticker
     * wraps it to 0 once it passes totalFrames.
     */
    private int frameIndex;
    private long totalFrames;

    private Runnable ticker;
    private boolean snowMode = false;
    private boolean animating = false;

    /**
     * Covers the view minus the bottomMargin strip; it is set in onSizeChanged and used only for
     * rotated drops.
     */
    private Rect clipRect;
    private float bottomMargin;

    public ShortTimeRainDropDrawView(Context context) {
        this(context, null);
    }

    public ShortTimeRainDropDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortTimeRainDropDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private static class DropState {

        private RectF bounds;
        private int alpha;
        private int rotation;
    }


    /**
     * 各路径的起始进度偏移
     */
    private static final float[] startOffsets = {0, 0.073f, 0.17f, 0.268f, 0.414f};


    /**
     * 曲线路径的控制点
     */
    private static final PointF centerPath[] = {
        new PointF(0.35f, -0.1f),
        new PointF(0.42f, 0.3f),
        new PointF(0.41f, 0.6f),
        new PointF(0.38f, 0.9f),
        new PointF(0.4f, 1.2f)
    };

    private static PointF rightPath[] = {
        new PointF(0.62f, -0.1f),
        new PointF(0.7f, 0.3f),
        new PointF(0.68f, 0.6f),
        new PointF(0.71f, 0.9f),
        new PointF(0.75f, 1.2f)
    };

    private static PointF innerRightPath[] = {
        new PointF(0.57f, -0.1f),
        new PointF(0.46f, 0.3f),
        new PointF(0.51f, 0.6f),
        new PointF(0.41f, 0.9f),
        new PointF(0.43f, 1.2f)
    };

    private static PointF leftPath[] = {
        new PointF(0.1f, -0.1f),
        new PointF(0.18f, 0.3f),
        new PointF(0.13f, 0.6f),
        new PointF(0.21f, 0.9f),
        new PointF(0.2f, 1.2f)
    };

    private static PointF farRightPath[] = {
        new PointF(0.8f, -0.1f),
        new PointF(0.9f, 0.3f),
        new PointF(0.85f, 0.6f),
        new PointF(0.81f, 0.9f),
        new PointF(0.89f, 1.2f)
    };

    /**
     * Five curves of five points each, with x as a fraction of width and y as a fraction of the
     * height above bottomMargin; each starts at y = -0.1, above the top edge, so drops enter from
     * outside the view.
     */
    private static PointF rainPaths[][] = {centerPath, rightPath, innerRightPath, leftPath, farRightPath};

    private static PointF snowPathLeft[] = {
        new PointF(0.3f, -0.3f), new PointF(0.175f, 0.70f)
    };

    private static PointF snowPathCenter[] = {
        new PointF(0.5f, -0.1f), new PointF(0.4f, 0.9f)
    };

    private static PointF snowPathRight[] = {
        new PointF(0.75f, -0.5f), new PointF(0.6f, 0.5f)
    };

    /**
     * Two-point straight lines scaled against the full height; the right one starts at y = -0.5,
     * half a height above the view.
     */
    private static PointF snowPaths[][] = {snowPathLeft, snowPathCenter, snowPathRight};

    /**
     * Replaces dropPaths, pathMeasures and dropStates, sizing them 5 in snow mode and 3 otherwise,
     * and reloads dropBitmap from a drawable chosen by mode.
     */
    private void initDropPaths(int width, int height, boolean snowMode) {
        dropPaths = new ArrayList<Path>();
        if (snowMode) {
            // Curved paths are scaled to the height minus bottomMargin; with the default 16 dp
            // margin, a 200 px view at density 2 uses 168 px.
            int startLimit = (int) (height - bottomMargin);
            dropRadius = DeviceTool.dp2px(2.5f);
            pathMeasures = new PathMeasure[5];
            Path path = buildRainPath(width, startLimit, 0);
            dropPaths.add(path);
            pathMeasures[0] = new PathMeasure(path, false);
            path = buildRainPath(width, startLimit, 1);
            dropPaths.add(path);
            pathMeasures[1] = new PathMeasure(path, false);
            path = buildRainPath(width, startLimit, 2);
            dropPaths.add(path);
            pathMeasures[2] = new PathMeasure(path, false);
            path = buildRainPath(width, startLimit, 3);
            dropPaths.add(path);
            pathMeasures[3] = new PathMeasure(path, false);
            path = buildRainPath(width, startLimit, 4);
            dropPaths.add(path);
            pathMeasures[4] = new PathMeasure(path, false);
            dropStates = new DropState[5];
            // A decode failure is only logged and leaves dropBitmap at its previous value; when
            // that is null, the ticker and onDraw skip all work.
            try {
                dropBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.short_time_snow_drop);
            } catch (Throwable th) {
                MJLogger.e("ShortTimeRainDropDrawView", th);
            }
        } else {
            dropRadius = DeviceTool.dp2px(10);
            pathMeasures = new PathMeasure[3];
            // Straight lines use the full height, unlike the curved set.
            Path path = buildSnowPath(width, height, 0);
            dropPaths.add(path);
            pathMeasures[0] = new PathMeasure(path, false);
            path = buildSnowPath(width, height, 1);
            dropPaths.add(path);
            pathMeasures[1] = new PathMeasure(path, false);
            path = buildSnowPath(width, height, 2);
            dropPaths.add(path);
            pathMeasures[2] = new PathMeasure(path, false);
            dropStates = new DropState[3];
            try {
                dropBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.short_time_rain_drop);
            } catch (Throwable th) {
                MJLogger.e("ShortTimeRainDropDrawView", th);
            }
        }
    }

    /**
     * 构造经过各控制点的平滑曲线路径
     */
    private Path buildRainPath(int w, int h, int pathIndex) {
        PointF[] tmp = rainPaths[pathIndex];
        Path path = new Path();
        PointF p = tmp[0];
        path.moveTo(p.x * w, p.y * h);
        float previousX = p.x;
        float previousY = p.y;
        // Each segment uses the previous point as the quad control and ends halfway to the next
        // point, so joins are smooth. For centerPath the first segment ends at (0.385, 0.1) and
        // the last ends at (0.39, 1.05), below the clipped height.
        for (int i = 1; i < tmp.length; i++) {
            p = tmp[i];
            float x = (previousX + p.x) / 2;
            float y = (previousY + p.y) / 2;
            path.quadTo(previousX * w, previousY * h, x * w, y * h);
            previousX = p.x;
            previousY = p.y;
        }
        return path;
    }

    /**
     * 构造直线路径
     */
    private Path buildSnowPath(int w, int h, int pathIndex) {
        PointF[] tmp = snowPaths[pathIndex];
        Path path = new Path();
        path.moveTo(tmp[0].x * w, tmp[0].y * h);
        path.lineTo(tmp[1].x * w, tmp[1].y * h);
        return path;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShortDetailCurveView, defStyleAttr, 0);
        // Index 3 of the ShortDetailCurveView styleable; when it is absent the margin defaults to
        // 16 dp converted to pixels.
        bottomMargin = array.getDimensionPixelSize(3,
                                                   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                                                                                   getResources().getDisplayMetrics()));
        // Returns the TypedArray to the framework, so it must not be read after this line.
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        matrix = new Matrix();
        // Created once so that every post and removeCallbacks refers to the same Runnable
        // instance.
        ticker = new RainDropTicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker from reposting itself after the view leaves the window.
        removeCallbacks(ticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The length check keeps indices inside dropStates when onSizeChanged has built arrays
        // before startAnimation set dropCount; null entries are drops the ticker has not reached
        // yet.
        if (null != dropBitmap && !dropBitmap.isRecycled() && null != dropStates
            && dropStates.length == dropCount) {
            for (int i = 0; i < dropCount; ++i) {
                DropState state = dropStates[i];
                if (state == null) {
                    continue;
                }
                // Unrotated drops are scaled into their bounds with the stored alpha; rotated ones
                // are drawn at the bitmap's own size with no paint, so alpha is not applied to
                // them.
                if (state.rotation == 0) {
                    paint.setAlpha(state.alpha);
                    canvas.drawBitmap(dropBitmap, null, state.bounds, paint);
                } else {
                    // The canvas is not saved and restored, so the clip stays for the rest of this
                    // draw pass and hides anything in the bottomMargin strip.
                    canvas.clipRect(clipRect);
                    matrix.reset();
                    matrix.postTranslate(state.bounds.left, state.bounds.top);
                    // Rotation pivots on the centre of the drop's square bounds, dropRadius in
                    // from its top-left corner.
                    matrix.postRotate(state.rotation, state.bounds.left + dropRadius, state.bounds.top + dropRadius);
                    canvas.drawBitmap(dropBitmap, matrix, null);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipRect = new Rect(0, 0, w, (int) (h - bottomMargin));
        // Rebuilds the paths for the new size in whichever mode was last chosen; the ticker picks
        // them up on its next run.
        initDropPaths(w, h, snowMode);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            removeCallbacks(ticker);
        } else if (animating) {
            // Removing before posting keeps a single ticker chain; two chains would advance
            // frameIndex twice per 40 ms.
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    public void startAnimation(boolean snowMode) {
        // While the view is hidden the call is ignored entirely, so the mode and animating stay
        // unchanged.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        this.snowMode = snowMode;
        this.dropCount = snowMode ? 5 : 3;
        // At one tick every 40 ms, frames 0 to 512 give about 20.5 s per snow cycle and frames 0
        // to 78 about 3.2 s otherwise.
        this.totalFrames = snowMode ? 8 * 64 : 78;
        // getWidth and getHeight are 0 before layout; onSizeChanged then rebuilds the paths with
        // real sizes.
        initDropPaths(getWidth(), getHeight(), snowMode);
        animating = true;
        removeCallbacks(ticker);
        post(ticker);
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(ticker);
    }

    private class RainDropTicker implements Runnable {

        @Override
        public void run() {
            // Returning here without reposting ends the ticker chain until something posts it
            // again.
            if (null == dropBitmap || dropBitmap.isRecycled()) {
                return;
            }
            // frameIndex runs from 0 to totalFrames inclusive before wrapping, so t reaches
            // exactly 1 on the last frame.
            if (frameIndex > totalFrames) {
                frameIndex = 0;
            }
            float ratio = frameIndex++ / (float) totalFrames;
            float t = clamp(0f, 1f, ratio);
            float[] point = {0, 0};

            int alpha = 0;
            int rotation = 0;
            if (!snowMode) {
                // Fades from 255 at the start of the path to 0 at its end; for example, t = 0.5
                // gives 127.
                alpha = (int) (255 * (1 - t));

            } else {
                alpha = 1;
                // Two full turns per cycle; t = 0.25 gives 180 degrees.
                rotation = (int) (360 * 2 * t);
            }

            for (int i = 0; i < dropCount; ++i) {
                float realT = t;
                if (snowMode) {
                    // Staggers the five snow paths: path i starts at t = startOffsets[i] and
                    // finishes 0.585 later. Path 4 runs from t = 0.414 to 0.999, and at t = 0.5 it
                    // sits about 15% along.
                    realT = clamp(0f, 1f, (t - startOffsets[i]) / 0.585f);
                }
                PathMeasure pathMeasure = pathMeasures[i];
                // Turns the fraction into a distance along the path and writes the x, y position
                // there into point; no tangent is requested.
                pathMeasure.getPosTan(realT * pathMeasure.getLength(), point, null);

                // States are created lazily because initDropPaths leaves the array empty; later
                // frames reuse the same RectF.
                if (dropStates[i] == null) {
                    DropState drop = new DropState();
                    drop.bounds = new RectF(point[0] - dropRadius, point[1] - dropRadius, point[0] + dropRadius,
                                            point[1] + dropRadius);
                    drop.alpha = alpha;
                    drop.rotation = rotation;
                    dropStates[i] = drop;
                } else {
                    dropStates[i].bounds.set(point[0] - dropRadius, point[1] - dropRadius, point[0] + dropRadius,
                                             point[1] + dropRadius);
                    dropStates[i].alpha = alpha;
                    dropStates[i].rotation = rotation;
                }

            }
            // Schedules onDraw for the next display frame, then reposts the ticker for roughly 40
            // ms later.
            ShortTimeRainDropDrawView.this.postInvalidateOnAnimation();
            postDelayed(this, 40);

        }

        private float clamp(float min, float max, float value) {
            // Arguments are ordered min, max, value.
            return value < min ? min : value > max ? max : value;
        }
    }


}
