/*
 * Shows a day-by-day weather forecast for one city as swipeable pages, with a row of date tabs
 * above them that follows the selected page, and can share the selected day as a composed image.
 * onCreate sets up shared state in a fixed order, then initView runs initData, which reads the
 * intent and the city's cached Weather, and refreshDateTabs, which builds the tabs. After that,
 * tab clicks and swipes both go through PageChangeListener, which keeps selectedIndex, the tab
 * styling, the tab row's scroll position and each page's vertical scroll in step. The activity
 * also times how long it is shown in the foreground, reports task-center and gold-entry events,
 * and loads a blurred background image.
 */
package com.dradenix.mjweather.dailydetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.api.APIManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.base.ISwitchFrontAndBack;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.DailyDetailMiddleAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.router.annotation.Router;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.interfaces.ShareDateListener;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import androidx.viewpager.widget.ViewPager;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastDayList.ForecastDay;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weathersence.MJSceneManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router path on this annotation. The intent extras "city_id",
 * "forecast_index", "today" and "tomorrow" choose the city and the first page. It implements
 * ISwitchFrontAndBack so the base class can report foreground and background changes for the
 * stay-time statistic.
 */
@Router(path = "main/dailyDetail")
public class DailyDetailActivity extends MJActivity implements ISwitchFrontAndBack {
   public static final String FORECAST_15DAYS_SHARE_PREFIX_URL = "http://m.weather.example/param/forecast15?internal_id=";
   public static final String FORECAST_15DAYS_SHARE_POSFIX_URL = "&from=weather";
   /**
    * The intent's city id, or -1 when the extra is missing. It is used to look up the cached
    * Weather and to decide whether the title shows the located-city address.
    */
   public int cityId;
   public boolean isFirstOK = false;
   /**
    * A single index that is shared by forecastDays, the ViewPager page and the tab view id. It
    * stays -1 until it is set from the intent, from the today/tomorrow flags or by onPageSelected.
    */
   private int selectedIndex = -1;
   /**
    * The vertical scroll of the page being left. It is reapplied to the newly selected page, so
    * swiping keeps the same depth in the content.
    */
   private int scrollOffset;
   private ForecastDay selectedForecastDay;
   private ViewPager viewPager;
   private LinearLayout titleLayout;
   /**
    * Holds page scroll views keyed by page index. The same instance is given to the pager adapter,
    * which fills it, and this activity reads it.
    */
   private SparseArray<ObservableScrollView> scrollViews = new SparseArray<>(6);
   private DailyDetailPagerAdapter pagerAdapter;
   private List<ForecastDay> forecastDays = new ArrayList();
   /**
    * Set when a tab click started the page change. It is read and cleared once the pager becomes
    * idle, to tell tab switches from swipes in statistics.
    */
   private boolean pageSwitchedByTab;
   private HorizontalScrollView titleScrollView;
   private Context appContext;
   private int screenWidth;
   private Calendar calendar;
   private Weather weather;
   private ShareManager shareManager;
   private ShareDateListener shareDataListener;
   protected MJTitleBar mTitleBar;
   /**
    * The page whose scroll offset is saved on the next selection. It only advances when the pager
    * reaches the idle state, not on every onPageSelected.
    */
   private volatile int lastPageIndex;
   private String cityName = "";
   private TimeZone timeZone;
   /**
    * The start time of the current foreground stretch in milliseconds. Zero means no stretch is
    * being timed, which keeps recordStayTime from reporting twice.
    */
   private long enterTime;
   /**
    * Makes sure the first-focus tab scroll runs only once, when the window first gets focus and
    * the tabs have been laid out.
    */
   private boolean firstScrollPending = true;
   private DragFloatButton goldFloatButton;
   /**
    * Kept in a field so it stays strongly reachable while Picasso loads, because Picasso only
    * holds Target objects weakly.
    */
   private Target backgroundTarget;
   IGoldFloatEntryAPI goldFloatEntryApi;
   /**
    * Returns the first index whose predicted date falls on today's day of year, or 0 when none
    * matches. For example, a list that starts with yesterday gives 1.
    */
   private int findTodayIndex(List<ForecastDay> days) {
      for(int i = 0; i < days.size(); ++i) {
         ForecastDay forecastDay = days.get(i);
         if(this.isToday(forecastDay.mPredictDate)) {
            return i;
         }
      }

      return 0;
   }
   /**
    * Uses the city's own time zone when detail data exists, otherwise the device default. It
    * applies the zone to the shared calendar, so isToday and the tab date strings are computed in
    * that zone. calendar must already exist, which onCreate arranges before initView.
    */
   private void updateTimeZone() {
      if(this.weather != null && this.weather.mDetail != null) {
         this.timeZone = this.weather.mDetail.getTimeZone();
      } else {
         this.timeZone = TimeZone.getDefault();
      }

      this.calendar.setTimeZone(this.timeZone);
   }

   /**
    * Both share callbacks are empty. The share data listener comes from this manager, and share()
    * and ShareBitmapTask use it to signal that the share data is ready.
    */
   private void initShareManager() {
      this.shareManager = new ShareManager(this, new IShareCallback() {
         public void onShareCallback(boolean success, String message) {
         }

         public void onShareCallbackForH5(boolean success, String message, ShareManager.ShareType type) {
         }
      });
      this.shareDataListener = this.shareManager.getShareDataListener();
   }

