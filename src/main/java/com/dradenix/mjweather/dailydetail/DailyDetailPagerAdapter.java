/*
 * Supplies one scrolling page per forecast day to a ViewPager, building each page on first request
 * and keeping it in the caller's SparseArray, so later requests reuse it. Each page is filled by
 * the weather, car-number and sun controls and, when the language is CN, by an async calendar
 * request. Scroll callbacks from a page fade its indicator's interval label and record calendar
 * exposure, and on scroll end they move every other cached page to the same offset. currentIndex,
 * set by setActivityInfo or setCurrentIndex, decides which page loads its ad and records its
 * calendar on load. setPrimaryItem tracks the shown page's top view, which the share methods
 * capture.
 */
package com.dradenix.mjweather.dailydetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.http.ugc.DailyDetailEntity;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.DailyDetailMiddleAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.presenter.CalendarAndConstellationPresenter;
import com.dradenix.mjweather.dailydetail.presenter.CalendarControl;
import com.dradenix.mjweather.dailydetail.presenter.CarNumberControl;
import com.dradenix.mjweather.dailydetail.presenter.DetailWeatherControl;
import com.dradenix.mjweather.dailydetail.presenter.SunSunriseControl;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DailyDetailPrefer;
import com.dradenix.tool.preferences.units.SettingCenter;
import androidx.viewpager.widget.PagerAdapter;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * func : 天气详情页适配器
 */
public class DailyDetailPagerAdapter extends PagerAdapter {
    private static final String LOG_TAG = "DailyDetailPagerAdapter";
    private LinearLayout indicatorLayout;
    public SimpleDateFormat mFullDateFormat;
    private Context context;
    /**
     * Time zone of the forecast location, or the device default, handed to the sun control when a
     * page is built.
     */
    private TimeZone timeZone;
    private Weather weather;
    private LayoutInflater inflater;
    /**
     * Index of the page the host reports as current; only that page loads its middle ad, and only
     * that page records the calendar when the async data arrives.
     */
    private int currentIndex;
    /**
     * While true, the ad-visible callback records an ad exposure; the host switches it through
     * setFirstCreate.
     */
    private boolean firstCreate = true;
    private List<ForecastDayList.ForecastDay> forecastDays;
    /**
     * Page cache keyed by position and shared with the caller; instantiateItem fills it and
     * destroyItem leaves it intact, so each page is built at most once per key.
     */
    private SparseArray<ObservableScrollView> scrollViews;
    /**
     * The R.id.top view of the current primary page, captured by getShareBitmap and freed by
     * destroyDrawingCache.
     */
    private View topView;
    private ObservableScrollView currentView;
    /**
     * Screen y offset supplied by the host; it sets the lower bound of the on-screen tests in
     * recordAd and recordCalendar.
     */
    private int activityOffset;
    /**
     * Latch for the almanac show event: cleared after the event is sent, set again once the
     * calendar leaves the visible band.
     */
    public boolean needRecord = true;

    /**
     * Stores references to the caller's list and cache; the time zone is resolved here so it is
     * ready before any page is built.
     */
    public DailyDetailPagerAdapter(Activity context, List<ForecastDayList.ForecastDay> forecastDays, SparseArray<ObservableScrollView> scrollViews, Weather weather, LinearLayout indicatorLayout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.forecastDays = forecastDays;
        this.scrollViews = scrollViews;
        this.weather = weather;
        this.indicatorLayout = indicatorLayout;
        initDateFormats();
    }

    @Override
    public int getCount() {
        // The count is read from the shared list on each call.
        return forecastDays.size();
    }

