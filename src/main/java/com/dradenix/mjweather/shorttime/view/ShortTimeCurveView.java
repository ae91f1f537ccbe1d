/*
 * Draws a smoothed curve of point values over time with a gradient fill beneath it, horizontal
 * grid lines and three time labels along the bottom. setDataPoints stores the vector and its size,
 * recomputes the x step and rebuilds the paths. onSizeChanged computes the vertical scale, the
 * gradient shader and the x step, then rebuilds. onDraw only draws what those prepared, and draws
 * nothing without points. Paths are built only when both the size and the point count are
 * positive, and they are rebuilt again whenever the window becomes visible.
 */
package com.dradenix.mjweather.shorttime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttime.entity.ShortCurveDataPoint;
import com.dradenix.tool.log.MJLogger;

import java.util.Vector;

public class ShortTimeCurveView extends View {

    private static final String TAG = "ShortTimeCurveView";

    private int viewHeight = 0;

    private int viewWidth = 0;

    /**
     * Pixels per unit of value, set in onSizeChanged.
     */
    private float yScale;

    /**
     * Horizontal pixels between adjacent point indices, set by computeXStep.
     */
    private float xStep;

    private float startX;

    /**
     * Point values are clamped to minValue..maxValue before they are plotted.
     */
    private float minValue = 0.0F;

    private float maxValue = 1.0F;

    private Vector<ShortCurveDataPoint> pointArray;

    /**
     * Number of points; setDataPoints keeps it in step with pointArray, and it bounds the path
     * loop.
     */
    private int count = 0;

    private Paint linePaint, colorPaint;

    private Path linePath, colorPath, gridPath;

    // horizontal padding
    private float xPadding;

    // 上部分预留填充空间 Upper reserved space
    private float topPadding;

    // bottom of the curve area
    private float bottomY;

    /**
     * Height of the band below the curve that holds the labels.
     */
    private float bottomPadding;

    // 底部坐标hint文本的画笔,文本trick offset The brush on the bottom of the coordinate hint text, the text trick offset
    private Paint hintTxtPaint;

    private String xLabelStartTxt, xLabelNOWTxt;

    private float txtTrickYOffset;

    private int gridHorizontalLineCount = 4;

    private float gridRangeStep = 0.25F;

    private Paint gridLinePaint;

    public ShortTimeCurveView(Context context) {
        this(context, null);
    }