   /**
    * The share action icon is the only action added here. Its click goes through share(), which
    * does nothing when no valid day is selected.
    */
   private void initTitleBar() {
      this.mTitleBar = (MJTitleBar)findViewById(R.id.mj_title_bar);
      this.mTitleBar.addAction(new MJTitleBar.ActionIcon(R.drawable.title_bar_share_white) {
         public void performAction(View view) {
            DailyDetailActivity.this.share();
         }
      });
   }

   /**
    * Uses the same tab width as refreshDateTabs, which is the screen width divided by the tab
    * count capped at 6. It scrolls so that one tab sits left of the selected one: with a width of
    * 1080, 15 days and index 3, each tab is 180 and the target is 360. It skips the smooth scroll
    * when the row is already there.
    */
   private void scrollTitleToSelected() {
      int daysSize = this.forecastDays.size();
      if(daysSize > 0) {
         int centerWidth = this.screenWidth / (daysSize > 6 ? 6 : daysSize);
         int scrollOffset = this.titleScrollView.getScrollX();
         if (scrollOffset != (this.selectedIndex - 1) * centerWidth) {
            this.titleScrollView.smoothScrollTo((this.selectedIndex - 1) * centerWidth, 0);
         }

         MJLogger.i("mScrollView init:", this.selectedIndex + ":" + centerWidth);
      }

   }

   /**
    * Compares only the day-of-year field (Calendar field 6) of the current time and predictDate,
    * using the shared calendar and so its time zone. This call overwrites the shared calendar's
    * time.
    */
   private boolean isToday(long predictDate) {
      this.calendar.setTimeInMillis(System.currentTimeMillis());
      int preDay = this.calendar.get(6);
      this.calendar.setTimeInMillis(predictDate);
      return preDay == this.calendar.get(6);
   }

   /**
    * Does nothing when no gold entry API was found at creation. It is called again on login and
    * logout events, so the floating button is reloaded for the current account.
    */
   private void loadGoldEntry() {
      if(this.goldFloatEntryApi != null) {
         this.goldFloatEntryApi.loadGold(this.goldFloatButton, TaskType.GOLD_DAILY_TASK_NUM.getTaskNum(), this, 28, 5, loaded -> {});
      }

   }

   /**
    * Runs on every resume, so each return to the screen reports the daily-weather view task once
    * more while the task center API is present.
    */
   private void reportViewDailyTask() {
      ITaskCenterAPI api = TaskCenterApiKt.getTaskCenter();
      if(api != null) {
         MJLogger.d("DailyDetailActivity", "taskTag opTask VIEW_DAILY_WEATHER api.opTask");
         api.opTask(TaskType.VIEW_DAILY_WEATHER, TaskStatus.NOT_START.getCode());
      }

   }

   /**
    * The returned data is built from the selected day, and its image path points to a file that
    * ShareBitmapTask writes in the background after this method returns.
    */
   private ShareData buildShareData() {
      // A null result makes share() do nothing. This covers selectedIndex outside the list.
      if(this.selectedIndex < 0 || this.selectedIndex >= this.forecastDays.size()) {
         return null;
      } else {
         this.selectedForecastDay = this.forecastDays.get(this.selectedIndex);
         String title = DeviceTool.getStringById(R.string.daily_detail);
         // This fixed id is only used in the link when the weather has no detail to give the
         // city's own id.
         long internalId = 33L;
         if(this.weather != null && this.weather.mDetail != null) {
            internalId = this.weather.mDetail.mCityId;
         }

         String url = FORECAST_15DAYS_SHARE_PREFIX_URL + internalId + FORECAST_15DAYS_SHARE_POSFIX_URL;
         String imageUrl = FileTool.getFilesDir(this.getApplicationContext(), "share").getAbsolutePath() + "/" + "picture_weather_daily_detail.png";
         // The share text joins the city name, the full date from the adapter's format, the
         // low-to-high temperature with its unit, the night and day conditions, and the day wind
         // level. The separators are the string resources and the punctuation written here.
         String itemText = DeviceTool.getStringById(R.string.mojitalk) + this.cityName + "，" + this.formatFullDate(this.pagerAdapter.mFullDateFormat, this.selectedForecastDay.mPredictDate) + "，" + this.selectedForecastDay.mTemperatureLow + "~" + this.selectedForecastDay.mTemperatureHigh + DeviceTool.getStringById(R.string.du) + "，" + this.selectedForecastDay.mConditionNight + "，" + this.selectedForecastDay.mConditionDay + this.selectedForecastDay.mWindLevelDay + DeviceTool.getStringById(R.string.ji) + "；";
         ShareData shareData = new ShareData();
         shareData.wx_title = title;
         shareData.wx_content = itemText;
         shareData.wx_link_url = url;
         shareData.wx_image_url = imageUrl;
         shareData.wx_timeline_title = itemText;
         shareData.wx_friend_only_pic = 0;
         shareData.wx_timeline_only_pic = 1;
         shareData.blog_content = itemText;
         shareData.blog_sina_link = url;
         shareData.share_act_type = ShareFromType.DailyDetail.ordinal();
         shareData.blog_pic_url = imageUrl;
         (new DailyDetailActivity.ShareBitmapTask(imageUrl)).execute(ThreadType.CPU_THREAD, new Void[0]);
         // The image file is still being produced by the background task started just above. That
         // task calls onShareDataReady again when it finishes.
         shareData.setHaveQRCode(true);
         shareData.qq_imageUrl = imageUrl;
         return shareData;
      }
   }

