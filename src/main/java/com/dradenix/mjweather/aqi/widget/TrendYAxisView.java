package com.dradenix.mjweather.aqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.tool.DeviceTool;

/**
 * Y axis of a TrendChartView, drawn beside the scroller so that it stays in place while the chart
 * scrolls. It must be as high as the chart; its marks are the chart's.
 */
public class TrendYAxisView extends View {

    private TrendChartView chartView;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrendYAxisView(Context context) {
        this(context, null);
    }

    public TrendYAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendYAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(0xB3FFFFFF);
        textPaint.setTextSize(DeviceTool.dp2px(10));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setChartView(TrendChartView chartView) {
        this.chartView = chartView;
        chartView.setYAxisView(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartView == null || chartView.getHeight() == 0) {
            return;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float centerShift = -(fontMetrics.ascent + fontMetrics.descent) / 2f;
        float x = getWidth() - DeviceTool.dp2px(4);
        for (int mark : chartView.getYMarks()) {
            canvas.drawText(String.valueOf(mark), x, chartView.getYByValue(mark) + centerShift, textPaint);
        }
    }
}
