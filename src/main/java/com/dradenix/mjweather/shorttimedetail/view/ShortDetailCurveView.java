/*
 * Draws the minute-level precipitation chart: four horizontal grid lines, rain or snow icons at
 * the left, six time labels underneath, and a smoothed curve with a gradient fill that rises from
 * the baseline over a two-second animation. All geometry is written in a 360 by 80 design space
 * and scaled to the real size through toScaledX and toScaledY, so viewWidth and viewHeight from
 * onSizeChanged must be set before anything is built or drawn. updateView sets the labels, picks
 * the icons and starts the animator. The animator's frames rebuild curvePath and fillPath, which
 * onDraw paints only while hasRain is true.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Description :分钟级曲线图
 */
public class ShortDetailCurveView extends View {

    /**
     * On-curve points at full height from the last build; only drawPoints reads them, to place the
     * red dots.
     */
    private List<PointF> points = new ArrayList<>();
    private Path curvePath;
    private Path fillPath;
    private boolean hasRain;
    private int viewWidth;
    private int viewHeight;
    /**
     * Fraction of the horizontal gap to a neighbour that a Bezier control point is moved; 0.5
     * reaches halfway.
     */
    private float tension = 0.5f;
    private Paint curvePaint;
    private Paint textPaint;

    private Paint gridPaint;
    private Paint gridHighlightPaint;
    private Paint fillPaint;
    private Paint pointPaint;
    private Paint rainPaint;
    private Bitmap rainBitmap1;
    private Bitmap rainBitmap2;
    private Bitmap rainBitmap3;
    private float animProgress;

    private String[] timeLabels;
    private boolean showPoints;
    /**
     * Starts at 1, and the click handler shows the dots when the count modulo 10 equals 1, so they
     * first appear on the tenth click.
     */
    private int clickCount = 1;

    public ShortDetailCurveView(Context context) {
        this(context, null);
    }

    public ShortDetailCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortDetailCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Rebuilds both paths from scratch for one animation frame. It needs at least two entries,
     * because the step divides by size - 1 and addFlatPoints reads index 1. Each percent is
     * clamped into [0, 1] inside the passed list itself.
     */
    private void buildCurve(List<ShortDataResp.Percent> percentList, float animProgress) {
        curvePath.reset();
        fillPath.reset();
        points.clear();

        List<PointF> shiftPoints = new ArrayList<>(); // 偏移以后的点

        fillPath.moveTo(toScaledX(25), toScaledY(60));
        List<PointF> bezier = new ArrayList<>();

        // 分钟级横向采样步长
        float dx = 320f / (percentList.size() - 1);

        // Samples are spread evenly over 320 design units starting at x = 25. With five entries dx
        // is 80, so the last sample lands at 345, while the fill's right edge is at 360 - 16 =
        // 344.
        for (int i = 0; i < percentList.size(); i++) {

            if (percentList.get(i).percent < 0f) {
                percentList.get(i).percent = 0;
            } else if (percentList.get(i).percent > 1.0f) {
                percentList.get(i).percent = 1.0f;
            }
            // 转换分钟级 % 为绘图坐标
            float x = toScaledX(25) + toScaledX(dx) * i;
            // Percent 1 maps to the top at design y 0 and percent 0 to the baseline at 60. With
            // viewHeight 160, percent 0.5 gives 60 - 30 = 30 design units, which is 60 px.
            float y = toScaledY(60 - 60 * percentList.get(i).percent);
            // The shifted copy below moves each point from the baseline at progress 0 to its true
            // height at progress 1. At progress 0.5, a point at 60 px with the baseline at 120 px
            // sits at 90 px.
            points.add(new PointF(x, y));
            // 动画偏移
            shiftPoints.add(new PointF(x, y + (toScaledY(60) - y)
                    * (1 - animProgress)));
        }

        // 根据点的位置坐标, 生成贝塞尔曲线的控制点序列
        for (int i = 0; i < shiftPoints.size(); i++) {
            // The bezier list gets two entries for each end point (point and one control) and
            // three for each inner point (before control, point, after control). So n points yield
            // 3n - 2 entries, with every on-curve point at an index divisible by 3.
            if (i == 0 || i == (shiftPoints.size() - 1)) {
                // 起点与终点只有一个控制点
                addFlatPoints(i, shiftPoints, bezier);
            } else {
                PointF p1 = shiftPoints.get(i - 1);
                PointF p2 = shiftPoints.get(i);
                PointF p3 = shiftPoints.get(i + 1);

                // The product is non-negative when the middle point is a peak, a trough, or level
                // with a neighbour; those points get horizontal handles so the curve does not
                // overshoot the sampled extreme. Otherwise p1 and p3 lie on opposite sides of p2,
                // which also keeps the chord slope in addSmoothPoints non-zero.
                if ((p2.y - p1.y) * (p2.y - p3.y) >= 0) {
                    // 波峰波谷不平滑处理
                    addFlatPoints(i, shiftPoints, bezier);
                } else {
                    addSmoothPoints(i, shiftPoints, bezier);
                }
            }
        }

        // 生成贝塞尔曲线Path

        for (int i = 0; i < bezier.size(); i += 3) {
            // Index i is an on-curve point, i - 2 is the after-control of the previous point, and
            // i - 1 is the before-control of this point, matching the layout built above.
            if (i == 0) {
                curvePath.moveTo(bezier.get(i).x, bezier.get(i).y);
                fillPath.moveTo(bezier.get(i).x, bezier.get(i).y);
            } else {
                curvePath.cubicTo(bezier.get(i - 2).x, bezier.get(i - 2).y, bezier
                        .get(i - 1).x, bezier.get(i - 1).y, bezier.get(i).x,
                        bezier.get(i).y);
                fillPath.cubicTo(bezier.get(i - 2).x, bezier.get(i - 2).y, bezier
                        .get(i - 1).x, bezier.get(i - 1).y, bezier.get(i).x,
                        bezier.get(i).y);
            }
        }

        // 曲线上移 1dp
        curvePath.offset(0, -DeviceTool.dp2px(1));

        // After tracing the curve, the fill runs down to the baseline at the right grid edge, back
        // along the baseline to x = 25, and closes to the first curve point, giving a region under
        // the curve for the gradient.
        fillPath.lineTo(viewWidth - toScaledX(16), toScaledY(60));
        fillPath.lineTo(toScaledX(25), toScaledY(60));
        fillPath.close();
        // The fill gets the same 1dp lift as the stroke so the two stay aligned.
        fillPath.offset(0, -DeviceTool.dp2px(1)); // 对背景区域进行偏移

    }

