/*
 * Hosts a 24-hour forecast strip and a 15-day forecast curve, each in its own horizontal scroll
 * view, with sunrise and sunset labels, temperature, AQI and wind labels, and ad slots. init()
 * inflates the layout, registers this view as the charts' callback and sets ready, which
 * setForecastData, onClick, getShareBitmap and the range getters check first. setForecastData()
 * feeds both charts, and the charts call back through setTemp, setPosition, onDataSet, scrollTo
 * and onItemClick to place labels, resize the curve, scroll the 24-hour strip and open a day's
 * detail screen. getShareBitmap() captures both sections as bitmaps that ShareDone() later
 * releases.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.DailyDetailActivity;
import com.dradenix.mjweather.skin.Util;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastHourList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class Days15Hour24View extends RelativeLayout implements View.OnClickListener, Forecast15DaysCurveView.Day15Listener,
        Today24HourView.Hour24Listener {
    /**
     * False until init() has looked up the child views; it stays false if inflation throws, so the
     * guarded methods then do nothing.
     */
    private boolean ready = false;
    private Day15Hour24HorizontalScrollView scrollView15;
    private Day15Hour24HorizontalScrollView scrollView24;
    private Today24HourView hour24View;
    /**
     * Last offsets reported by the 24-hour scroll view: scrollX holds the new left edge and
     * scrollY the previous one, replayed to hour24View before a share capture.
     */
    private int scrollX;
    private int scrollY;
    private Forecast15DaysCurveView curveView;
    private LinearLayout day15Parent;
    private RelativeLayout hour24Parent;
    private TextView hour24TitleText;
    private TextView lowTempText;
    private TextView hiTempText;
    private TextView aqiText;
    private TextView windText;
    private LinearLayout axisLayout;
    /**
     * Timing state for the hidden debug-line toggle in onClick.
     */
    private long lastClickTime;
    private int clickCount;
    private TextView sunTimeLeft;
    private TextView sunTimeRight;
    private ImageView sunIconLeft;
    private ImageView sunIconRight;
    private SimpleDateFormat timeFormat;
    private CommonAdView adFifteenDayAbove;
    private CommonAdView adWordLink;
    private RelativeLayout goldFifteenDayAbove;
    /**
     * One sixth of the screen width; the curve gets one such slot per forecast day.
     */
    private int screenSlotWidth;
    /**
     * Set in setForecastData and passed to the detail screen in onItemClick.
     */
    private int cityId;


    private void init(Context context) {
        ready = false;
        View view = null;
        try {
            // With attachToRoot true the layout is added under this view and this view is
            // returned, so the lookups below search its new children; a failed inflate leaves
            // ready false.
            view = LayoutInflater.from(context).inflate(R.layout.layout_15days_24hours, this, true);
        } catch (Exception e) {
            MJLogger.e("Days15Hour24View", e);
        }
        if (view == null)
            return;
        // Example: a 1080 px wide screen gives 180 px slots.
        screenSlotWidth = DeviceTool.getScreenWidth() / 6;
        {
            curveView = (Forecast15DaysCurveView) view.findViewById(R.id.curve_15_days);
            day15Parent = (LinearLayout) view.findViewById(R.id.day15_parent);
            hour24Parent = (RelativeLayout) view.findViewById(R.id.hour24_parent);
            scrollView15 = (Day15Hour24HorizontalScrollView) view.findViewById(R.id.horizontal_scroll_view);
            scrollView24 = (Day15Hour24HorizontalScrollView) view.findViewById(R.id.hour24_scroll_view);
            // Forwards every 24-hour scroll to hour24View and records the offsets for
            // getShareBitmap.
            scrollView24.setOnScrollListener(new Day15Hour24HorizontalScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt, byte flag) {
                    if (hour24View != null)
                        hour24View.onScrollChanged(l, oldl);
                    scrollX = l;
                    scrollY = oldl;
                }
            });
            hour24View = (Today24HourView) view.findViewById(R.id.hour_24);
            hour24TitleText = (TextView) view.findViewById(R.id.hour24_title_text);
            lowTempText = (TextView) view.findViewById(R.id.tv_24_low_temp);
            hiTempText = (TextView) view.findViewById(R.id.tv_24_hi_temp);
            aqiText = (TextView) view.findViewById(R.id.tv_24_aqi_text);
            windText = (TextView) view.findViewById(R.id.tv_24_wind_text);
            axisLayout = (LinearLayout) view.findViewById(R.id.hour24_axis);
            sunIconLeft = (ImageView) view.findViewById(R.id.hour24_sunicon_left);
            sunIconRight = (ImageView) view.findViewById(R.id.hour24_sunicon_right);
            sunTimeLeft = (TextView) view.findViewById(R.id.hour24_suntime_left);
            sunTimeRight = (TextView) view.findViewById(R.id.hour24_suntime_right);
            adFifteenDayAbove = (CommonAdView) view.findViewById(R.id.ad_fifteen_day_above);
            adWordLink = (CommonAdView) view.findViewById(R.id.ad_15_days_word_link);
            goldFifteenDayAbove = (RelativeLayout) view.findViewById(R.id.gold_fifteen_day_above);
            // Registers this view as the callback for both charts; onDestroy removes these
            // registrations.
            hour24View.setHour24Listener(this);
            hour24TitleText.setOnClickListener(this);
            curveView.setDay15ViewListener(this);
        }
        clickCount = 0;
        lastClickTime = 0;
        {
            // Falls back to 24-hour times if the system setting cannot be read.
            boolean is24 = true;
            try {
                is24 = DateFormat.is24HourFormat(view.getContext());
            } catch (Exception e) {
                MJLogger.e("Days15Hour24View", e);
            }

            if (is24) {
                // The pattern follows the device's 12/24-hour setting and the configured locale;
                // the time zone is set per city later, in updateSunTime.
                timeFormat = new SimpleDateFormat("HH:mm", getContext().getResources().getConfiguration().locale);
            } else {
                timeFormat = new SimpleDateFormat("h:mm", getContext().getResources().getConfiguration().locale);
            }
        }
        // Below API level 21 both scroll views draw with software layers.
        if (Build.VERSION.SDK_INT < 21) {
            scrollView15.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            scrollView24.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Reached only when inflation succeeded and every child was looked up.
        ready = true;
    }


    private void updateSunTime(TimeZone timeZone, long sunRiseTime, long sunSetTime) {
        // timeFormat is shared across calls, so its zone is reset each time to show sunrise and
        // sunset in the forecast city's zone rather than the device's.
        timeFormat.setTimeZone(timeZone);
        sunTimeRight.setText(timeFormat.format(sunSetTime));
        sunIconRight.setImageResource(R.drawable.sunset);
        sunTimeLeft.setText(timeFormat.format(sunRiseTime));
        sunIconLeft.setImageResource(R.drawable.sunrise);
    }

    public Days15Hour24View(Context context) {
        super(context);
        init(context);
    }

    public Days15Hour24View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Days15Hour24View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void setCurveViewWidth(int daySize) {
        // Width grows with the day count, e.g. 15 days at 180 px slots give a 2700 px curve; the
        // height comes from a dimension resource.
        int totalWidth = screenSlotWidth * daySize;
        int totalheight = (int) DeviceTool.getDeminVal(R.dimen.main_day15_curve_view_height);
        curveView.setSize(totalWidth, totalheight);

    }

    @Override
    public void onClick(View v) {
        if (!ready)
            return;
        if (hour24TitleText == v) {
            long time = SystemClock.uptimeMillis();
            // Twelve taps on the 24-hour title, each within 300 ms of the previous one, push
            // clickCount past 10 and flip hour24View's debug lines; any slower tap restarts the
            // count at 0.
            if (time - lastClickTime < 300) {
                clickCount++;
                if (clickCount > 10) {
                    hour24View.setDrawDebugLine(!hour24View.getDrawDebugLine());
                    hour24View.invalidate();
                    clickCount = 0;
                }
            } else {
                clickCount = 0;
            }
            // Updated on every tap, so the 300 ms window is always measured from the tap just
            // before.
            lastClickTime = time;
        }

    }

    /**
     * Redirects scrollTo, whether called on this layout or through a chart callback, into a smooth
     * scroll of the 24-hour strip, so this layout's own content is not moved by it.
     */
    @Override
    public void scrollTo(int x, int y) {
        scrollView24.smoothScrollTo(x, y);
    }

    @Override
    public void setTemp(String hiTemp, String lowTemp) {
        hiTempText.setText(hiTemp);
        lowTempText.setText(lowTemp);
    }

    /**
     * Sizes the axis column to axisHeight, puts the low-temperature label's top margin 13 dp above
     * y, hides the AQI label when aqi is false and then sets the wind label's top margin to 25 dp
     * instead of 12 dp; the casts require the axis to sit in a RelativeLayout and the labels in a
     * LinearLayout.
     */
    @Override
    public void setPosition(int y, boolean aqi, int axisHeight) {
        LayoutParams params = (LayoutParams) axisLayout.getLayoutParams();
        params.height = axisHeight;
        axisLayout.setLayoutParams(params);
        {
            LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) lowTempText
                    .getLayoutParams();
            linearParams.topMargin = y - DeviceTool.dp2px(13);
            lowTempText.setLayoutParams(linearParams);
        }
        aqiText.setVisibility(aqi ? View.VISIBLE : View.GONE);
        {
            LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) windText
                    .getLayoutParams();
            linearParams.topMargin = DeviceTool.dp2px(aqi ? 12 : 25);
            windText.setLayoutParams(linearParams);
        }

    }

    /**
     * Records cityId for onItemClick, widens the curve to fday.size() slots before handing it the
     * days, and formats the sun times in hourTimeZone; fday must be non-null because its size is
     * read first.
     */
    public void setForecastData(List<ForecastDayList.ForecastDay> fday, ForecastHourList hday, TimeZone hourTimeZone,
                                long sunRiseTime, long sunSetTime, int cityId) {
        if (!ready)
            return;
        this.cityId = cityId;
        setCurveViewWidth(fday.size());
        curveView.setWeatherDate(fday, hourTimeZone);
        hour24View.setWeatherData(hday, hourTimeZone, sunRiseTime, sunSetTime);
        updateSunTime(hourTimeZone, sunRiseTime, sunSetTime);
    }

    /**
     * Discards the inflated children and runs init again so the layout, slot width and time format
     * match the new configuration; the fresh charts hold no data until setForecastData is called
     * again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        removeAllViews();
        init(getContext());
    }


    @Override
    public void onDataSet(boolean hasAqi) {
        // Without AQI the curve is 20 dp shorter than the dimension resource, e.g. a height H
        // becomes H minus 20 dp; the cast requires the curve's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) curveView.getLayoutParams();
        int size = (int) (DeviceTool.getDeminVal(R.dimen.main_day15_curve_view_height) - (hasAqi ? 0 : DeviceTool.dp2px(20)));
        params.height = size;
        curveView.setLayoutParams(params);
    }

    /**
     * Detaches this view from both charts' callbacks so they no longer call into it.
     */
    public void onDestroy() {
        curveView.setDay15ViewListener(null);
        hour24View.setHour24Listener(null);
    }

    /** Releases the drawing caches built for sharing. */
    public void ShareDone() {
        // These caches are built in getShareBitmap; the null checks cover a view whose init
        // stopped before the lookups.
        if (day15Parent != null) {
            day15Parent.destroyDrawingCache();
        }
        if (hour24Parent != null) {
            hour24Parent.destroyDrawingCache();
        }
    }

    /**
     * Captures the 15-day and 24-hour sections as drawing-cache bitmaps, hiding scroll bars during
     * capture and re-enabling them afterwards; returns null before init has finished, otherwise a
     * list of zero to two entries in 15-day, 24-hour order.
     */
    @SuppressWarnings("deprecation")
    public List<ShareUtil.BitmapCompose> getShareBitmap() {
        List<ShareUtil.BitmapCompose> list = new ArrayList<ShareUtil.BitmapCompose>();
        if (!ready) {
            return null;
        }
        Bitmap bitmap = null;
        if (scrollView15 != null) {
            scrollView15.setHorizontalScrollBarEnabled(false);
            // The cached bitmap belongs to day15Parent and is kept until ShareDone destroys it.
            day15Parent.buildDrawingCache(false);
            bitmap = day15Parent.getDrawingCache();
            if (bitmap != null) {
                list.add(ShareUtil.BitmapCompose.getInstance(bitmap, DeviceTool.dp2px(10), 0));
            }
        }
        if (scrollView24 != null) {
            scrollView24.setHorizontalScrollBarEnabled(false);
            // Replays the last recorded offsets so hour24View's scroll-dependent drawing reflects
            // the current position before the capture.
            hour24View.onScrollChanged(scrollX, scrollY);
            hour24Parent.buildDrawingCache(false);
            bitmap = hour24Parent.getDrawingCache();
            if (bitmap != null) {
                list.add(ShareUtil.BitmapCompose.getInstance(bitmap, DeviceTool.dp2px(10), DeviceTool.dp2px(10)));
            }
        }
        if (scrollView15 != null) {
            scrollView15.setHorizontalScrollBarEnabled(true);
        }
        if (scrollView24 != null) {
            scrollView24.setHorizontalScrollBarEnabled(true);
        }
        return list;
    }

    /**
     * Vertical span of the 24-hour chart, from 0 to its height; {0, 0} before init finishes.
     */
    public int[] getHour24ScrollRange() {
        int[] range = new int[2];
        if (!ready)
            return range;
        range[0] = 0;
        range[1] = hour24View.getHeight();
        return range;
    }

    //获取金标
    public RelativeLayout getGoldFifteenDayAbove() {
        return goldFifteenDayAbove;
    }


    public CommonAdView getAdFifteenDayAbove() {
        return adFifteenDayAbove;
    }

    public CommonAdView getAdFifteenDayWordLink(){
        return adWordLink;
    }

    /**
     * Screen x and y of the gold container, filled by getLocationOnScreen, or {0, 0} before init
     * finishes.
     */
    public int[] getGoldFifteenDayAboveScrollRange() {
        int[] range = new int[2];
        if (!ready)
            return range;
        goldFifteenDayAbove.getLocationOnScreen(range);
        return range;
    }

    /**
     * Band from below the gold container and 24-hour chart down to this view's height, e.g.
     * heights 40 and 300 in a view 900 high give {340, 900}.
     */
    public int[] getDay15ScrollRange() {
        int[] range = new int[2];
        if (!ready)
            return range;
        range[0] = goldFifteenDayAbove.getHeight() + hour24View.getHeight();
        range[1] = getHeight();
        return range;
    }

    /**
     * Opens the detail screen for the tapped day with forecast_index and city_id extras, then
     * reports the event with the index; taps rejected by Util.canClick() do nothing.
     */
    @Override
    public void onItemClick(int index) {
        if (!Util.canClick())
            return;
        Intent intent = new Intent(getContext(), DailyDetailActivity.class);
        Bundle b = new Bundle(3);
        b.putInt("forecast_index", index);
        b.putInt("city_id", cityId);
        intent.putExtras(b);
        getContext().startActivity(intent);
        EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_FORCAST_DETAIL, String.valueOf(index));
    }
}
