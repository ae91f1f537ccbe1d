package com.dradenix.mjweather.aqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.dradenix.tool.DeviceTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Hourly AQI trend: one bar an hour in the colour of its level, the days separated by dashed lines
 * with their names below. The chart sits in a HorizontalScrollChartParentView; the hour under the
 * middle of the visible part is the selected one and shows its value and level above its bar.
 * Scroll offset x selects hour x / itemWidth, so the offset of hour i is i * itemWidth +
 * itemWidth / 2.
 */
public class TrendChartView extends View {

    /**
     * Y axis marks, the AQI level limits.
     */
    private static final int[] LEVEL_MARKS = {0, 50, 100, 150, 200, 300, 500};

    public interface OnMoveListener {
        /**
         * @param offset   scroll offset of the chart
         * @param position index of the day the selected hour belongs to
         */
        void moveTo(int offset, int position);
    }

    private final List<ITrendData> datas = new ArrayList<>();
    private final List<String> dayLabels = new ArrayList<>();
    /**
     * Day index of every hour in datas.
     */
    private final List<Integer> dayOfHour = new ArrayList<>();
    private int daysCount;
    private int maxMark = 100;

    private final int itemWidth = DeviceTool.dp2px(10);
    private final int barWidth = DeviceTool.dp2px(6);
    private final int leftMarginSize = DeviceTool.dp2px(32);
    private final int topSpace = DeviceTool.dp2px(40);
    private final int bottomSpace = DeviceTool.dp2px(24);

    private int selectedIndex = 0;
    private int scrollOffset = 0;
    private boolean scrolledByOuterActor = false;
    private OnMoveListener moveListener;
    private TrendYAxisView yAxisView;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:00", Locale.getDefault());