   /**
    * Turns on the adapter's recording flag before passing it this page's lunar calendar layout and
    * position. The adapter decides what to record.
    */
   private void recordLunarCalendar(View detailContentView, int position) {
      LinearLayout lunarCalendarLay = (LinearLayout)detailContentView.findViewById(R.id.daily_detail_lunar_calendar_lay);
      this.pagerAdapter.needRecord = true;
      this.pagerAdapter.recordCalendar(lunarCalendarLay, position);

   }

   /**
    * A located city shows an address built from the weather data with a location icon. Any other
    * city shows the cached city name, which is "" when no weather was found.
    */
   private void updateTitle() {
      if(MJAreaManager.isLocatedCity(this.cityId)) {
         UIHelper.setTitleBarWithAddressLocationIcon(this.mTitleBar, UIHelper.formatLocationAddressUseWeatherData(this));
      } else {
         this.mTitleBar.setTitleText(this.cityName);
      }

   }

   /**
    * Called on every page selection, so an ad can be loaded again each time a page is shown. Pages
    * without the middle ad view are skipped.
    */
   private void loadMiddleAd(ObservableScrollView indexView) {
      final DailyDetailMiddleAdView adView = (DailyDetailMiddleAdView)indexView.findViewById(R.id.cav_detail_middle_ad);
      if(adView != null) {
         adView.loadPositionData(new AbsCommonViewVisibleListenerImpl(adView) {
            public void onAdCommonViewGone(MojiAdGoneType mojiAdGoneType) {
               // A close by the user hides the middle ad in every cached page, not just the
               // current one, so swiping does not show it again on neighbouring pages. Other kinds
               // of hiding leave the other pages alone.
               if(mojiAdGoneType != null && mojiAdGoneType.equals(MojiAdGoneType.GONE_WITH_CLICK_CLOSE) && DailyDetailActivity.this.scrollViews.size() > 0) {
                  for(int i = 0; i < DailyDetailActivity.this.scrollViews.size(); ++i) {
                     ObservableScrollView scrollView = DailyDetailActivity.this.scrollViews.valueAt(i);
                     View view = scrollView.findViewById(R.id.cav_detail_middle_ad);
                     if(view != null && view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                     }
                  }
               }

            }

            public void onAdCommonViewVisible() {
               if(DailyDetailActivity.this.pagerAdapter != null && adView != null) {
                  DailyDetailActivity.this.pagerAdapter.recordAd(adView);
               }

            }
         });
      }

   }

