/*
 * Shows one city's weather as a scrolling list of cards and keeps its scroll position, title
 * fading and statistics in step with the parent tab fragment and with the sibling city pages. One
 * scroll listener is shared by the ListView and the HomePageFrameLayout. While scrolling it keeps
 * scrollOffset as the pixel distance from the list top and derives title and background alpha from
 * the first row. When scrolling stops it snaps out of the condition card's band, reports card
 * visibility and slide direction, and sends the position to the other pages. The presenter must be
 * given its arguments in onAttach before setUpOnCreateView builds the adapter, loads cached
 * weather and refreshes. The presenter then calls back with cards, errors or location problems,
 * which open one shared dialog slot.
 */
package com.dradenix.mjweather.weather;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TabWeatherFragment;
import com.dradenix.mjweather.me.MultipleStatusLayoutImplForWeatherPage;
import com.dradenix.mjweather.me.fragment.MJMVPPageLoadFragment;
import com.dradenix.mjweather.weather.adapter.WeatherListAdapter;
import com.dradenix.mjweather.weather.control.WeatherForecastViewControl;
import com.dradenix.mjweather.weather.control.WeatherIndexViewControl;
import com.dradenix.mjweather.weather.control.WeatherShorterAndInfoViewControl;
import com.dradenix.mjweather.weather.view.HomePageFrameLayout;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.mvpframe.delegate.IStatusLoad;
import com.dradenix.requestcore.MJException;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.viewcontrol.CardType;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.dradenix.webview.BrowserActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class WeatherPageFragment extends MJMVPPageLoadFragment<WeatherPagePresenter> implements IWeatherPageView {
    private static final String TAG = "WeatherPageFragment";

    /**
     * Fine and coarse location are always requested together under request code 331, and the same
     * group is passed back into onPermissionsGranted when a location fix succeeds after a denial.
     */
    public static final String[] LOCATION_GROUP = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private DefaultPrefer defaultPrefer;
    private ListView listView;

    private WeatherListAdapter listAdapter;

    /**
     * Set when scrolling stops, in onEnter, in notifyDragging and in scrollToTop; they gate the
     * visibility reports and are passed to the adapter's ad recording.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;

    private float toolbarHeight;
    /**
     * Set to 65dp in pixels and subtracted from the first row's height in computeTitleAlpha, so
     * the title is fully faded before the whole first row has left the screen.
     */
    private int headerOffset;

    /**
     * Toolbar height plus status bar height; used with tabHeight to decide whether the index
     * card's top is still above the bottom of the usable screen.
     */
    private float totalTopHeight;
    private float tabHeight;
    /**
     * The last alpha given to the tab background, kept so it can be applied again after a
     * configuration change.
     */
    private float blurBgAlpha;


    /**
     * One slot is shared by the permission-setting, location-closed and no-permission dialogs;
     * each builder dismisses the dialog already showing before replacing it, and onDetach
     * dismisses whatever is left.
     */
    private MJDialog locationDialog;

    private MJMultipleStatusLayout statusLayout;
    private HomePageFrameLayout homeFrameLayout;

    /**
     * Pixels scrolled from the very top of the list, recomputed by updateScrollOffset before every
     * use.
     */
    private int scrollOffset;
    /**
     * The condition card's snap band as returned by its view control; both zero means not fetched
     * yet, and it is fetched again only while both are still zero.
     */
    private int scrollRangeMin;
    private int scrollRangeMax;
    private int scrollState;
    private ProcessPrefer processPrefer;
    private boolean isCurrentFragment;
    private int lastScrollY = 0;
    /**
     * Once set it is never cleared here, so the location-closed dialog appears at most once for
     * each fragment instance.
     */
    private boolean locationClosedShown = false;
    /**
     * Cleared by the dialog's dismiss listener, so a second locationClosed call cannot stack a
     * dialog on top of one that is showing.
     */
    private boolean locationDialogShowing = false;
    /**
     * The last alpha in [0, 1] applied to the condition card; the avatar window's horizontal alpha
     * is multiplied by it.
     */
    private float shorterInfoAlpha = 1f;
    /**
     * Set by any scroll state change or by a scroll synced from another page; notifyDragging only
     * syncs while it is false or the list is not idle.
     */
    private boolean userScrolled = false;

    /**
     * The result of the presenter's first cached load; it makes weatherUIHasData true even while
     * the adapter is still empty.
     */
    private boolean weatherDataLoaded = false;

    /**
     * Added to the forecast card's 24-hour and 15-day ranges so they can be compared with
     * scrollOffset, which is measured from the top of the list.
     */
    private int conditionCardHeight = 0;

    /**
     * Zero in either end means the range is not computed yet; reportForecastCardShow fills them
     * lazily and skips the matching event until both are non-zero.
     */
    private int hour24RangeStart = 0;
    private int hour24RangeEnd = 0;
    private int day15RangeStart = 0;
    private int day15RangeEnd = 0;
    private int goldRangeStart = 0;
    private int goldRangeEnd = 0;
    /**
     * Minus one means no slide is being tracked; the first onScroll stores the first visible
     * position here, and onScrollIdle resets it after reporting a direction.
     */
    private int slideStartPos = -1;

    /**
     * Handles both the ListView and the HomePageFrameLayout, so events from either source update
     * the same offset, positions and state fields.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            // Any state change cancels a pending ad show started by scrollToTop and marks that the
            // user has scrolled.
            scrollState = state;
            adShowPending = false;
            userScrolled = true;

            // Positions, offsets and reports are refreshed only once scrolling has stopped.
            if (SCROLL_STATE_IDLE == state) {
                // The offset is brought up to date before the snap test below reads it.
                updateScrollOffset();

                firstVisiblePos = absListView.getFirstVisiblePosition();
                lastVisiblePos = absListView.getLastVisiblePosition();

                boolean canViaFlingScroll = false;
                // The band may not exist before the condition card is laid out, so it is looked up
                // again on each idle until it is known; the card's height is cached at the same
                // time.
                if (0 == scrollRangeMin && 0 == scrollRangeMax) {
                    WeatherShorterAndInfoViewControl conditionViewControl = (WeatherShorterAndInfoViewControl) listAdapter.getViewControl(CardType.CONDITION);
                    if (null != conditionViewControl) {
                        View condition = conditionViewControl.getView();
                        if (null != condition) {
                            conditionCardHeight = condition.getHeight();
                        }
                        int[] range = conditionViewControl.getScrollRange();
                        if (null != range) {
                            scrollRangeMin = range[0];
                            scrollRangeMax = range[1];
                        }
                    }
                }

                // Snaps only when the offset lies strictly inside the band. For example, with a
                // band of 100 to 600 and an offset of 350, the frame layout is given 250 and moves
                // to the band's end. canViaFlingScroll records that the list is about to move
                // again.
                if (0 != scrollRangeMin && 0 != scrollRangeMax && scrollRangeMin < scrollOffset
                        && scrollOffset < scrollRangeMax) {
                    homeFrameLayout.setFinalY(scrollRangeMax - scrollOffset, 2.0F);
                    canViaFlingScroll = true;
                }

                //DAYS15_APP_DOWNLOAD_SHOW
                if (canViaFlingScroll == false) {
                    // 当首个可见项为1或2，且最后可见项不小于2时，发送事件
                    if (firstVisiblePos > 0 && firstVisiblePos < 3 && lastVisiblePos >= 2) {
                        EventManager.getInstance().notifEvent(EVENT_TAG.DAYS15_APP_DOWNLOAD_SHOW);
                    }
                }

                // While the frame layout reports absorbing, the idle work (reports, title alpha,
                // sync to other pages) is skipped.
                if (!homeFrameLayout.getIsForAbsorb()) {
                    onScrollIdle(canViaFlingScroll);
                }
            }

            // A touch drag stops the avatar window.
            if (SCROLL_STATE_TOUCH_SCROLL == state) {
                AvatarWindowManager.getInstance().stop();
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int position, int itemSizeOnScreen, int totalItemCount) {
            // Runs on every scroll frame; updateTitleAlpha is called with isIdle false, so the
            // title fades here but sibling pages are only synced once scrolling stops.
            updateScrollOffset();
            updateTitleAlpha(position, false);

            // The first frame of a slide fixes the position the slide is compared against when it
            // ends.
            if (-1 == slideStartPos) {
                slideStartPos = position;
            }
            // Holds the last first-visible item position, not a pixel value; onScrollIdle compares
            // it with slideStartPos to find the direction.
            if (position >= 0 && lastScrollY != position) {
                lastScrollY = position;
            }
        }
    };

    /**
     * Must run after initView and after homeFrameLayout is found, because both listeners read
     * listAdapter and call into homeFrameLayout.
     */
    private void bindScrollListeners() {
        listView.setOnScrollListener(scrollListener);
        homeFrameLayout.setOnScrollListener(scrollListener);
        homeFrameLayout.setScrollerFinalListener(new HomePageFrameLayout.ScrollerFinalListener() {
            @Override
            public void notifyScrollerFinal(int finalX, int finalY) {
                // The same lazy band lookup as on idle, because a fling can end before any idle
                // has fetched the band.
                if (0 == scrollRangeMin && 0 == scrollRangeMax) {
                    WeatherShorterAndInfoViewControl conditionViewControl = (WeatherShorterAndInfoViewControl) listAdapter.getViewControl(CardType.CONDITION);
                    if (null != conditionViewControl) {
                        int[] range = conditionViewControl.getScrollRange();
                        if (null != range) {
                            scrollRangeMin = range[0];
                            scrollRangeMax = range[1];
                        }
                    }
                }

                // If a fling would stop inside the band, its end is moved to an edge. With a band
                // of 100 to 600 and an offset of 200, a fling of +150 (landing at 350) becomes 400
                // and lands at 600, while a fling of -50 (landing at 150) becomes -200 and lands
                // at the top.
                if (0 != scrollRangeMin && 0 != scrollRangeMax && scrollRangeMin < scrollOffset + finalY
                        && scrollOffset + finalY < scrollRangeMax) {
                    if (finalY < 0) {
                        homeFrameLayout.setFinalY(-scrollOffset);
                    } else {
                        homeFrameLayout.setFinalY(scrollRangeMax - scrollOffset);
                    }
                }
            }
        });
    }

    /**
     * Lets the 24-hour card coin event fire only when the card changes from not visible to
     * visible, not on every idle while it stays on screen.
     */
    boolean goldCardVisible = false;

    /**
     * Reports forecast card visibility only when the first visible item is 0 to 2 and the last is
     * 1 to 3, which keeps the lookups below to the positions where the forecast card can be on
     * screen.
     */
    private void reportForecastCardShow() {
        if (firstVisiblePos < 0 || firstVisiblePos > 2) {
            return;
        }

        if (lastVisiblePos < 1 || lastVisiblePos > 3) {
            return;
        }

        if (0 == hour24RangeStart || 0 == hour24RangeEnd) {
            WeatherForecastViewControl weatherForecastViewControl = (WeatherForecastViewControl) listAdapter.getViewControl(CardType.FORECAST_15_DAYS_24_HOURS);
            if (null != weatherForecastViewControl) {
                // The condition card's height is read again if it was not cached on idle; while it
                // stays zero the ranges are the forecast control's raw values.
                if (0 == conditionCardHeight) {
                    WeatherShorterAndInfoViewControl conditionViewControl = (WeatherShorterAndInfoViewControl) listAdapter.getViewControl(CardType.CONDITION);
                    if (null != conditionViewControl) {
                        View condition = conditionViewControl.getView();
                        if (null != condition) {
                            conditionCardHeight = condition.getHeight();
                        }
                    }
                }

                int[] range = weatherForecastViewControl.getHour24ScrollRange();
                if (null != range) {
                    hour24RangeStart = range[0] + conditionCardHeight;
                    hour24RangeEnd = range[1] + conditionCardHeight;
                }
            }
        }

        if (0 == day15RangeStart || 0 == day15RangeEnd) {
            WeatherForecastViewControl weatherForecastViewControl = (WeatherForecastViewControl) listAdapter.getViewControl(CardType.FORECAST_15_DAYS_24_HOURS);
            if (null != weatherForecastViewControl) {
                if (0 == conditionCardHeight) {
                    WeatherShorterAndInfoViewControl conditionViewControl = (WeatherShorterAndInfoViewControl) listAdapter.getViewControl(CardType.CONDITION);
                    if (null != conditionViewControl) {
                        View condition = conditionViewControl.getView();
                        if (null != condition) {
                            conditionCardHeight = condition.getHeight();
                        }
                    }
                }

                int[] range = weatherForecastViewControl.getDay15ScrollRange();
                if (null != range) {
                    day15RangeStart = range[0] + conditionCardHeight;
                    day15RangeEnd = range[1] + conditionCardHeight;
                }
            }
        }

        if (0 == goldRangeStart || 0 == goldRangeEnd) {
            WeatherForecastViewControl weatherForecastViewControl = (WeatherForecastViewControl) listAdapter.getViewControl(CardType.FORECAST_15_DAYS_24_HOURS);
            if (null != weatherForecastViewControl) {
                if (0 == conditionCardHeight) {
                    WeatherShorterAndInfoViewControl conditionViewControl = (WeatherShorterAndInfoViewControl) listAdapter.getViewControl(CardType.CONDITION);
                    if (null != conditionViewControl) {
                        View condition = conditionViewControl.getView();
                        if (null != condition) {
                            conditionCardHeight = condition.getHeight();
                        }
                    }
                }

                int[] range = weatherForecastViewControl.getGoldScrollRange();
                // The gold area counts as visible when its bottom edge lies between 0 and the
                // screen height.
                if (range[1] < DeviceTool.getScreenHeight() && range[1] > 0) {
                    if (!goldCardVisible) {
                        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINHOME_24HOURSCARD_SW);
                    }
                    goldCardVisible = true;
                } else {
                    goldCardVisible = false;
                }
            }
        }

        if (0 != hour24RangeStart && 0 != hour24RangeEnd) {
            // There is no de-duplication, so every idle stop inside the range reports the 24-hour
            // panel again; a preference that hides the 24-hour view suppresses it.
            if (scrollOffset >= hour24RangeStart && scrollOffset <= hour24RangeEnd && !defaultPrefer.isHour24ViewHide()) {
                //24小时面板显示
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_24HOUR_SHOW);
            }
        }

        if (0 != day15RangeStart && 0 != day15RangeEnd) {
            if (scrollOffset >= day15RangeStart && scrollOffset <= day15RangeEnd) {
                //15天面板显示
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_15DAYS_SHOW);
            }
        }
    }

    /**
     * Reports the index card only when the first visible item is 1 to 3. The card must also be
     * within the visible item range, and its top plus the toolbar, status bar and tab heights must
     * be less than the screen height.
     */
    private void reportIndexCardShow() {
        if (firstVisiblePos < 1 || firstVisiblePos > 3) {
            return;
        }
        WeatherIndexViewControl weatherIndexViewControl = (WeatherIndexViewControl) listAdapter.getViewControl(CardType.INDEX);
        if (null != weatherIndexViewControl) {
            //整个卡片距离顶部的位置
            int yIndex = weatherIndexViewControl.getView().getTop();
            int[] location = new int[2];
            weatherIndexViewControl.getView().getLocationOnScreen(location);
            int index = weatherIndexViewControl.getViewPosition();
            if (listView.getFirstVisiblePosition() <= index && listView.getLastVisiblePosition() >= index
                    && yIndex + totalTopHeight + tabHeight < DeviceTool.getScreenHeight()) {
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_INDEX_SHOW);
            }
        }
    }

    /**
     * Set by scrollToTop and passed to recordAdShow in onEnter; cleared on any scroll state
     * change, on resume and on exit.
     */
    private boolean adShowPending = false;

    /**
     * Runs only on a real idle with no absorb in progress. The reports go first because they read
     * the positions and offset captured by the listener; the title update then sends the position
     * to sibling pages.
     */
    private void onScrollIdle(boolean canViaFlingScroll) {
        reportForecastCardShow();
        reportIndexCardShow();

        updateTitleAlpha(firstVisiblePos, true);

        // Ads are recorded only when no snap was started, since the captured positions describe a
        // place the snap is about to leave.
        if (!canViaFlingScroll) {
            listAdapter.recordAdShowWithFeedTop(firstVisiblePos, lastVisiblePos, false);
        }

        if (slideStartPos < 0) {
            return;
        }

        // A larger final position than the start means an upward slide. Both events carry the
        // final position as a string, and only the upward one adds a JSON payload. If the
        // positions are equal, slideStartPos is kept and the next slide is measured from it.
        if (lastScrollY != slideStartPos) {
            try {
                if (lastScrollY > slideStartPos) {
                    //向上滑动
                    JSONObject object = new JSONObject();
                    object.put("property1", "0");
                    EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_SLIDE_TO_UP, String.valueOf(lastScrollY), object);
                } else {
                    //向下滑动
                    EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_SLIDE_TO_DOWN, String.valueOf(lastScrollY));
                }
            } catch (Exception e) {
                // JSONObject.put declares a checked JSONException; any failure here is only
                // logged, and slideStartPos is still reset.
                MJLogger.e(TAG, e);
            }
            slideStartPos = -1;
        }
    }

    /**
     * Returns -1 when the first row's top is below the list top, so callers ignore it; returns 0
     * when the first visible item is not the first row. For the first row it is 1 minus |offset|
     * divided by (row height minus headerOffset). For example, a height of 800 and a headerOffset
     * of 195 give 605, so an offset of -302 yields about 0.5, while -800 yields a negative value
     * that callers reject.
     */
    private float computeTitleAlpha(int pos, int offset) {
        float rtIfFail = -1.0F;
        // 向下滑动
        if (offset > 0) {
            return rtIfFail;
        }
        float alpha = 0.0F;

        if (pos == 0) {
            alpha = 1.0F;
            // If the first child is missing or not measured, the first row keeps full alpha 1.
            if (listView != null && listView.getChildAt(0) != null
                    && listView.getChildAt(0).getMeasuredHeight() != 0) {
                // 计算列表向上过程中的透明度，当首项的距离都移动完时，透明度为0
                int measuredHeight = listView.getChildAt(0).getMeasuredHeight();
                float distance = Math.abs(offset / ((float) measuredHeight - headerOffset));
                alpha = 1 - distance;
            }
        }
        return alpha;
    }

    /**
     * scrollOffset is the adapter's total height for the first visible position minus the first
     * child's top, which is zero or negative once the row is partly scrolled off. For example,
     * 1200 and a top of -150 give 1350. With no child laid out, the previous value is kept.
     */
    private void updateScrollOffset() {
        if (null != listView) {
            int firstVisiblePos = listView.getFirstVisiblePosition();
            if (listView.getChildAt(0) != null) {
                scrollOffset = listAdapter.getTotalHeight(firstVisiblePos) - listView.getChildAt(0).getTop();
            }
        }
    }

    /**
     * Applies the stored alpha again through the same path that saved it, so the tab fragment's
     * blur and background match the list after it has been rebuilt.
     */
    private void applyBlurAlphaLater(final TabWeatherFragment fragment) {
        applyTabBackgroundAlpha(fragment, blurBgAlpha);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setUpOnCreateView(View root) {
        // The order matters: views first, then sizes, then the adapter (which needs listView),
        // then listeners (which need the adapter and frame layout), then the data load.
        homeFrameLayout = (HomePageFrameLayout) root.findViewById(R.id.fl_container);
        listView = (ListView) root.findViewById(android.R.id.list);
        listView.setDivider(null);
        listView.setSelector(R.color.transparent);
        statusLayout = (MJMultipleStatusLayout) root.findViewById(R.id.status_layout);

        headerOffset = DeviceTool.dp2px(65);
        toolbarHeight = DeviceTool.dp2px(90);
        totalTopHeight = toolbarHeight + DeviceTool.getStatusBarHeight();
        tabHeight = getActivity().getResources().getDimension(R.dimen.main_fragment_tab_height);

        initView();

        bindScrollListeners();

        MJLogger.d(TAG, "debugTagAd setUpOnCreateView --> getPresenter().loadWeatherData();");
        weatherDataLoaded = getPresenter().loadWeatherData();

        // The loading view is shown only when neither the cached load nor the adapter has produced
        // data.
        if (!weatherUIHasData()) {
            showLoading(getActivity().getString(R.string.loading), 1000L);
        }

        refreshCityWeather();
    }

    /**
     * Only the page whose city equals the current area id in ProcessPrefer refreshes here. A
     * cached weather entry delays the refresh by 3 seconds; with no cached entry it refreshes at
     * once.
     */
    private void refreshCityWeather() {
        if (getPresenter().getCurrentCityId() == new ProcessPrefer().getCurrentAreaId()) {
            if (WeatherProvider.getInstance().getWeather(getPresenter().getCurrentCityId()) != null) {
                getPresenter().doRefreshDelay(false, null, 3000L);
            } else {
                getPresenter().doRefresh(false, null);
            }
        }
    }

    @Override
    protected WeatherPagePresenter instancePresenter() {
        return new WeatherPagePresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_weather_list_layout;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Runs before setUpOnCreateView, so the presenter already has its city id when initView
        // creates the adapter with getCityId.
        getPresenter().onInitData(getArguments());
        getPresenter().onAttachView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final TabWeatherFragment fragment = getPresenter().getTabWeatherFragment(getActivity());
        if (null != fragment) {
            // Posting runs the re-application on a later pass of the main thread's message queue,
            // after the configuration change has been handled.
            new Handler().post(() -> applyBlurAlphaLater(fragment));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MJLogger.d(TAG, "onCreate:~~~~~~~~~~~~~");
        getPresenter().onCreate();
        defaultPrefer = new DefaultPrefer();
    }

    @Override
    public void onDestroy() {
        MJLogger.d(TAG, "onDestroy");
        // The adapter is released before super.onDestroy, which destroys the presenter.
        if (listAdapter != null) {
            listAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog is dismissed so it does not stay on screen after the fragment leaves its
        // activity.
        getPresenter().onDetachView();
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    /**
     * Called when the page becomes visible; it recaptures the visible range and records ad shows,
     * passing along whether a scrollToTop is still pending.
     */
    public void onEnter() {
        if (listAdapter != null) {
            if (listView != null) {
                firstVisiblePos = listView.getFirstVisiblePosition();
                lastVisiblePos = listView.getLastVisiblePosition();
                listView.getAdapter().getCount();
            }

            listAdapter.recordAdShow(firstVisiblePos, lastVisiblePos, adShowPending);
        }
    }

    public void onExit() {
        adShowPending = false;
        if (listAdapter != null) {
            // Records ad shows with a first position greater than the last, after clearing any
            // pending scrollToTop state.
            listAdapter.recordAdShow(1, 0);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Only for request 331, when the app-ops check applies and the fine-location app-ops code
        // is 4, does it try a location fix; the error callback does nothing.
        if (requestCode == 331 && EasyPermissions.needCheckAppOps()
                && EasyPermissions.getAppOpsCode(getActivity(), EasyPermissions.getAppOpsPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) == 4) {
            MJLocationManager locationManager = new MJLocationManager();
            locationManager.startLocation(getActivity(), MJLocationSource.AMAP_LOCATION, new MJLocationListener() {
                @Override
                public void onLocateSuccess(MJLocation location) {
                    if (location != null && location.getErrorCode() == 0) {
                        // A fix with error code 0 is handled exactly as if the whole location
                        // group had been granted.
                        WeatherPageFragment.this.onPermissionsGranted(331, Arrays.asList(LOCATION_GROUP));
                    }
                }

                @Override
                public void onLocateError(MJLocation location) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adShowPending = false;
    }

    /**
     * Receives a position from a sibling page through the tab fragment's disPatchScroll. It
     * ignores calls sent by this page itself and calls made before the list exists. The list is
     * moved directly, and only the condition card's alpha follows; the title bar is left to the
     * page that sent the position.
     */
    public void onScroll(WeatherPageFragment who, int position, int offset, int itemHeight) {
        if (this == who || null == listView) {
            return;
        }
        userScrolled = true;
        listView.setSelectionFromTop(position, offset);
        updateScrollOffset();
        float alpha = computeTitleAlpha(position, offset);
        applyShorterInfoAlpha(alpha);
    }

    /**
     * Does nothing unless animation is requested. The post makes the scroll run after pending
     * layout. It asks the frame layout for three times the current offset upward and records ads
     * for positions 0 and 1 ahead of time, marking the show as pending.
     */
    public void scrollToTop(boolean needScrollAni) {
        if (null != listView && needScrollAni) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    homeFrameLayout.setFinalY(-scrollOffset * 3);
                    firstVisiblePos = 0;
                    lastVisiblePos = 1;
                    if (null != listAdapter) {
                        adShowPending = true;
                        listAdapter.recordAdShow(firstVisiblePos, lastVisiblePos);
                    }
                }
            });
        }
    }

    /**
     * Used as the retry action for the error views: it shows loading and refreshes, and the
     * refresh does nothing for a page that is not the current area.
     */
    @Override
    public void loadData() {
        showLoading(getActivity().getString(R.string.loading), 1000);
        refreshCityWeather();
    }

    public void setCityState(CITY_STATE cityState) {
        getPresenter().setCityState(cityState);
    }

    /**
     * The flag is stored as well as forwarded, so initView can pass it to an adapter created
     * later.
     */
    public void setIsCurrentFragment(boolean isCurrentFragment) {
        this.isCurrentFragment = isCurrentFragment;
        if (listAdapter != null) {
            listAdapter.setIsCurrentFragment(isCurrentFragment);
        }
    }

    /**
     * Has no null check, so it may only be called after setUpOnCreateView has created the adapter.
     */
    public List<ShareUtil.BitmapCompose> getShareBitmap() {
        return listAdapter.getShareBitmap();
    }

    public void destroyShareBitmap() {
        if (listAdapter != null) {
            listAdapter.destroyShareBitmap();
        }
    }

    public void doRefresh(final boolean isManual, final WeatherUpdater.UPDATE_TYPE pageSource) {
        getPresenter().doRefresh(isManual, pageSource);
    }

    @Override
    public boolean weatherUIHasData() {
        // False only when nothing was loaded from cache and the adapter is missing or empty.
        return weatherDataLoaded || !(listAdapter == null || listAdapter.isEmpty());
    }

    @Override
    protected IStatusLoad generateStatusImpl(MJMultipleStatusLayout statusLayout) {
        return new MultipleStatusLayoutImplForWeatherPage(statusLayout);
    }

    public CITY_STATE getCityState() {
        return getPresenter().getCityState();
    }

    public int getCityId() {
        return getPresenter().getCurrentCityId();
    }

    /**
     * Stores the alpha before applying it, so onConfigurationChanged can apply the same value
     * again later.
     */
    private void applyTabBackgroundAlpha(TabWeatherFragment fragment, float alpha) {
        blurBgAlpha = alpha;
        fragment.setBlurBGAlpha(alpha);
        fragment.setBgAlpha(alpha);
    }

    private void applyShorterInfoAlpha(float alpha) {
        // Values outside [0, 1] are dropped, including the -1 from computeTitleAlpha while the
        // list is pulled down, so the card keeps its last valid alpha.
        if (0f <= alpha && alpha <= 1f) {
            shorterInfoAlpha = alpha;
            if (null != listAdapter.getShorterAndInfoViewControl()) {
                listAdapter.getShorterAndInfoViewControl().setAlpha(alpha);
            }
        }
    }

    public void setOnScroll() {
        if (null != listAdapter) {
            WeatherShorterAndInfoViewControl weatherShorterAndInfoViewControl = (WeatherShorterAndInfoViewControl) listAdapter
                    .getViewControl(CardType.CONDITION);
            if (null != weatherShorterAndInfoViewControl) {
                weatherShorterAndInfoViewControl.setOnScroll();
            }
        }
    }

    public void setAvatarAlphaHorizontalScroll(float avatarHorizontalScrollAlpha) {
        if (listAdapter != null && listAdapter.getShorterAndInfoViewControl() != null) {
            // The two alphas multiply; for example, 0.5 from a horizontal swipe with a card alpha
            // of 0.8 gives the window 0.4.
            listAdapter.getShorterAndInfoViewControl().setWindowAlpha(avatarHorizontalScrollAlpha * shorterInfoAlpha);
        }
    }

    @Override
    public Context getMJContext() {
        // Prefers the tab fragment's activity and falls back to this fragment's own activity.
        TabWeatherFragment tabWeatherFragment = getPresenter().getTabWeatherFragment(getActivity());
        if (tabWeatherFragment != null) {
            return tabWeatherFragment.getActivity();
        }
        return getActivity();
    }

    private void requestLocationPermission() {
        // Uses request code 331, the code that onPermissionsDenied checks for its location-fix
        // fallback.
        EasyPermissions.requestPermissions(this, DeviceTool.getStringById(R.string.location_permission_title),
                DeviceTool.getStringById(R.string.location_permission_content),
                331, false, LOCATION_GROUP);
        //发送不弹授权标识
        EventManager.getInstance().notifEvent(EVENT_TAG.NO_SHOWS);
    }

    private void showPermissionSettingDialog() {
        String defPermission = DeviceTool.getStringById(R.string.first_permission_location);
        String defPermissionInfo = DeviceTool.getStringById(R.string.first_permission_location_info);

        // The format string is filled with the permission name and its explanation, in that order.
        String defMsg = String.format(DeviceTool.getStringById(R.string.first_permission_will_exit_loc), defPermission,
                defPermissionInfo);

        if (getActivity() != null) {
            // A dialog already in the shared slot is closed before this one replaces it.
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_permission_setting, null);

            TextView title = (TextView) view.findViewById(R.id.rational_text_title);
            TextView content = (TextView) view.findViewById(R.id.rational_text_content);

            TextView positiveBtn = (TextView) view.findViewById(R.id.rational_positive);
            TextView negitiveBtn = (TextView) view.findViewById(R.id.rational_negative);

            title.setText(R.string.first_permission_can_not_run);
            content.setText(defMsg);
            positiveBtn.setText(R.string.permission_go_setting);
            negitiveBtn.setText(R.string.action_cancel);

            locationDialog = new MJDialogDefaultControl.Builder(getActivity()).build();
            locationDialog.setContentView(view);
            // The dialog cannot be dismissed by back or an outside tap, so one of its two buttons
            // always decides the outcome.
            locationDialog.setCancelable(false);
            locationDialog.setCanceledOnTouchOutside(false);

            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationDialog.dismiss();
                    jumpToSystemPermisionSetting();
                    reportLocationPrompt(2);
                }
            });

            negitiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel shows a toast and marks the city as failed for permission only while
                    // an activity is present; the prompt report with action 1 is sent either way.
                    locationDialog.dismiss();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.permission_location_city_no_location, Toast.LENGTH_SHORT)
                                .show();
                        setCityState(CITY_STATE.PERMISSION_FAIL);
                    }
                    reportLocationPrompt(1);
                }
            });
            locationDialog.show();
        }

        // The settings-shown event is sent even when there is no activity and no dialog was shown.
        EventManager.getInstance().notifEvent(EVENT_TAG.SETTING_SHOWS);
    }

    private void reportLocationPrompt(int action) {
        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_PROMPT_SETTING, "" + action);
    }

    public void jumpToSystemPermisionSetting() {
        if (getActivity() != null) {
            NavigationManager.gotoPermissionSetting(getActivity(), 111);
        }
    }

    /**
     * Only the fine-location entry is checked; it counts as denied when the app-ops check applies
     * and that permission's app-ops code equals 4.
     */
    private boolean isLocationAppOpsDenied(String[] perms) {
        for (String permission : perms) {
            if (permission.equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    && EasyPermissions.needCheckAppOps()
                    && EasyPermissions.getAppOpsCode(getActivity(), EasyPermissions.getAppOpsPermission(permission)) == 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleLocationPermission() {
        // When app ops reports code 4 the runtime permission is requested again; in every other
        // case the user is sent toward the system settings dialog.
        String[] perms = LOCATION_GROUP;
        boolean isDeniedForMode = isLocationAppOpsDenied(perms);
        if (isDeniedForMode) {
            requestLocationPermission();
        } else {
            showPermissionSettingDialog();
        }
    }

    /**
     * Has no null check; its only caller reaches it after checking that the tab fragment is not
     * null.
     */
    private void setTitleAdAlpha(float alpha) {
        TabWeatherFragment fragment = getPresenter().getTabWeatherFragment(getActivity());
        fragment.setTitleAdAlpha(alpha);
    }

    @Override
    public void updateParentTitle(Weather weather) {
    }

    /**
     * 更新顶部title透明度
     *
     * @param pos    上滑卡片层级
     * @param isIdle 是否在滚动停止时调用，是则分发滚动位置
     */
    private void updateTitleAlpha(int pos, boolean isIdle) {
        float alpha = 0;
        TabWeatherFragment tabWeatherFragment = getPresenter().getTabWeatherFragment(getActivity());

        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }

        // Only the page for the current area, with a laid-out first row, changes the shared title;
        // other pages return with no effect.
        if (tabWeatherFragment != null && processPrefer.getCurrentAreaId() == getPresenter().getCurrentCityId() && listView.getChildAt(0) != null) {
            int delta = listView.getChildAt(0).getTop();

            if (isIdle) {
                // Only idle calls broadcast the position, so sibling pages are repositioned once
                // per stop rather than on every frame.
                tabWeatherFragment.disPatchScroll(this, pos, delta);
            }
            alpha = computeTitleAlpha(pos, delta);

            // Inside the first row a valid alpha updates the condition card, tab background, title
            // ad and title bar together; otherwise only the title bar is given the computed value.
            if (pos == 0 && 0 <= alpha && alpha <= 1) {
                applyShorterInfoAlpha(alpha);
                applyTabBackgroundAlpha(tabWeatherFragment, alpha);
                setTitleAdAlpha(alpha);
                tabWeatherFragment.setTitleBarAlpha(alpha);
            } else {
                if (alpha >= 2) {
                    tabWeatherFragment.setTitleBarAlpha(alpha);
                } else {
                    tabWeatherFragment.setTitleBarAlpha(alpha);
                }
            }

            // Once the first row is off screen the tab background is forced to fully transparent,
            // whatever the title bar received.
            if (pos != 0) {
                applyTabBackgroundAlpha(tabWeatherFragment, 0);
            }
        }
    }

    public void notifyDragging() {
        // Forces an idle sync when the list was not idle or the user has not scrolled yet, so
        // sibling pages get this page's position.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || !userScrolled) {
            scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            updateScrollOffset();
            firstVisiblePos = listView.getFirstVisiblePosition();
            updateTitleAlpha(firstVisiblePos, true);
        }
    }

    private void initView() {
        // The adapter is bound to this page's city id, which is why the presenter must be
        // initialised in onAttach first.
        listAdapter = new WeatherListAdapter(getActivity(), getCityId());
        listAdapter.setIsCurrentFragment(isCurrentFragment);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void showContentView() {
        this.hideLoading();
        if (getStatusLayout() != null) {
            getStatusLayout().showContentView();
        }
    }

    @Override
    public boolean isShowContentView() {
        return this.currentViewIsContentView();
    }

    @Override
    public void dealRequestError(MJException requestException) {
        super.dealRequestError(requestException);
        // The base class handles the error first; the status views are changed only while the
        // fragment is added and has an activity.
        if (statusLayout == null || !isAdded() || getActivity() == null) {
            return;
        }
        switch (requestException.getCode()) {
            // Each error view, whether for code 198, code 1001 or any other code, retries through
            // loadData.
            case 198:
                statusLayout.showStatusView(R.drawable.view_icon_no_network_light,
                        getString(R.string.weather_update_time_out), "", getString(R.string.click_retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WeatherPageFragment.this.loadData();
                            }
                        });
                break;
            case 1001:
                statusLayout.showNoNetworkView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeatherPageFragment.this.loadData();
                    }
                });
                break;
            default:
                statusLayout.showServerErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeatherPageFragment.this.loadData();
                    }
                });
        }
    }

    @Override
    public void showWeatherData(List<BaseCard> baseCards) {
        if (listAdapter != null) {
            listAdapter.update(baseCards);
        }
    }

    @Override
    public void showBannerAdData() {
        // Only the page that is current loads the banner ad, so background pages do not load one.
        if (listAdapter != null && isCurrentFragment) {
            MJLogger.d(TAG, "debugTagAd4 WeatherPageFragment showBannerAdData mAdapter.loadBannerAdView();");
            listAdapter.loadBannerAdView();
        }
    }

    public void updateWeatherAd() {
        MJLogger.d(TAG,
                "debugTagAd updateWeatherAd() --\u300b mAdapter.updateAdCard(); \u5237\u65b0Adapter\uff0c\u5e76\u6ca1\u6709\u76f4\u63a5 loadAd");
        if (listAdapter != null) {
            listAdapter.updateAdCard();
        }
    }

    @Override
    public void locationClosed() {
        if (getActivity() == null) {
            return;
        }

        // The guards stop the dialog from showing a second time, or while it is already up, and
        // stop it entirely without an activity.
        if (locationClosedShown) {
            return;
        }

        if (locationDialogShowing) {
            return;
        }

        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        locationDialog = new MJDialogDefaultControl.Builder(getActivity()).title(R.string.location_closed)
                .content(R.string.location_closed_notice)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.open_location_setting)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The settings screen is started only if some activity resolves the
                        // intent; otherwise a long toast reports the failure.
                        ComponentName cn = intent.resolveActivity(getActivity().getPackageManager());
                        if (cn != null) {
                            // 判断当前系统是否存在该设置，若存在，则启动该设置
                            intent.setComponent(cn);
                            WeatherPageFragment.this.startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.open_location_setting_failed, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        locationDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        locationDialogShowing = false;
                    }
                });
        locationDialog.show();
        // Both flags are set after show. The dismiss listener clears only the showing flag, so the
        // shown flag keeps later calls out.
        locationDialogShowing = true;
        locationClosedShown = true;
    }

    @Override
    public void noLocationPerm() {
        if (getActivity() == null) {
            return;
        }
        // Replaces any dialog in the shared slot. Cancel reports "1"; the positive button opens an
        // in-app browser page explaining how to grant the permission and reports "2".
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        locationDialog = new MJDialogDefaultControl.Builder(getActivity()).title(R.string.no_location_permission)
                .content(R.string.no_location_permission_notice)
                .negativeText(R.string.cancel)
                .onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        dialog.dismiss();
                        EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_OPEN_CLICK, "1");
                    }
                })
                .positiveText(R.string.open_location_permission)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        dialog.dismiss();
                        Intent h5Intent = new Intent(getActivity(), BrowserActivity.class);
                        h5Intent.putExtra("title",
                                getActivity().getResources().getString(R.string.how_open_location_permission));
                        h5Intent.putExtra("target_url", "http://cdn.weather-app.example/webpush/h5/app/position/position04.html");
                        getActivity().startActivity(h5Intent);
                        EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_OPEN_CLICK, "2");
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        locationDialog.show();
    }
}