    public TrendChartView(Context context) {
        this(context, null);
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0x33FFFFFF);
        linePaint.setStrokeWidth(1);
        dashPaint.setColor(0x66FFFFFF);
        dashPaint.setStrokeWidth(1);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DeviceTool.dp2px(3), DeviceTool.dp2px(3)}, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DeviceTool.dp2px(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param list      hourly points, oldest first
     * @param days      names of the days shown under the chart, one a day
     * @param daysCount number of forecast days; hours after the last day count to the last day
     */
    public void fillData(List<ITrendData> list, List<String> days, int daysCount) {
        datas.clear();
        dayLabels.clear();
        dayOfHour.clear();
        if (list != null) {
            datas.addAll(list);
        }
        if (days != null) {
            dayLabels.addAll(days);
        }
        this.daysCount = Math.max(daysCount, 1);
        int max = 0;
        long firstDayStart = datas.isEmpty() ? 0 : startOfDay(datas.get(0).getTime());
        for (ITrendData data : datas) {
            max = Math.max(max, data.getValue());
            int day = (int) ((startOfDay(data.getTime()) - firstDayStart + 3600000L) / (24 * 3600000L));
            dayOfHour.add(Math.max(0, Math.min(day, this.daysCount - 1)));
        }
        maxMark = LEVEL_MARKS[LEVEL_MARKS.length - 1];
        for (int mark : LEVEL_MARKS) {
            if (mark >= 100 && mark >= max) {
                maxMark = mark;
                break;
            }
        }
        selectedIndex = Math.min(selectedIndex, Math.max(datas.size() - 1, 0));
        requestLayout();
        invalidate();
        if (yAxisView != null) {
            yAxisView.invalidate();
        }
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Width of the y axis beside the chart.
     */
    public int getLeftMarginSize() {
        return leftMarginSize;
    }

    /**
     * Width of the visible part of the chart, that of the scroller around it.
     */
    private int getVisibleWidth() {
        ViewParent parent = getParent();
        if (parent instanceof View && ((View) parent).getWidth() > 0) {
            return ((View) parent).getWidth();
        }
        return DeviceTool.getScreenWidth() - leftMarginSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half a visible width of room on both sides lets every hour reach the middle.
        int width = getVisibleWidth() + datas.size() * itemWidth;
        setMeasuredDimension(width, getMeasuredHeight());
    }

    private float getHourX(int index) {
        return getVisibleWidth() / 2f + index * itemWidth + itemWidth / 2f;
    }

    float getChartTop() {
        return topSpace;
    }

    float getChartBottom() {
        return getHeight() - bottomSpace;
    }

    /**
     * Y of a value on this chart (and on the y axis beside it, which has the same height).
     */
    float getYByValue(int value) {
        float top = getChartTop();
        float bottom = getChartBottom();
        int clamped = Math.max(0, Math.min(value, maxMark));
        return bottom - (bottom - top) * clamped / maxMark;
    }

    /**
     * The level marks up to the top of the chart, for the y axis.
     */
    List<Integer> getYMarks() {
        List<Integer> marks = new ArrayList<>();
        for (int mark : LEVEL_MARKS) {
            if (mark <= maxMark) {
                marks.add(mark);
            }
        }
        return marks;
    }

    void setYAxisView(TrendYAxisView yAxisView) {
        this.yAxisView = yAxisView;
    }

    /**
     * Scroll offset that brings the first hour of a day to the middle.
     */
    public int getOffsetByPosition(int position) {
        for (int i = 0; i < dayOfHour.size(); i++) {
            if (dayOfHour.get(i) >= position) {
                return i * itemWidth + itemWidth / 2;
            }
        }
        return Math.max(0, dayOfHour.size() - 1) * itemWidth + itemWidth / 2;
    }

    /**
     * Called with every scroll step of the scroller: selects the hour now in the middle and tells
     * the listener its day, unless the scroll was started from outside (a day was picked).
     */
    public void onTrendCharScrollChanged(int l, int t, int oldl, int oldt) {
        scrollOffset = l;
        if (datas.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(l / itemWidth, datas.size() - 1));
        invalidate();
        if (!scrolledByOuterActor) {
            notifyMove();
        }
    }

    private void notifyMove() {
        if (moveListener != null && selectedIndex < dayOfHour.size()) {
            moveListener.moveTo(scrollOffset, dayOfHour.get(selectedIndex));
        }
    }

    /**
     * While true, scroll steps select hours without telling the listener. Clearing it tells the
     * listener the day where the scroll ended.
     */
    public void setScrolledByOuterActor(boolean flag) {
        boolean wasOuter = scrolledByOuterActor;
        scrolledByOuterActor = flag;
        if (wasOuter && !flag) {
            notifyMove();
        }
    }

    public void setMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas.isEmpty()) {
            return;
        }
        float top = getChartTop();
        float bottom = getChartBottom();
        for (int mark : getYMarks()) {
            float y = getYByValue(mark);
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float labelBaseline = bottom + (bottomSpace - fontMetrics.ascent - fontMetrics.descent) / 2f;
        int lastDay = -1;
        for (int i = 0; i < datas.size(); i++) {
            ITrendData data = datas.get(i);
            float x = getHourX(i);
            int day = dayOfHour.get(i);
            if (day != lastDay) {
                // A new day: dashed line at its first hour and its name beside it.
                float lineX = x - itemWidth / 2f;
                canvas.drawLine(lineX, top, lineX, bottom, dashPaint);
                if (day < dayLabels.size()) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setColor(0xB3FFFFFF);
                    canvas.drawText(dayLabels.get(day), lineX + DeviceTool.dp2px(4), labelBaseline, textPaint);
                }
                lastDay = day;
            }
            barPaint.setColor(data.getTextColor());
            barPaint.setAlpha(i == selectedIndex ? 255 : 140);
            barRect.set(x - barWidth / 2f, getYByValue(data.getValue()), x + barWidth / 2f, bottom);
            canvas.drawRoundRect(barRect, barWidth / 2f, barWidth / 2f, barPaint);
        }
        // The selected hour: value, level and time above its bar.
        ITrendData selected = datas.get(selectedIndex);
        float x = getHourX(selectedIndex);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        String levelDesc = selected.getLevelDesc() == null ? "" : selected.getLevelDesc();
        canvas.drawText(selected.getValue() + " " + levelDesc, x, top - DeviceTool.dp2px(20), textPaint);
        textPaint.setColor(0xB3FFFFFF);
        canvas.drawText(hourFormat.format(selected.getTime()), x, top - DeviceTool.dp2px(6), textPaint);
    }
}