   /**
    * Reports the elapsed foreground time and clears enterTime. Because of this, when
    * onForeToBackground is followed by onDestroy, only one report is made, and onBackToForeground
    * can start a new stretch.
    */
   private void recordStayTime() {
      if(this.enterTime != 0L) {
         long time = System.currentTimeMillis() - this.enterTime;
         EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_DETAIL_STAY_TIME, String.valueOf(time));
         enterTime = 0L;
      }

   }

   /**
    * Reads the intent and the cached weather, then builds the adapter. It relies on titleLayout
    * already being assigned, because the adapter receives it here, and on calendar existing for
    * updateTimeZone.
    */
   private void initData() {
      Intent intent = this.getIntent();
      this.cityId = intent.getIntExtra("city_id", -1);
      this.selectedIndex = intent.getIntExtra("forecast_index", -1);
      this.weather = WeatherProvider.getInstance().getWeather(this.cityId);
      if(this.weather != null && this.weather.mDetail != null) {
         this.updateTimeZone();
         this.cityName = this.weather.mDetail.mCityName;
         ForecastDayList forecastDays = this.weather.mDetail.mForecastDayList;
         if(forecastDays != null) {
            this.forecastDays.addAll(forecastDays.mForecastDay);
         }

         // Only runs when no explicit forecast_index was given. If both flags are 1, tomorrow wins
         // because it is checked last. If today is not in the list, tomorrow resolves to index 1,
         // because findTodayIndex returns 0.
         if(this.selectedIndex == -1) {
            int today = intent.getIntExtra("today", 0);
            int tomorrow = intent.getIntExtra("tomorrow", 0);
            if(today == 1) {
               this.selectedIndex = this.findTodayIndex(this.forecastDays);
            }

            if(tomorrow == 1) {
               this.selectedIndex = this.findTodayIndex(this.forecastDays) + 1;
            }
         }

         // Starts the saved-scroll bookkeeping at the initial page. Without weather, lastPageIndex
         // stays 0 while selectedIndex keeps the intent value.
         this.lastPageIndex = this.selectedIndex;
      }

      // This runs even when the weather is null. In that case the adapter gets an empty day list
      // and a null weather.
      this.pagerAdapter = new DailyDetailPagerAdapter(this, this.forecastDays, this.scrollViews, this.weather, this.titleLayout);
      EventManager.getInstance().notifEvent(EVENT_TAG.FORCAST_DETAIL_SHOW, String.valueOf(this.selectedIndex));
   }

   /**
    * Views are looked up before initData because the adapter it creates needs titleLayout. The
    * tabs are built before the adapter is attached, so tab views exist when the first
    * onPageSelected looks for them.
    */
   private void initView() {
      this.initTitleBar();
      final ImageView bkImage = (ImageView)this.findViewById(R.id.iv_bk);
      View titleScrollLay = this.findViewById(R.id.fl_scroll_title);
      this.viewPager = (ViewPager)this.findViewById(R.id.daily_detail_viewpager);
      // Keeps one page on each side of the current page alive. Those are the pages whose scroll
      // views the adapter can place in scrollViews.
      this.viewPager.setOffscreenPageLimit(1);
      this.titleLayout = (LinearLayout)this.findViewById(R.id.daily_title_layout);
      this.titleScrollView = (HorizontalScrollView)this.findViewById(R.id.daily_title_scroll);
      this.viewPager.addOnPageChangeListener(new DailyDetailActivity.PageChangeListener());
      this.initData();
      this.refreshDateTabs();
      int _title_bar_bg_height = this.mTitleBar.getHeight() + titleScrollLay.getHeight();
      MJLogger.i("=====", "height " + _title_bar_bg_height);
      this.pagerAdapter.setActivityInfo(_title_bar_bg_height, this.selectedIndex);
      this.pagerAdapter.setFirstCreate(true);
      this.viewPager.setAdapter(this.pagerAdapter);
      MJLogger.d("DailyDetailActivity", "mCurrentIndex:" + this.selectedIndex);
      // Switches pages without animation. When the index differs from the pager's current item,
      // this fires onPageSelected, which styles the tab and restores the scroll.
      this.viewPager.setCurrentItem(this.selectedIndex, false);
      // While the blurred scene image loads, a solid color fills the background view. When the
      // image arrives, it replaces that color and the window background is removed.
      this.backgroundTarget = new Target() {
         public void onBitmapFailed(Drawable errorDrawable) {
         }

         public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            bkImage.setImageBitmap(bitmap);
            DailyDetailActivity.this.getWindow().setBackgroundDrawable(null);
         }

         public void onPrepareLoad(Drawable placeHolderDrawable) {
            bkImage.setImageDrawable(new ColorDrawable(-16705484));
         }
      };
      // Loads the blur image path given by the scene manager. A failure leaves the placeholder
      // color, because onBitmapFailed is empty.
      Picasso.with(this).load(MJSceneManager.getInstance().getBlurPath()).into(this.backgroundTarget);
      this.goldFloatButton = (DragFloatButton)this.findView(R.id.btn_drag_gold);
      this.goldFloatButton.setDistanceXYNew(false, (int) DeviceTool.getDeminVal(R.dimen.x50));
      this.goldFloatButton.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.icon_float_gold_entry));
      this.loadGoldEntry();
   }

   /**
    * Rebuilds every tab from scratch and is called again when the configuration changes. It does
    * nothing when there is no weather or no forecast days. It may also set selectedIndex from the
    * today and tomorrow intent flags when it is still -1.
    */
   private void refreshDateTabs() {
      if(this.forecastDays != null && this.weather != null) {
         if(!this.forecastDays.isEmpty()) {
            long time = System.currentTimeMillis();
            this.calendar.setTimeInMillis(time);
            String todayDateStr = this.formatMonthDay(this.calendar);
            // Yesterday and tomorrow are found by shifting the current time by 86,400,000 ms (one
            // day) and formatting as month/day. A tab matches them by comparing strings, not
            // numbers.
            this.calendar.setTimeInMillis(time - 86400000L);
            String yesterdayDateStr = this.formatMonthDay(this.calendar);
            this.calendar.setTimeInMillis(time + 86400000L);
            String tomorrowDateStr = this.formatMonthDay(this.calendar);
            this.titleLayout.removeAllViews();
            int count = this.forecastDays.size();
            // Index of today's tab; later tabs show how many days ahead they are
            int circleFlag = -1;
            int width = DeviceTool.getScreenWidth();
            // Shows at most six tabs across the screen. For example, 15 days on a 1080-pixel
            // screen give 180-pixel tabs, and 4 days give 270.
            int dayWidth = width / (count > 6 ? 6 : count);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dayWidth, -2);

            for(int i = 0; i < count; ++i) {
               RelativeLayout temView = new RelativeLayout(this);
               temView.setLayoutParams(params);
               android.widget.RelativeLayout.LayoutParams textParams = new android.widget.RelativeLayout.LayoutParams(-1, DeviceTool.dp2px(30.0F));
               TextView titleText = new TextView(this);
               titleText.setLayoutParams(textParams);
               titleText.setTextSize(1, 14.0F);
               titleText.setTextColor(2147483647);
               titleText.setGravity(17);
               titleText.setTag("text");
               android.widget.RelativeLayout.LayoutParams dateParams = new android.widget.RelativeLayout.LayoutParams(-1, DeviceTool.dp2px(30.0F));
               dateParams.topMargin = DeviceTool.dp2px(20.0F);
               TextView dateText = new TextView(this);
               dateText.setLayoutParams(dateParams);
               dateText.setTextSize(1, 14.0F);
               dateText.setTextColor(2147483647);
               dateText.setGravity(17);
               dateText.setTag("data");
               android.widget.RelativeLayout.LayoutParams lineParams = new android.widget.RelativeLayout.LayoutParams(dayWidth, 4);
               lineParams.topMargin = DeviceTool.dp2px(48.0F);
               ImageView divideLine = new ImageView(this);
               divideLine.setLayoutParams(lineParams);
               divideLine.setImageResource(R.color.white);
               divideLine.setScaleType(ImageView.ScaleType.FIT_XY);
               divideLine.setTag("line");
               // INVISIBLE keeps the line's space when hidden. GONE below leaves the interval
               // label no space until selected.
               divideLine.setVisibility(View.INVISIBLE);
               android.widget.RelativeLayout.LayoutParams inParams = new android.widget.RelativeLayout.LayoutParams(-1, DeviceTool.dp2px(18.0F));
               inParams.topMargin = DeviceTool.dp2px(50.0F);
               TextView inText = new TextView(this);
               inText.setLayoutParams(inParams);
               inText.setTextSize(1, 12.0F);
               inText.setTextColor(2147483647);
               inText.setGravity(17);
               inText.setTag("interval");
               inText.setVisibility(View.GONE);
               // The label only appears on tabs after today's tab, and only from the third day on.
               // With today at index 1, the tab at index 4 gets the number 3 followed by the
               // suffix, while indexes 2 and 3 get no text.
               if(circleFlag != -1) {
                  int day = i - circleFlag;
                  if(day >= 3) {
                     inText.setText(day + "天后");
                  }
               }

               // The shared calendar is reused for each day's date. Its time zone comes from
               // updateTimeZone, so these labels follow the city's zone.
               this.calendar.setTimeInMillis(this.forecastDays.get(i).mPredictDate);
               String week_str = this.formatMonthDay(this.calendar);
               dateText.setText(week_str);
               // A tab matching today's string becomes "today", and it also sets circleFlag, which
               // the interval labels of later tabs count from.
               if(todayDateStr.equals(week_str)) {
                  titleText.setText(this.getResources().getString(R.string.today));
                  if(this.selectedIndex == -1 && this.getIntent().getIntExtra("today", 0) == 1) {
                     this.selectedIndex = i;
                  }
                  circleFlag = i;
               } else if(yesterdayDateStr.equals(week_str)) {
                  titleText.setText(this.getResources().getString(R.string.yesterday));
               } else if(tomorrowDateStr.equals(week_str)) {
                  titleText.setText(this.getResources().getString(R.string.tomorrow));
                  if(this.selectedIndex == -1 && this.getIntent().getIntExtra("tomorrow", 0) == 1) {
                     this.selectedIndex = i;
                  }
               } else {
                  String weekOfDate = this.getWeekOfDate(this.forecastDays.get(i).mPredictDate);
                  titleText.setText(weekOfDate);
               }

               // This gives the selected tab the highlighted 16 sp white style and shows its
               // underline and interval label. Every other tab keeps the dimmed 14 sp style set
               // above.
               if(this.selectedIndex == i) {
                  dateText.setTextSize(1, 16.0F);
                  titleText.setTextSize(1, 16.0F);
                  dateText.setTextColor(-1);
                  titleText.setTextColor(-1);
                  divideLine.setVisibility(View.VISIBLE);
                  inText.setVisibility(View.VISIBLE);
               }

               temView.addView(titleText);
               temView.addView(dateText);
               temView.addView(divideLine);
               temView.addView(inText);
               temView.setClickable(true);
               // Each tab's view id is its index, which the click handler uses as the target page.
               temView.setId(i);
               this.titleLayout.addView(temView, i);
               temView.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View clickedView) {
                     // Clicking the already selected tab does nothing. Otherwise the clicked tab
                     // is highlighted and every other tab gets the dimmed 13 sp style.
                     if(clickedView.getId() != DailyDetailActivity.this.selectedIndex) {
                        RelativeLayout tabView = (RelativeLayout)clickedView;
                        TextView titleText = (TextView)tabView.findViewWithTag("text");
                        ImageView divideLine = (ImageView)tabView.findViewWithTag("line");
                        TextView dateText = (TextView)tabView.findViewWithTag("data");
                        TextView inText = (TextView)tabView.findViewWithTag("interval");
                        titleText.setTextSize(1, 16.0F);
                        dateText.setTextSize(1, 16.0F);
                        titleText.setTextColor(-1);
                        dateText.setTextColor(-1);
                        divideLine.setVisibility(View.VISIBLE);
                        inText.setVisibility(View.VISIBLE);

                        for(int i = 0; i < count; ++i) {
                           RelativeLayout temView = (RelativeLayout)DailyDetailActivity.this.titleLayout.getChildAt(i);
                           if(temView != tabView) {
                              TextView title = (TextView)temView.findViewWithTag("text");
                              ImageView line = (ImageView)temView.findViewWithTag("line");
                              TextView date = (TextView)temView.findViewWithTag("data");
                              TextView in = (TextView)temView.findViewWithTag("interval");
                              title.setTextSize(1, 13.0F);
                              title.setTextColor(2147483647);
                              date.setTextSize(1, 13.0F);
                              date.setTextColor(2147483647);
                              line.setVisibility(View.INVISIBLE);
                              in.setVisibility(View.GONE);
                           }
                        }

                        // Starts a smooth page change, which leads to onPageSelected. The flag set
                        // next is read later, when the scroll state becomes idle, so setting it
                        // after this call still marks the switch as coming from a tab.
                        DailyDetailActivity.this.viewPager.setCurrentItem(clickedView.getId(), true);
                        DailyDetailActivity.this.pageSwitchedByTab = true;
                     }

                  }
               });
            }

            if(count > 0) {
               // Places the row so one tab is left of the selected tab. For example, index 0 gives
               // a negative target, which the scroll view keeps at its start. onWindowFocusChanged
               // repeats this once the window first has focus.
               this.titleScrollView.scrollTo((this.selectedIndex - 1) * dayWidth, 0);
               this.titleScrollView.smoothScrollTo((this.selectedIndex - 1) * dayWidth, 0);
               MJLogger.i("mScrollView init:", this.selectedIndex + ":" + dayWidth);
            }

         }
      }
   }

   /**
    * A null result, meaning no valid selected day, skips sharing entirely. The listener is told
    * the data is ready before doShare starts.
    */
   private void share() {
      ShareData data = this.buildShareData();
      if(data != null) {
         if(this.shareDataListener != null) {
            this.shareDataListener.onShareDataReady(true);
         }

         this.shareManager.doShare(data);
      }
   }

   /**
    * Uses a fresh Calendar in the device default zone, not the shared city-zone calendar.
    */
   private String formatFullDate(DateFormat format, long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      Date date = calendar.getTime();
      return format.format(date);
   }

   /**
    * Pads the month to two digits but not the day. For example, March 5 becomes "03/5" and
    * November 12 becomes "11/12". Tab labels and today/yesterday/tomorrow matching depend on this
    * exact format.
    */
   private String formatMonthDay(Calendar _calendar) {
      int month = _calendar.get(2) + 1;
      return month < 10?"0" + month + "/" + _calendar.get(5):month + "/" + _calendar.get(5);
   }

   /**
    * Uses the device default time zone. DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1
    * gives an index from 0 to 6 into the week_array resource. For example, Sunday gives 0.
    */
   public String getWeekOfDate(long time) {
      String[] weekDays = this.appContext.getResources().getStringArray(R.array.week_array);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date(time));
      int w = calendar.get(7) - 1;
      if(w < 0) {
         w = 0;
      }

      return weekDays[w];
   }

   protected boolean useEventBus() {
      return true;
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void loginSuccess(BusEventCommon.LoginSuccessEvent loginSuccessEvent) {
      this.loadGoldEntry();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void logoutSuccess(BusEventCommon.LogoutSuccessEvent logoutSuccessEvent) {
      this.loadGoldEntry();
   }

   /**
    * Only starts timing when no stretch is already running.
    */
   public void onBackToForeground() {
      if(this.enterTime == 0L) {
         this.enterTime = System.currentTimeMillis();
      }

   }

   /**
    * Rebuilds the tabs with the new screen width. The pages themselves are not rebuilt here.
    */
   public void onConfigurationChanged(@NonNull Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.refreshDateTabs();
   }

   /**
    * The order matters. The gold API and the calendar must exist before initView, because initView
    * runs initData, updateTimeZone and loadGoldEntry. The title bar has to be found in initView
    * before updateTitle uses it. Timing starts last.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_daily_details);
      this.goldFloatEntryApi = APIManager.getLocal(IGoldFloatEntryAPI.class);
      this.appContext = this.getApplicationContext();
      this.screenWidth = DeviceTool.getScreenWidth();
      this.calendar = Calendar.getInstance();
      // Registers this activity as the base class's foreground and background callback.
      this.mISwitchFrontAndBack = this;
      this.initView();
      this.updateTitle();
      this.initShareManager();
      this.enterTime = System.currentTimeMillis();
   }

   /**
    * Sends the final stay-time report if a stretch is still being timed.
    */
   protected void onDestroy() {
      this.recordStayTime();
      super.onDestroy();
   }

   public void onForeToBackground() {
      this.recordStayTime();
   }

   /**
    * Hides the floating gold button only for events of the daily gold task type. Other event types
    * leave it alone.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent event) {
      MJLogger.e("DailyDetailActivity", "收到点击事件");
      if(this.goldFloatButton != null) {
         if(event.type == TaskType.GOLD_DAILY_TASK_NUM.getTaskNum()) {
            this.goldFloatButton.setVisibility(View.GONE);
         }

      }
   }

   protected void onResume() {
      super.onResume();
      MJLogger.d("DailyDetailActivity", "taskTag opTask VIEW_DAILY_WEATHER");
      this.reportViewDailyTask();
   }

   /**
    * The first time the window gets focus, the tab row is scrolled to the selected tab. This
    * happens only once.
    */
   public void onWindowFocusChanged(boolean hasFocus) {
      if(hasFocus && this.firstScrollPending) {
         this.firstScrollPending = false;
         this.scrollTitleToSelected();
      }

      super.onWindowFocusChanged(hasFocus);
   }

   /**
    * Handles every page change, whether it comes from a swipe, a tab click or the initial
    * setCurrentItem. onPageSelected updates the state right away, while onPageScrollStateChanged
    * reports statistics once the pager is idle.
    */
   private class PageChangeListener implements ViewPager.OnPageChangeListener {
      private PageChangeListener() {
      }

      /**
       * Highlights the tab at index, moves the saved vertical scroll onto that page, and dims
       * every other tab. It returns null without doing anything when no tab exists at that index.
       * Otherwise it returns the page's scroll view, which may be null if that page is not cached.
       */
      private ObservableScrollView updatePageTabs(int index) {
         RelativeLayout todayLayout = (RelativeLayout)DailyDetailActivity.this.titleLayout.getChildAt(index);
         if(todayLayout == null) {
            return null;
         } else {
            TextView titleText = (TextView)todayLayout.findViewWithTag("text");
            TextView dateText = (TextView)todayLayout.findViewWithTag("data");
            ImageView divideLine = (ImageView)todayLayout.findViewWithTag("line");
            TextView inText = (TextView)todayLayout.findViewWithTag("interval");
            // Reads the scroll offset of the page shown before this change.
            ObservableScrollView last = DailyDetailActivity.this.scrollViews.get(DailyDetailActivity.this.lastPageIndex);
            if(last != null) {
               DailyDetailActivity.this.scrollOffset = last.getScrollY();
            }

            // When the new page is cached, its middle ad and lunar calendar are handled, and it is
            // scrolled to the saved offset.
            ObservableScrollView view = DailyDetailActivity.this.scrollViews.get(index);
            if(view != null) {
               DailyDetailActivity.this.loadMiddleAd(view);
               DailyDetailActivity.this.recordLunarCalendar(view, index);
               MJLogger.i("DailyDetailActivity", view.getChildAt(0).getHeight() + "-------------");
               view.scrollTo(0, DailyDetailActivity.this.scrollOffset);
               view.smoothScrollTo(0, DailyDetailActivity.this.scrollOffset);
            }

            // Once the first selected tab has been styled, every later call highlights the target
            // tab here. The block below only applies on the first call, when index equals
            // selectedIndex.
            if(DailyDetailActivity.this.isFirstOK) {
               titleText.setTextSize(1, 16.0F);
               dateText.setTextSize(1, 16.0F);
               titleText.setTextColor(-1);
               dateText.setTextColor(-1);
               divideLine.setVisibility(View.VISIBLE);
               inText.setVisibility(View.VISIBLE);
               // The interval label is made transparent, but kept visible, when the restored page
               // is scrolled more than 40 dp down.
               if(view != null && DailyDetailActivity.this.scrollOffset > DeviceTool.dp2px(40.0F)) {
                  inText.setAlpha(0.0F);
               } else {
                  inText.setAlpha(1.0F);
               }
            }

            if(index == DailyDetailActivity.this.selectedIndex) {
               titleText.setTextSize(1, 16.0F);
               dateText.setTextSize(1, 16.0F);
               titleText.setTextColor(-1);
               dateText.setTextColor(-1);
               divideLine.setVisibility(View.VISIBLE);
               inText.setVisibility(View.VISIBLE);
               if(view != null && DailyDetailActivity.this.scrollOffset > DeviceTool.dp2px(40.0F)) {
                  inText.setAlpha(0.0F);
               } else {
                  inText.setAlpha(1.0F);
               }

               DailyDetailActivity.this.isFirstOK = true;
            }

            // The step here is always a sixth of the screen width. Because onPageSelected has
            // already set selectedIndex to index, both scroll calls aim one tab left of the new
            // tab.
            int centerWidth = DeviceTool.getScreenWidth() / 6;
            DailyDetailActivity.this.titleScrollView.scrollTo((DailyDetailActivity.this.selectedIndex - 1) * centerWidth, 0);
            DailyDetailActivity.this.titleScrollView.smoothScrollTo((index - 1) * centerWidth, 0);
            MJLogger.i("mScrollView change:", index + ":" + centerWidth);

            // Assumes there is one tab for each forecast day. Each tab other than the new one gets
            // the dimmed 13 sp style, with its underline and label hidden.
            for(int i = 0; i < DailyDetailActivity.this.forecastDays.size(); ++i) {
               RelativeLayout temView = (RelativeLayout)DailyDetailActivity.this.titleLayout.getChildAt(i);
               if(temView != todayLayout) {
                  TextView title = (TextView)temView.findViewWithTag("text");
                  TextView date = (TextView)temView.findViewWithTag("data");
                  ImageView line = (ImageView)temView.findViewWithTag("line");
                  TextView in = (TextView)temView.findViewWithTag("interval");
                  title.setTextSize(1, 13.0F);
                  title.setTextColor(2147483647);
                  date.setTextSize(1, 13.0F);
                  date.setTextColor(2147483647);
                  line.setVisibility(View.INVISIBLE);
                  in.setVisibility(View.GONE);
               }
            }

            return view;
         }
      }

      public void onPageScrollStateChanged(int state) {
         MJLogger.i("DailyDetailActivity", "vige page scroll" + state);
         // Scroll state 0 is idle. The switch is reported once per settled page change, with "1"
         // for a tab click and "2" otherwise. Then lastPageIndex catches up to the new page.
         if(state == 0 && DailyDetailActivity.this.lastPageIndex != DailyDetailActivity.this.selectedIndex) {
            DailyDetailActivity.this.lastPageIndex = DailyDetailActivity.this.selectedIndex;
            EventManager.getInstance().notifEvent(EVENT_TAG.FORCAST_PAGE_CUTOVER_CLICK, DailyDetailActivity.this.pageSwitchedByTab?"1":"2");
            DailyDetailActivity.this.pageSwitchedByTab = false;
         }

      }

      /**
       * Updates selectedIndex and the adapter before updatePageTabs, which relies on the new
       * index. The show event is reported on every selection.
       */
      @TargetApi(11)
      public void onPageSelected(int position) {
         DailyDetailActivity.this.selectedIndex = position;
         if(DailyDetailActivity.this.pagerAdapter != null) {
            DailyDetailActivity.this.pagerAdapter.setCurrentIndex(position);
         }

         this.updatePageTabs(position);
         EventManager.getInstance().notifEvent(EVENT_TAG.FORCAST_DETAIL_SHOW, String.valueOf(DailyDetailActivity.this.selectedIndex));
      }

      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
   }

   // Captures the title bar, the date tabs and the page content into one share image with a QR code
   private class ShareBitmapTask extends MJAsyncTask<Void, Void, Void> {
      Bitmap titleBarBitmap;
      Bitmap titleScrollBitmap;
      List<ShareUtil.BitmapCompose> bitmapComposes;
      /**
       * Receives the image file path from buildShareData. That path is where the composed image
       * with its QR code is written.
       */
      String shareUrl;

      /**
       * Runs at real-time priority on the thread type given to execute.
       */
      public ShareBitmapTask(String shareUrl) {
         super(ThreadPriority.REAL_TIME);
         this.shareUrl = shareUrl;
      }

      /**
       * Runs on the main thread before the background work. It hides the title bar's actions and
       * back view so the capture shows only the title, then shows them again.
       */
      protected void onPreExecute() {
         super.onPreExecute();
         DailyDetailActivity.this.mTitleBar.hideRightLayout();
         DailyDetailActivity.this.mTitleBar.hideBackView();

         // The drawing caches are rebuilt so the captured bitmaps match the current screen. They
         // are freed again in onPostExecute.
         try {
            DailyDetailActivity.this.mTitleBar.destroyDrawingCache();
            DailyDetailActivity.this.mTitleBar.buildDrawingCache();
            this.titleBarBitmap = DailyDetailActivity.this.mTitleBar.getDrawingCache();
            DailyDetailActivity.this.titleScrollView.destroyDrawingCache();
            DailyDetailActivity.this.titleScrollView.buildDrawingCache();
            this.titleScrollBitmap = DailyDetailActivity.this.titleScrollView.getDrawingCache();
         } catch (Throwable e) {
            // If capture fails, the error is logged, the title bar is restored and the page
            // bitmaps are still collected. A missing header bitmap is then skipped in
            // doInBackground.
            try {
               MJLogger.e("DailyDetailActivity", e);
            } finally {
               DailyDetailActivity.this.mTitleBar.showRightLayout();
               DailyDetailActivity.this.mTitleBar.showBackView();
               this.bitmapComposes = DailyDetailActivity.this.pagerAdapter.getShareBitmap();
            }

            return;
         }

         DailyDetailActivity.this.mTitleBar.showRightLayout();
         DailyDetailActivity.this.mTitleBar.showBackView();
         this.bitmapComposes = DailyDetailActivity.this.pagerAdapter.getShareBitmap();
      }

      protected Void doInBackground(Void... params) {
         ArrayList bitmapComposes = new ArrayList();
         if(this.titleBarBitmap != null && !this.titleBarBitmap.isRecycled()) {
            // The title bar image is shifted by a fraction of the status bar height. It moves up
            // by half on devices passing the 4.4 check and down by a quarter on others. For
            // example, a 72-pixel status bar gives -36 or 18.
            ShareUtil.BitmapCompose titleBarCompose = ShareUtil.BitmapCompose.getInstance(this.titleBarBitmap, DeviceTool.isSDKHigh4_4()?-(DeviceTool.getStatusHeight() >> 1):DeviceTool.getStatusHeight() >> 2, 0);
            bitmapComposes.add(titleBarCompose);
         }

         if(this.titleScrollBitmap != null && !this.titleScrollBitmap.isRecycled()) {
            ShareUtil.BitmapCompose titleScrollCompose = ShareUtil.BitmapCompose.getInstance(this.titleScrollBitmap);
            bitmapComposes.add(titleScrollCompose);
         }

         // Adds the page bitmaps after the two header bitmaps, so they are stacked below the title
         // bar and tab row.
         if(this.bitmapComposes != null && !this.bitmapComposes.isEmpty()) {
            bitmapComposes.addAll(this.bitmapComposes);
         }

         Bitmap composedBitmap = ShareUtil.composeBitmap(bitmapComposes);
         // Adds a QR code to the composed image and saves it to the path from buildShareData.
         ShareUtil.addQR2Share(DailyDetailActivity.this, composedBitmap, this.shareUrl, false, (String)null, R.color.black_60p);
         return null;
      }

      /**
       * Back on the main thread, this signals that the share image is ready and releases the
       * drawing caches of the title bar, tab row and adapter.
       */
      protected void onPostExecute(Void aVoid) {
         super.onPostExecute(aVoid);
         if(DailyDetailActivity.this.shareDataListener != null) {
            DailyDetailActivity.this.shareDataListener.onShareDataReady(true);
         }

         DailyDetailActivity.this.mTitleBar.showRightLayout();
         DailyDetailActivity.this.mTitleBar.showBackView();
         DailyDetailActivity.this.mTitleBar.destroyDrawingCache();
         DailyDetailActivity.this.titleScrollView.destroyDrawingCache();
         DailyDetailActivity.this.pagerAdapter.destroyDrawingCache();
      }
   }
}
