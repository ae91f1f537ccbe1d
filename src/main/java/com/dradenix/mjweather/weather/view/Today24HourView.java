/*
 * Draws a horizontally scrolling 24-hour weather chart: a smoothed temperature curve, translucent
 * fill segments with weather icons, grouped wind tags, time labels, optional AQI bars and a bubble
 * that follows a scroll-driven marker. setWeatherData starts DataLoadTask, which turns the
 * forecast into Hour24Data items under the shared lock and lays them out through layoutChart. A
 * size change starts RefreshTask, which runs layoutChart again. layoutChart rebuilds every cached
 * geometry list in a fixed order: temperature range, column widths, scale, curve, then bars, tags
 * and icons. onDraw only paints those caches, and onScrollChanged moves the marker (nowX) before a
 * redraw.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.dradenix.base.AqiValueProvider;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.entity.Hour24Data;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.ForecastHourList;
import com.dradenix.weatherprovider.data.ForecastHourList.ForecastHour;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The view of 24 hour weather screen 实时天气：24小时天气
 */
public class Today24HourView extends View {

    /**
     * Guards hourDataList and every layout list, because layout runs on worker threads while
     * onDraw and scrollToNow read the same lists on the UI thread.
     */
    private final Object lock = new Object();
    /**
     * One entry per forecast hour, replaced as a whole by DataLoadTask; its index order is the
     * left-to-right column order used by every layout pass.
     */
    private List<Hour24Data> hourDataList;
    private Paint bubblePaint;
    private boolean lastHasAqi = false;
    /**
     * Start as 0 and 1 so computeScale has a non-zero span before any data arrives.
     */
    private int minTemp = 0;
    private int maxTemp = 1;
    private Path curvePath;
    private Paint curveStrokePaint;
    private Path fillPath;
    private Paint smallTextPaint;
    private Paint timeTextPaint;
    private Paint linePaint;
    private Paint aqiPaint;
    private Paint labelBgPaint;
    private int contentWidth;
    private int contentHeight;
    /**
     * Pixels per degree, (plotBottom - topLine) / (maxTemp - minTemp); e.g. a 300 px plot and a
     * 20–30° range give 30 px per degree.
     */
    private float tempScale;
    /**
     * Horizontal distance between neighbouring curve points, computed by computeItemLayout.
     */
    private float hourSpacing;
    /**
     * firstPointX and lastPointX bound the curve horizontally; the marker, the scroll mapping and
     * the AQI label are all clamped or scaled to this span.
     */
    private float firstPointX;
    private float lastPointX;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private int leftPadding;
    private int sidePadding;
    private int trailPadding;
    private int itemWidth;
    private boolean drawDebugLine;
    private int screenWidth;
    /**
     * Bottom of the temperature plot; the icon band of labelHeight sits below it, and the AQI bars
     * and labels sit lower still.
     */
    private int plotBottom;
    /**
     * Baseline the AQI bars stand on; it is only set when the data has AQI.
     */
    private int bottomLine;
    private int plotLeft;
    private int iconSize;
    private float timeTextBaseline;
    private float smallTextBaseline;
    private int extraHeight;
    private int itemGap;
    private int windOffset;
    private int labelHeight;
    private RectF tempRect;
    private int viewBottom;
    private int bottomPadding;
    private Paint dotPaint;
    /**
     * startMillis and endMillis are only used for their time of day, in isInDataRange.
     */
    private long startMillis;
    private long endMillis;
    /**
     * nowCalendar and itemCalendar are reused scratch calendars for compareHour and isMidnight;
     * DataLoadTask switches their time zone to the forecast's zone.
     */
    private Calendar nowCalendar;
    private Calendar itemCalendar;
    private Paint debugPaint;
    private int strokeWidth;
    /**
     * Clip for the part of the curve from the current hour rightwards; by default it covers the
     * whole plot.
     */
    private Rect futureClipRect;
    private String windUnit;
    /**
     * Decoded icon bitmaps keyed by drawable resource id, so a segment that repeats an icon does
     * not decode it again.
     */
    private SparseArray<Bitmap> bitmapCache;
    private int pointOffset;
    private List<AqiBlock> aqiBlocks;
    private List<DateLabel> dateLabels;
    private List<TagItem> tagItems;
    private List<IconItem> iconItems;
    /**
     * Clip for the curve left of the current hour, which is stroked with the half-transparent
     * paint; it is only updated when a current hour is found.
     */
    private Rect pastClipRect;
    /**
     * Last horizontal scroll position reported through onScrollChanged; it is used to keep the
     * bubble and icons inside the visible window.
     */
    private int scrollOffset;
    /**
     * Midnight at the start of today in the forecast's zone; an hour exactly one day later is
     * labelled as tomorrow.
     */
    private long dayStartMillis;
    /**
     * One point per hour in curve coordinates, in the same order as hourDataList, so an hour index
     * can be used directly as a point index.
     */
    private ArrayList<PointF> pointList;
    private boolean hasAqi;
    private Hour24Listener listener;
    private int[] aqiBarHeights;
    /**
     * Cleared while layoutChart rebuilds the caches and set again afterwards; onDraw skips drawing
     * while it is false.
     */
    private AtomicBoolean dataReady;
    /**
     * X of the moving marker, derived from the scroll position and kept within the curve span.
     */
    private int nowX;
    private TimeZone timeZone;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat shortDateFormat;
    /**
     * Direction flag from onScrollPosition; it is true when scrollX decreases, and drawAqiBlock
     * uses it to choose which side of a bar fades in.
     */
    private boolean scrollingForward;
    private int cornerRadius;
    /**
     * Scroll distance available to the host, viewWidth - screenWidth + trailPadding; scroll
     * positions are mapped through it to curve x and back.
     */
    private int scrollRange;
    private int labelPadding;
    private int innerPadding;
    private int labelInset;
    /**
     * Top of the plot area, leaving room for the bubble height plus 5dp above the highest
     * temperature.
     */
    private int topLine;
    private int labelBoxHeight;
    private int labelCornerRadius;
    private Rect tempBitmapRect;

    /**
     * Text read once from the application context when the class loads; it follows the hour number
     * in the bubble.
     */
    private static final String baseTimeLabel = AppDelegate.getAppContext().getResources().getString(R.string.hour24_base_time);
    private BitmapFactory.Options decodeOptions;

    public boolean getDrawDebugLine() {
        return drawDebugLine;
    }

    public void setDrawDebugLine(boolean draw) {
        drawDebugLine = draw;
    }

