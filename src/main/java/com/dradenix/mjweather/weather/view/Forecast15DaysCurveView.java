/*
 * Draws a multi-day weather forecast as a custom Android view. Each day gets a column with its day
 * name, date, day and night conditions and icons, wind, and an air-quality badge. Smoothed high
 * and low temperature curves run across the columns with a glow, shaded bands, dots and value
 * labels. setWeatherDate hands the list to a background DataLoadTask, which builds high and low
 * ForecastPoints and then calls buildLayout; a size change starts a LayoutTask that calls
 * buildLayout again. buildLayout turns the data and the current size into ready-made labels, icon
 * rectangles, points and paths, guarded by dataLock and flagged by dataReady, and onDraw only
 * paints those lists.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradenix.base.AqiValueProvider;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.entity.ForecastPoint;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.ForecastDayList;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class Forecast15DaysCurveView extends View {

    /**
     * Radius of every temperature dot in px; it also sets the gap between each curve and its row
     * of value labels.
     */
    private float dotRadius;

    private int textColor;
    /**
     * Baseline correction for 12dp text (fm.bottom + fm.top), used to centre small labels in their
     * rows.
     */
    private int conditionTextOffset;

    /**
     * Extremes of the mapped low and high curve y values in px, where a larger y is lower on
     * screen. buildTemperatureLabels fills them.
     */
    private float lowCurveMaxY;
    private float lowCurveMinY;
    private float highCurveMaxY;
    private float highCurveMinY;

    private int viewHeight;
    private int viewWidth;

    /**
     * Height in px of the band the curves are scaled into; curveBottom is curveTop plus this.
     */
    private int conditionRowHeight;
    /**
     * Temperature extremes across all days; maxTemp maps to curveTop and minTemp to curveBottom.
     * Each load resets them to 1 and 0, then computeTempRange replaces them.
     */
    private float minTemp = 0f;
    private int largePadding;
    private int topPadding;
    private float maxTemp = 1f;

    private List<ForecastDayList.ForecastDay> forecastDays;
    /**
     * True only while the drawing lists are complete. buildLayout clears it before rebuilding and
     * sets it at the end, and onDraw draws nothing while it is false.
     */
    private AtomicBoolean dataReady;
    /**
     * Pixels per degree between minTemp and maxTemp.
     */
    private float yScale;
    private int curveTop;
    /**
     * Centre x of each day column in px, one per forecast day.
     */
    private ArrayList<Integer> xPositions;
    private int curveBottom;

    /**
     * Column spacing from computeXStep; xOrigin is the centre of the first column, half a column
     * in from the left edge.
     */
    private float xStep;
    private int xOrigin;
    private Path highCurvePath;
    private Path lowCurvePath;

    private GestureDetector gestureDetector;
    private boolean isTouching;
    /**
     * Width in px of one day column, taken from the gap between the first two centres. It stays 0
     * until a layout with at least two days, and touch handling is skipped while it is 0.
     */
    private int columnWidth;
    private String[] weekNames;
    private Paint highLinePaint;
    private BitmapFactory.Options decodeOptions;
    private SimpleDateFormat dateFormat;
    private int conditionTextSize;

    /**
     * One high and one low point per day, in list order; ForecastPoint.Y holds the numeric
     * temperature and temperature its formatted text.
     */
    private Vector<ForecastPoint> highForecastPoints;
    private Vector<ForecastPoint> lowForecastPoints;
    /**
     * Shaded column behind the pressed day. Top and bottom follow the view height; left and right
     * are set on touch down and zeroed when the highlight ends.
     */
    private RectF highlightRect;
    private Paint dateTextPaint;
    /**
     * Guards all layout lists, paths and forecast data, because buildLayout runs on a worker
     * thread while onDraw and touch handling read the same state on the UI thread.
     */
    private final Object dataLock = new Object();
    private Paint weekTextPaint;
    private int aqiHeight;
    private int aqiWidth;

    private List<AqiItem> aqiItems;
    private List<IconItem> iconItems;


    /**
     * Pixel positions of each day's high and low temperature, in day order; the curves, area paths
     * and dots are all built from them.
     */
    private ArrayList<Point> highPoints;
    private ArrayList<Point> lowPoints;
    private Path gridPath;

    /**
     * detailLabels hold the 12dp texts: dates, wind, four-char and split conditions.
     * conditionLabels hold short conditions in 14dp, weekLabels the day names, and
     * temperatureLabels the values beside the curves.
     */
    private List<LabelItem> detailLabels;
    private List<LabelItem> conditionLabels;
    private List<LabelItem> temperatureLabels;
    private List<LabelItem> weekLabels;
    private int smallPadding;
    /**
     * Per-paint baseline corrections, each fm.bottom + fm.top for that paint's text size; see
     * initPaints.
     */
    private int tempTextOffset;
    private int titleTextOffset;
    private int dateTextOffset;
    private int dateTextSize;
    private int titleTextSize;
    private int iconSize;
    private int mediumPadding;
    private int tinyTextSize;
    private Paint lowLinePaint;
    private Paint conditionTextPaint;

    private Day15Listener listener;
    private Paint tempTextPaint;
    /**
     * Index of the first day dated today or later in the forecast time zone; earlier columns are
     * drawn dimmed at half alpha.
     */
    private int todayIndex;
    /**
     * Reused for day-of-week lookups. loadForecastData creates it with the forecast time zone, so
     * buildLayout depends on a load having run first.
     */
    private Calendar calendar;

    private Paint dotStrokePaint;
    private Paint lowDotPaint;
    private Paint highDotPaint;
    private Paint dashedPaint;
    private Paint highlightPaint;
    private Paint gridPaint;
    private Paint highAreaPaint;
    private Paint lowAreaPaint;
    private Paint iconPaint;
    private Path highAreaPath;
    private Path lowAreaPath;
    /**
     * uptimeMillis when the current highlight was first drawn, or 0/-1 when none is running; it
     * keeps a highlight visible for at least 50 ms.
     */
    private long pressStartTime;
    /**
     * False while a column highlight should still be painted, including the short time after the
     * finger lifts.
     */
    private boolean highlightHidden = true;
    private int hairlineWidth;
    /**
     * Size requested through setSize and reported by onMeasure.
     */
    private int desiredHeight;
    private BlurMaskFilter blurMaskFilter;
    private int desiredWidth;
    private int smallTextSize;

    public Forecast15DaysCurveView(Context context) {
        this(context, null);
    }


    public Forecast15DaysCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so initView runs exactly once however the view is created.
     */
    public Forecast15DaysCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Finds the warmest high and the coldest low over the days present in both lists. Each extreme
     * starts at the opposite limit so the first value replaces it; with empty lists maxTemp stays
     * -Float.MAX_VALUE, which is why buildLayout checks emptiness first. Example: highs 20, 25, 22
     * and lows 10, 8, 12 give maxTemp 25 and minTemp 8.
     */
    private void computeTempRange(Vector<ForecastPoint> highForecastPoints, Vector<ForecastPoint> lowForecastPoints) {
        maxTemp = -Float.MAX_VALUE;
        minTemp = Float.MAX_VALUE;
        for (int i = 0, size = Math.min(highForecastPoints.size(), lowForecastPoints.size()); i < size; i++) {
            ForecastPoint highPoint = highForecastPoints.get(i);
            ForecastPoint lowPoint = lowForecastPoints.get(i);
            if (highPoint.Y > maxTemp) {
                maxTemp = highPoint.Y;
            }
            if (lowPoint.Y < minTemp) {
                minTemp = lowPoint.Y;
            }
        }
    }

    /**
     * Rebuilds the layout off the UI thread; the task invalidates the view only when buildLayout
     * reports success.
     */
    private void startLayout() {
        LayoutTask layoutTask = new LayoutTask(this);
        layoutTask.execute(ThreadType.CPU_THREAD);
    }

    /**
     * Converts the loaded data and the current size into every drawn item, holding dataLock
     * throughout. It returns false without touching earlier results when the view has no size or
     * nothing is loaded; a later onSizeChanged starts another try. The call order matters: x
     * positions need xStep, and the day items set curveTop, curveBottom and columnWidth. Only
     * after that can yScale and the curve points be computed.
     */
    private boolean buildLayout() {
        synchronized (dataLock) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth <= 0 || viewHeight <= 0 || forecastDays == null || forecastDays.isEmpty()
                    || highForecastPoints.isEmpty() || lowForecastPoints.isEmpty()) {
                return false;
            }
            // Hides the half-built lists from onDraw until the rebuild finishes.
            dataReady.set(false);

            // Each rebuild appends to these lists and to the grid path, so they must be emptied
            // first.
            xPositions.clear();
            conditionLabels.clear();
            weekLabels.clear();
            detailLabels.clear();
            temperatureLabels.clear();
            iconItems.clear();
            aqiItems.clear();
            gridPath.reset();

            highPoints.clear();
            lowPoints.clear();
            computeTempRange(highForecastPoints, lowForecastPoints);
            computeXStep();
            buildXPositions();

            buildDayItems();

            computeYScale();
            buildTemperatureLabels();

            // Fraction of the curve width at which today starts, used as a hard colour stop.
            // Example with 1080 px and 15 days: xStep is 72, xOrigin 36 and the last centre 1044.
            // todayIndex 2 then gives (180 - 36) / 1008 ≈ 0.143.
            float todayStartX = xOrigin + todayIndex * xStep;
            float lastItemPositionX = xOrigin + (forecastDays.size() - 1) * xStep;
            float todayPercent = (todayStartX - xOrigin) / (lastItemPositionX - xOrigin);
            // Stops 0, p, p, 1 make two solid zones with a sharp edge at today. Masking with
            // 0x80ffffff halves the alpha, so the line is half transparent for past days and
            // opaque from today on.
            LinearGradient highLineGradient = new LinearGradient(xOrigin, 0, lastItemPositionX, 0,
                    new int[]{0x80ffffff & 0xFFEECB2A, 0x80ffffff & 0xFFEECB2A, 0xFFEECB2A, 0xFFEECB2A}, new float[]{0, todayPercent, todayPercent, 1},
                    Shader.TileMode.MIRROR);

            LinearGradient lowLineGradient = new LinearGradient(xOrigin, 0, lastItemPositionX, 0,
                    new int[]{0x80ffffff & 0xFF86CCDB, 0x80ffffff & 0xFF86CCDB, 0xFF86CCDB, 0xFF86CCDB}, new float[]{0, todayPercent, todayPercent, 1},
                    Shader.TileMode.MIRROR);
            highLinePaint.setShader(highLineGradient);
            lowLinePaint.setShader(lowLineGradient);
            // Fill gradients for the bands under the curves, fading from fully transparent to a
            // low alpha. The gradient axis runs diagonally from 35dp down at the first centre to
            // the top at the last centre.
            LinearGradient highGradient0 = new LinearGradient(xOrigin, dpToPx(35), lastItemPositionX, 0,
                    new int[]{0x00FF0594, 0x19FF0594}, new float[]{0, 1},
                    Shader.TileMode.MIRROR);
            LinearGradient lowGradient0 = new LinearGradient(xOrigin, dpToPx(35), lastItemPositionX, 0,
                    new int[]{0x0045EBFF, 0x1945EBFF}, new float[]{0, 1},
                    Shader.TileMode.MIRROR);
            highAreaPaint.setShader(highGradient0);
            lowAreaPaint.setShader(lowGradient0);
            // Builds the area outlines first. The two buildSmoothCurve calls then reset and
            // rebuild the stroke paths from the same points, so the stroke paths end up holding
            // just the curves.
            buildCurvePaths(highPoints, lowPoints, highCurvePath, lowCurvePath, highAreaPath, lowAreaPath);
            buildSmoothCurve(highPoints, highCurvePath);
            buildSmoothCurve(lowPoints, lowCurvePath);
            dataReady.set(true);
            return true;
        }
    }


    /**
     * Appends a smoothed curve through the points without resetting the path.
     */
    private void appendSmoothCurve(List<Point> desSrcPoints, Path path) {
        // Produces the same curve as buildSmoothCurve. Fewer than three points add nothing: two
        // points give one midpoint and no second-level midpoints, so the method returns early.
        if (desSrcPoints == null || desSrcPoints.isEmpty()) {
            return;
        }
        // midPoints holds the midpoint of each neighbouring pair of points, and midPoint2 the
        // midpoint of each neighbouring pair of midpoints. bzPoints gets two control points per
        // interior point. All maths is integer, so halves round toward zero.
        List<Point> midPoints = new ArrayList<>();
        List<Point> midPoint2 = new ArrayList<>();
        List<Point> bzPoints = new ArrayList<>();
        for (int i = 0; i < desSrcPoints.size(); i++) {
            if (i == desSrcPoints.size() - 1) {
                break;
            }
            midPoints.add(new Point((desSrcPoints.get(i).x + desSrcPoints.get(i + 1).x) / 2, (desSrcPoints.get(i).y + desSrcPoints
                    .get(i + 1).y) / 2));
        }
        if (midPoints == null || midPoints.isEmpty()) {
            return;
        }
        for (int j = 0; j < midPoints.size(); j++) {
            if (j == midPoints.size() - 1) {
                break;
            }
            midPoint2.add(new Point((midPoints.get(j).x + midPoints.get(j + 1).x) / 2, (midPoints.get(j).y + midPoints
                    .get(j + 1).y) / 2));
        }
        if (midPoint2 == null || midPoint2.isEmpty()) {
            return;
        }
        // For interior point k, the segment between midpoints k-1 and k is shifted so its own
        // midpoint lands on point k. Its ends become the control points before and after k, so the
        // curve passes through k parallel to its neighbours. Example: (0,0), (10,20), (20,0) give
        // midpoints (5,10) and (15,10), their midpoint (10,10), a shift of (0,10), and controls
        // (5,20) and (15,20), a flat peak.
        for (int k = 0; k < desSrcPoints.size(); k++) {

            if (k == 0 || k == desSrcPoints.size() - 1) {
                continue;
            }
            Point sp = new Point();
            Point ep = new Point();
            sp.x = desSrcPoints.get(k).x - midPoint2.get(k - 1).x + midPoints.get(k - 1).x;
            sp.y = desSrcPoints.get(k).y - midPoint2.get(k - 1).y + midPoints.get(k - 1).y;

            ep.x = desSrcPoints.get(k).x - midPoint2.get(k - 1).x + midPoints.get(k).x;
            ep.y = desSrcPoints.get(k).y - midPoint2.get(k - 1).y + midPoints.get(k).y;
            bzPoints.add(sp);
            bzPoints.add(ep);
        }
        if (bzPoints == null || bzPoints.isEmpty()) {
            return;
        }
        // For n points the first segment is a quadratic using the control before point 1. Middle
        // segments are cubics using controls 2i-1 and 2i, and the last is a quadratic using the
        // final control. With three points only the two quadratics are emitted. The last segment
        // starts with moveTo, which begins a new contour at the second-to-last point.
        for (int i = 0; i < desSrcPoints.size(); i++) {
            if (i == 0) {
                path.moveTo(desSrcPoints.get(i).x, desSrcPoints.get(i).y);
                path.quadTo(bzPoints.get(i).x, bzPoints.get(i).y, desSrcPoints.get(i + 1).x, desSrcPoints
                        .get(i + 1).y);
            } else if (i < desSrcPoints.size() - 2) {
                path.cubicTo(bzPoints.get(2 * i - 1).x, bzPoints.get(2 * i - 1).y, bzPoints.get(2 * i).x,
                        bzPoints
                                .get(2 * i).y, desSrcPoints.get(i + 1).x, desSrcPoints.get(i + 1).y);

            } else if (i == desSrcPoints.size() - 2) {
                path.moveTo(desSrcPoints.get(i).x, desSrcPoints.get(i).y);
                path.quadTo(bzPoints.get(bzPoints.size() - 1).x, bzPoints.get(bzPoints.size() - 1).y,
                        desSrcPoints
                                .get(i + 1).x, desSrcPoints.get(i + 1).y);
            }
        }
    }

    private void buildCurvePaths(List<Point> highPoints, List<Point> lowPoints, Path highCurvePath, Path lowCurvePath,
                                 Path highAreaPath, Path lowAreaPath) {
        highCurvePath.reset();
        lowCurvePath.reset();
        highAreaPath.reset();
        lowAreaPath.reset();
        appendSmoothCurve(highPoints, highAreaPath);
        appendSmoothCurve(lowPoints, lowAreaPath);
        highCurvePath.addPath(highAreaPath);
        lowCurvePath.addPath(lowAreaPath);
        Point highLastPoint = highPoints.get(highPoints.size() - 1);
        Point lowLastPoint = lowPoints.get(lowPoints.size() - 1);
        Point highFirstPoint = highPoints.get(0);
        Point lowFirstPoint = lowPoints.get(0);
        // The bottom edge of each band sits at the last point's y plus 35dp at both corners.
        highAreaPath.lineTo(highLastPoint.x, highLastPoint.y + dpToPx(35));
        highAreaPath.lineTo(highFirstPoint.x, highLastPoint.y + dpToPx(35));
        highAreaPath.lineTo(highFirstPoint.x, highFirstPoint.y);

        lowAreaPath.lineTo(lowLastPoint.x, lowLastPoint.y + dpToPx(35));
        lowAreaPath.lineTo(lowFirstPoint.x, lowLastPoint.y + dpToPx(35));
        lowAreaPath.lineTo(lowFirstPoint.x, lowFirstPoint.y);
    }

    /**
     * Clears the path and rebuilds it, whereas appendSmoothCurve adds to what is already there;
     * the control-point calculation is the same in both.
     */
    private void buildSmoothCurve(List<Point> desSrcPoints, Path path) {
        if (desSrcPoints == null || desSrcPoints.isEmpty()) {
            return;
        }
        List<Point> midPoints = new ArrayList<>();
        List<Point> midPoint2 = new ArrayList<>();
        List<Point> bzPoints = new ArrayList<>();
        path.reset();
        for (int i = 0; i < desSrcPoints.size(); i++) {
            if (i == desSrcPoints.size() - 1) {
                break;
            }
            midPoints.add(new Point((desSrcPoints.get(i).x + desSrcPoints.get(i + 1).x) / 2, (desSrcPoints.get(i).y + desSrcPoints
                    .get(i + 1).y) / 2));
        }
        if (midPoints == null || midPoints.isEmpty()) {
            return;
        }
        for (int j = 0; j < midPoints.size(); j++) {
            if (j == midPoints.size() - 1) {
                break;
            }
            midPoint2.add(new Point((midPoints.get(j).x + midPoints.get(j + 1).x) / 2, (midPoints.get(j).y + midPoints
                    .get(j + 1).y) / 2));
        }
        if (midPoint2 == null || midPoint2.isEmpty()) {
            return;
        }
        for (int k = 0; k < desSrcPoints.size(); k++) {

            if (k == 0 || k == desSrcPoints.size() - 1) {
                continue;
            }
            Point sp = new Point();
            Point ep = new Point();
            sp.x = desSrcPoints.get(k).x - midPoint2.get(k - 1).x + midPoints.get(k - 1).x;
            sp.y = desSrcPoints.get(k).y - midPoint2.get(k - 1).y + midPoints.get(k - 1).y;

            ep.x = desSrcPoints.get(k).x - midPoint2.get(k - 1).x + midPoints.get(k).x;
            ep.y = desSrcPoints.get(k).y - midPoint2.get(k - 1).y + midPoints.get(k).y;
            bzPoints.add(sp);
            bzPoints.add(ep);
        }
        if (bzPoints == null || bzPoints.isEmpty()) {
            return;
        }
        for (int i = 0; i < desSrcPoints.size(); i++) {
            if (i == 0) {
                path.moveTo(desSrcPoints.get(i).x, desSrcPoints.get(i).y);
                path.quadTo(bzPoints.get(i).x, bzPoints.get(i).y, desSrcPoints.get(i + 1).x, desSrcPoints
                        .get(i + 1).y);
            } else if (i < desSrcPoints.size() - 2) {
                path.cubicTo(bzPoints.get(2 * i - 1).x, bzPoints.get(2 * i - 1).y, bzPoints.get(2 * i).x,
                        bzPoints
                                .get(2 * i).y, desSrcPoints.get(i + 1).x, desSrcPoints.get(i + 1).y);

            } else if (i == desSrcPoints.size() - 2) {
                path.moveTo(desSrcPoints.get(i).x, desSrcPoints.get(i).y);
                path.quadTo(bzPoints.get(bzPoints.size() - 1).x, bzPoints.get(bzPoints.size() - 1).y,
                        desSrcPoints
                                .get(i + 1).x, desSrcPoints.get(i + 1).y);
            }
        }
    }

    /**
     * Air-quality badge for one day: a drawable whose bounds are set in buildDayItems, plus text
     * drawn centred at position.
     */
    private class AqiItem {
        Drawable icon;

        PointF position;

        String text;
        boolean dimmed;
    }

    /**
     * A weather icon bitmap and the rectangle it is scaled into when drawn.
     */
    private class IconItem {
        RectF bounds;
        Bitmap bitmap;
        boolean dimmed;
    }


    /**
     * Text and its baseline position; dimmed items are drawn at half alpha.
     */
    private class LabelItem {
        PointF position;
        String text;
        boolean dimmed;

        LabelItem() {
        }


        LabelItem(PointF position, String text, boolean dimed) {
            this.position = position;
            this.text = text;
            this.dimmed = dimed;
        }
    }

    /**
     * Maps each temperature to a screen y with y = (maxTemp - T) * yScale + curveTop, so the
     * warmest high lands on curveTop and the coldest low on curveBottom. Example: maxTemp 30,
     * minTemp 10 and a 255 px band give yScale 12.75, so 20 degrees sits at curveTop + 127.5. All
     * high labels share one row 3 dot radii above the topmost high point. All low labels share a
     * row 6 dot radii below the lowest low point.
     */
    private void buildTemperatureLabels() {

        // Each extreme starts at the opposite end of the view so the first point replaces it.
        highCurveMinY = viewHeight;
        highCurveMaxY = 0;
        lowCurveMinY = viewHeight;
        lowCurveMaxY = 0;
        float lowPadding = 6 * dotRadius;
        float highPadding = -3 * dotRadius;


        for (int i = 0; i < highForecastPoints.size(); i++) {
            int x = xPositions.get(i);
            float y = (maxTemp - highForecastPoints.get(i).Y) * yScale + curveTop;
            // Truncated to int because the points use whole pixels.
            highPoints.add(new Point(x, (int) y));
            if (y > highCurveMaxY) {
                highCurveMaxY = y;
            }
            if (y < highCurveMinY) {
                highCurveMinY = y;
            }
        }
        for (int i = 0; i < highForecastPoints.size(); i++) {
            int x = xPositions.get(i);
            temperatureLabels.add(new LabelItem(new PointF(x, highCurveMinY + highPadding), highForecastPoints.get(i).temperature
                    + getResources().getString(R.string.temp_unit_short), i < todayIndex));
        }
        for (int i = 0; i < lowForecastPoints.size(); i++) {
            int x = xPositions.get(i);
            float y = (maxTemp - lowForecastPoints.get(i).Y) * yScale + curveTop;
            lowPoints.add(new Point(x, (int) y));
            if (y > lowCurveMaxY) {
                lowCurveMaxY = y;
            }
            if (y < lowCurveMinY) {
                lowCurveMinY = y;
            }
        }
        for (int i = 0; i < lowForecastPoints.size(); i++) {

            int x = xPositions.get(i);
            temperatureLabels.add(new LabelItem(new PointF(x, lowCurveMaxY + lowPadding), lowForecastPoints.get(i).temperature
                    + getResources().getString(R.string.temp_unit_short), i < todayIndex));
        }
    }

    /**
     * Lays out one column per x position, moving down from topPadding through day name, date, day
     * condition, day icon, curve band, night icon, night condition, wind direction, wind level and
     * AQI badge. Each step advances topMargin by the previous row's height plus a padding. It also
     * records the curve band limits and the vertical grid lines. It returns early if there are
     * fewer days than columns.
     */
    private void buildDayItems() {
        if (forecastDays == null || forecastDays.isEmpty() || forecastDays.size() < xPositions.size()) {
            return;
        }
        String today = null;
        String yesterday = null;
        String tomorrow = null;
        // Today, yesterday and tomorrow go through the same MM/dd formatter, which carries the
        // forecast time zone, so a string match picks the relative name. 86400000 ms is one day;
        // the second change adds two days to get from yesterday to tomorrow.
        Date date = new Date();
        today = dateFormat.format(date);
        date.setTime(date.getTime() - 86400000);
        yesterday = dateFormat.format(date);
        date.setTime(date.getTime() + 86400000 + 86400000);
        tomorrow = dateFormat.format(date.getTime());
        String lastItemDate = "";
        if (xPositions.size() > 1) {
            columnWidth = xPositions.get(1) - xPositions.get(0);
        }
        for (int i = 0; i < xPositions.size(); i++) {
            int centerX = xPositions.get(i);
            LabelItem item0 = new LabelItem();
            int topMargin = topPadding;
            item0.dimmed = (i < todayIndex);
            String currentDate = dateFormat.format((new Date(forecastDays.get(i).mPredictDate)));
            // Two neighbouring days that format to the same date are reported to the event manager
            // with both timestamps; the column is still laid out.
            if (i > 0 && currentDate.equals(lastItemDate)) {
                EventManager.getInstance().notifEvent(EVENT_TAG.FORCAST_DATAIL_TIME_ERROR, "", EventParams.getProperty(forecastDays.get(i - 1).mPredictDate, forecastDays.get(i).mPredictDate));
            }
            calendar.setTimeInMillis(forecastDays.get(i).mPredictDate);
            if (today.equals(currentDate)) {
                item0.text = getResources().getString(R.string.today);
            } else if (yesterday.equals(currentDate)) {
                item0.text = getResources().getString(R.string.yesterday);
            } else if (tomorrow.equals(currentDate)) {
                item0.text = getResources().getString(R.string.tomorrow);
            } else {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekNames[0] is used
                // for Sunday.
                int index = calendar.get(Calendar.DAY_OF_WEEK);
                index = index - 1;
                item0.text = weekNames[index];
            }

            // Centres text in a row of height textSize: the baseline is top + textSize/2 - (fm.top
            // + fm.bottom)/2, done with a shift. Example: top 30, size 45 and an offset of -31
            // give (30 + 30 + 45 + 31) >> 1 = 68.
            item0.position = new PointF(centerX, (topMargin + topMargin + titleTextSize - titleTextOffset) >> 1);
            weekLabels.add(item0);

            LabelItem item1 = new LabelItem();
            topMargin = topMargin + titleTextSize + smallPadding;
            item1.text = currentDate;
            item1.position = new PointF(centerX, (topMargin + topMargin + smallTextSize - conditionTextOffset) >> 1);
            item1.dimmed = (i < todayIndex);
            detailLabels.add(item1);

            topMargin = topMargin + smallTextSize + mediumPadding;
            addConditionLabel(forecastDays.get(i).mConditionDay, topMargin, centerX, i < todayIndex);

            // The day icon sits below the condition row, whose height counts as dateTextSize
            // whether the text took one line or two.
            int iconDayYMargin = topMargin + dateTextSize + smallPadding + hairlineWidth;
            IconItem iconItem0 = new IconItem();
            iconItem0.bounds = new RectF(centerX - (iconSize >> 1), iconDayYMargin, centerX + (iconSize >> 1), iconDayYMargin + iconSize);
            // Decode failures, out-of-memory errors included, are logged and that icon is left
            // out.
            try {
                iconItem0.bitmap = BitmapFactory.decodeResource(getResources(), getWeatherIconRes(forecastDays.get(i).mIconDay, true), decodeOptions);
                iconItem0.dimmed = (i < todayIndex);
                iconItems.add(iconItem0);
            } catch (Throwable throwable) {
                MJLogger.e("Forecast15DaysCurveView", throwable);
            }


            // The curve band starts one large padding plus a text row below the day icon, which
            // leaves room for the high labels. The value is the same for every column.
            topMargin = iconDayYMargin + iconSize + largePadding + dateTextSize;
            curveTop = topMargin;
            curveBottom = topMargin + conditionRowHeight;

            // The night icon starts below the band with the same gap, which leaves room for the
            // low labels.
            topMargin = curveBottom + largePadding + dateTextSize;

            IconItem iconItem1 = new IconItem();
            iconItem1.bounds = new RectF(centerX - (iconSize >> 1), topMargin, centerX + (iconSize >> 1), topMargin + iconSize);
            try {
                iconItem1.bitmap = BitmapFactory.decodeResource(getResources(), getWeatherIconRes(forecastDays.get(i).mIconNight, false), decodeOptions);
                iconItem1.dimmed = (i < todayIndex);
                iconItems.add(iconItem1);
            } catch (Throwable throwable) {
                MJLogger.e("Forecast15DaysCurveView", throwable);
            }


            topMargin = topMargin + iconSize + smallPadding;

            addConditionLabel(forecastDays.get(i).mConditionNight, topMargin, centerX, i < todayIndex);
            topMargin = topMargin + dateTextSize + mediumPadding;

            LabelItem item2 = new LabelItem();
            item2.text = forecastDays.get(i).mWindDirDay;
            item2.position = new PointF(centerX, (topMargin + topMargin + smallTextSize - conditionTextOffset) >> 1);
            item2.dimmed = (i < todayIndex);
            detailLabels.add(item2);

            topMargin = topMargin + smallTextSize + smallPadding;
            LabelItem item3 = new LabelItem();
            item3.text = UNIT_SPEED.getWindDescription(forecastDays.get(i).mWindLevelDay, forecastDays.get(i).mWindSpeedDays);
            item3.position = new PointF(centerX, (topMargin + topMargin + smallTextSize - conditionTextOffset) >> 1);
            item3.dimmed = (i < todayIndex);
            detailLabels.add(item3);

            AqiItem aqiItem = new AqiItem();

            topMargin = topMargin + smallTextSize + mediumPadding;
            fillAqi(forecastDays.get(i), aqiItem);
            // Days without an AQI description get no badge. The badge text is centred on the icon
            // using the 11dp paint's offset.
            if (aqiItem.icon != null && !TextUtils.isEmpty(aqiItem.text)) {
                float iconLeft = centerX - (aqiWidth >> 1);
                aqiItem.dimmed = (i < todayIndex);
                aqiItem.icon.setBounds((int) iconLeft, topMargin, (int) (iconLeft + aqiWidth), topMargin + aqiHeight);
                aqiItem.position = new PointF(centerX, (aqiItem.icon.getBounds().top + aqiItem.icon.getBounds().bottom - tempTextOffset) >> 1);
                aqiItems.add(aqiItem);
            }
            // Dashed vertical lines at each column boundary, (i + 1) * columnWidth. They are
            // skipped after the last column and when there is only one day.
            if (columnWidth > 0 && i != xPositions.size() - 1) {
                gridPath.moveTo((i * columnWidth) + columnWidth, hairlineWidth);
                gridPath.lineTo((i * columnWidth) + columnWidth, viewHeight);
            }
            lastItemDate = currentDate;
        }
    }

    /**
     * Column centres are xOrigin + i * xStep, truncated. Example, 1080 px and 15 days: 36, 108,
     * ..., 1044.
     */
    private void buildXPositions() {
        for (int i = 0; i < forecastDays.size(); i++) {
            float x = xOrigin + i * xStep;
            xPositions.add((int) (x));
        }
    }

    /**
     * Converts dp to px, rounded to the nearest pixel. Example: density 2.75 and 3dp give 8.25 +
     * 0.5, truncated to 8.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the badge icon and its text with the shared 11dp paint. Colour and alpha are set on
     * every call because the same paint also draws the temperature labels.
     */
    private void drawAqiItem(Canvas canvas, AqiItem aqiItem) {
        if (aqiItem.icon == null) return;
        tempTextPaint.setColor(0xffffffff);
        if (aqiItem.dimmed) {
            tempTextPaint.setAlpha(128);
            aqiItem.icon.setAlpha(128);
        } else {
            tempTextPaint.setAlpha(255);
            aqiItem.icon.setAlpha(255);
        }
        aqiItem.icon.draw(canvas);
        canvas.drawText(aqiItem.text, aqiItem.position.x, aqiItem.position.y, tempTextPaint);
    }

    /**
     * Fills the dot, then rings it with the 2dp stroke; dimmed days get a grey ring instead of a
     * white one.
     */
    private void drawDot(Canvas canvas, float x, float y, boolean dimmed, Paint fillPaint) {
        if (dimmed) {
            dotStrokePaint.setColor(0xff949ba1);
        } else {
            dotStrokePaint.setColor(0xffffffff);
        }
        canvas.drawCircle(x, y, dotRadius, fillPaint);
        canvas.drawCircle(x, y, dotRadius, dotStrokePaint);
    }


    private void drawPathSafe(Canvas canvas, Path path, Paint paint) {
        if (canvas == null || path == null || paint == null) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Alpha is set on every call because each paint is shared by many labels and would otherwise
     * keep the previous item's alpha.
     */
    private void drawLabel(Canvas canvas, PointF pointF, String text, Paint tempTextPaint, boolean dimmed) {
        if (dimmed) {
            tempTextPaint.setAlpha(128);
        } else {
            tempTextPaint.setAlpha(255);
        }
        canvas.drawText(text, pointF.x, pointF.y, tempTextPaint);
    }

    /**
     * Scales the bitmap into its bounds, at half alpha for days before today.
     */
    private void drawWeatherIcon(Canvas canvas, IconItem iconItem) {
        if (iconItem.dimmed) {
            iconPaint.setAlpha(128);
        } else {
            iconPaint.setAlpha(255);
        }
        if (iconItem.bitmap == null || iconItem.bounds == null) return;
        canvas.drawBitmap(iconItem.bitmap, null, iconItem.bounds, iconPaint);
    }

    /**
     * Formats a temperature in the user's current temperature unit through UNIT_TEMP.
     */
    private String formatTemp(double temp) {
      return  UNIT_TEMP.getValueStringByCurrentUnitTemp(temp, false);

    }

    /**
     * Returns the drawable resource id for the condition code, in its day or night form.
     */
    private int getWeatherIconRes(int conditionId, boolean isDay) {

        return new WeatherDrawable(conditionId).getWeatherDrawable(isDay);
    }


    /**
     * Creates every paint. Text paints are centre-aligned and store fm.bottom + fm.top for their
     * size, which buildDayItems subtracts to centre text in a row. initPaints reads textColor and
     * hairlineWidth, so initView must set them first.
     */
    private void initPaints() {
        blurMaskFilter = new BlurMaskFilter(dpToPx(6), BlurMaskFilter.Blur.OUTER);
        highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLinePaint.setDither(true);
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setStrokeWidth(dpToPx(1.5f));
        highLinePaint.setColor(0xffe0d17d);

        lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowLinePaint.setDither(true);
        lowLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStrokeWidth(dpToPx(1.5f));
        lowLinePaint.setColor(0xffa6e3ff);


        dotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotStrokePaint.setStyle(Paint.Style.STROKE);
        dotStrokePaint.setColor(0xffffffff);
        dotStrokePaint.setStrokeWidth(dpToPx(2));

        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextSize = dpToPx(14);
        dateTextPaint.setTextSize(dateTextSize);
        dateTextPaint.setColor(textColor);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = dateTextPaint.getFontMetricsInt();
        dateTextOffset = (fm.bottom + fm.top);


        weekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleTextSize = dpToPx(15);
        weekTextPaint.setTextSize(titleTextSize);
        weekTextPaint.setColor(0xffffffff);
        weekTextPaint.setTextAlign(Paint.Align.CENTER);
        fm = weekTextPaint.getFontMetricsInt();
        titleTextOffset = (fm.bottom + fm.top);

        conditionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextSize = dpToPx(12);
        conditionTextPaint.setTextSize(smallTextSize);
        conditionTextPaint.setColor(textColor);
        conditionTextPaint.setTextAlign(Paint.Align.CENTER);
        fm = conditionTextPaint.getFontMetricsInt();
        conditionTextOffset = (fm.bottom + fm.top);

        tempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tinyTextSize = dpToPx(11);
        tempTextPaint.setTextSize(tinyTextSize);
        tempTextPaint.setColor(textColor);
        tempTextPaint.setTextAlign(Paint.Align.CENTER);
        fm = tempTextPaint.getFontMetricsInt();
        tempTextOffset = (fm.bottom + fm.top);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(dpToPx(0.5f));
        // Dash and gap are each two hairlines long.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2 * hairlineWidth,
                2 * hairlineWidth}, 0);
        dashedPaint.setPathEffect(dashPathEffect);
        dashedPaint.setColor(DeviceTool.getColorById(R.color.white_10p));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(0x12000000);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dpToPx(0.75f));
        gridPaint.setColor(DeviceTool.getColorById(R.color.white_10p));

        highAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highAreaPaint.setStyle(Paint.Style.FILL);
        highAreaPaint.setColor(0x19ff0594);

        lowAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowAreaPaint.setStyle(Paint.Style.FILL);
        lowAreaPaint.setColor(0x1945ebff);


        highDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highDotPaint.setStyle(Paint.Style.FILL);
        highDotPaint.setColor(0xffeb4b6e);

        lowDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowDotPaint.setStyle(Paint.Style.FILL);
        lowDotPaint.setColor(0xff1acef7);

    }

    /**
     * Sets the dp-based sizes, then the paints, paths, collections and bitmap options. Order
     * matters here: initPaints reads textColor and hairlineWidth set above it.
     */
    private void initView(Context context) {
        dateFormat = new SimpleDateFormat("MM/dd", context.getResources().getConfiguration().locale);
        weekNames = getResources().getStringArray(R.array.week_array);

        textColor = 0xffffffff;
        iconSize = dpToPx(30);

        conditionRowHeight = dpToPx(85);

        topPadding = dpToPx(10);
        mediumPadding = dpToPx(10);
        largePadding = dpToPx(15);
        smallPadding = dpToPx(2);
        dotRadius = dpToPx(3);

        aqiHeight = dpToPx(16);
        aqiWidth = dpToPx(30);
        hairlineWidth = dpToPx(1);
        initPaints();
        highCurvePath = new Path();
        lowCurvePath = new Path();

        highAreaPath = new Path();
        lowAreaPath = new Path();

        highAreaPath.setFillType(Path.FillType.WINDING);
        lowAreaPath.setFillType(Path.FillType.WINDING);
        highCurvePath.setFillType(Path.FillType.WINDING);
        lowCurvePath.setFillType(Path.FillType.WINDING);

        highlightRect = new RectF(0, 0, 0, 0);
        // Gesture callbacks run on the main looper; only single-tap confirmation is used.
        gestureDetector = new GestureDetector(context, new TapListener(), new Handler(Looper.getMainLooper()));
        isTouching = false;
        dataReady = new AtomicBoolean(false);
        xPositions = new ArrayList<>();
        highForecastPoints = new Vector<>();
        lowForecastPoints = new Vector<>();

        highPoints = new ArrayList<>();
        lowPoints = new ArrayList<>();

        conditionLabels = new ArrayList<>();
        weekLabels = new ArrayList<>();
        detailLabels = new ArrayList<>();
        temperatureLabels = new ArrayList<>();
        iconItems = new ArrayList<>();
        aqiItems = new ArrayList<>();

        gridPath = new Path();

        // Downsampling for icon bitmaps: below 120 px, the ratio 120 / iconSize is rounded into
        // inSampleSize when it is at least 2. Example: iconSize 60 gives 2, iconSize 90 gives 1.33
        // and no sampling, and iconSize 30 gives 4.
        decodeOptions = new BitmapFactory.Options();
        if (iconSize < 120) {
            float sampleSize = 120.f / iconSize;
            if (sampleSize >= 2) {
                decodeOptions.inSampleSize = Math.round(sampleSize);
            }
        }

        decodeOptions.inJustDecodeBounds = false;
    }

    /**
     * Fills the badge from the day's air-quality description and leaves the item empty when there
     * is none. Text containing str_polution has that string removed, and text equal to
     * str_extream_polution becomes str_very_bad. Anything else is used as is, and the icon comes
     * from the AQI level.
     */
    private void fillAqi(ForecastDayList.ForecastDay forecastDay, AqiItem aqiItem) {
        if (!TextUtils.isEmpty(forecastDay.mAqiDescription)) {
            if (forecastDay.mAqiDescription.contains(getResources().getString(R.string.str_polution))) {
                aqiItem.text = forecastDay.mAqiDescription.replace(getResources().getString(R.string.str_polution), "");
            } else if (forecastDay.mAqiDescription.equals(getResources().getString(R.string.str_extream_polution))) {
                aqiItem.text = getResources().getString(R.string.str_very_bad);
            } else {
                aqiItem.text = forecastDay.mAqiDescription;
            }

            aqiItem.icon = Utils.getDrawable(AqiValueProvider.getAQIDrawable(forecastDay.mAqiLevel));
        }
    }


    /**
     * Runs on the worker thread for DataLoadTask. Under dataLock it copies the list, builds one
     * high and one low ForecastPoint per day, finds todayIndex, and lays out right away. It
     * returns whether any day has an AQI description, whether or not the layout could be built. A
     * null or empty list clears the points but keeps the old forecastDays.
     */
    private boolean loadForecastData(List<ForecastDayList.ForecastDay> forecastDays, TimeZone timezone) {
        boolean hasAqi = false;
        synchronized (dataLock) {
            weekNames = getResources().getStringArray(R.array.week_array);
            dateFormat.setTimeZone(timezone);
            maxTemp = 1f;
            minTemp = 0f;

            highForecastPoints.clear();
            lowForecastPoints.clear();

            // Midnight today in the forecast time zone; the first day dated at or after it becomes
            // todayIndex. If no day qualifies, todayIndex keeps its previous value, which is 0 on
            // the first load.
            Calendar todayCal = Calendar.getInstance(timezone, getResources().getConfiguration().locale);
            todayCal.setFirstDayOfWeek(Calendar.MONDAY);
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);
            calendar = Calendar.getInstance(timezone, getResources().getConfiguration().locale);
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            long profileToday = todayCal.getTimeInMillis();
            List<ForecastDayList.ForecastDay> tmpDailyForecasts = null;
            // Works on a copy, so later changes to the caller's list do not reach the layout.
            if (null != forecastDays && !forecastDays.isEmpty()) {
                tmpDailyForecasts = new ArrayList<>();
                tmpDailyForecasts.addAll(forecastDays);
            }

            if (null != tmpDailyForecasts && !tmpDailyForecasts.isEmpty()) {
                boolean getTodayIndex = false;
                for (int i = 0; i < tmpDailyForecasts.size(); i++) {
                    ForecastDayList.ForecastDay dailyForecast = tmpDailyForecasts.get(i);
                    ForecastPoint highItem = new ForecastPoint(i, dailyForecast.mTemperatureHigh);
                    highItem.temperature = formatTemp(dailyForecast.mTemperatureHigh);
                    highItem.time = dailyForecast.mPredictDate;
                    ForecastPoint lowItem = new ForecastPoint(i, dailyForecast.mTemperatureLow);
                    lowItem.temperature = formatTemp(dailyForecast.mTemperatureLow);
                    lowItem.time = dailyForecast.mPredictDate;
                    if (lowItem.time >= profileToday && !getTodayIndex) {
                        todayIndex = i;
                        getTodayIndex = true;
                    }
                    if (!hasAqi && !TextUtils.isEmpty(dailyForecast.mAqiDescription)) {
                        hasAqi = true;
                    }
                    highForecastPoints.add(highItem);
                    lowForecastPoints.add(lowItem);
                }
            }

            if (tmpDailyForecasts != null && !tmpDailyForecasts.isEmpty()) {
                this.forecastDays = tmpDailyForecasts;
                // The nested synchronized block on dataLock is re-entered by the same thread, so
                // this call does not block.
                buildLayout();


            }
        }
        return hasAqi;
    }


    /**
     * Places a condition text starting at yTopMargin. Under 4 characters: one 14dp line in
     * conditionLabels. Exactly 4: one 12dp line in detailLabels. Five or more: the first 4
     * characters on a 12dp line raised by three quarters of mediumPadding, the rest one text size
     * lower. Example: a 6-character text becomes a 4-character line and a 2-character line. text
     * must not be null.
     */
    private void addConditionLabel(String text, int yTopMargin, float x, boolean dimmed) {
        LabelItem dateLabelItem = new LabelItem();
        dateLabelItem.text = text;
        dateLabelItem.dimmed = dimmed;
        if (text.length() < 4) {
            dateLabelItem.position = new PointF(x, (yTopMargin + yTopMargin + dateTextSize - dateTextOffset) >> 1);
            conditionLabels.add(dateLabelItem);
        } else if (text.length() < 5) {
            dateLabelItem.position = new PointF(x, (yTopMargin + yTopMargin + smallTextSize - dateTextOffset) >> 1);
            detailLabels.add(dateLabelItem);
        } else {
            LabelItem dateLabelItem0 = new LabelItem();
            dateLabelItem0.text = text.substring(0, 4);
            dateLabelItem0.dimmed = dimmed;
            dateLabelItem0.position = new PointF(x, ((yTopMargin + yTopMargin + smallTextSize - dateTextOffset) >> 1) - mediumPadding * 3 / 4);
            detailLabels.add(dateLabelItem0);
            dateLabelItem.text = text.substring(4, text.length());
            dateLabelItem.position = new PointF(x, (dateLabelItem0.position.y + smallTextSize));
            detailLabels.add(dateLabelItem);
        }
    }

    /**
     * Splits the width into equal columns by integer division, so any remainder stays unused at
     * the right. Example: 1000 px and 15 days give xStep 66 and xOrigin 33.
     */
    private void computeXStep() {
        if (forecastDays.size() == 0) {
            return;
        }
        xStep = (viewWidth) / forecastDays.size();
        xOrigin = viewWidth / (forecastDays.size() << 1);
    }


    /**
     * Band height divided by the temperature span. It must run after computeTempRange and after
     * buildDayItems sets curveTop and curveBottom.
     */
    private void computeYScale() {
        yScale = (curveBottom - curveTop) / (maxTemp - minTemp);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a layout has finished.
        if (highCurvePath == null) return;

        if (!dataReady.get()) return;
        highLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStyle(Paint.Style.STROKE);

        // If the height changed without onSizeChanged running, a new layout starts using
        // desiredWidth; this frame still draws the old layout.
        int height = getHeight();
        if (height != viewHeight) {
            MJLogger.e("Forecast15DaysCurveView", "onDraw but viewHeight changed " + " oldViewHeight:" + viewHeight
                    + " newViewHeight:" + height);
            onSizeChanged(desiredWidth, height, desiredWidth, height);
        }
        synchronized (dataLock) {
            //draw top line
            int saveCount0 = canvas.save();
            canvas.drawLine(0, hairlineWidth >> 1, viewWidth, hairlineWidth >> 1, gridPaint);
            canvas.restoreToCount(saveCount0);
            //draw curves
            int saveCount1 = canvas.save();
            // Glow pass: the curve is stroked with an outer blur but clipped to the shaded band,
            // so the glow only shows inside the band. The sharp stroke is then drawn unclipped on
            // top.
            int saveCount2 = canvas.save();
            //high curve blur draw
            canvas.clipPath(highAreaPath);
            highLinePaint.setMaskFilter(blurMaskFilter);
            drawPathSafe(canvas, highCurvePath, highLinePaint);
            highLinePaint.setMaskFilter(null);
            canvas.restoreToCount(saveCount2);
            //high curve draw
            drawPathSafe(canvas, highCurvePath, highLinePaint);
            //draw low curve
            int saveCount3 = canvas.save();
            //low curve blur draw
            canvas.clipPath(lowAreaPath);
            lowLinePaint.setMaskFilter(blurMaskFilter);
            drawPathSafe(canvas, lowCurvePath, lowLinePaint);
            lowLinePaint.setMaskFilter(null);
            canvas.restoreToCount(saveCount3);
            //low curve draw
            drawPathSafe(canvas, lowCurvePath, lowLinePaint);
            canvas.restoreToCount(saveCount1);
            //draw gradient below curves
            drawPathSafe(canvas, highAreaPath, highAreaPaint);
            drawPathSafe(canvas, lowAreaPath, lowAreaPaint);
            //draw point dot
            for (int i = 0; i < highPoints.size(); i++) {
                Point item = highPoints.get(i);
                //draw circle
                if (i < todayIndex) {
                    highDotPaint.setColor(0xffe0d17d);
                } else {
                    highDotPaint.setColor(0xffeecb2a);
                }
                drawDot(canvas, item.x, item.y, (i < todayIndex), highDotPaint);

            }
            for (int i = 0; i < lowPoints.size(); i++) {
                Point item = lowPoints.get(i);
                //draw circle
                if (i < todayIndex) {
                    lowDotPaint.setColor(0xffa6e3ff);
                } else {
                    lowDotPaint.setColor(0xff86ccdb);
                }
                drawDot(canvas, item.x, item.y, (i < todayIndex), lowDotPaint);
            }
            //draw condition label
            for (int i = 0; i < conditionLabels.size(); i++) {
                LabelItem labelItem = conditionLabels.get(i);
                drawLabel(canvas, labelItem.position, labelItem.text, dateTextPaint, labelItem.dimmed);
            }
            //draw detail label
            for (int i = 0; i < detailLabels.size(); i++) {
                LabelItem labelItem = detailLabels.get(i);
                drawLabel(canvas, labelItem.position, labelItem.text, conditionTextPaint, labelItem.dimmed);
            }
            //draw temp label
            tempTextPaint.setColor(textColor);
            for (int i = 0; i < temperatureLabels.size(); i++) {
                LabelItem labelItem = temperatureLabels.get(i);
                drawLabel(canvas, labelItem.position, labelItem.text, tempTextPaint, labelItem.dimmed);
            }
            //draw week label
            for (int i = 0; i < weekLabels.size(); i++) {
                LabelItem labelItem = weekLabels.get(i);
                drawLabel(canvas, labelItem.position, labelItem.text, weekTextPaint, labelItem.dimmed);
            }
            //draw weather icon
            for (int i = 0; i < iconItems.size(); i++) {
                drawWeatherIcon(canvas, iconItems.get(i));
            }
            //draw aqi label
            for (int i = 0; i < aqiItems.size(); i++) {
                drawAqiItem(canvas, aqiItems.get(i));
            }
            //draw grid
            canvas.drawPath(gridPath, dashedPaint);
            // pressStartTime is stamped on the first highlighted frame. After the finger lifts,
            // the highlight stays until 50 ms after that stamp, redrawing after the time left,
            // then clears itself and schedules one more frame. Example: lifted 20 ms after the
            // stamp, the next frame redraws in 30 ms and then hides it.
            if (isTouching || !highlightHidden) {
                if (pressStartTime <= 0) {
                    pressStartTime = SystemClock.uptimeMillis();
                }
                canvas.drawRect(highlightRect, highlightPaint);
                if (!isTouching) {
                    long runningTime = SystemClock.uptimeMillis() - pressStartTime;
                    if (runningTime > 50) {
                        highlightHidden = true;
                        pressStartTime = -1;
                        highlightRect.left = 0;
                        highlightRect.right = 0;
                        postInvalidate();
                    } else {
                        postInvalidateDelayed(Math.abs(50 - runningTime));
                    }
                }
            }
        }
    }

    /**
     * Reports the size given to setSize, adjusted to the parent's constraints; before setSize it
     * asks for 0 × 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = View.resolveSize(desiredWidth, widthMeasureSpec);
        final int height = View.resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a real change starts a background relayout; the highlight's height follows the new
        // height.
        if (w != viewWidth || h != viewHeight) {
            viewHeight = h;
            viewWidth = w;
            highlightRect.top = 0;
            highlightRect.bottom = h;
            startLayout();
        }
    }

    /**
     * Once laid out, the view consumes every event so it keeps receiving the whole gesture. Down
     * picks column floor(x / columnWidth) and highlights it; for example, columnWidth 72 and x 150
     * give column 2. Up calls performClick and lets the highlight fade; taps reach the listener
     * through TapListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (columnWidth > 0) {
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();

                    int i = (int) Math.floor(x / columnWidth);
                    synchronized (dataLock) {
                        if (i >= 0 && i < xPositions.size()) {
                            float centerX = xPositions.get(i);
                            highlightRect.left = centerX - (columnWidth >> 1);
                            highlightRect.right = highlightRect.left + columnWidth;
                            isTouching = true;
                            highlightHidden = false;
                            invalidate();

                        }
                    }
                    break;
                // Cancel ends the touch without performClick.
                case MotionEvent.ACTION_CANCEL:
                    isTouching = false;
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    performClick();
                    isTouching = false;
                    postInvalidate();
                    break;
                default:

                    break;
            }
            return true;
        }
        return result;
    }

    /**
     * A hidden view drops any highlight so it does not come back when shown.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            highlightHidden = true;
            isTouching = false;
        }
    }

    public void setDay15ViewListener(Day15Listener listener) {
        this.listener = listener;
    }

    /**
     * Should be called before measuring, because onMeasure has no other source for the desired
     * size.
     */
    public void setSize(int width, int height) {
        desiredWidth = width;
        desiredHeight = height;
    }

    /**
     * Loads asynchronously. The listener's onDataSet then gets whether any day has an AQI
     * description, and the view is invalidated.
     */
    public void setWeatherDate(List<ForecastDayList.ForecastDay> list, TimeZone timeZone) {
        DataLoadTask dataLoadTask = new DataLoadTask(this, list, timeZone);
        dataLoadTask.execute(ThreadType.CPU_THREAD);
    }


    /**
     * Runs buildLayout on a CPU thread. It holds only a SoftReference to the view so a pending
     * task does not keep the view alive; if the view is gone it does nothing.
     */
    private static class LayoutTask extends MJAsyncTask<Void, Void, Boolean> {

        private SoftReference<Forecast15DaysCurveView> viewSoftRef;

        LayoutTask(Forecast15DaysCurveView curveView) {
            super(ThreadPriority.HIGH);
            this.viewSoftRef = new SoftReference<>(curveView);
        }

        @Override
        protected Boolean doInBackground(Void... nothing) {
            Forecast15DaysCurveView view = viewSoftRef.get();
            if (view != null) {
                // buildLayout takes dataLock, so this may wait for a load that is still running.
                return view.buildLayout();
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Forecast15DaysCurveView view = viewSoftRef.get();
            if (view != null && aBoolean) {
                view.invalidate();
            }
        }
    }

    /**
     * Runs loadForecastData on a CPU thread. When done it notifies the listener and invalidates
     * whenever the view still exists.
     */
    private static class DataLoadTask extends MJAsyncTask<Void, Void, Boolean> {

        private SoftReference<Forecast15DaysCurveView> viewSoftRef;
        private List<ForecastDayList.ForecastDay> forecastDays;
        private TimeZone zone;

        DataLoadTask(Forecast15DaysCurveView curveView, List<ForecastDayList.ForecastDay> list, TimeZone timeZone) {
            super(ThreadPriority.HIGH);
            this.viewSoftRef = new SoftReference<>(curveView);
            forecastDays = list;
            zone = timeZone;
        }

        @Override
        protected Boolean doInBackground(Void... nothing) {
            Forecast15DaysCurveView view = viewSoftRef.get();
            if (view != null) {
                return view.loadForecastData(forecastDays, zone);
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Forecast15DaysCurveView view = viewSoftRef.get();
            if (null != view) {
                if (null != view.listener) {
                    view.listener.onDataSet(aBoolean);
                }
                view.invalidate();
            }
        }
    }

    /**
     * Maps a confirmed single tap to a column with the same floor(x / columnWidth) rule as touch
     * down, and passes the index on only when it falls within the columns.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            float x = e.getX();

            int i = (int) Math.floor(x / columnWidth);
            if (listener != null && i >= 0 && i < xPositions.size()) {
                listener.onItemClick(i);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Callbacks to the owner: onDataSet after each load with the AQI flag, and onItemClick with
     * the tapped day's index.
     */
    interface Day15Listener {
        void onDataSet(boolean hasAqiDesc);

        void onItemClick(int index);
    }

}