    /**
     * 生成直线的控制点*
     */
    private void addFlatPoints(int i, List<PointF> points, List<PointF> bezier) {
        // The first point gets a control at its own height, the tension fraction of the way toward
        // the next point, so the curve leaves it horizontally.
        if (i == 0) {
            PointF p1 = points.get(0);
            PointF p2 = points.get(1);

            bezier.add(p1);

            float rx2 = p1.x + (p2.x - p1.x) * tension;
            PointF after = new PointF(rx2, p1.y);

            bezier.add(after);
        } else if (i == points.size() - 1) {

            PointF p1 = points.get(i - 1);
            PointF p2 = points.get(i);

            // The last point mirrors this with a control back toward its predecessor, also at its
            // own height.
            float lx1 = p2.x - (p2.x - p1.x) * tension;
            PointF before = new PointF(lx1, p2.y);

            bezier.add(before);

            bezier.add(p2);

        } else {
            // Inner peaks and troughs get a horizontal handle on each side, each reaching the
            // tension fraction of the horizontal gap to that neighbour.
            PointF p1 = points.get(i - 1);
            PointF p2 = points.get(i);
            PointF p3 = points.get(i + 1);

            float lx1 = p2.x - (p2.x - p1.x) * tension;
            PointF before = new PointF(lx1, p2.y);

            bezier.add(before);

            bezier.add(p2);

            float rx2 = p2.x + (p3.x - p2.x) * tension;
            PointF after = new PointF(rx2, p2.y);

            bezier.add(after);
        }

    }

    /**
     * 生成某个点平滑之后的控制点*
     */
    private void addSmoothPoints(int i, List<PointF> points, List<PointF> bezier) {

        PointF p1 = points.get(i - 1);
        PointF p2 = points.get(i);
        PointF p3 = points.get(i + 1);

        // Both controls lie on the line through p2 parallel to the chord from p1 to p3 (slope
        // kMax, intercept dMax). Each control's x moves the tension fraction toward the x where
        // that line reaches the neighbour's height, so its y stays between p2 and that neighbour.
        // Example: p1 (0,10), p2 (10,20) and p3 (20,40) give kMax 1.5 and dMax 5, so before
        // becomes (6.67, 15) and after becomes (16.67, 30).
        float kMax = (p3.y - p1.y) / (p3.x - p1.x);
        float dMax = p2.y - kMax * p2.x;

        PointF before = new PointF();
        before.x = p2.x - (p2.x - (p1.y - dMax) / kMax) * tension;
        before.y = kMax * before.x + dMax;

        bezier.add(before);

        bezier.add(p2);
        PointF after = new PointF();
        after.x = p2.x + ((p3.y - dMax) / kMax - p2.x) * tension;
        after.y = kMax * after.x + dMax;

        bezier.add(after);

    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        // Curve and fill are skipped while hasRain is false, leaving only the grid, icons and
        // labels.
        if (hasRain) {
            canvas.drawPath(curvePath, curvePaint);
        }
    }