    /**
     * 设置滚动view与父类的touch事件的焦点传递
     *
     * @param scrollView
     */
    private void enableTouchFocus(ScrollView scrollView) {
        // The scroll view takes focus before its descendants are offered it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the event to the ScrollView, so requesting focus does not
                // stop it from scrolling.
                return false;
            }
        });
    }

    private void initDateFormats() {
        // The forecast location's time zone is used only when both weather and its detail are
        // present.
        if (weather != null && weather.mDetail != null) {
            timeZone = weather.mDetail.getTimeZone();
        } else {
            timeZone = TimeZone.getDefault();
        }
        mFullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }


    /**
     * Requests lunar calendar data for the day's predicted date and the current area id, only
     * while a network connection is up; a failed request leaves the page unchanged.
     */
    private void loadCalendarAndConstellation(boolean isShow, final ObservableScrollView scrollView, final int index, ForecastDayList.ForecastDay forecastDay) {
        final long dayTime = forecastDay.mPredictDate;
        String areaId = String.valueOf(MJAreaManager.getCurrentAreaRealId(context));
        new DailyDetailPrefer().getConstellation();

        final LinearLayout calendarLayout = (LinearLayout) scrollView.findViewById(R.id.daily_detail_lunar_calendar_lay);
        if (DeviceTool.isConnected()) {
            CalendarAndConstellationPresenter presenter = new CalendarAndConstellationPresenter(new CalendarAndConstellationPresenter.CalendarConstellAtionCallBack() {
                @Override
                public void loadCalendarAndConstellSuccess(DailyDetailEntity entity) {
                    if (entity == null) {
                        return;
                    }
                    if (entity.calendar != null) {
                        CalendarControl calendarCtrl = new CalendarControl();
                        calendarCtrl.createCalendaView(scrollView, entity.calendar);
                        // currentIndex is read when the callback runs, so a page that became
                        // current during the request is still recorded.
                        if (index == currentIndex) {
                            recordCalendar(calendarLayout, index);
                        }
                    }
                    // The source line is updated even when the entity carries no calendar.
                    setSourceText(scrollView, entity.source);
                }

                @Override
                public void loadCalendarAndConstellFailed() {
                }
            });
            presenter.getCalendarInfo(0, 1, "", dayTime, areaId);
        }
    }

    private void setSourceText(View view, String source) {
        TextView tvFrom = (TextView) view.findViewById(R.id.from);
        // A null or empty source hides the label instead of showing stale text.
        if (!TextUtils.isEmpty(source)) {
            tvFrom.setVisibility(View.VISIBLE);
            tvFrom.setText(source);
        } else {
            tvFrom.setVisibility(View.GONE);
        }
    }


    /**
     * 取指定位置的View
     *
     * @param index
     * @return
     */
    public ObservableScrollView createNewItem(final int index) {
        // Inflated without a parent; only the scroll view found inside is returned and cached.
        View rootView = inflater.inflate(R.layout.layout_daily_detail_singles, null);
        final ObservableScrollView scrollView = (ObservableScrollView) rootView.findViewById(R.id.osv_root);
        if (scrollView == null) {
            return null;
        }
        enableTouchFocus(scrollView);
        ForecastDayList.ForecastDay forecastDay = null;
        // An index past the end of the list gives a bare scroll view with no content and no scroll
        // listener.
        if (index < forecastDays.size()) {
            forecastDay = forecastDays.get(index);
        }
        if (forecastDay == null) return scrollView;
        DetailWeatherControl detailWeatherControl = new DetailWeatherControl();
        detailWeatherControl.getDetailWeather(forecastDay, scrollView);

        CarNumberControl carNumberControl = new CarNumberControl();
        carNumberControl.createCarNumberView(forecastDay, scrollView);

        SunSunriseControl sunSunriseControl = new SunSunriseControl();
        sunSunriseControl.createSunView(scrollView, forecastDay, timeZone);
        // The calendar is requested only when the current language enum's name is CN.
        if (SettingCenter.getInstance().getCurrentLanguage().name().equals("CN")) {
            loadCalendarAndConstellation(true, scrollView, index, forecastDay);
        }
        // Caches the first child and installs the view's own touch handling; without a first child
        // none of the scroll callbacks set below fire.
        scrollView.getView();
        final DailyDetailMiddleAdView adView = (DailyDetailMiddleAdView) scrollView.findViewById(R.id.cav_detail_middle_ad);
        // Only the page at currentIndex requests its ad, and its exposure is recorded when the ad
        // becomes visible while firstCreate is true.
        if (index == currentIndex && adView != null) {
            adView.loadPositionData(new AbsCommonViewVisibleListenerImpl(adView) {
                @Override
                public void onAdCommonViewVisible() {
                    if (firstCreate == true) {
                        recordAd(adView);
                    }
                }

                @Override
                public void onAdCommonViewGone(MojiAdGoneType mojiAdGoneType) {

                }
            });
        }
        final LinearLayout layout = (LinearLayout) scrollView.findViewById(R.id.daily_detail_lunar_calendar_lay);
        // Expects a RelativeLayout child of the indicator at this index that holds a TextView
        // tagged interval.
        final TextView intervalView = (TextView) ((RelativeLayout) indicatorLayout.getChildAt(index)).findViewWithTag("interval");
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Fades the label linearly over the first 40dp. For example, with interval 120px,
                // scrollY 60 gives alpha (120-60)/120 = 0.5. A scrollY of exactly 5 or exactly
                // interval matches no branch and leaves the alpha as it was.
                int interval = DeviceTool.dp2px(40);
                if (scrollY < 5) {
                    intervalView.setAlpha(1);
                } else if (scrollY > 5 && scrollY < interval) {
                    intervalView.setAlpha((float) (interval - scrollY) / (float) interval);
                } else if (scrollY > interval) {
                    intervalView.setAlpha(0);
                }
            }

            @Override
            public void onScrollEnd(int scrollY) {
                // At scroll end only the two extremes are set; between them the alpha stays where
                // the last onScroll left it.
                int interval = DeviceTool.dp2px(40);
                if (scrollY < 5) {
                    intervalView.setAlpha(1);
                } else if (scrollY > interval) {
                    intervalView.setAlpha(0);
                }
                // Each scroll end re-checks calendar exposure for this page's own index.
                recordCalendar(layout, index);
                //联动滚动条
                if (scrollViews == null)
                    return;
                // Every cached entry is visited by its slot, whatever positions the cache holds.
                int viewSize = scrollViews.size();
                for (int i = 0; i < viewSize; i++) {
                    if (scrollViews.keyAt(i) == index) {
                        continue;
                    }
                    ObservableScrollView scroll = scrollViews.valueAt(i);
                    if (scroll != null) {
                        // scrollTo places the sibling at once, and smoothScrollTo then targets the
                        // same offset, so every cached page lines up with this one.
                        scroll.scrollTo(0, scrollY);
                        scroll.smoothScrollTo(0, scrollY);
                    }

                }
            }

            @Override
            public void onTop() {
                intervalView.setAlpha(1);
            }

            @Override
            public void onBottom() {
                MJLogger.i(LOG_TAG, "========================");
            }
        });
        return scrollView;
    }

    /**
     * Does nothing until a page has become primary and set topView.
     */
    public void destroyDrawingCache() {
        if (topView != null)
            topView.destroyDrawingCache();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports as changed, so notifyDataSetChanged makes the pager drop and
        // re-instantiate the attached pages, which instantiateItem then takes back from the cache.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ObservableScrollView osv = (ObservableScrollView) object;
        // The page is only detached; it stays in scrollViews and is added back on the next
        // instantiateItem for that position.
        container.removeView(osv);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ObservableScrollView osv = scrollViews.get(position);
        if (osv == null) {
            osv = createNewItem(position);
            scrollViews.put(position, osv);
        }
        container.addView(osv);
        return osv;
    }

    /**
     * Reports the ad as shown when it is visible and its top lies between activityOffset minus its
     * height and the screen height, and as not shown otherwise. For example, with offset 200 and
     * height 300, a top at y=-50 counts because -50 > -100.
     */
    public void recordAd(DailyDetailMiddleAdView adView) {
        int[] location = new int[]{0, 0};
        int activityOffx = activityOffset;
        if (adView == null) {
            return;
        }
        int h = adView.getHeight();
        // A visible ad that has not been laid out yet reports height 0, so its own height field is
        // used instead.
        if (adView.getVisibility() == View.VISIBLE && h == 0) {
            h = adView.height;
        }
        adView.getLocationOnScreen(location);
        if (location[1] < DeviceTool.getScreenHeight()
                && location[1] > activityOffx - h
                && adView.getVisibility() == View.VISIBLE) {
            adView.recordShow(true, true);
        } else {
            adView.recordShow(false, true);
        }
    }

    /**
     * Sends the almanac show event with the day index once each time the calendar enters the
     * visible band; while it stays in view, later calls send nothing.
     */
    public void recordCalendar(LinearLayout calendarLayout, int dayIndex) {
        int[] location = new int[2];
        int activityOffx = activityOffset;
        if (calendarLayout == null) {
            return;
        }
        calendarLayout.getLocationOnScreen(location);
        int h = calendarLayout.getHeight();
        if (location[1] < DeviceTool.getScreenHeight()
                && location[1] > (h == 0 ? 0 : activityOffx - h)
                && calendarLayout.getVisibility() == View.VISIBLE) {
            if (needRecord == true) {
                EventManager.getInstance().notifEvent(EVENT_TAG.FORCAST_PAGE_ALMANAC_SHOW, String.valueOf(dayIndex));
                needRecord = false;
            }
        } else {
            needRecord = true;
        }
    }

    /**
     * Sets both values used when pages are built and exposure is checked: the current index and
     * the offset used in the on-screen tests.
     */
    public void setActivityInfo(int offset, int currentIndex) {
        this.currentIndex = currentIndex;
        this.activityOffset = offset;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setFirstCreate(boolean firstCreate) {
        this.firstCreate = firstCreate;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ObservableScrollView view = (ObservableScrollView) object;
        // topView is looked up again only when the primary page changes.
        if (view != currentView) {
            currentView = view;
            topView = currentView.findViewById(R.id.top);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    /**
     * @param type 分享图片的类型
     * @return
     */
    public Bitmap getShareBitmap(int type) {
        // Only type 1 gives a bitmap. The drawing cache is rebuilt so the capture matches the
        // current content, and topView must already be set by setPrimaryItem.
        if (type != 1) {
            return null;
        }
        topView.destroyDrawingCache();
        topView.buildDrawingCache();
        return topView.getDrawingCache();
    }

    public List<ShareUtil.BitmapCompose> getShareBitmap() {
        // The list holds the type-1 capture first and the type-3 result second, the second with
        // arguments of 10dp and 0.
        List<ShareUtil.BitmapCompose> list = new ArrayList<>();
        list.add(ShareUtil.BitmapCompose.getInstance(getShareBitmap(1)));
        list.add(ShareUtil.BitmapCompose.getInstance(getShareBitmap(3), DeviceTool.dp2px(10), 0));
        return list;
    }
}