    public ShortTimeCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortTimeCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ShortDetailCurveView, defStyleAttr, 0);
        hintTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // default:11dp
        int txtSize = typedArray.getDimensionPixelSize(R.styleable.ShortDetailCurveView_mj_st_detailTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics()));
        hintTxtPaint.setTextSize(txtSize);
        int textColor = typedArray.getColor(R.styleable.ShortDetailCurveView_mj_st_detailTextColor, getResources()
                .getColor(R.color.white));
        hintTxtPaint.setColor(textColor);
        // for text align top or bottom
        Paint.FontMetrics fontMetrics = hintTxtPaint.getFontMetrics();
        // Adding this offset to a vertical centre gives a baseline that centres the text; with
        // ascent -10 and descent 3 the total is 13 and the offset is 6.5 - 3 = 3.5.
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        float fontBaseLine = fontTotalHeight / 2 - fontMetrics.descent;
        txtTrickYOffset = fontBaseLine;
        String startText = typedArray.getString(R.styleable.ShortDetailCurveView_mj_st_detailTextStartTip);
        if (TextUtils.isEmpty(startText)) {
            startText = context.getResources().getString(R.string.short_time_curve_time);
        }
        xLabelStartTxt = startText;
        xLabelNOWTxt = context.getResources().getString(R.string.now);

        int paddingTxtBottom = typedArray.getDimensionPixelSize(R.styleable.ShortDetailCurveView_mj_st_detailPaddingBottom,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        bottomPadding = paddingTxtBottom;

        gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(dpToPx(context, 0.5f));
        gridPath = new Path();
        // With the default range 0..1 and 4 lines this gives 1/3, replacing the 0.25 initializer.
        gridRangeStep = (maxValue - minValue) / (gridHorizontalLineCount - 1);

        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStyle(Paint.Style.FILL);

        // 曲线部分相关 The curve of the section
        maxValue = 1.0F;

        minValue = 0.0F;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(context, 1));
        // Defaults to 0, so the curve spans the full width unless the attribute is set.
        xPadding = typedArray.getDimensionPixelSize(R.styleable.ShortDetailCurveView_mj_st_detailPadding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

        int gridColor = getResources().getColor(R.color.gray_56p);
        gridLinePaint.setColor(gridColor);

        colorPath = new Path();
        colorPath.setFillType(Path.FillType.WINDING);
        linePath = new Path();

        topPadding = dpToPx(context, 2);

        typedArray.recycle();
    }

    /**
     * Rounds to the nearest pixel: 0.5dp at density 3 gives (int)(1.5 + 0.5) = 2.
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int newViewWidth = getWidth();
        int newViewHeight = getHeight();

        // The size is checked again here; onSizeChanged compares against the stored fields, so
        // passing the same value as old and new still rebuilds.
        if (newViewWidth != viewWidth || newViewHeight != viewHeight) {
            MJLogger.e(TAG, "onDraw but viewWidth/viewHeight changed oldViewWidth:" + viewWidth + " oldViewHeight:" + viewHeight + " newViewWidth:" + newViewWidth + " newViewHeight:" + newViewHeight);
            this.onSizeChanged(newViewWidth, newViewHeight, newViewWidth, newViewHeight);
        }
        if (count <= 0 || pointArray == null || pointArray.isEmpty()) {
            return;
        }

        gridLinePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);

        // Drawing order: grid, then labels, then the fill, with the line on top.
        canvas.drawPath(gridPath, gridLinePaint);

        drawLabels(canvas);

        canvas.drawPath(colorPath, colorPaint);
        canvas.drawPath(linePath, linePaint);

    }

    /**
     * Draws gridHorizontalLineCount - 1 lines: with a step of 1/3 they sit at topPadding,
     * topPadding + yScale/3 and topPadding + 2yScale/3, and no line is drawn at the bottom edge.
     */
    private void generateGridPath(float viewWidth) {
        gridPath.reset();
        float startX = xPadding, endX;
        float startY, endY;
        for (int i = 0; i < gridHorizontalLineCount - 1; i++) {
            endX = viewWidth - xPadding;
            endY = startY = (i * gridRangeStep) * yScale + topPadding;
            gridPath.moveTo(startX, startY);
            gridPath.lineTo(endX, endY);
        }
    }

    private void rebuildPaths() {
        // Both paths are cleared first, so a zero count or a zero size leaves them empty.
        colorPath.reset();
        linePath.reset();

        if (count <= 0) {
            return;
        }
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        linePath.reset();
        float midX = 0, preX = 0, preY = 0, topY, tmpX, tmpY;
        float colorPathBeginX = 0, colorPathBeginY = 0;
        for (int i = 0; i < count; i++) {
            ShortCurveDataPoint dataPoint = pointArray.get(i);
            // X is used as an index: with xPadding 0, width 600 and 61 points, xStep is 10 and X =
            // 30 lands at 300.
            tmpX = startX + dataPoint.X * this.xStep;
            float value = clamp(minValue, maxValue, dataPoint.Y);
            // Value 1 maps to topPadding and value 0 maps to topPadding + yScale, which is
            // bottomY.
            tmpY = topPadding + (maxValue - value) * this.yScale;

            if (i == 0) {
                colorPathBeginX = tmpX;
                colorPathBeginY = tmpY;
                linePath.moveTo(tmpX, tmpY);
            } else {

                // Each previous point becomes the control point and the segment ends at the
                // midpoint between it and the current point, which smooths the curve.
                float osX = (tmpX + preX) / 2;
                float osY = (tmpY + preY) / 2;
                linePath.quadTo(preX, preY, osX, osY);
                midX = osX;
            }
            preX = tmpX;
            preY = tmpY;
        }
        // the curve ends at the last data point
        float lastX = preX, lastY = preY;
        // Closes the curve from the last midpoint to the last point; with a single point midX
        // stays 0, so this runs only when that point's x is positive.
        if (lastX > midX) {
            linePath.quadTo(preX, preY, lastX, lastY);
        }

        // The bottom of the value range, which equals bottomY by construction; the larger of the
        // two is used as the fill baseline.
        topY = topPadding + (maxValue - minValue) * this.yScale;

        if (bottomY > topY) {
            topY = bottomY;
        }
        // The fill copies the curve, then runs down to the baseline, left to the first point's x
        // and back up, enclosing the area under the curve.
        colorPath = new Path(linePath);
        // 补充下边的矩形区域
        colorPath.moveTo(lastX, lastY);
        colorPath.lineTo(lastX, topY);
        colorPath.lineTo(colorPathBeginX, topY);
        colorPath.lineTo(colorPathBeginX, colorPathBeginY);


        generateGridPath(viewWidth);
    }

    private float clamp(float min, float max, float value) {

        return value < min ? min : value > max ? max : value;
    }

    private void drawLabels(Canvas canvas) {
        // 曲线横向长度
        float xLenght = (pointArray.get(pointArray.size() - 1).X - pointArray.get(0).X) * this.xStep;
        // 分钟数
        long minutes = (pointArray.get(pointArray.size() - 1).time + 60 * 1000 - pointArray.get(0).time) / 1000 / 60;
        drawLabel(canvas, startX, xLabelNOWTxt);
        drawLabel(canvas, startX + xLenght / 2, String.valueOf((int) Math.ceil(minutes / 2.0f)) + xLabelStartTxt);
        drawLabel(canvas, viewWidth - xPadding, String.valueOf((int) Math.ceil(minutes)) + xLabelStartTxt);
    }

    private void drawLabel(Canvas canvas, float centerX, String txt) {
        // 用于真正绘制的baseline的y坐标,trick
        float drawLeft, baseLineTrickY;
        // 文本宽度
        float txtWidth = hintTxtPaint.measureText(txt);
        // The returned point is used only as an x/y pair for the text position.
        ShortCurveDataPoint dataPoint = labelPosition(centerX, viewHeight, txtWidth, txtTrickYOffset);

        hintTxtPaint.setTextAlign(Paint.Align.LEFT);
        baseLineTrickY = dataPoint.Y;
        drawLeft = dataPoint.X;
        canvas.drawText(txt, drawLeft, baseLineTrickY, hintTxtPaint);
    }

    private ShortCurveDataPoint labelPosition(float centerX, float viewHeight, float txtWidth, float txtTrickyOffset) {
        // 用于真正绘制的baseline的x坐标
        float x, y;
        // The left edge of the text must stay between startX and the right padding minus the text
        // width.
        float min = startX, max = viewWidth - xPadding - txtWidth;

        if (centerX < 0 || viewHeight < 0 || txtWidth <= 0 || txtTrickyOffset <= 0) {
            // Negative centerX or height, or a non-positive width or offset, returns a fallback
            // point with x at startX.
            return new ShortCurveDataPoint(min, viewWidth - bottomPadding);

        }
        // The middle of the bottom band plus the centring offset gives the baseline.
        y = (viewHeight + viewHeight - bottomPadding) * 0.5f + txtTrickyOffset;
        // Centres the text on centerX, then clamps: width 600, xPadding 0, text 40 and centerX 600
        // give 580, clamped to 560, so the right label ends at the edge.
        x = clamp(min, max, centerX - txtWidth * 0.5f);

        return new ShortCurveDataPoint(x, y);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Compared against the stored fields, so a repeat call from onDraw with an unchanged size
        // does nothing.
        if (w != viewWidth || h != viewHeight) {
            viewHeight = h;
            viewWidth = w;
            bottomY = h - bottomPadding;

            // For example, h = 200, bottomPadding 48 and topPadding 6 give bottomY 152 and yScale
            // 146 over the range 0..1.
            this.yScale = (bottomY - topPadding) / (maxValue - minValue);

            // Vertical gradient from the top of the curve area to bottomY, clamped beyond both
            // ends.
            LinearGradient yGradient = new LinearGradient(0, topPadding, 0, bottomY, new int[]{0xcc8fd0ff,
                    0x19bce3ff}, new float[]{0, 1}, Shader.TileMode.CLAMP);
            colorPaint.setShader(yGradient);

            computeXStep();

            rebuildPaths();
            invalidate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Rebuilds on becoming visible, after a possible data or size change while hidden.
            rebuildPaths();
            invalidate();
        }
    }

    private void computeXStep() {
        // Spreads the points over the width minus both paddings; with one or no point the step is
        // 0, which avoids dividing by zero and puts the point at startX.
        xStep = count > 1 ? (viewWidth - 2 * xPadding) / (count - 1) : 0;
        startX = xPadding;
    }

    public void setDataPoints(Vector<ShortCurveDataPoint> pArray) {
        // Keeps the given vector itself and takes its size now.
        pointArray = pArray;
        count = (pArray == null) ? 0 : pArray.size();

        computeXStep();
        rebuildPaths();
        // postInvalidate also works when called off the UI thread.
        postInvalidate();
    }

}