    private void drawFill(Canvas canvas) {
        if (hasRain) {
            canvas.drawPath(fillPath, fillPaint);
        }
    }

    private void drawGrid(Canvas canvas) {

        // Colour and width are reset on every draw because the rain branch below changes both for
        // the baseline.
        gridPaint.setStrokeWidth(DeviceTool.dp2px(0.5f));
        gridPaint.setColor(getResources().getColor(R.color.white_10p));
        // Grid lines span design x 14 to 344 at heights 1, 20 and 40; the baseline at 60 is drawn
        // separately below.
        canvas.drawLine(toScaledX(14), toScaledY(1), viewWidth - toScaledX(16), toScaledY(1), gridPaint);
        canvas.drawLine(toScaledX(14), toScaledY(20), viewWidth - toScaledX(16), toScaledY(20), gridPaint);
        canvas.drawLine(toScaledX(14), toScaledY(40), viewWidth - toScaledX(16), toScaledY(40), gridPaint);
        if (hasRain) {
            gridPaint.setColor(getResources().getColor(R.color.white_20p));
            gridPaint.setStrokeWidth(DeviceTool.dp2px(1));
            canvas.drawLine(toScaledX(14), toScaledY(60), viewWidth - toScaledX(16), toScaledY(60), gridPaint);
        } else {
            canvas.drawLine(toScaledX(14), toScaledY(60), viewWidth - toScaledX(16), toScaledY(60), gridHighlightPaint);
        }

    }

    private void drawPoints(Canvas canvas) {
        for (PointF p : points) {
            canvas.drawPoint(p.x, p.y, pointPaint);
        }
    }

    private void drawRainIcons(Canvas canvas) {
        Matrix drawMatrix = new Matrix();
        // Translations accumulate, so the icons sit at design y 3, 23 and 43 beside the grid rows,
        // with rainBitmap3 at the top and rainBitmap1 at the bottom.
        drawMatrix.postTranslate(toScaledX(10), toScaledY(3));
        canvas.drawBitmap(rainBitmap3, drawMatrix, rainPaint);
        drawMatrix.postTranslate(0, toScaledY(20));
        canvas.drawBitmap(rainBitmap2, drawMatrix, rainPaint);
        drawMatrix.postTranslate(0, toScaledY(20));
        canvas.drawBitmap(rainBitmap1, drawMatrix, rainPaint);
    }