    /**
     * Draws nothing until a layout pass has finished and data exists; the curve and bubble are
     * drawn while holding the lock so a worker cannot swap the lists mid-frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!dataReady.get()) {
            return;
        }
        debugPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        synchronized (lock) {
            if (hourDataList == null || hourDataList.isEmpty()) {
                return;
            }
            drawCurve(canvas);
            drawNowLabel(canvas);
        }
        if (drawDebugLine) {
            drawDebugLines(canvas);
        }
    }

    /**
     * The width is never below contentWidth, so the chart stays wider than the screen and can
     * scroll; without AQI the height drops by extraHeight, the band the bars would use.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int wantWidth = resolveSize(contentWidth, widthSpec);
        int effectiveHeight = hasAqi ? contentHeight : contentHeight - extraHeight;
        int wantHeight = resolveSize(effectiveHeight, heightSpec);
        setMeasuredDimension(wantWidth < contentWidth ? contentWidth : wantWidth, wantHeight);
    }

    /**
     * Expected to be fed the host scroller's positions; it updates the marker and redraws.
     */
    public void onScrollChanged(int scrollX, int oldScrollX) {
        onScrollPosition(scrollX, oldScrollX);
        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Geometry depends on the view size, so any real size change recomputes the plot bottom,
     * notifies the listener and schedules a full relayout.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != viewWidth || height != viewHeight) {
            viewHeight = height;
            viewWidth = width;
            // pointOffset is reserved at the bottom of the view; the date labels are placed in
            // this strip.
            viewBottom = height - pointOffset;
            if (hasAqi) {
                // With AQI, the bar band (extraHeight) and the icon band (labelHeight) are stacked
                // under the plot, and the bars stand on bottomLine.
                plotBottom = viewBottom - bottomPadding - extraHeight - labelHeight;
                bottomLine = viewBottom - bottomPadding;
            } else {
                plotBottom = viewBottom - bottomPadding - labelHeight;
            }
            if (listener != null) {
                // The listener receives the plot height (plotBottom - topLine), the AQI flag and
                // the view height.
                listener.setPosition(plotBottom - topLine, hasAqi, height);
            }
            // Example: a 2055 px wide view on a 1080 px screen with a 75 px trailing pad gives a
            // scroll range of 1050 px.
            scrollRange = viewWidth - screenWidth + trailPadding;
            // Layout is rebuilt off the UI thread, and RefreshTask redraws and scrolls to the
            // current hour when it succeeds.
            loadDataAsync();
        }
    }

    public void setHour24Listener(Hour24Listener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first hour that compareHour treats as now and asks the listener to scroll so that
     * hour's point is in view.
     */
    public void scrollToNow() {
        PointF targetPoint = null;
        synchronized (lock) {
            if (hourDataList == null || hourDataList.isEmpty() || pointList == null || pointList.isEmpty()) {
                return;
            }
            int index;
            for (index = 0; index < hourDataList.size(); ++index) {
                Hour24Data item = hourDataList.get(index);
                // Sunrise and sunset entries (icons 915 and 916) are compared to the exact
                // millisecond, so a normal hour entry is usually the one that matches.
                if (compareHour(item.predictTimeL, item.icon == 916 || item.icon == 915) == 0) {
                    break;
                }
            }
            // When no hour matches, the loop ends with index equal to the list size, and the last
            // point is used.
            if (pointList != null && index < pointList.size()) {
                targetPoint = pointList.get(index);
            } else if (pointList != null && index == pointList.size()) {
                targetPoint = pointList.get(pointList.size() - 1);
            }
        }
        if (listener != null && targetPoint != null) {
            // Maps the point's share of the curve span onto the scroll range; e.g. a point halfway
            // along with a 1050 px range gives 525 + sidePadding.
            int scrollX = (int)((targetPoint.x - firstPointX) / (lastPointX - firstPointX) * scrollRange + sidePadding);
            listener.scrollTo(scrollX, 0);
        }
    }

    /**
     * The time window is stored first, because DataLoadTask's layout pass reads it through
     * isInDataRange when picking icons.
     */
    public void setWeatherData(ForecastHourList forecastList, TimeZone timeZone, long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        new DataLoadTask(this, forecastList, timeZone).execute(ThreadType.CPU_THREAD, new Void[0]);
    }

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Sizes are converted from dp once here; the later layout code works only in pixels.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        screenWidth = DeviceTool.getScreenWidth();
        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setTextSize(dpToPx(context, 14.0F));
        timeTextPaint.setColor(-16777216);
        timeTextPaint.setTextAlign(Paint.Align.LEFT);
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setTextSize(dpToPx(context, 11.0F));
        smallTextPaint.setColor(-1);
        Paint.FontMetrics metrics = timeTextPaint.getFontMetrics();
        // Offset that moves a baseline from a box's vertical centre, so text looks centred; e.g.
        // ascent -30 and descent 8 give 19 - 8 = 11.
        timeTextBaseline = (metrics.descent - metrics.ascent) / 2.0F - metrics.descent;
        metrics = smallTextPaint.getFontMetrics();
        smallTextBaseline = (metrics.descent - metrics.ascent) / 2.0F - metrics.descent;


        // Height of the date-label strip at the bottom, subtracted from the view height in
        // onSizeChanged.
        pointOffset = dpToPx(context, 25.0F);
        maxTemp = 1;
        minTemp = 0;

        strokeWidth = dpToPx(context, 1.0F);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAlpha(200);
        linePaint.setStrokeWidth(strokeWidth);
        aqiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aqiPaint.setStyle(Paint.Style.FILL);
        curveStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curveStrokePaint.setStyle(Paint.Style.STROKE);
        curveStrokePaint.setStrokeWidth(strokeWidth);

        sidePadding = dpToPx(context, 10.0F);
        leftPadding = dpToPx(context, 10.0F);
        trailPadding = dpToPx(context, 25.0F);

        curvePath = new Path();
        curvePath.setFillType(Path.FillType.WINDING);
        fillPath = new Path();

        pastClipRect = new Rect();
        futureClipRect = new Rect();
        iconSize = dpToPx(context, 20.0F);

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);
        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint.setColor(Color.WHITE);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2.0f);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        innerPadding = dpToPx(context, 10.0F);
        tempRect = new RectF();

        extraHeight = dpToPx(context, 35.0F);
        bottomPadding = dpToPx(context, 25.0F);
        windOffset = dpToPx(context, 17.0F);
        labelHeight = dpToPx(context, 22.0F);

        int alphaColor = Color.argb(51, 255, 255, 255);
        labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBgPaint.setColor(alphaColor);
        labelBgPaint.setStyle(Paint.Style.FILL);

        bitmapCache = new SparseArray<Bitmap>();
        nowCalendar = Calendar.getInstance();
        itemCalendar = Calendar.getInstance();

        // Default chart width is two screen widths minus 35dp; DataLoadTask scales it when the
        // forecast has an unusual number of hours.
        contentWidth = screenWidth * 2 - dpToPx(context, 35.0F);
        contentHeight = dpToPx(context, 185.0F);

        cornerRadius = dpToPx(context, 4.0F);
        dateFormat = new SimpleDateFormat("M月d日", getContext().getResources().getConfiguration().locale);
        shortDateFormat = new SimpleDateFormat("M.d", getContext().getResources().getConfiguration().locale);


        this.drawDebugLine = false;
        this.pointList = new ArrayList<PointF>();
        this.aqiBlocks = new ArrayList<AqiBlock>();
        this.dateLabels = new ArrayList<DateLabel>();
        this.tagItems = new ArrayList<TagItem>();
        this.iconItems = new ArrayList<IconItem>();
        this.hasAqi = false;
        this.dataReady = new AtomicBoolean(false);
        // Bar height for AQI levels 1 to 6, rising from 8dp to 19dp; addAqiBlock maps a level to
        // index level - 1.
        aqiBarHeights = new int[6];
        aqiBarHeights[0] = dpToPx(context, 8.0F);
        aqiBarHeights[1] = dpToPx(context, 10.0F);
        aqiBarHeights[2] = dpToPx(context, 12.0F);
        aqiBarHeights[3] = dpToPx(context, 14.0F);
        aqiBarHeights[4] = dpToPx(context, 16.0F);
        aqiBarHeights[5] = dpToPx(context, 19.0F);
        labelCornerRadius = dpToPx(context, 12.5F);
        labelInset = dpToPx(context, 12.5F);
        labelPadding = dpToPx(context, 10.0F);
        labelBoxHeight = dpToPx(context, 25.0F);
        // Leaves a bubble's height plus 5dp above the curve's highest point.
        topLine = labelBoxHeight + dpToPx(context, 5.0F);
        tempBitmapRect = new Rect();

        // One stroke width of spacing separates neighbouring hour columns.
        itemGap = strokeWidth;
        decodeOptions = new BitmapFactory.Options();
        // downsample icon bitmaps that are much larger than the drawn size
        if (iconSize < 120) {
            // Example: a 20dp icon at density 3 is 60 px, so the ratio is 2 and inSampleSize
            // becomes 2; at density 2 it is 40 px, giving 3.
            float ratio = 120.0f / iconSize;
            if (ratio >= 2.0f) {
                decodeOptions.inSampleSize = Math.round(ratio);
            }
        }
        decodeOptions.inJustDecodeBounds = false;
    }

    /**
     * Returns whether the time of day of millis lies strictly between the times of day of
     * startMillis and endMillis, all in the forecast's zone.
     */
    private boolean isInDataRange(long millis) {
        Calendar target = Calendar.getInstance(this.timeZone);
        target.setTimeZone(this.timeZone);
        target.setTimeInMillis(millis);
        Calendar start = Calendar.getInstance();
        start.setTimeZone(this.timeZone);
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeZone(this.timeZone);
        end.setTimeInMillis(endMillis);
        // All three calendars get the same day of year and year, so only hours, minutes, seconds
        // and milliseconds affect the comparison.
        target.set(6, 0);
        target.set(1, 2016);
        start.set(6, 0);
        start.set(1, 2016);
        end.set(6, 0);
        end.set(1, 2016);
        if (target.after(start) && target.before(end)) {
            return true;
        }
        return false;
    }

    /**
     * Checks HOUR_OF_DAY (field 11) in the item calendar's zone.
     */
    private boolean isMidnight(long millis) {
        itemCalendar.setTimeInMillis(millis);
        return itemCalendar.get(11) == 0;
    }

    /**
     * Returns 0 when millis falls in the current hour, a positive value when now is later and a
     * negative one when now is earlier; when flag is true the times are compared to the
     * millisecond.
     */
    private int compareHour(long millis, boolean flag) {
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        itemCalendar.setTimeInMillis(millis);
        // Past minute 55 (field 12), now counts as the next hour, so 10:56 matches the 11:00 item;
        // at 23 the lenient calendar rolls into the next day.
        if (nowCalendar.get(12) > 55) {
            nowCalendar.set(11, nowCalendar.get(11) + 1);
        }

        // Zeroing MINUTE, SECOND and MILLISECOND (fields 12 to 14) on both calendars reduces the
        // comparison to whole hours.
        if (!flag) {
            nowCalendar.set(12, 0);
            nowCalendar.set(13, 0);
            nowCalendar.set(14, 0);
            itemCalendar.set(12, 0);
            itemCalendar.set(13, 0);
            itemCalendar.set(14, 0);
        }
        // Compares the full instants, so the date counts as well as the hour.
        return nowCalendar.compareTo(itemCalendar);
    }

    /**
     * Places one AQI bar per hour, starting at the first curve point and stepping one column
     * (itemWidth + itemGap) each time; it needs firstPointX from layoutCurve.
     */
    private void layoutAqi() {
        if (hourDataList != null && !hourDataList.isEmpty()) {
            int startX = (int)firstPointX;
            for (int i = 0; i < hourDataList.size(); i++) {
                Hour24Data item = hourDataList.get(i);
                addAqiBlock(startX, String.valueOf(item.aqiValue), item.aqiLevel);
                startX += itemWidth + itemGap;
            }
        }
    }

    /**
     * Builds the temperature curve, the point list, the past and future clip rectangles and the
     * fill path from hourDataList, using the scale and spacing computed just before it.
     */
    private void layoutCurve() {
        if (hourDataList != null && !hourDataList.isEmpty()) {
            int nowPos = -1;
            curvePath.reset();
            pointList.clear();
            // Until the current hour is found, the future clip covers the whole plot, so the whole
            // curve is drawn with the solid line paint.
            futureClipRect.set(0, topLine - strokeWidth, viewWidth - sidePadding,
                    plotBottom + strokeWidth);
            float pointX = 0.0f;
            float midX = 0.0f;
            float pointY = 0.0f;
            float lastX = 0.0f;
            float lastY = 0.0f;
            float firstY = 0.0f;
            for (int i = 0; i < hourDataList.size(); i++) {
                Hour24Data hour24Data = hourDataList.get(i);
                // X is the first constructor argument, which DataLoadTask sets to the list index,
                // so the points are hourSpacing apart.
                pointX = plotLeft + hour24Data.X * hourSpacing;
                // Higher temperatures sit higher: maxTemp lands on topLine and minTemp on
                // plotBottom; e.g. with max 30, a scale of 30 px and Y = 25, the point is 150 px
                // below topLine.
                pointY = (maxTemp - hour24Data.Y) * tempScale + topLine;
                if (i == 0) {
                    curvePath.moveTo(pointX, pointY);
                    firstPointX = pointX;
                    firstY = pointY;
                } else {
                    // Each segment is a quadratic curve with the previous point as its control
                    // point, ending halfway to the current point, which smooths the corners
                    // between hours.
                    midX = (pointX + lastX) / 2.0F;
                    curvePath.quadTo(lastX, lastY, midX, (pointY + lastY) / 2.0F);
                }
                pointList.add(new PointF(pointX, pointY));
                if (nowPos < 0) {
                    if (compareHour(hour24Data.predictTimeL, hour24Data.icon == 916 || hour24Data.icon == 915) == 0) {
                        // The split position uses the column pitch, the same step the bars, tags
                        // and labels use, so the past and future halves line up with the columns.
                        nowPos = (int)(firstPointX + (itemWidth + itemGap) * i);
                        pastClipRect.set(plotLeft, topLine - strokeWidth, nowPos, plotBottom + strokeWidth);
                        futureClipRect.set(nowPos, topLine - strokeWidth, viewWidth - sidePadding,
                                plotBottom + strokeWidth);
                    }
                }
                lastX = pointX;
                lastY = pointY;
            }
            // The curve so far ends at the last midpoint; a straight line closes it to the final
            // point, and lastPointX records where the curve ends.
            if (pointX > midX) {
                curvePath.lineTo(pointX, pointY);
                lastPointX = pointX;
            } else {
                lastPointX = midX;
            }
            // The fill path is a copy of the curve plus a contour from the last point down to the
            // bottom of the icon band, across to plotLeft and up to the first point's height; it
            // is drawn clipped to each icon segment.
            fillPath = new Path(curvePath);
            fillPath.moveTo(pointX, pointY);
            fillPath.lineTo(pointX, plotBottom + labelHeight);
            fillPath.lineTo(plotLeft, plotBottom + labelHeight);
            fillPath.lineTo(plotLeft, firstY);
        }
    }

    /**
     * Walks the hours once, grouping equal wind values into tag boxes and equal icons into
     * segments, and adding a time label every second hour.
     */
    private void layoutTagsAndIcons() {
        if (hourDataList != null && !hourDataList.isEmpty()) {
            Rect tagRect = new Rect();
            Rect iconRect = new Rect();
            double lastWind = -1.0D;
            int windCount = 0;
            String windLabel = "";
            int startX = (int)firstPointX;
            int windY = viewBottom - windOffset;
            int lastIcon = -1;
            for (int i = 0; i < hourDataList.size(); i++) {
                Hour24Data item = hourDataList.get(i);
                // A wind change closes the previous tag and starts a new one at this column; the
                // first hour just opens a box (lastWind starts at -1).
                if (lastWind != item.windLevelFloat) {
                    if (lastWind == -1.0D) {
                        tagRect.set(startX, windY, startX + itemWidth, viewBottom);
                    } else {
                        addTagItem(tagRect, windLabel + windUnit);
                        tagRect.set(startX, tagRect.top, startX + itemWidth, tagRect.bottom);
                    }
                    lastWind = item.windLevelFloat;
                    windLabel = item.windLevel;
                    windCount = 0;
                } else if (++windCount < 10) {
                    tagRect.set(tagRect.left, tagRect.top, startX + itemWidth, tagRect.bottom);
                } else {
                    addTagItem(tagRect, windLabel + windUnit);
                    tagRect.set(startX, tagRect.top, startX + itemWidth, tagRect.bottom);
                    windCount = 0;
                }
                // The final hour always flushes the open tag.
                if (i == hourDataList.size() - 1) {
                    addTagItem(tagRect, windLabel + windUnit);
                }
                // Labels sit on even hours only, e.g. 0, 2, 4…; a positive compareHour result
                // marks a past hour, which is drawn dimmer.
                if (i % 2 == 0) {
                    int cmp = compareHour(item.predictTimeL, item.icon == 915 || item.icon == 916);
                    String label = item.predictTimeStr;
                    if (isMidnight(item.predictTimeL)) {
                        // An hour exactly one day (86400000 ms) after today's midnight shows the
                        // tomorrow string; any other midnight shows a short month.day date.
                        if (item.predictTimeL == dayStartMillis + 86400000L) {
                            label = getResources().getString(R.string.tomorrow);
                        } else {
                            label = shortDateFormat.format(new Date(item.predictTimeL));
                        }
                    }
                    addDateLabel(startX, label, cmp > 0);
                }
                // Sunrise (915) and sunset (916) map to their own drawables; every other code goes
                // through WeatherDrawable with the day-window check.
                int resId = getWeatherIcon(item.icon, item.predictTimeL);
                if (lastIcon != resId) {
                    if (lastIcon == -1) {
                        iconRect.set(startX, topLine, startX + itemWidth, plotBottom + labelHeight);
                    } else {
                        addIconItem(iconRect, lastIcon);
                        // addIconItem keeps the Rect it is given, so a new Rect is needed here
                        // instead of reusing the old one.
                        iconRect = new Rect(startX, iconRect.top, startX + itemWidth, iconRect.bottom);
                    }
                    // Sunrise and sunset hours close the current segment but never become
                    // lastIcon, so the segment opened there carries the previous icon.
                    if (item.icon != 915 && item.icon != 916) {
                        lastIcon = resId;
                    }
                } else {
                    iconRect.set(iconRect.left, iconRect.top, startX + itemWidth, iconRect.bottom);
                }
                if (i == hourDataList.size() - 1) {
                    addIconItem(iconRect, lastIcon);
                }
                // Steps one column to the right; every element placed in this loop uses the same
                // pitch.
                startX += itemWidth + itemGap;
            }
        }
    }

    /**
     * Copies this hour's AQI into hour24Data, or borrows it from the nearest hour that has one;
     * returning false makes the data loader drop AQI for the rest of the list.
     */
    private boolean fillAqi(List<ForecastHour> list, Hour24Data hour24Data, ForecastHour forecastHour, int index) {
        boolean valid = true;
        if (forecastHour.mAqiLevel <= 0) {
            // take the AQI of the nearest hour that has one, looking backwards first
            for (int i = 1; i < list.size(); i++) {
                // Distances grow by one and the earlier neighbour is tried first: for index 5 the
                // order is 4, 6, 3, 7 and so on.
                int prev = index - i;
                if (prev >= 0 && list.get(prev).mAqiLevel > 0) {
                    hour24Data.aqiLevel = list.get(prev).mAqiLevel;
                    hour24Data.aqiValue = list.get(prev).mAqiValue;
                    hour24Data.aqiDesc = normalizePollution(list.get(prev).mAqiDesc);
                    return true;
                }
                int next = index + i;
                if (next < list.size() && list.get(next).mAqiLevel > 0) {
                    hour24Data.aqiLevel = list.get(next).mAqiLevel;
                    hour24Data.aqiValue = list.get(next).mAqiValue;
                    hour24Data.aqiDesc = normalizePollution(list.get(next).mAqiDesc);
                    return true;
                }
            }
            // No hour in the list has a positive level.
            return false;
        }
        hour24Data.aqiDesc = normalizePollution(forecastHour.mAqiDesc);
        hour24Data.aqiLevel = forecastHour.mAqiLevel;
        hour24Data.aqiValue = forecastHour.mAqiValue;
        return valid;
    }

    /**
     * Removes one resource string from the description, or replaces the exact match of another
     * resource string with a third one; any other text is returned unchanged.
     */
    private String normalizePollution(String text) {
        if (text.contains(getResources().getString(R.string.str_polution))) {
            return text.replace(getResources().getString(R.string.str_polution), "");
        }
        if (text.equals(getResources().getString(R.string.str_extream_polution))) {
            return getResources().getString(R.string.str_very_bad);
        }
        return text;
    }

    /**
     * Rounds to the nearest pixel; e.g. 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /**
     * Runs layoutChart on a CPU worker.
     */
    private void loadDataAsync() {
        new RefreshTask(this).execute(ThreadType.CPU_THREAD, new Void[0]);
    }

    /**
     * Paints the cached layout: the curve (half-transparent left of now, solid right of it), the
     * date labels, the AQI bars, the wind tags and the icon-segment fills.
     */
    private void drawCurve(Canvas canvas) {
        // Draws nothing until every list the current data needs is filled, so a half-built layout
        // never shows; AQI bars are only required when hasAqi is set.
        if (hourDataList == null || hourDataList.isEmpty() || pointList.isEmpty() || dateLabels.isEmpty() || (aqiBlocks.isEmpty() && hasAqi) || tagItems.isEmpty() || iconItems.isEmpty()) {
            return;
        }
        // Each clip is saved and restored so the second pass is not limited by the first clip.
        int saved = canvas.save();
        canvas.clipRect(pastClipRect);
        canvas.drawPath(curvePath, curveStrokePaint);
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.clipRect(futureClipRect);
        canvas.drawPath(curvePath, linePaint);
        canvas.restoreToCount(saved);
        for (int i = 0; i < dateLabels.size(); i++) {
            drawDateLabel(canvas, dateLabels.get(i));
        }

        for (int i = 0; i < aqiBlocks.size(); i++) {
            drawAqiBlock(canvas, aqiBlocks.get(i));
        }

        for (int i = 0; i < tagItems.size(); i++) {
            drawTagItem(canvas, tagItems.get(i));
        }

        // The fill is drawn once per icon segment, clipped to that segment.
        for (int i = 0; i < iconItems.size(); i++) {
            IconItem iconItem = iconItems.get(i);
            drawClipped(canvas, fillPath, aqiPaint, iconItem.clipRect);
        }
    }

    /**
     * Draws the bubble for the hour under the marker, its AQI value and the weather icons; the
     * caller holds the lock.
     */
    private void drawNowLabel(Canvas canvas) {
        if (hourDataList == null || hourDataList.isEmpty()) {
            return;
        }
        int x = nowX;
        int lastIndex = hourDataList.size() - 1;
        float now = x;
        // Converts the marker x to a column; e.g. with firstPointX 28 and a 90 px pitch, x = 200
        // rounds (172 / 90) to hour 2, clamped to the list.
        int index = clampIndex(0, lastIndex, Math.round((now - firstPointX) / (itemWidth + itemGap)));
        Hour24Data item = hourDataList.get(index);
        String time = item.predictTimeStr;
        // Turns "09:00" into "9" (or "9:30" into "9") before the base-time suffix is added.
        if (time.startsWith("0")) {
            time = time.substring(1);
        }
        if (time.contains(":")) {
            time = time.substring(0, time.indexOf(":"));
        }
        String label = time + baseTimeLabel + " " + Integer.toString(item.Y) + "° " + item.condition;
        // The bubble's bottom edge rests on the curve's height at the marker.
        int labelY = (int)interpolateY(pointList, now);
        int textWidth = (int)timeTextPaint.measureText(label);
        // Visible width left for the bubble; its position is measured relative to scrollOffset so
        // the test uses on-screen coordinates.
        int bubbleLimit = screenWidth - sidePadding - leftPadding - trailPadding;
        // flip the bubble to the left of the marker when it would run past the visible area
        if (x + textWidth + labelPadding - scrollOffset > bubbleLimit) {
            tempRect.set((x - textWidth) - labelPadding, labelY - labelBoxHeight, now, labelY);
            canvas.drawRoundRect(tempRect, labelCornerRadius, labelCornerRadius, bubblePaint);
            // The extra square rectangle covers one rounded corner, so the corner nearest the
            // marker is square; here the bubble sits left of the marker and the bottom-right
            // corner is the square one.
            canvas.drawRect(tempRect.left + labelInset, tempRect.top + labelInset, tempRect.right, tempRect.bottom, bubblePaint);
            canvas.drawText(label, (x - textWidth) - labelPadding + (labelPadding >> 1), labelY + timeTextBaseline - (labelBoxHeight >> 1), timeTextPaint);
        } else {
            tempRect.set(now, labelY - labelBoxHeight, x + labelPadding + textWidth, labelY);
            canvas.drawRoundRect(tempRect, labelCornerRadius, labelCornerRadius, bubblePaint);
            canvas.drawRect(tempRect.left, tempRect.top + labelInset, tempRect.right - labelInset, tempRect.bottom, bubblePaint);
            canvas.drawText(label, x + (labelPadding >> 1), labelY + timeTextBaseline - (labelBoxHeight >> 1), timeTextPaint);
        }
        // The icons are drawn after the bubble, with the left edge of the visible window taken
        // from the scroll position.
        drawAqiLabel(canvas, x, index);
        int leftEdge = scrollOffset;
        drawIcons(canvas, leftEdge, x);
    }

    /**
     * Draws red guide lines at the plot top, plot bottom, view bottom and, with AQI, the bar
     * baseline, then restores the paint's colour.
     */
    private void drawDebugLines(Canvas canvas) {
        debugPaint.setColor(Color.RED);
        canvas.drawLine(0.0f, topLine, viewWidth, topLine, debugPaint);
        canvas.drawLine(0.0f, plotBottom, viewWidth, plotBottom, debugPaint);
        canvas.drawLine(0.0f, viewBottom, viewWidth, viewBottom, debugPaint);
        if (hasAqi) {
            canvas.drawLine(0.0f, bottomLine, viewWidth, bottomLine, debugPaint);
        }
        debugPaint.setColor(getResources().getColor(R.color.white));
    }

    /**
     * Updates the direction flag, scrollOffset and the marker position from a scroll change.
     */
    private void onScrollPosition(float scrollX, float oldScrollX) {
        boolean forward = false;
        if (scrollX != oldScrollX) {
            if (scrollX < oldScrollX) {
                forward = true;
            } else {
                forward = false;
            }
            // The direction only flips on moves of more than 2 px, so small jitter does not
            // flicker the bar fades.
            if (forward != scrollingForward && Math.abs(scrollX - oldScrollX) > 2.0f) {
                scrollingForward = forward;
            }
        }
        scrollOffset = (int)scrollX;
        // Example: scrollX 525 of a 1050 px range gives progress 0.5, placing the marker halfway
        // along the curve plus leftPadding.
        float progress = Math.abs(scrollX) / scrollRange;
        float targetX = progress * (lastPointX - firstPointX) + leftPadding;
        float minX = firstPointX;
        float maxX = lastPointX - strokeWidth;
        // Keeps the marker inside the curve, one stroke short of its end.
        nowX = (int)clampValue(minX, maxX, targetX);
    }

    /**
     * Both arguments are ignored; it only sets fixed colours and alphas on the paints.
     */
    private void setPaintColors(float unused, float unused2) {
        linePaint.setColor(-1);
        curveStrokePaint.setColor(-1);
        curveStrokePaint.setAlpha(128);
        bubblePaint.setColor(-1);
        aqiPaint.setColor(234881023);
    }

    /**
     * Splits the width left after padding and gaps evenly between the hours, truncating;
     * hourSpacing then spreads the used width over count - 1 intervals so the last point sits at
     * the right end.
     */
    private void computeItemLayout() {
        if (hourDataList == null || hourDataList.isEmpty()) {
            return;
        }
        plotLeft = leftPadding;
        // Example: width 2055, pads 28 + 28, 24 hours and 3 px gaps give 2055 - 56 - 69 = 1930, so
        // itemWidth = 80.
        int totalSpace = viewWidth - sidePadding - plotLeft - itemGap * (hourDataList.size() - 1);
        itemWidth = totalSpace / hourDataList.size();
        int usedSpace = plotLeft + itemWidth * hourDataList.size() + itemGap * (hourDataList.size() - 1) - plotLeft;
        // The used width is the columns plus gaps (80 × 24 + 69 = 1989), giving hourSpacing = 1989
        // / 23 ≈ 86.5.
        hourSpacing = (float)usedSpace / (hourDataList.size() - 1);
    }

    /**
     * Finds the highest and lowest rounded temperatures; the listener receives them as strings
     * with a degree sign, posted to the UI thread.
     */
    private void computeTempRange() {
        if (hourDataList == null || hourDataList.isEmpty()) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = -Integer.MAX_VALUE;
        for (int i = 0; i < hourDataList.size(); i++) {
            int temp = hourDataList.get(i).Y;
            if (temp < min) {
                min = temp;
            }
            if (temp > max) {
                max = temp;
            }
        }
        maxTemp = max;
        minTemp = min;
        computeScale();
        // post runs the callback on the view's UI thread, since this method is called from a
        // worker.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setTemp(String.valueOf(maxTemp) + "°", String.valueOf(minTemp) + "°");
                }
            }
        });
    }

    /**
     * Converts the plot height into pixels per degree.
     */
    private void computeScale() {
        float tempSpan = maxTemp - minTemp;
        int availableHeight = plotBottom - topLine;
        // A flat forecast would divide by zero, so a 1-degree span is used instead; all points
        // then sit on topLine.
        if (tempSpan == 0.0f) {
            tempSpan = 1.0f;
        }
        tempScale = availableHeight / tempSpan;
    }

    /**
     * Re-runs the layout after a size change; it holds the view only through a SoftReference.
     */
    private static class RefreshTask extends MJAsyncTask<Void, Void, Boolean> {
        private SoftReference<Today24HourView> viewRef;

        RefreshTask(Today24HourView view) {
            super(ThreadPriority.HIGH);
            viewRef = new SoftReference<Today24HourView>(view);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Today24HourView view = viewRef.get();
            // False when the view has been cleared or layoutChart could not lay out.
            return view != null && view.layoutChart();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            Today24HourView view = viewRef.get();
            if (view == null) {
                return;
            }
            // After a successful layout, redraws and scrolls to the current hour.
            if (success) {
                view.invalidate();
                view.scrollToNow();
            }
        }
    }

    /**
     * Rebuilds every cached geometry list from hourDataList at the current size; it returns false
     * if the view has no size or no data yet.
     */
    private boolean layoutChart() {
        synchronized (lock) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth <= 0 || viewHeight <= 0) {
                return false;
            }
            if (hourDataList == null || hourDataList.isEmpty()) {
                return false;
            }
            // onDraw skips drawing while this is false, so a frame never shows lists that are only
            // half rebuilt.
            dataReady.set(false);
            if (hourDataList != null && !hourDataList.isEmpty()) {
                setPaintColors(plotBottom + labelHeight, topLine);
                pointList.clear();
                aqiBlocks.clear();
                dateLabels.clear();
                tagItems.clear();
                iconItems.clear();
                // Order matters: the scale needs the temperature range, the curve needs spacing
                // and scale, and the bars, tags and icons start from firstPointX set by
                // layoutCurve.
                computeTempRange();
                computeItemLayout();
                computeScale();
                // computeTempRange already calls computeScale; calling it again here reads the
                // same range and plot height.
                layoutCurve();
                if (hasAqi) {
                    layoutAqi();
                }
                layoutTagsAndIcons();
            }
            dataReady.set(true);
            return true;
        }
    }

    /**
     * Builds one AQI bar: its height follows the level, its colour comes from AqiValueProvider,
     * and its insets are used for fading.
     */
    private void addAqiBlock(int startX, String text, int aqiLevel) {
        AqiBlock block = new AqiBlock();
        // Level 1 uses index 0 (8dp) and level 6 uses index 5 (19dp); levels outside 1–6 are
        // clamped to the shortest or tallest bar.
        int height = getAqiBarHeight(clampIndex(0, aqiBarHeights.length - 1, aqiLevel - 1));
        int top = bottomLine - height;
        block.rect = new Rect(startX, top, startX + itemWidth, bottomLine);
        // The insets narrow the bar by innerPadding on each side; drawAqiBlock fades the bar in as
        // the marker crosses them.
        block.color = getResources().getColor(AqiValueProvider.getIndexColor(aqiLevel));
        block.leftInset = block.rect.left + innerPadding;
        block.rightInset = block.rect.right - innerPadding;
        float textWidth = smallTextPaint.measureText(text);
        new PointF((startX + startX + itemWidth - textWidth) / 2.0F, top - smallTextBaseline);
        block.label = text;
        aqiBlocks.add(block);
    }

    /**
     * Any index outside the table falls back to the shortest bar.
     */
    private int getAqiBarHeight(int index) {
        if (index < 0 || index >= aqiBarHeights.length) {
            return aqiBarHeights[0];
        }
        return aqiBarHeights[index];
    }

    private void drawDateLabel(Canvas canvas, DateLabel label) {
        // Past hours are drawn at alpha 128 and the rest at full alpha.
        smallTextPaint.setAlpha(alphaFor(label.highlight));
        canvas.drawText(label.text, label.pos.x, label.pos.y, smallTextPaint);
    }

    /**
     * Draws a bar with an alpha from 102 to 230 that rises as the marker reaches it from the side
     * the scroll direction points to.
     */
    private void drawAqiBlock(Canvas canvas, AqiBlock block) {
        dotPaint.setColor(block.color);
        // extra alpha fades in as the marker approaches the block from the scroll direction
        int alpha = 128;
        if (scrollingForward) {
            if (nowX >= block.leftInset && nowX <= block.rect.right) {
                alpha = 128;
            } else if (nowX >= block.leftInset - itemWidth && nowX < block.leftInset) {
                // Linear fade across one column before the inset; e.g. itemWidth 80, leftInset 100
                // and nowX 60 give (60 - 20) / 80 × 128 = 64.
                alpha = (int)((nowX - (block.leftInset - itemWidth)) / (float)itemWidth * 128.0f);
            } else {
                alpha = 0;
            }
        } else {
            if (nowX >= block.rect.left && nowX <= block.rightInset) {
                alpha = 128;
            } else if (nowX > block.rightInset && nowX <= block.rightInset + itemWidth) {
                alpha = (int)((1.0f - (nowX - block.rightInset) / (float)itemWidth) * 128.0f);
            } else {
                alpha = 0;
            }
        }
        // 102 is the minimum, so bars stay visible when the marker is elsewhere; the total tops
        // out at 230.
        dotPaint.setAlpha(102 + alpha);
        int saved = canvas.save();
        canvas.clipRect(block.rect);
        // The rectangle reaches 50 px below the clip, so only the top corners appear rounded.
        tempRect.set(block.rect.left, block.rect.top, block.rect.right, block.rect.bottom + 50);
        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, dotPaint);
        canvas.restoreToCount(saved);
    }

    /**
     * Places a label below the chart near x, using computePoint with the view height as its base.
     */
    private void addDateLabel(float x, String text, boolean highlight) {
        float textWidth = smallTextPaint.measureText(text);
        PointF pos = computePoint(x, viewHeight, textWidth, smallTextBaseline);
        DateLabel label = new DateLabel();
        label.text = text;
        label.pos = new PointF(pos.x, pos.y);
        label.highlight = highlight;
        dateLabels.add(label);
    }

    private void addIconItem(Rect clipRect, int iconRes) {
        IconItem item = new IconItem();
        // The Rect is kept, not copied, so the caller must not change it afterwards.
        item.clipRect = clipRect;
        loadIconBitmap(iconRes, item);
        iconItems.add(item);
    }

    private void addTagItem(Rect rect, String text) {
        TagItem item = new TagItem();
        // Copied, because layoutTagsAndIcons keeps reusing and changing the Rect it passes.
        item.rect = new Rect(rect);
        float textWidth = smallTextPaint.measureText(text);
        // Centres the text horizontally in the box and puts its vertical centre on the box centre
        // using the baseline offset.
        item.textPos = new PointF((rect.left + rect.right - textWidth) / 2.0F, (rect.top + rect.bottom) / 2 + smallTextBaseline);
        item.text = text;
        tagItems.add(item);
    }

    private void drawTagItem(Canvas canvas, TagItem item) {
        int saved = canvas.save();
        canvas.clipRect(item.rect);
        tempRect.set(item.rect.left, item.rect.top, item.rect.right, item.rect.bottom + 50);
        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, labelBgPaint);
        canvas.restoreToCount(saved);
        if (!TextUtils.isEmpty(item.text)) {
            canvas.drawText(item.text, item.textPos.x, item.textPos.y, smallTextPaint);
        }
    }

    /**
     * Loads the bitmap for a segment and centres a square of iconSize horizontally in the segment,
     * vertically in the icon band; zero-width segments get no icon.
     */
    private void loadIconBitmap(int resId, IconItem item) {
        if (item == null || item.clipRect.right == item.clipRect.left) {
            return;
        }
        Bitmap bitmap = loadBitmap(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int centerX = (item.clipRect.right + item.clipRect.left) >> 1;
        int left = centerX - (iconSize >> 1);
        // Centres the icon in the labelHeight band directly under the plot.
        int top = plotBottom + ((labelHeight - iconSize) >> 1);
        item.iconRect = new Rect(left, top, left + iconSize, top + iconSize);
        item.bitmap = bitmap;
    }

    /**
     * Returns the cached bitmap for resId, or decodes and caches it; any throwable is logged and
     * the bitmap found so far (possibly null) is returned.
     */
    private Bitmap loadBitmap(int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = bitmapCache.get(resId);
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0) {
                bitmap = BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
                // The cache entry is replaced even when decoding returned null, so the next call
                // tries again.
                bitmapCache.put(resId, bitmap);
            }
        } catch (Throwable e) {
            MJLogger.e("Today24HourView", e);
        }
        return bitmap;
    }

    /**
     * Maps a condition code to a drawable: 915 to sunrise, 916 to sunset, and others through
     * WeatherDrawable with the day-window check.
     */
    private int getWeatherIcon(int condition, long predictTime) {
        int resId;
        if (condition == 915) {
            resId = R.drawable.sunrise;
        } else if (condition == 916) {
            resId = R.drawable.sunset;
        } else {
            WeatherDrawable weatherDrawable = new WeatherDrawable(condition);
            resId = weatherDrawable.getWeatherDrawable(isInDataRange(predictTime));
        }
        return resId;
    }

    /**
     * Draws the AQI value next to the marker, at the height of this hour's bar or of a taller
     * neighbour it overlaps; nothing is drawn when there are no bars for the index.
     */
    private void drawAqiLabel(Canvas canvas, int offset, int index) {
        if (index >= aqiBlocks.size()) {
            return;
        }
        AqiBlock block = aqiBlocks.get(index);
        String label = block.label;
        float width = smallTextPaint.measureText(label);
        float baseline = block.rect.top - smallTextBaseline;
        // Keeps the text inside the curve span, so it never runs past lastPointX.
        float x = clampValue(firstPointX, lastPointX - width, offset);
        float right = width + x;
        AqiBlock next;

        // when the label overlaps a taller neighbouring bar, show that bar's value instead
        if (index + 1 < aqiBlocks.size()) {
            next = aqiBlocks.get(index + 1);
            if (right - strokeWidth >= next.rect.left && next.rect.top < block.rect.top) {
                baseline = next.rect.top - smallTextBaseline;
                label = next.label;
                float nextWidth = smallTextPaint.measureText(label);
                x = clampValue(firstPointX, lastPointX - nextWidth, offset);
            }
        }
        // The previous neighbour is checked after the next one, so when both overlap and are
        // taller the previous bar's value is shown.
        if (index - 1 >= 0) {
            AqiBlock prev = aqiBlocks.get(index - 1);
            if (strokeWidth + x <= prev.rect.right && prev.rect.top < block.rect.top) {
                baseline = prev.rect.top - smallTextBaseline;
                label = prev.label;
                float prevWidth = smallTextPaint.measureText(label);
                x = clampValue(firstPointX, lastPointX - prevWidth, offset);
            }
        }
        canvas.drawText(label, x, baseline, smallTextPaint);
    }

    /**
     * Draws the extra fill for the segment under pivotX and places each segment's icon within the
     * part of the segment between leftEdge and rightEdge.
     */
    private void drawIcons(Canvas canvas, int leftEdge, int pivotX) {
        try {
            // Right edge of the visible window in view coordinates.
            int rightEdge = leftEdge + screenWidth - trailPadding;
            for (int i = 0; i < iconItems.size(); i++) {
                IconItem item = iconItems.get(i);
                // The segment holding the marker gets a second layer of the fill on top of the one
                // drawCurve drew.
                if (item.clipRect.right > pivotX && item.clipRect.left <= pivotX) {
                    drawClipped(canvas, fillPath, aqiPaint, item.clipRect);
                }
                // a segment without an icon (zero width, or its bitmap not loaded) has nothing to draw
                if (item.bitmap == null || item.iconRect == null) {
                    continue;
                }
                // keep each icon inside the visible part of its segment
                if (item.clipRect.right >= leftEdge && item.clipRect.left <= rightEdge) {
                    if (item.clipRect.left >= leftEdge && item.clipRect.right <= rightEdge) {
                        canvas.drawBitmap(item.bitmap, null, item.iconRect, null);
                    } else if (item.clipRect.left <= leftEdge && item.clipRect.right >= rightEdge) {
                        tempBitmapRect.set(item.iconRect);
                        tempBitmapRect.left = ((leftEdge + rightEdge) >> 1) - (iconSize >> 1);
                        tempBitmapRect.right = tempBitmapRect.left + iconSize;
                        canvas.drawBitmap(item.bitmap, null, tempBitmapRect, null);
                    } else if (item.clipRect.left < leftEdge && item.clipRect.right > leftEdge) {
                        // Partly scrolled off the left: the icon is centred in the visible part,
                        // or pinned to the segment's right edge once that part is narrower than
                        // the icon.
                        if (item.clipRect.right - leftEdge > iconSize) {
                            tempBitmapRect.set(item.iconRect);
                            tempBitmapRect.left = ((item.clipRect.right + leftEdge) >> 1) - (iconSize >> 1);
                            tempBitmapRect.right = tempBitmapRect.left + iconSize;
                        } else {
                            tempBitmapRect.set(item.iconRect);
                            tempBitmapRect.right = item.clipRect.right;
                            tempBitmapRect.left = tempBitmapRect.right - iconSize;
                        }
                        canvas.drawBitmap(item.bitmap, null, tempBitmapRect, null);
                    } else if (item.clipRect.right > rightEdge && item.clipRect.left < rightEdge) {
                        if (rightEdge - item.clipRect.left > iconSize) {
                            tempBitmapRect.set(item.iconRect);
                            tempBitmapRect.left = ((item.clipRect.left + rightEdge) >> 1) - (iconSize >> 1);
                            tempBitmapRect.right = tempBitmapRect.left + iconSize;
                        } else {
                            tempBitmapRect.set(item.iconRect);
                            tempBitmapRect.left = item.clipRect.left;
                            tempBitmapRect.right = tempBitmapRect.left + iconSize;
                        }
                        canvas.drawBitmap(item.bitmap, null, tempBitmapRect, null);
                    }
                }
            }
        } catch (Exception ex) {
            MJLogger.i("Today24HourView", ex.getMessage());
        }
    }

    /**
     * Clipped path draw that restores the canvas state afterwards.
     */
    private void drawClipped(Canvas canvas, Path path, Paint paint, Rect clip) {
        int save = canvas.save();
        canvas.clipRect(clip);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(save);
    }

    /**
     * Clamps value into [min, max]; when min > max, values below min return min.
     */
    private float clampValue(float min, float max, float value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    // y on the curve at x, blended between the two neighbouring points
    private float interpolateY(ArrayList<PointF> points, float x) {
        float result = 0.0f;
        try {
            if (points != null && points.size() > 0) {
                if (x < points.get(0).x) {
                    return points.get(0).y;
                }
                if (x > points.get(points.size() - 1).x) {
                    return points.get(points.size() - 1).y;
                }
                int i = 0;
                while (i < points.size() - 1) {
                    float startX = points.get(i).x;
                    float startY = points.get(i).y;
                    float endX = points.get(i + 1).x;
                    float endY = points.get(i + 1).y;
                    if (x <= endX && x >= startX) {
                        if (endY == startY) {
                            return startY;
                        }
                        float t = (x - startX) / (endX - startX);
                        float mt = 1.0f - t;
                        // A cubic Bernstein blend with both control values equal to the end
                        // values, giving an ease-in, ease-out shape; at t = 0.5 it returns exactly
                        // (startY + endY) / 2.
                        return (float)(startY * Math.pow(mt, 3) + 3.0f * startY * t * Math.pow(mt, 2) + 3.0f * endY * mt * Math.pow(t, 2) + endY * Math.pow(t, 3));
                    }
                    ++i;
                }
            }
        } catch (Exception e) {
            MJLogger.e("Today24HourView", e);
        }
        return result;
    }

    /**
     * Returns a text origin near baseX, clamped to stay inside the padded width; non-positive
     * inputs give (leftPadding, 0).
     */
    private PointF computePoint(float baseX, float baseY, float width, float textHeight) {
        float minX = leftPadding;
        float maxX = viewWidth - sidePadding - width;
        if (baseX <= 0.0f || width <= 0.0f || textHeight <= 0.0f) {
            return new PointF(minX, 0.0f);
        }
        // Shifts right by a quarter of the column gap, using integer division.
        float x = baseX + (itemGap >> 2);
        // The vertical centre lies halfway between baseY and baseY - pointOffset, shifted by the
        // baseline offset; with baseY = viewHeight it falls in the bottom date strip.
        float y = (baseY + baseY - pointOffset) / 2.0f + textHeight;
        x = clampValue(minX, maxX, x);
        return new PointF(x, y);
    }

    /**
     * Half alpha for highlighted (past) labels, full alpha otherwise.
     */
    private int alphaFor(boolean val) {
        return val ? 128 : 255;
    }

    /**
     * Clamps an int index into [min, max].
     */
    private int clampIndex(int min, int max, int value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Converts a ForecastHourList into Hour24Data items on a worker, holding the view's lock, then
     * lays out; on completion it adjusts the content width and scrolls to now.
     */
    private static class DataLoadTask extends MJAsyncTask<Void, Void, Void> {
        private SoftReference<Today24HourView> viewRef;
        private final ForecastHourList forecast;
        private final TimeZone zone;
        private final SimpleDateFormat timeFormat;
        private int contentWidth;
        private Calendar calendar;

        DataLoadTask(Today24HourView view, ForecastHourList forecastList, TimeZone timeZone) {
            super(ThreadPriority.HIGH);
            forecast = forecastList;
            zone = timeZone;
            viewRef = new SoftReference<Today24HourView>(view);
            calendar = Calendar.getInstance(timeZone, view.getContext().getResources().getConfiguration().locale);
            timeFormat = new SimpleDateFormat("HH:mm", view.getContext().getResources().getConfiguration().locale);
            timeFormat.setTimeZone(timeZone);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Today24HourView view = viewRef.get();
            if (view == null) {
                return null;
            }
            // All view state changed below is read by onDraw under the same lock.
            synchronized (view.lock) {
                List<ForecastHour> forecastHours = null;
                boolean hasAqi = false;
                if (forecast != null && forecast.mForecastHour != null) {
                    forecastHours = forecast.mForecastHour;
                    hasAqi = forecast.mHasAqi != 0;
                }

                view.timeZone = zone;
                view.dateFormat.setTimeZone(view.timeZone);
                view.shortDateFormat.setTimeZone(view.timeZone);
                // Today's midnight in the forecast zone: fields 11 to 14 (hour of day, minute,
                // second, millisecond) are set to zero.
                calendar = Calendar.getInstance(view.timeZone, view.getContext().getResources().getConfiguration().locale);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                view.dayStartMillis = calendar.getTimeInMillis();

                // Defaults to 24-hour labels if the system check throws.
                boolean is24 = true;
                try {
                    is24 = DateFormat.is24HourFormat(view.getContext());
                } catch (Exception e) {
                    MJLogger.e("Today24HourView", e);
                }

                SimpleDateFormat hourFormat;
                if (is24) {
                    hourFormat = new SimpleDateFormat("HH:00", view.getContext().getResources().getConfiguration().locale);
                } else {
                    hourFormat = new SimpleDateFormat("h:00", view.getContext().getResources().getConfiguration().locale);
                }
                hourFormat.setTimeZone(view.timeZone);
                view.nowCalendar.setTimeZone(view.timeZone);
                view.itemCalendar.setTimeZone(view.timeZone);

                // A unit symbol is appended to the wind tags only for the Beaufort scale.
                UNIT_SPEED unitSpeed = SettingCenter.getInstance().getCurrentUnitSpeed();
                if (unitSpeed == UNIT_SPEED.BEAUFORT_SCALE) {
                    view.windUnit = unitSpeed.getSymbol();
                } else {
                    view.windUnit = "";
                }

                List<Hour24Data> dataList = new ArrayList<Hour24Data>();
                Date date = new Date();
                if (forecastHours != null && !forecastHours.isEmpty()) {
                    for (int i = 0; i < forecastHours.size(); i++) {
                        ForecastHour source = forecastHours.get(i);
                        // The temperature is converted to the user's unit and rounded, so Y is an
                        // integer in that unit.
                        float temp = Float.parseFloat(UNIT_TEMP.getValueStringByCurrentUnitTemp(source.mTemperature, false));
                        Hour24Data item = new Hour24Data(i + 0, Math.round(temp));
                        long timestamp = source.mPredictTime;
                        date.setTime(timestamp);
                        String timeStr = hourFormat.format(date);
                        item.icon = source.mIcon;
                        item.condition = source.mCondition;
                        item.predictTimeStr = timeStr;
                        item.predictTimeL = timestamp;
                        item.windDir = source.mWindDir;
                        // Dividing by 3.6 turns km/h into m/s, which the speed helpers take.
                        item.windSpeed = source.mWindSpeed / 3.6f;
                        item.windLevel = UNIT_SPEED.getCurSpeedStrFromMeterPerSecond(item.windSpeed, false);
                        item.windLevelFloat = UNIT_SPEED.getCurSpeedValFromMeterPerSecond(item.windSpeed);
                        if (hasAqi) {
                            // Once an hour yields no AQI, hasAqi stays false and the remaining
                            // hours are not filled.
                            hasAqi = view.fillAqi(forecastHours, item, source, i);
                        }
                        dataList.add(item);
                    }
                }

                view.hourDataList = dataList;
                // Records the AQI flag and runs layoutChart right away on this worker, still
                // holding the lock.
                view.setDataPoints(hasAqi);
                // The base width is kept in the task and applied in onPostExecute.
                contentWidth = view.screenWidth * 2 - view.dpToPx(view.getContext(), 35.0F);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Today24HourView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (forecast != null && forecast.mForecastHour != null) {
                int size = forecast.mForecastHour.size();
                // Lists outside 20–26 hours scale the width per hour: e.g. a base of 2055 and 48
                // hours give 2055 / 24 = 85, then 85 × 48 = 4080.
                if (size < 20 || size > 26) {
                    view.contentWidth = (contentWidth / 24) * size;
                    view.requestLayout();
                } else if (view.contentWidth != contentWidth) {
                    view.contentWidth = contentWidth;
                    view.requestLayout();
                }
            }
            view.invalidate();
            // scrollToNow needs the point list that the layout in doInBackground filled.
            view.scrollToNow();
        }
    }

    /**
     * Stores the AQI flag, requests a new measurement when it changes, and lays out again.
     */
    private void setDataPoints(boolean flag) {
        hasAqi = flag;
        // On SDK levels above 19, a detached view keeps the flag but skips the relayout.
        if (Build.VERSION.SDK_INT > 19 && !isAttachedToWindow()) {
            return;
        }
        // The measured height depends on hasAqi, so a change posts requestLayout to the UI thread.
        if (flag != lastHasAqi) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            lastHasAqi = flag;
        }
        // Reentrant: DataLoadTask already holds the lock that layoutChart takes.
        layoutChart();
    }

    /**
     * Cached geometry for one AQI bar: its bar rect, value text, colour and the fade insets.
     */
    private static class AqiBlock {
        Rect rect;
        String label;
        int color;
        int leftInset;
        int rightInset;
    }

    /**
     * Cached text and origin for one time or date label below the chart.
     */
    private static class DateLabel {
        String text;
        PointF pos;
        boolean highlight;
    }

    /**
     * Cached wind tag: its box, text and the text origin centred in the box.
     */
    private static class TagItem {
        Rect rect;
        String text;
        PointF textPos;
    }

    /**
     * Cached icon segment: the columns it covers, its bitmap and the default icon rectangle.
     */
    private static class IconItem {
        Rect clipRect;
        Bitmap bitmap;
        Rect iconRect;
    }

    /**
     * Callbacks the host gets: the temperature extremes, the plot geometry and scroll requests.
     */
    interface Hour24Listener {
        void setTemp(String maxTemp, String minTemp);
        /**
         * padding is the plot height (plotBottom - topLine), and height is the view height.
         */
        void setPosition(int padding, boolean hasAqi, int height);
        /**
         * x is a scroll position in the host scroller's coordinates, computed by scrollToNow.
         */
        void scrollTo(int x, int y);
    }
}