    /**
     * 绘制时间点*
     */
    private void drawTimeLabels(Canvas canvas) {
        for (int i = 0; i < timeLabels.length; i++) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(timeLabels[i], 0, timeLabels[i].length(), bounds);
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;

            // Six columns of 55 design units run from x = 14 to 344, the grid's right edge. Each
            // label is centred in its column and within the 20-unit band below the baseline, and
            // the resulting y is passed to drawText as the text baseline.
            int x = (int) (toScaledX(14) + (toScaledX(55) - width) / 2 + toScaledX(55) * i);
            int y = (int) (toScaledY(64) + (toScaledY(20) - height) / 2);
            canvas.drawText(timeLabels[i], x, y, textPaint);
        }
    }

    /**
     * 将设计图 y 坐标转换为绘制坐标*
     */
    private float toScaledY(float y) {
        // Design height is 80 units, so with viewHeight 160, y 60 maps to 120 px. Returns 0 until
        // onSizeChanged has set the size.
        return viewHeight / 80f * y;
    }

    /**
     * 将设计图 x 坐标转换为绘制坐标*
     */
    private float toScaledX(float x) {
        // Design width is 360 units, so with viewWidth 720, x 25 maps to 50 px.
        return viewWidth / 360f * x;
    }

    /**
     * 基础的设置*
     */
    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rainBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.rain_1);
        rainBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.rain_2);
        rainBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.rain_3);
        float density = getResources().getDisplayMetrics().density;

        // 辅助网格
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DeviceTool.dp2px(0.5f));
        gridPaint.setColor(getResources().getColor(R.color.white_10p));

        gridHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridHighlightPaint.setStyle(Paint.Style.STROKE);
        gridHighlightPaint.setStrokeWidth(DeviceTool.dp2px(1f));
        gridHighlightPaint.setColor(getResources().getColor(R.color.white_90p));

        // 辅助图例文本
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(11 * density);

        textPaint.setColor(getResources().getColor(R.color.white_50p));
        // Default labels cover the hour starting at construction time until updateView supplies
        // the real range.
        setTimeRange(System.currentTimeMillis(), System.currentTimeMillis()
                + 60 * 60 * 1000);

        // 曲线
        curvePath = new Path();
        fillPath = new Path();
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(0xff69b3ff);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(density * 1);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        Paint curvePaintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaintShadow.setColor(0x1a000000);
        // 辅助点
        pointPaint = new Paint();
        pointPaint.setColor(0xffff0000);
        pointPaint.setStrokeWidth(density * 2);

        // 混合背景色
        Paint blendePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blendePaint.setColor(getResources().getColor(R.color.white));
        blendePaint.setColor(0x19000000);
        blendePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCount++;
                // Dots show on every tenth click and hide again on the next click.
                showPoints = (clickCount % 10 == 1);
                ShortDetailCurveView.this.invalidate();

            }
        });

    }

    /**
     * 开始动画*
     */
    private void startAnimation(final List<ShortDataResp.Percent> percentList, boolean isSnow) {

        // Types that updateView treats as snow swap in snow icons; the bitmaps are decoded again
        // on every call.
        if (!isSnow) {
            rainBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.rain_1);
            rainBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.rain_2);
            rainBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.rain_3);
        } else {
            rainBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.snow_1);
            rainBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.snow_2);
            rainBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.snow_3);
        }
        // Animates progress from 0 to 1 over 2000 ms; each frame rebuilds both paths from the same
        // list and redraws.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (Float) animation.getAnimatedValue();
                buildCurve(percentList, animProgress);
                invalidate();
            }
        });
        anim.start();
    }

    /**
     * 填充时间text*
     */
    private void buildTimeLabels(long start, long end) {
        // Index of the ten-minute slot holding the current time; at 23 minutes after start it is
        // 2, and that label becomes the fixed string below. For an index outside 0 to 5, no label
        // is replaced.
        int index = (int) ((System.currentTimeMillis() - start) / 1000 / 60 / 10);//当前时间所在的位置
        timeLabels = new String[6];
        Calendar calendar = Calendar.getInstance();
        // Each label marks the midpoint of one sixth of the range. For one hour the offset is 10
        // minutes, so labels fall at 5, 15, up to 55 minutes after start.
        long offset = (end - start) / 6;
        for (int i = 0; i < timeLabels.length; i++) {
            calendar.setTimeInMillis(start);
            calendar.add(Calendar.MILLISECOND, (int) (offset / 2 + i * offset));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Minutes below 10 get a leading zero by hand, giving 9:05 beside 9:15; hours are not
            // padded.
            if (minute < 10) {
                timeLabels[i] = String.format(Locale.getDefault(), "%d:0%d", hour, minute);
            } else {
                timeLabels[i] = String.format(Locale.getDefault(), "%d:%d", hour, minute);
            }

            if (i == index) {
                timeLabels[i] = getContext().getString(R.string.short_time_str);
            }

        }
    }

    private void setTimeRange(long start, long end) {
        buildTimeLabels(start, end);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws paint over earlier ones: icons and grid go first, then labels and optional
        // dots, with the curve and fill on top.
        drawRainIcons(canvas);
        drawGrid(canvas);
        drawTimeLabels(canvas);

        if (showPoints) {
            drawPoints(canvas);
        }
        drawCurve(canvas);//画曲线
        drawFill(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is stored before the shader is made because toScaledY reads viewHeight. The
        // gradient runs from the top down to the baseline and is rebuilt whenever the height
        // changes.
        viewWidth = w;
        viewHeight = h;
        Shader fillShader = new LinearGradient(0, 0, 0, toScaledY(60),
                0x4c4294ea, 0x00bce3ff, Shader.TileMode.CLAMP);
        fillPaint.setShader(fillShader);
    }

    public void showError() {
        // Clearing the paths and hasRain hides the curve and fill, and drawGrid then uses the
        // highlight paint for the baseline.
        curvePath.reset();
        fillPath.reset();
        invalidate();
        hasRain = false;
    }

    public void updateView(ShortDataResp.RadarData data) {
        // The label range comes from the first and last timestamps; percent must hold at least two
        // entries for the curve build.
        long start = data.percent.get(0).timestamp;
        setTimeRange(start, data.percent.get(data.percent.size() - 1).timestamp);
        startAnimation(data.percent, data.type == 2 || data.type == 3);
        // Only rain equal to 1 enables drawing of the curve and fill.
        hasRain = data.rain == 1 ? true : false;
    }

}
