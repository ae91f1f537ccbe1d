/*
 * Runs the weather home tab: a ViewPager of per-city WeatherPageFragment pages built from the
 * saved area list, under a title bar that shows the current city's name, temperature and update
 * status. Page-change callbacks keep currentIndex, currentArea and the stored current area id in
 * step, fade the page avatar, blend background scenes and post delayed city-change work to
 * MainHandler. A content observer on the weather provider URI feeds that same handler, and a
 * connectivity receiver reloads gold coins. Sharing builds ShareData text from the cached forecast
 * and composes the share picture on a background task before signalling the share listener. The
 * @Subscribe methods react to area, push, splash and gold-coin events between Bus registration in
 * onCreate and unregistration in onDestroy.
 */
package com.dradenix.mjweather;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dradenix.api.APIManager;
import com.dradenix.appwidget.core.MJWidgetManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.badge.BadgeView;
import com.dradenix.base.WeatherDrawableGray;
import com.dradenix.bus.Bus;
import com.dradenix.dynamic.DynamicLoadManager;
import com.dradenix.iapi.gold.GoldRequestSuccessEvent;
import com.dradenix.iapi.gold.IGoldCoinAPI;
import com.dradenix.iapi.login.ILoginAPI;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.event.OtherWeatherDialogEvent;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.tab.event.UpdateTopTabEvent;
import com.dradenix.mjweather.assshop.event.DismisAvatarDialogEvent;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.mjweather.setting.activity.SettingActivity;
import com.dradenix.mjweather.setting.event.GoldCoinSwitchEvent;
import com.dradenix.mjweather.tabme.MePresenter;
import com.dradenix.mjweather.taskcenter.TabTaskCenterViewModel;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.weather.WeatherPageFragment;
import com.dradenix.mjweather.weather.event.ConnectivityChangeEvent;
import com.dradenix.mjweather.weather.event.UpdateTitleBarEvent;
import com.dradenix.mjweather.weather.event.WidgetChangeCityEvent;
import com.dradenix.mjweather.weather.index.WeatherFragmentAdapter;
import com.dradenix.mjweather.weather.view.HomeTitleBarLayout;
import com.dradenix.mjweather.weather.view.TouchFrameLayout;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.notify.NotifyPreference;
import com.dradenix.notify.NotifyService;
import com.dradenix.opevent.SplashDismissEvent;
import com.dradenix.push.PushType;
import com.dradenix.push.event.EveryDayWeatherEvent;
import com.dradenix.register.DeviceIDManager;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.ShareUtils.SharePreference;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.event.WXShareEvent;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.interfaces.ShareDateListener;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.action.GetGoldRewardFirstLoginEvent;
import com.dradenix.tool.action.GoldClickEvent;
import com.dradenix.tool.action.ShowGoldCoinAfterWeatherEvent;
import com.dradenix.tool.action.ShowGoldCoinEvent;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.tool.thread.MJThreadManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.tool.thread.wrapper.MJRunnable;
import androidx.viewpager.widget.ViewPager;
import com.dradenix.viewpagerindicator.CirclePageIndicator;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.provider.WeatherDataProvider;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.dradenix.weathersence.MJSceneDataManager;
import com.dradenix.weathersence.MJSceneManager;
import com.dradenix.weathersence.ScrollStageCount;
import com.dradenix.weathersence.WeatherBgView;
import com.garvenia.area.AreaManageActivity;
import com.garvenia.area.event.AddCityEvent;
import com.garvenia.area.event.ChangeCityEvent;
import com.garvenia.area.event.DeleteAreaEvent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabWeatherFragment extends TabFragment implements View.OnClickListener {
    /**
     * Location permission pair checked in weatherTabClick before the located-city page is
     * refreshed.
     */
    public static final String[] LOCATION_GROUP = new String[]{"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] STORAGE_GROUP = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * What values MainHandler dispatches on. They must stay distinct because handleMessage
     * switches on them and several paths cancel pending work by code with removeMessages before
     * posting it again. That lets a burst of triggers collapse into one delayed run.
     */
    private static final int HANDLER_SHARE = 22;
    private static final int HANDLER_CITY_CHANGE = 33;
    private static final int HANDLER_SERVICE_START = 55;
    private static final int HANDLER_CONTENT_URI = 66;
    private static final int HANDLER_CHANGE_CITY = 77;
    private static final int HANDLER_BLUR_REFRESH = 88;
    private static final int HANDLER_PUBLIC_PARAMS = 97;
    private static final int HANDLER_NOTIFY_STATE = 98;
    private static final int HANDLER_WEATHER_STATE = 998;

    /**
     * Static, so every ShareImageTask of every instance uses the same lock while it grabs the
     * current page's share bitmaps in onPreExecute.
     */
    private static final Object shareLock = new Object();

    /**
     * Time of the last click that canClick accepted. It is static, so the throttle is shared by
     * every caller of canClick, not kept per fragment.
     */
    private static long lastClickTime;

    /**
     * Set in initGoldCoin and null when no gold-coin module is registered. Every gold-coin path in
     * this class checks it for null before use.
     */
    private IGoldCoinAPI goldCoinApi;
    private BadgeView redPointBadge;
    private TouchFrameLayout rootLayout;

    public ImageView mIvTitleBarBg;
    private ImageView adBgSignView;
    public ImageView mIvStatusBar;
    /**
     * Set in onCreateView when the stored current area id is not -1, at the same time that area's
     * weather is flagged for a forced update.
     */
    public boolean mIsStart;
    private ImageView feedsWeatherIcon, titleAdView;
    private TextView feedsSmallText;
    /**
     * Last values given to setTitleBarAlpha and setTitleAdAlpha. Both setters compare against them
     * and skip the work when the same value arrives again.
     */
    private float titleBarAlpha, titleAdAlpha;

    private LinearLayout cityNameLayout, statusLayout, adBgSignLayout;
    private ViewGroup normalTitle, feedsTitle;

    private RelativeLayout areaNameLayout;
    private TextView areaNameView;
    private ImageView addCityIcon, statusIcon;
    private HomeTitleBarLayout titleBarLayout;
    private TextView statusText;
    private WeatherUriObserver weatherObserver;
    private ShareManager shareManager;
    private ShareDateListener shareDataListener;
    private SharePreference sharePreference;
    /**
     * Most recent ShowGoldCoinEvent received before showGoldAfterWeather became true. It is
     * replayed by showGoldCoinAfterWeahter, and a newer event overwrites an older one.
     */
    private ShowGoldCoinEvent pendingGoldCoinEvent;

    private ViewPager weatherPager;
    private CirclePageIndicator pageIndicator;
    private WeatherFragmentAdapter fragmentAdapter;
    private ImageView shareIcon;
    private Handler handler;
    /**
     * Pager index of the city on screen. It must agree with currentArea: onPageSelected,
     * reloadAreas, initData and eventWidgetChangeCity always set both together.
     */
    private int currentIndex;
    private ProcessPrefer processPrefer;
    private Animation updatingAnimation;
    private AreaInfo currentArea;
    /**
     * The same list object is handed to every WeatherFragmentAdapter. For that reason reloadAreas
     * and initData clear and refill it in place instead of assigning a new list.
     */
    private List<AreaInfo> areas = new ArrayList<>();
    private ScrollStageCount scrollStageCount;
    /**
     * Becomes true once an UpdateTopTabEvent arrives. initData then stops loading the title ad
     * from the main fragment's tab ad data.
     */
    private boolean topAdLoaded;
    /**
     * Set by eventAddAreaWeather. The next idle state that follows a page selection skips stopping
     * the avatar window and then clears this flag.
     */
    private boolean addingCity;
    /**
     * Together with dynamicLoadDone, reset in onCreateView. startDynamicLoadTask therefore submits
     * the check at most once per created view.
     */
    private boolean dynamicLoadStarted = false;
    private boolean dynamicLoadDone = false;
    /**
     * Latched by the HANDLER_NOTIFY_STATE message. Until then, HANDLER_SERVICE_START messages do
     * nothing.
     */
    private boolean notifyStarted = false;
    /**
     * Refreshed from the current city's weather when its provider URI changes. buildShareData uses
     * it to choose the tonight summary over the today summary.
     */
    private boolean isDayTime = true;
    private boolean isFeeds = false;

    /**
     * Gate for showGoldCoin. Only showGoldCoinAfterWeahter sets it, and it stays true afterwards.
     */
    boolean showGoldAfterWeather = false;
    /**
     * Written by every getShareTitle call with the city's zone, or the default zone when city data
     * is missing.
     */
    private TimeZone timeZone;

    private MJSceneManager sceneManager;
    private MJSceneDataManager sceneDataManager;

    /**
     * Set by setBlurBGAlpha when it decides a blur refresh is due. While it is true, later calls
     * return before they queue another HANDLER_BLUR_REFRESH.
     */
    private boolean blurUpdatePending = false;

    /**
     * Puts the location pin to the right of both title texts: the white pin on the normal title's
     * city name and the black pin on the feeds title's text. updateTitleBar picks between this and
     * clearLocatedTagDrawable with MJAreaManager.isLocatedCity.
     */
    private void setLocatedTagDrawable() {
        areaNameView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen._4dp));
        areaNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_tag, 0);
        feedsSmallText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen._4dp));
        feedsSmallText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_tag_black, 0);
    }

    /**
     * Views added to or removed from cityNameLayout appear and vanish at once with no delay.
     * Siblings that shift to make room slide over 200 ms, so toggling the status row in
     * updateTitleBar moves the city name smoothly rather than abruptly.
     */
    private void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.APPEARING, 0);
        transition.setDuration(LayoutTransition.DISAPPEARING, 0);
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, 200);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 200);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        cityNameLayout.setLayoutTransition(transition);
    }

    /**
     * Switches the background scene to the cached weather of the area at position. Nothing happens
     * when the position is past the end of the list or when the weather lacks detail or condition,
     * so the previous scene stays.
     */
    private void switchSceneForArea(int position) {
        AreaInfo info = getAreaAt(position);
        if (info != null) {
            Weather weather = WeatherProvider.getInstance().getWeather(info.cityId);
            if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
                MJSceneManager.getInstance().switchScreen(weather.mDetail.mCondition.mIcon,
                        weather.mDetail.isDay());
            }
        }
    }

    /**
     * Asks the login module to show its one-key guide. Returns quietly when no login API is
     * registered locally.
     */
    private void checkOneKeyGuide() {
        ILoginAPI api = APIManager.getLocal(ILoginAPI.class);
        if (api == null) {
            return;
        }
        api.checkAndShowOneKeyGuide();
    }

    private void clearLocatedTagDrawable() {
        areaNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        feedsSmallText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Share entry for the title-bar button and for HANDLER_SHARE. canClick(500) drops a tap that
     * comes within 500 ms of the last accepted click. A fresh ShareManager is built for each call.
     * The error toast appears when no area is current or when the current city has no cached
     * weather.
     */
    private void shareWeather(ShareFromType actType) {
        if (!canClick(500)) {
            return;
        }

        shareManager = new ShareManager(getActivity(), new IShareCallback() {
            @Override
            public void onShareCallback(boolean isSuccess, String platform) {
                SharePreference sharePreference = new SharePreference(getActivity());
                int type = sharePreference.getLastShareType();
                if (type != ShareManager.ShareType.WX_FRIEND.ordinal()) {
                    if (type != ShareManager.ShareType.WX_FRIEND_CIRCLE.ordinal()) {
                        return;
                    }
                }
            }

            @Override
            public void onShareCallbackForH5(boolean h5CacheFlag, String platform, ShareManager.ShareType shareType) {

            }
        });
        // Captured before buildShareData runs. buildShareData calls it with false on failure, and
        // ShareImageTask.onPostExecute calls it with true once the picture is written.
        shareDataListener = shareManager.getShareDataListener();
        if (currentArea == null) {
            Toast.makeText(getActivity(), getResources().getText(R.string.share_content_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Weather weather = WeatherProvider.getInstance().getWeather(currentArea.cityId);
        if (weather != null) {
            ShareData shareData = buildShareData(weather, actType);
            // 调分享接口
            shareManager.doShare(shareData);
        } else {
            Toast.makeText(getActivity(), getResources().getText(R.string.share_content_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Never returns null. When the area manager has nothing, the result is an empty list, so
     * callers can read size() and clear or refill areas without checks.
     */
    private List<AreaInfo> loadAreas() {
        List<AreaInfo> region = MJAreaManager.getAllAreas(getActivity().getApplicationContext());
        return region == null ? new ArrayList<>(0) : region;
    }

    /**
     * Returns null for positions at or past the end. For example, position 3 with three areas
     * gives null. Negative positions are not guarded.
     */
    private AreaInfo getAreaAt(int position) {
        if (areas.size() > position) {
            return areas.get(position);
        }
        return null;
    }

    /**
     * Index of the area whose cityId equals the stored current area id, falling back to 0 when
     * there is no match or the list is empty. With ids [-99, 101, 205] and stored id 205 the
     * result is 2; with stored id 7 it is 0.
     */
    private int findCurrentAreaIndex() {
        int areaId = processPrefer.getCurrentAreaId();
        int index = 0;
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).cityId == areaId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the first area that carries the located-city id, or null when the list has none.
     */
    private AreaInfo findLocatedArea() {
        int area;
        for (int i = 0; i < areas.size(); i++) {
            area = areas.get(i).cityId;
            // -99 为定位城市
            if (area == -99) {
                return areas.get(i);
            }
        }
        return null;
    }

    private String formatTemperature(int temper) {
        return UNIT_TEMP.getValueStringByCurrentUnitTemp(temper, true);
    }

    /**
     * Builds the plain-text share body: a prefix string and the city name, then forecast entries 0
     * up to min(size − 1, 2), then the publish date. Returns an empty string when there are fewer
     * than two forecast days and null if anything throws. With five days maxCount is 2, so indexes
     * 0, 1 and 2 are tried; with two days it is 1.
     */
    private String buildShareText(Weather city) {
        if (city == null) {
            return "";
        }
        if (city.mDetail == null || city.mDetail.mForecastDayList == null || city.mDetail.mForecastDayList.mForecastDay.size() <= 1) {
            return "";
        }

        String displayText;

        displayText = getString(R.string.mojitalk) + " " + city.mDetail.mCityName + "，";
        int maxCount;
        try {
            MJLogger.d("TabWeatherFragment", " sendCity.mWeatherDayDetailInfoList.size() " + city.mDetail.mForecastDayList.mForecastDay.size());
            if (city.mDetail.mForecastDayList.mForecastDay.size() <= 2) {
                maxCount = city.mDetail.mForecastDayList.mForecastDay.size() - 1;
            } else {
                maxCount = 2;
            }
            MJLogger.d("TabWeatherFragment", "daysCount = " + maxCount);
            for (int i = 0; i <= maxCount; i++) {
                MJLogger.d("TabWeatherFragment", " i == " + i);
                ForecastDayList.ForecastDay day = city.mDetail.mForecastDayList.mForecastDay.get(i);
                String dateStr = getShareTitle(city, day.mPredictDate);
                // getShareTitle names only today and tomorrow in the city's zone. An entry for any
                // other day, such as a past day at index 0, adds nothing, so the text holds at
                // most those two days.
                if (TextUtils.isEmpty(dateStr)) {
                    continue;
                }
                // The low temperature is formatted with the unit flag false and the high with
                // true. Wind is the day wind direction followed by the day wind speed converted
                // from metres per second into the current speed unit.
                displayText += dateStr + day.mConditionDay + "，" + UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureLow, false) + "~" + UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureHigh, true)
                        + "，" + day.mWindDirDay + UNIT_SPEED.getCurSpeedStrFromMeterPerSecond(day.mWindSpeedDay, true) + "；";

            }

            Date publishDate = new Date();
            // mTimeStamp is used as epoch milliseconds. Its month and day are then formatted with
            // the locale of the current resource configuration.
            publishDate.setTime(city.mDetail.mTimeStamp);
            displayText += new SimpleDateFormat("M月d日", getResources().getConfiguration().locale).format(publishDate) + getString(R.string.publish) + "。";
            return displayText;
        } catch (Exception e) {
            MJLogger.e("TabWeatherFragment", e);
            return null;
        }
    }

    /**
     * With exactly one area the indicator hides, and that area is written as the current area id.
     * When its weather detail exists, the real city id is written too. onPageSelected normally
     * stores both, but with one page there is nothing to swipe to.
     */
    private void updateIndicatorVisibility() {
        pageIndicator.clearAnimation();
        // An empty list takes the else branch and shows the indicator. areas.get(0) is reached
        // only when the size is exactly one.
        if (areas.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
            processPrefer.setCurrentAreaId(areas.get(0).cityId);
            Weather weather = WeatherProvider.getInstance().getWeather(areas.get(0).cityId);
            if (weather != null && weather.mDetail != null) {
                processPrefer.setCurrentRealAreaId((int) weather.mDetail.mCityId);
            }
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs DynamicLoadManager's synchronous start check on the calling thread.
     * startDynamicLoadTask moves that call onto an IO thread.
     */
    private void checkDynamicLoad() {
        if (dynamicLoadDone) {
            return;
        }
        dynamicLoadDone = false;
        DynamicLoadManager.checkOnStartSync(getActivity());
    }

    /**
     * Latches dynamicLoadStarted before submitting, so repeated onResume calls in one view
     * lifetime queue a single check.
     */
    private void startDynamicLoadTask() {
        if (dynamicLoadStarted) {
            return;
        }
        dynamicLoadStarted = true;
        MJThreadManager.getInstance().execute(new MJRunnable(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                checkDynamicLoad();
            }
        }, ThreadType.IO_THREAD);
    }

    /**
     * Looks up the gold-coin API and sets up its view on the activity. Any Throwable is logged
     * instead of thrown. It must run before initViews, which shows the title red-packet entry only
     * when goldCoinApi is set.
     */
    private void initGoldCoin() {
        try {
            goldCoinApi = APIManager.getLocal(IGoldCoinAPI.class);
            if (goldCoinApi != null&&getActivity()!=null) {
                goldCoinApi.initGoldCoinView(getActivity());
            } else{
                MJLogger.i("TabWeatherFragment"," GoldCoinAPI 初始化失败");
            }

        } catch (Throwable e) {
            MJLogger.e("GoldCoinIAPI", e);
        }
    }

    /**
     * Created lazily and only once. initViews reads the red-point flag from it, so this must run
     * first.
     */
    private void initSharePreference() {
        if (sharePreference == null) {
            sharePreference = new SharePreference(getContext());
        }
    }

    /**
     * Binds the title bar views and their click handling. On API 19 and later, the title bar
     * height becomes the main_title_bar_height dimension plus the status bar height, so content
     * clears the status bar. The red-packet entry shows only when goldCoinApi exists, and its
     * badge shows when sharePreference has the red-point flag.
     */
    private void initViews(View rootView) {
        cityNameLayout = rootView.findViewById(R.id.rl_city_name);
        statusLayout = rootView.findViewById(R.id.ll_status);
        areaNameLayout = rootView.findViewById(R.id.ll_out_city_and_street_name);
        setupLayoutTransition();
        areaNameLayout.setOnClickListener(this);
        areaNameView = rootView.findViewById(R.id.area_name_tv);
        addCityIcon = rootView.findViewById(R.id.iv_add_city);
        statusText = rootView.findViewById(R.id.status_text);
        shareIcon = rootView.findViewById(R.id.share_iv);
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right_icon);

        addCityIcon.setBackgroundDrawable(new MJStateDrawable(R.drawable.open_plus));
        shareIcon.setOnClickListener(this);
        shareIcon.setBackgroundDrawable(new MJStateDrawable(R.drawable.title_bar_share_white));

        // titleBarLayout is assigned in onCreateView before initViews is called, so the height
        // adjustment normally applies here.
        if (Build.VERSION.SDK_INT >= 19 && titleBarLayout != null) {
            ViewGroup.LayoutParams params = titleBarLayout.getLayoutParams();
            params.height = (int) (DeviceTool.getDeminVal(R.dimen.main_title_bar_height) + DeviceTool.getStatusBarHeight());
            titleBarLayout.setLayoutParams(params);
        }

        RelativeLayout titleRedPagerLayout = rootLayout.findViewById(R.id.lay_title_red_pager);
        if (goldCoinApi != null) {
            titleRedPagerLayout.setVisibility(View.VISIBLE);
            ImageView redEnvelopes = rootLayout.findViewById(R.id.red_envelopes);
            redPointBadge = rootLayout.findViewById(R.id.badge);

            if (sharePreference != null && sharePreference.getRedPointDis()) {
                redPointBadge.setVisibility(View.VISIBLE);
            } else {
                redPointBadge.setVisibility(View.GONE);
            }
            redEnvelopes.setOnClickListener(this);
        } else {
            titleRedPagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to the status text only in the PERMISSION_FAIL state. The tap is passed to the
     * current page's location-permission handling.
     */
    private void onLocationPermissionClick(View v) {
        final WeatherPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.handleLocationPermission();
        }

    }

    /**
     * Loads coins only when the API and preferences exist and the user is not VIP. Every other
     * case reports the no-coin-reason event with the value "2".
     */
    private void loadGoldCoin() {
        if (goldCoinApi != null && processPrefer != null && !processPrefer.getIsVip()) {
            goldCoinApi.loadGoldCoin();
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINHOME_NOCOINREASON_SW, String.valueOf(2));
        }
    }

    /**
     * Returns true and stamps the time when more than interval ms have passed since the last
     * accepted click. Math.abs also lets a clock set backwards by more than interval count as
     * passed. With the last click at 10000, interval 500 and now at 10400 it returns false; at
     * 10600 it returns true.
     */
    public static boolean canClick(long interval) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > interval) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Uses the activity as the ViewModel scope, so the request goes to the task-center ViewModel
     * shared by all fragments of that activity.
     */
    private void requestTaskCenter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        TabTaskCenterViewModel viewModel = new ViewModelProvider(activity).get(TabTaskCenterViewModel.class);
        viewModel.requestOperationEvent();
    }

    /**
     * Assembles the share payload from cached weather. Null weather gives an empty ShareData. Data
     * older than 12 hours (43,200,000 ms) triggers a toast but the share continues. Any exception
     * is logged, the listener gets false, and the partly filled data is returned.
     */
    private ShareData buildShareData(Weather weather, ShareFromType actType) {
        ShareData shareData = new ShareData();
        if (weather == null) {
            return shareData;
        }
        try {
            if (System.currentTimeMillis() - weather.mDetail.mTimeStamp > 12 * 60 * 60
                    * 1000) {
                Toast.makeText(getActivity(), getResources().getText(R.string.share_content_outdate), Toast.LENGTH_SHORT).show();
            }
            String TitleText = buildShareText(weather);
            String QQSummary = "";
            String save = "MJSharePic";
            long cityId = weather.mDetail.mCityId;
            // getCurrentDayIndex falls back to 1 when no forecast entry is dated today, so the
            // summary then starts from the second entry.
            int postion = getCurrentDayIndex(weather);

            ForecastDayList.ForecastDay day = weather.mDetail.mForecastDayList.mForecastDay.get(postion);
            String weatherDesc = "";
            weatherDesc = weather.mDetail.mCityName + " " + weather.mDetail.mCondition.mCondition
                    + " "
                    + formatTemperature(weather.mDetail.mCondition.mTemperature);
            // isDayTime false gives only tonight's condition and low temperature. Otherwise
            // today's day-to-night condition and the high/low pair follow.
            if (!isDayTime) {
                QQSummary += getString(R.string.share_tonight)
                        + day.mConditionNight
                        + " "
                        + formatTemperature(day.mTemperatureLow)
                        + "\n";
            } else {

                QQSummary += getString(R.string.share_tody);

                // Identical day and night conditions are printed once. Different ones are joined
                // by the share_to string, for example "Sunny" + share_to + "Cloudy".
                if (day.mConditionDay
                        .equals(day.mConditionNight)) {

                    QQSummary += day.mConditionDay;
                } else {

                    QQSummary += day.mConditionDay
                            + getString(R.string.share_to)
                            + day.mConditionNight;
                }

                QQSummary += " "
                        + UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureHigh, false)
                        + "/"
                        + formatTemperature(day.mTemperatureLow)
                        + "\n";

            }
            // Tomorrow is appended only when a later entry exists. With postion 1 in a two-day
            // list, 2 < 2 fails, so it is skipped.
            if (postion + 1 < weather.mDetail.mForecastDayList.mForecastDay.size()) {
                QQSummary += getString(R.string.share_tomorrow);
                day = weather.mDetail.mForecastDayList.mForecastDay.get(postion + 1);
                if (day.mConditionDay
                        .equals(day.mConditionNight)) {

                    QQSummary += day.mConditionDay;
                } else {

                    QQSummary += day.mConditionDay
                            + getString(R.string.share_to)
                            + day.mConditionNight;
                }

                QQSummary += " "
                        + UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureHigh, false)
                        + "/"
                        + formatTemperature(day.mTemperatureLow);
            }

            // 给一个默认的cityId
            if (cityId <= 0) {
                cityId = 33;
            }

            // The same link, built from cityId, is used as the suffix of the text body and as the
            // qq and blog target URLs.
            String TargetUrl = "http://m.weather.example/param?internal_id="
                    + cityId + "&from=weather";


            String contentText = TitleText + getString(R.string.share_look_deatil)
                    + TargetUrl;
            shareData.actionBarTitle = getString(R.string.share_weather);
            shareData.content = contentText;
            shareData.qq_title = weatherDesc;
            shareData.qq_summary = QQSummary;
            shareData.qq_targetUrl = TargetUrl;
            // Picture path under the app's share files directory, made from a fixed prefix and the
            // real city id. Every image field gets this path, and ShareImageTask writes the file
            // there, so readers must wait for onShareDataReady(true).
            String sharePicPath = FileTool
                    .getFilesDir(getActivity(), "share")
                    .getAbsolutePath()
                    + File.separator
                    + save
                    + weather.mDetail.mCityId
                    + ".png";
            shareData.wx_image_url = sharePicPath;
            shareData.wx_only_pic = 1;

            shareData.wx_friend_only_pic = 1;
            shareData.wx_timeline_only_pic = 1;

            shareData.blog_content = contentText;
            // 分享图片地址
            shareData.blog_pic_url = sharePicPath;

            shareData.qq_imageUrl = sharePicPath;


            shareData.setHaveQRCode(true);

            // Started before the last fields are filled in. The composing runs on a CPU thread and
            // reports readiness through shareDataListener in onPostExecute.
            new ShareImageTask(shareData.blog_pic_url, shareData.actionBarTitle).execute(ThreadType.CPU_THREAD);
            shareData.blog_content = contentText;
            shareData.share_act_type = actType.ordinal();

            shareData.blog_link_url = TargetUrl;
            // 是否是远程图片，是否要转成短链接
            shareData.blog_is_remote_url = 1;// 0 or 空为非远程图片，1为远程图片
            shareData.blog_is_url_to_short = 1;// 0 or 空表示非短链接，1为短链接
        } catch (Exception e) {
            MJLogger.e("TabWeatherFragment", e);

            if (shareDataListener != null) {
                shareDataListener.onShareDataReady(false);
            }
        }
        return shareData;
    }

    /**
     * Watches the weather provider's all-weather URI with descendants included
     * (notifyForDescendants true). Per-city URIs therefore reach onChange, where the city id is
     * read from the path.
     */
    private void registerWeatherObserver() {
        weatherObserver = new WeatherUriObserver(handler);
        getActivity().getContentResolver().registerContentObserver(
                WeatherDataProvider.getAllWeatherUri(getActivity().getPackageName()), true,
                weatherObserver);
    }

    private NetChangeReceiver netChangeReceiver;

    /**
     * Drops any earlier receiver first, so calling onCreateView again does not register a second
     * copy.
     */
    private void registerNetReceiver() {
        unregisterNetReceiver();
        netChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netChangeReceiver, intentFilter);
    }

    /**
     * Reacts only when DeviceTool reports a connection. A disconnect broadcast is ignored.
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DeviceTool.isConnected()) {
                loadGoldCoin();
            }
        }
    }

    /**
     * Index of the forecast entry whose day of year, in the city's time zone, matches today's. The
     * result is 1 when weather, detail or the list is missing or empty, or when no entry matches.
     * For [yesterday, today, tomorrow] it gives 1; for [today, tomorrow] it gives 0.
     */
    public static int getCurrentDayIndex(Weather weather) {
        int postion = 1;

        if (weather == null) {
            return postion;
        }

        if (weather.mDetail == null) {
            return postion;
        }

        if (weather.mDetail.mForecastDayList == null
                || weather.mDetail.mForecastDayList.mForecastDay == null
                || weather.mDetail.mForecastDayList.mForecastDay
                .isEmpty()) {
            return postion;
        }

        // 定位到Today所在位置
        List<ForecastDayList.ForecastDay> forecast = weather.mDetail.mForecastDayList.mForecastDay;

        int len = forecast.size();

        ForecastDayList.ForecastDay day;
        TimeZone oneTimeZone = weather.mDetail.getTimeZone();

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.setTimeZone(oneTimeZone);
        now.setTimeZone(oneTimeZone);
        for (int i = 0; i < len; i++) {
            day = forecast.get(i);
            // A null entry is skipped, but the indexes of later entries keep counting from their
            // real positions.
            if (day == null) continue;
            try {
                calendar.setTimeInMillis(day.mPredictDate);
                if (calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                    postion = i;
                    break;
                }
            } catch (Exception e) {
                MJLogger.i("TabWeatherFragment", "Calendar ops error: " + e.getMessage());
            }
        }
        return postion;
    }

    /**
     * Share picture builder. On the main thread it takes the current page's share bitmaps. In the
     * background it composes an upper image (title plus earlier pictures) and a lower image (the
     * last one or two pictures) and writes them with a QR code to sharePath. Afterwards it signals
     * the listener and frees the page's bitmaps.
     */
    private class ShareImageTask extends MJAsyncTask<Void, Void, Void> {
        List<ShareUtil.BitmapCompose> sharePics;
        private final Semaphore composeLock;
        String sharePath;

        /**
         * Runs at REAL_TIME priority so the picture is ready soon after the share sheet opens.
         */
        public ShareImageTask(String sharePath, String actionBarTitle) {
            super(ThreadPriority.REAL_TIME);
            this.sharePath = sharePath;
            composeLock = new Semaphore(1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Holding the static shareLock while reading the primary page keeps overlapping share
            // tasks from taking the same page bitmaps at the same time.
            synchronized (shareLock) {
                MJLogger.i("TabWeatherFragment", "image creat onPreExecute");
                WeatherPageFragment weather = fragmentAdapter
                        .getPrimaryItem();
                if (weather != null) {
                    sharePics = weather.getShareBitmap();
                }
                try {
                    composeLock.acquire();
                } catch (InterruptedException e) {
                    MJLogger.e("TabWeatherFragment", e);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            MJLogger.i("TabWeatherFragment", "image creat doInBackground");
            List<ShareUtil.BitmapCompose> compose = new ArrayList<ShareUtil.BitmapCompose>();
            List<ShareUtil.BitmapCompose> compose2 = new ArrayList<ShareUtil.BitmapCompose>();
            Bitmap bitmap = loadShareBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                compose.add(ShareUtil.BitmapCompose.getInstance(bitmap, DeviceTool.getStatusBarHeight() / 2, 0));
            }
            // Splits the page pictures by taking from the end of the list obtained in
            // onPreExecute. With [a, b, c, d], compose2 gets d then c, and compose gets the title
            // plus a and b. With [a, b], compose2 gets only b, because one picture remains, and
            // compose gets a. With [a], compose2 gets a and compose gets only the title.
            if (sharePics != null && !sharePics.isEmpty()) {
                //最后两张图片
                compose2.add(sharePics.get(sharePics.size() - 1));
                sharePics.remove(sharePics.size() - 1);
                if (sharePics.size() > 1) {
                    compose2.add(sharePics.get(sharePics.size() - 1));
                    sharePics.remove(sharePics.size() - 1);
                }
                if (!sharePics.isEmpty()) {
                    compose.addAll(sharePics);
                }
            }
            Bitmap up = ShareUtil.composeBitmap(compose);
            Bitmap down = ShareUtil.composeBitmap(compose2);
            ShareUtil.addQR2ShareMainWeather(getActivity(), up, down, sharePath);

            return null;
        }

        /**
         * Renders an off-screen title view into a bitmap whose width is the screen width minus 92
         * dp and whose height is the _45dp dimension. It prefers the visible title text, which may
         * hold the street address, and falls back to the area's cityName. Returns null with no
         * current area or on any error.
         */
        private Bitmap loadShareBitmap() {
            Bitmap titleBitmap = null;
            try {
                View shareTitleView = View.inflate(getActivity(), R.layout.share_title_layout, null);
                TextView status = shareTitleView.findViewById(R.id.status_text);
                TextView areaName = shareTitleView.findViewById(R.id.area_name_tv);

                if (currentArea == null) {
                    return null;
                }

                String cityName = null;
                if (areaNameView != null) {
                    cityName = areaNameView.getText().toString();
                }
                if (TextUtils.isEmpty(cityName)) {
                    cityName = currentArea.cityName;
                }
                status.setVisibility(View.GONE);
                areaName.setText(cityName);
                // Only located cities get the pin, with 6 dp padding, matching the on-screen
                // title.
                if (MJAreaManager.isLocatedCity(currentArea.cityId)) {
                    areaName.setCompoundDrawablePadding((int) (getResources().getDimension(R.dimen._6dp)));
                    areaName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_tag, 0);
                }
                titleBitmap = ShareManager.loadBitmapFromView(shareTitleView,
                        DeviceTool.getScreenWidth() - DeviceTool.dp2px(92f), (int) (DeviceTool.getDeminVal(R.dimen._45dp)),
                        false);
            } catch (Throwable e) {
                MJLogger.e("TabWeatherFragment", e);
            }
            return titleBitmap;
        }

        /**
         * Runs on completion. Notifies the share listener with true, then drops the title bar's
         * drawing cache and asks the primary page to release its share bitmaps.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            MJLogger.i("TabWeatherFragment", "image creat onPostExecute");
            if (shareDataListener != null) {
                shareDataListener.onShareDataReady(true);
            }
            titleBarLayout.destroyDrawingCache();
            WeatherPageFragment weather = fragmentAdapter
                    .getPrimaryItem();
            if (weather != null) {
                weather.destroyShareBitmap();
            }
        }
    }

    /**
     * Re-reads the area list and realigns currentIndex and currentArea to the stored id, then
     * redraws the title and indicator. The pager and adapter are left as they are;
     * recreateWeatherFragments rebuilds those afterwards.
     */
    private void reloadAreas() {
        areas.clear();
        areas.addAll(loadAreas());
        currentIndex = findCurrentAreaIndex();
        currentArea = getAreaAt(currentIndex);
        updateTitleBar();
        updateIndicatorVisibility();
    }

    /**
     * Needs the gold-coin API, an attached activity and a network connection. When gold data was
     * already requested the one-key guide is checked now. The reward call follows either way, with
     * or without the coin animation.
     */
    private void rewardGoldOnLogin(boolean needCoinAnim) {
        if (goldCoinApi != null && getActivity() != null && DeviceTool.isConnected()) {
            if (goldCoinApi.isGoldRequested()) {
                checkOneKeyGuide();
            }

            goldCoinApi.rewardGoldWhenFirstLogin(getActivity(), needCoinAnim);
        }
    }

    /**
     * First fill of the tab during onCreateView. It loads areas, moves the pager to the stored
     * area, refreshes the adapter, title and indicator, and possibly loads the top ad image. It
     * also reads the local Me data 300 ms later and starts gold-coin loading.
     */
    private void initData() {
        updateTitleAndBg();
        areas.clear();
        areas.addAll(loadAreas());
        currentIndex = findCurrentAreaIndex();
        currentArea = getAreaAt(currentIndex);
        weatherPager.setCurrentItem(currentIndex);
        updateTitleBar();
        int size = areas.size();

        fragmentAdapter.notifyDataSetChanged();
        updateIndicatorVisibility();
        MainFragment mainFragment = getMainFragment();
        // Loads the title ad from the main fragment's tab ad only when no UpdateTopTabEvent has
        // set it yet, the position is self-priority, and the tab top is valid.
        if (!topAdLoaded && titleAdView != null && mainFragment != null && mainFragment.mAdTabAndBlocking != null
                && mainFragment.mAdTabAndBlocking.mAdTab != null && mainFragment.mAdTabAndBlocking.mAdTab.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                && mainFragment.mAdTabAndBlocking.mAdTab.isTabTopValid()) {
            Picasso.with(getActivity().getApplicationContext()).load(mainFragment.mAdTabAndBlocking.mAdTab.tabTop.imageUrl).into(titleAdView);

        }
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                MePresenter.readLocal();
            }
        }, 300);
        loadGoldCoin();
    }

    /**
     * Used for located cities in Chinese. The normal title gets the short address formatted from
     * weather data, and the feeds title prefixes it with the trimmed temperature. After layout it
     * reports "0" when the first line is ellipsized and "1" when it fits.
     */
    private void updateLocationText(String temp) {
        String shortAddress = UIHelper.formatLocationAddressUseWeatherData(getActivity());
        areaNameView.setText(shortAddress);
        String shortAddress2 = temp.trim() + " " + UIHelper.formatLocationAddressUseWeatherData(getActivity());
        feedsSmallText.setText(shortAddress2);

        // Posted because the TextView's Layout, and with it the ellipsis count, exists only after
        // the new text has been laid out.
        areaNameView.post(() -> {
            Layout layout = areaNameView.getLayout();
            if (layout != null) {
                if (layout.getEllipsisCount(0) > 0) {
                    MJLogger.d("TabWeatherFragment", "Text is ellipsized");
                    EventManager.getInstance().notifEvent(EVENT_TAG.EXCEED_TITLE_SHOW, "0");
                } else {
                    MJLogger.d("TabWeatherFragment", "Text is not ellipsized");
                    EventManager.getInstance().notifEvent(EVENT_TAG.EXCEED_TITLE_SHOW, "1");
                }
            }
        });
    }

    /**
     * The range of alpha picks the effect. At 1 or below, 1 − alpha is the tint fraction between
     * transparent and 0x66000000, so 1 gives fraction 0 and 0 gives fraction 1. From 2 up, the
     * normal title's alpha becomes 1 − (3 − alpha) × 0.8, so 2 gives 0.2 and 3 gives 1. Values
     * between 1 and 2 change nothing.
     */
    private void applyTitleBarAlpha(float alpha) {
        if (alpha <= 1f) {
            alpha = 1 - alpha;
            if (mIvTitleBarBg != null) {
                final int gradientColor = DeviceTool.calculateGradientColor(Color.TRANSPARENT, 0x66000000, alpha);
                mIvTitleBarBg.setBackgroundColor(gradientColor);
                if (mIvStatusBar != null) {
                    mIvStatusBar.setBackgroundColor(gradientColor);
                }
                if (normalTitle != null) {
                    if (normalTitle.getAlpha() != 1.0f) {
                        // Resets any fade left from the upper range, so the normal title is fully
                        // visible whenever the tint range is in use.
                        normalTitle.setAlpha(1.0f);
                    }
                }
            }
        } else if (alpha >= 2f) {
            alpha = 3 - alpha;
            if (normalTitle != null) {
                normalTitle.setAlpha(1 - alpha * 0.8f);
            }
        }
    }

    /**
     * Shows the daily weather push dialog unless the activity is gone or finishing. It first posts
     * OtherWeatherDialogEvent, which onSplashDismissEvent answers by cancelling the blocking
     * dialog.
     */
    private void showEverydayDialog(String title, String content) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Bus.getInstance().post(new OtherWeatherDialogEvent());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_everyday_weather_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.WidgetTheme_Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_everyday_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_everyday_describe);
        ImageView ivSetting = (ImageView) view.findViewById(R.id.iv_everyday_setting);
        TextView btnKnow = (TextView) view.findViewById(R.id.btn_everyday_know);

        tvTitle.setText(title);
        tvContent.setText(content);

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPush = new Intent(getActivity(), SettingActivity.class);
                intentPush.setData(Uri.parse("setting_item_message"));
                startActivity(intentPush);
            }
        });

        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Paired with registerWeatherObserver in onCreate. Both run in the onCreate/onDestroy span, so
     * the observer outlives recreated views.
     */
    private void unregisterWeatherObserver() {
        getActivity().getContentResolver().unregisterContentObserver(weatherObserver);
    }

    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            getActivity().unregisterReceiver(netChangeReceiver);
        }
    }

    /**
     * Skips pages already in UPDATE or RETRY, so repeated triggers do not stack refresh requests.
     * type may be null, as updateCurCity() passes.
     */
    private void refreshCity(WeatherPageFragment fragment, WeatherUpdater.UPDATE_TYPE type) {
        if (fragment == null) {
            return;
        }
        if (fragment.getCityState() != CITY_STATE.UPDATE && fragment.getCityState() != CITY_STATE.RETRY) {
            MJLogger.d("jdoe", "updateCurCity: " + fragment.getCityId());
            fragment.doRefresh(false, type);
        }
    }

    /**
     * Draws the title for currentArea: name or address, temperature, pin, feeds icon, and a status
     * row driven by the current page's CITY_STATE. It returns early with no area or no city name.
     * The status text's click listener is cleared on each call and set again only for
     * PERMISSION_FAIL.
     */
    private void updateTitleBar() {

        if (currentArea == null || currentArea.cityName == null) {
            return;
        }
        CITY_STATE state = CITY_STATE.NORMAL;
        WeatherPageFragment weatherFragment = getCurrentFragment();
        if (weatherFragment != null) {
            state = weatherFragment.getCityState();
        }

        String temp = "";
        Weather weather = WeatherProvider.getInstance().getWeather(currentArea.cityId);
        if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
            temp = formatTemperature(weather.mDetail.mCondition.mTemperature);
        }
        String title = temp + " " + currentArea.cityName;

        ELanguage current = SettingCenter.getInstance().getCurrentLanguage();
        // True for every language other than CN, so only Chinese gets the street-address title.
        boolean english = current != ELanguage.CN;
        if (MJAreaManager.isLocatedCity(currentArea.cityId) && !english && !TextUtils.isEmpty(currentArea.streetName)) {//非中文的不按照这种逻辑显示
            updateLocationText(temp);
        } else {
            areaNameView.setText(currentArea.cityName);
            feedsSmallText.setText(title);
        }

        if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
            feedsWeatherIcon.setImageResource(new WeatherDrawableGray(weather.mDetail.mCondition.mIcon)
                    .getWeatherDrawable(true));
        }

        if (MJAreaManager.isLocatedCity(currentArea.cityId)) {
            setLocatedTagDrawable();
        } else {
            clearLocatedTagDrawable();
        }

        if (state == CITY_STATE.NORMAL) {
            statusLayout.setVisibility(View.GONE);
            statusText.setText("");
        } else {
            statusLayout.setVisibility(View.VISIBLE);
        }

        // Any non-NORMAL state while offline is shown as NO_NET. For example, FAIL with no network
        // shows the network error text, not the update-failed text.
        if (state != CITY_STATE.NORMAL && !DeviceTool.isConnected()) {
            state = CITY_STATE.NO_NET;
        }
        statusText.setOnClickListener(null);
        switch (state) {

            case NORMAL:
                statusText.setTextColor(0xccffffff);
                statusIcon.clearAnimation();
                break;
            case UPDATE:
            case FAKE_UPDATE:
                statusText.setTextColor(0xccffffff);
                statusIcon.setImageResource(R.drawable.weather_updating);
                if (updatingAnimation == null) {
                    updatingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.weather_updating);
                }
                statusIcon.startAnimation(updatingAnimation);
                statusText.setText(R.string.activity_refresh_title_text);

                break;
            case FAIL:

                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xccf1b948);
                statusText.setText(R.string.weather_update_fail);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusIcon.clearAnimation();
                break;
            // The time shown is the short-term data timestamp when the weather is located, has a
            // percent value, is under 2 hours old (7,200,000 ms) and the short-data flag is on.
            // Otherwise it is the condition update time, then the weather update time, and when
            // weather is null it is the current time.
            case SUCCESS:
                statusText.setTextColor(0xccffffff);
                Weather weatherData = WeatherProvider.getInstance().getWeather(currentArea.cityId);
                Date date = new Date();
                if (weatherData != null
                        && weatherData.isLocation()
                        && weatherData.mDetail != null
                        && weatherData.mDetail.mShortData != null
                        && weatherData.mDetail.mShortData.percent != null
                        && System.currentTimeMillis() - weatherData.mDetail.mShortData.timestamp < 2 * 60 * 60 * 1000
                        && processPrefer.getShortDataUpdateStatus()) {
                    date.setTime(weatherData.mDetail.mShortData.timestamp);
                } else if (weatherData != null && weatherData.mDetail != null && weatherData.mDetail.mCondition != null) {
                    date.setTime(weatherData.mDetail.mCondition.mUpdatetime);
                } else if (weatherData != null) {
                    date.setTime(weatherData.mUpdatetime);
                }

                statusText.setText(getString(R.string.update_success) + " "
                        + DateFormatTool.formatTime(date) + getString(R.string.publish));
                statusIcon.setImageResource(R.drawable.weather_update_success);
                statusIcon.clearAnimation();
                break;

            case LOCATION_FAIL:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xccf1b948);
                statusText.setText(R.string.weather_update_location_fail);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusIcon.clearAnimation();
                break;

            // Only the text changes here. The colour and icon stay as the previous state left
            // them.
            case RETRY:
                statusText.setText(R.string.weather_update_retry);
                break;

            case LOCATION_CLOSE:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xccf1b948);
                statusText.setText(R.string.weather_update_location_close);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusIcon.clearAnimation();
                break;

            case TIME_OUT:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xccf1b948);
                statusText.setText(R.string.weather_update_time_out);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusIcon.clearAnimation();
                break;
            case NO_NET:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xfff1b948);
                statusText.setText(R.string.network_error);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusIcon.clearAnimation();
                break;
            case PERMISSION_FAIL:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xccf1b948);
                statusText.setText(R.string.weather_update_location_per);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusText.setOnClickListener(this::onLocationPermissionClick);
                statusIcon.clearAnimation();
                break;
            case SERVER_ERROR:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xccf1b948);
                statusText.setText(R.string.weather_update_server_error);
                statusIcon.setImageResource(R.drawable.weather_update_fail);
                statusIcon.clearAnimation();
                break;
            default:
                break;

        }
    }

    /**
     * Scrolls the page to its top, then refreshes it unless it is already updating.
     */
    private void scrollAndRefresh(boolean isAnim, WeatherPageFragment fragment, WeatherUpdater.UPDATE_TYPE type) {
        if (fragment == null) {
            return;
        }
        fragment.scrollToTop(isAnim);
        refreshCity(fragment, type);
    }

    /**
     * Marks the top ad as supplied. An empty URL clears the image, and any other URL is loaded
     * with Picasso.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateTopTitleBg(UpdateTopTabEvent event) {
        if (event != null) {
            topAdLoaded = true;
            if (TextUtils.isEmpty(event.mImageUrl)) {
                titleAdView.setImageBitmap(null);
            } else {
                Picasso.with(getActivity().getApplicationContext()).load(event.mImageUrl).into(titleAdView);
            }
        }

    }

    /**
     * Retries the current page only when it is stuck in FAIL, NO_NET, LOCATION_FAIL, TIME_OUT or
     * SERVER_ERROR, scrolling without animation and with a null update type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectivityChange(ConnectivityChangeEvent event) {
        WeatherPageFragment fragment = getCurrentFragment();
        MJLogger.d("TabWeatherFragment", "connectivityChange");
        if (fragment != null && ((fragment.getCityState() == CITY_STATE.FAIL || fragment.getCityState() == CITY_STATE.NO_NET)
                || (fragment.getCityState() == CITY_STATE.LOCATION_FAIL || fragment.getCityState() == CITY_STATE.TIME_OUT
                || fragment.getCityState() == CITY_STATE.SERVER_ERROR))
                ) {
            weatherTabClick(false, null);
        }
    }

    public void disPatchScroll(WeatherPageFragment weatherPageFragment, int dy, int alpha) {
        fragmentAdapter.disPatchScroll(weatherPageFragment, dy, alpha);
    }

    /**
     * After a city is added, voice playback stops, the pages are rebuilt, and the title bar tint
     * and ad alpha are set to 1. That makes the tint transparent and the title ad fully faded out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddAreaWeather(AddCityEvent event) {
        PlayerUtil.stopPlayVoice();
        addingCity = true;
        recreateWeatherFragments();
        applyTitleBarAlpha(1f);
        setTitleAdAlpha(1f);
    }

    /**
     * Moves the pager to the position chosen in area management and switches the scene straight to
     * that area's weather.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAreaManagementChange(ChangeCityEvent event) {
        weatherPager.setCurrentItem(event.position);

        // 场景也要跟着变化
        if (event != null) {
            switchSceneForArea(event.position);
        }

    }

    /**
     * Rebuilds pages from the shrunken area list and asks widgets to refresh through
     * MJWidgetManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDeleteAreaWeather(DeleteAreaEvent event) {
        recreateWeatherFragments();
        // 删除后，刷新widget
        MJWidgetManager.getInstance().sendUpdateBroadcast(AppDelegate.getAppContext());
    }

    /**
     * 首次登录后领取金币
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGetGoldRewardFirstLogin(GetGoldRewardFirstLoginEvent eventCode) {
        MJLogger.d("TabWeatherFragment", " eventGetGoldRewardFirstLogin");
        rewardGoldOnLogin(true);
    }

    /**
     * Bundle events carry "requestCode", "resultCode" and "data" for the live ShareManager. They
     * are ignored before any share has created one. Without a thread mode this runs on the posting
     * thread.
     */
    @Subscribe
    public void eventWeiboOnActivityForResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (shareManager == null) {
            return;
        }
        int requestCode = bundle.getInt("requestCode");
        int resultCode = bundle.getInt("resultCode");
        Intent data = bundle.getParcelable("data");
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-reads the stored current area id and moves the pager and indicator to it, then switches
     * the scene to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventWidgetChangeCity(WidgetChangeCityEvent event) {

        currentIndex = findCurrentAreaIndex();
        weatherPager.setCurrentItem(currentIndex);
        pageIndicator.notifyDataSetChanged();

        // 场景也要跟着变化
        switchSceneForArea(currentIndex);
    }

    /**
     * Shows the dialog and reports a push-open statistic tagged with the subscribe push type and
     * the message type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void everyDayEvent(EveryDayWeatherEvent event) {
        if (event != null) {
            String title = event.title;
            String content = event.content;
            String msgType = event.msgType;
            showEverydayDialog(title, content);
            EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, PushType.WEATHER_SUBSCRIBE.getTag(), EventParams.getProperty(msgType));
        }
    }

    /**
     * Looks up the page by the current area's city id, not by position. Returns null before
     * currentArea is set or when the adapter holds no page for that id.
     */
    public WeatherPageFragment getCurrentFragment() {
        if (currentArea == null) {
            return null;
        }
        return getFragment(currentArea.cityId);
    }

    public WeatherPageFragment getFragment(int cityId) {
        if (fragmentAdapter == null) {
            return null;
        }
        return fragmentAdapter.getFragment(cityId);
    }

    public boolean getIsFeeds() {
        return isFeeds;
    }

    /**
     * Casts the host to MainActivity and finds the fragment tagged "main_fragment". Returns null
     * when detached.
     */
    public MainFragment getMainFragment() {
        return getActivity() != null ? (MainFragment) ((MainActivity) getActivity()).getSupportFragmentManager()
                .findFragmentByTag("main_fragment")
                : null;
    }

    /**
     * Returns the today or tomorrow label when date (epoch ms) formats to the same MM/dd as now,
     * or as now plus 24 hours, in the city's zone, and null otherwise. If now is late evening on
     * some day, an entry stamped the next morning matches now+24h and gets the tomorrow label.
     */
    public String getShareTitle(final Weather city, long date) {
        if (city == null || city.mDetail == null) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = city.mDetail.getTimeZone();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd",
                Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        Calendar calendar = Calendar.getInstance();
        long currTime = calendar.getTimeInMillis();
        String todayStr = dateFormat.format(new Date(currTime));
        String nextDayStr = dateFormat
                .format(new Date(currTime + 24 * 60 * 60 * 1000));
        calendar.setTimeInMillis(date);
        String date2Str = dateFormat.format(calendar.getTime());
        if (todayStr.equals(date2Str)) {
            return getString(R.string.share_tody);
        } else if (nextDayStr.equals(date2Str)) {
            return getString(R.string.share_tomorrow);
        }
        return null;
    }

    /**
     * Passes the display switch to the gold-coin module together with the root layout that holds
     * its views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goldDisplaySwithcEvent(GoldCoinSwitchEvent event) {
        if (goldCoinApi != null) {
            goldCoinApi.onGoldDisplayEnable(event.mIsEnable, rootLayout);
        }
    }

    /**
     * Removes the clicked coin view through the gold-coin API, and only logs when the event, its
     * view or the API is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goldclickEvent(GoldClickEvent goldClickEvent) {
        MJLogger.i("kfox", "tabWeatherFragment中收到eventbus事件");
        MJLogger.i("kfox goldClickEvent!=null", (goldClickEvent != null) + "");
        MJLogger.i("kfox goldClickEvent.mView!= null", (goldClickEvent.mView != null) + "");
        MJLogger.i("kfox mGoldCoinAPI!= null", (goldCoinApi != null) + "");
        if (goldClickEvent != null && goldClickEvent.mView != null && goldCoinApi != null) {
            goldCoinApi.removeClickView(goldClickEvent.mView);
        } else {
            MJLogger.i("kfox", "不满足条件");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hadleShareEvent(WXShareEvent shareEvent) {
        if (!shareEvent.isSuccess()) {
            return;
        }
        SharePreference sharePreference = new SharePreference(getActivity());
        int type = sharePreference.getLastShareType();
        if (type != ShareManager.ShareType.WX_FRIEND.ordinal()) {
            if (type != ShareManager.ShareType.WX_FRIEND_CIRCLE.ordinal()) {
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MJLogger.d("TabWeatherFragment", "asmith 天气首页回调 requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    /**
     * Utils.canClick is a throttle separate from this class's static canClick. Feeds title taps
     * scroll the current page to its top, and city-name taps open area management with request
     * code 200.
     */
    @Override
    public void onClick(View v) {
        if (!Utils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.red_envelopes:
                if (goldCoinApi != null) {
                    goldCoinApi.onTitleBarRedPaperEntranceClicked(redPointBadge);
                }
                break;
            case R.id.feeds_title:
            case R.id.iv_feeds_weather_icon:
            case R.id.tv_feeds_small_text:
                scrollToTop(true);
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_FEED_TITLEBAR_CLICK);
                break;
            case R.id.rl_city_name:
            case R.id.iv_add_city:
            case R.id.ll_out_city_and_street_name:
            case R.id.area_name_tv:
                NavigationManager.gotoAreaManageActivity(getActivity(),
                        AreaManageActivity.CALLER.MAIN_TITLE.ordinal(), 200);
                break;
            case R.id.share_iv:
                shareWeather(ShareFromType.WeatherMainAct);
                break;
        }
    }

    /**
     * The gold-coin views re-read their padding after rotation or any other configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (goldCoinApi != null && getActivity() != null) {
            goldCoinApi.refreshGoldViewPadding(getActivity());
        }
    }

    /**
     * Bus and content observer are registered here and released in onDestroy, not onDestroyView,
     * so both span view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.getInstance().register(this);
        registerWeatherObserver();
    }

    /**
     * Builds the tab in dependency order. The handler comes first, because delayed messages and
     * the observer post to it. Preferences, scene manager and the adapter over the shared areas
     * list follow. Then initSharePreference, initGoldCoin, initViews and initData run, each
     * needing what came before. Last come the delayed startup messages and the feeds title setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        ProcessPrefer prefer = new ProcessPrefer();
        if (prefer.getCurrentAreaId() != -1) {
            WeatherProvider.getInstance().setWeatherNeedForceUpdate(prefer.getCurrentAreaId());
            mIsStart = true;
        }
        handler = new MainHandler(this);
        rootLayout = (TouchFrameLayout) inflater.inflate(R.layout.fragment_tab_weather, container, false);
        // The float icon of the blocking ad (TabAdBlockFragment.showAdBlockingWithIcon needs it).
        mDragFloatButton = rootLayout.findViewById(R.id.dfb_weather_button);
        adBgSignLayout = rootLayout.findViewById(R.id.ll_ad_bg_sign);
        TextView adBgSignText = rootLayout.findViewById(R.id.tv_ad_bg_sign);
        adBgSignView = rootLayout.findViewById(R.id.iv_ad_bg_sign_click);
        adBgSignView.setOnClickListener(this);
        mIvTitleBarBg = rootLayout.findViewById(R.id.iv_title_bar_background);
        mIvStatusBar = rootLayout.findViewById(R.id.iv_status_bar);
        applyTitleBarAlpha(1f);
        titleBarLayout = rootLayout.findViewById(R.id.main_title_bar);
        processPrefer = new ProcessPrefer();
        weatherPager = rootLayout.findViewById(R.id.area_weather_pager);
        pageIndicator = rootLayout.findViewById(R.id.vpi_indicator);
        statusIcon = rootLayout.findViewById(R.id.iv_status_icon);
        feedsWeatherIcon = rootLayout.findViewById(R.id.iv_feeds_weather_icon);
        feedsSmallText = rootLayout.findViewById(R.id.tv_feeds_small_text);
        feedsWeatherIcon.setOnClickListener(this);
        feedsSmallText.setOnClickListener(this);
        currentIndex = findCurrentAreaIndex();
        WeatherBgView weatherBgView = rootLayout.findViewById(R.id.iv_weather_bg);
        ImageView blurView = rootLayout.findViewById(R.id.iv_weather_bg_blur);
        sceneManager = MJSceneManager.getInstance();
        sceneDataManager = MJSceneDataManager.getInstance();
        sceneManager.init();
        sceneManager.setSceneImageView(blurView, weatherBgView);
        // The adapter wraps the areas list, which is still empty here; initData fills it and calls
        // notifyDataSetChanged.
        fragmentAdapter = new WeatherFragmentAdapter(getChildFragmentManager(), areas);

        weatherPager.setAdapter(fragmentAdapter);
        weatherPager.addOnPageChangeListener(new PageChangeListener());
        // Keeps up to eight pages on each side alive, so swiping between cities reuses pages
        // instead of rebuilding them.
        weatherPager.setOffscreenPageLimit(8);
        pageIndicator.setViewPager(weatherPager);
        pageIndicator.setCentered(false);
        // ScrollStageCount turns the pager's raw scroll events into the scene callbacks used in
        // PageChangeListener.
        scrollStageCount = new ScrollStageCount(weatherPager);
        initSharePreference();
        initGoldCoin();
        initViews(rootLayout);
        initData();
        // Resets both flags so the next onResume runs the dynamic load check again for this view.
        dynamicLoadStarted = false;
        dynamicLoadDone = false;
        // Notify state runs at 4000 ms, before public params at 6000 ms, and it is what allows
        // later HANDLER_SERVICE_START messages to act.
        handler.sendEmptyMessageDelayed(99, 6000);
        handler.sendEmptyMessageDelayed(HANDLER_PUBLIC_PARAMS, 6000);
        handler.sendEmptyMessageDelayed(HANDLER_NOTIFY_STATE, 4000);
        feedsTitle = rootLayout.findViewById(R.id.feeds_title);
        normalTitle = rootLayout.findViewById(R.id.normal_title);

        feedsTitle.post(new Runnable() {
            @Override
            public void run() {
                //适配不同title栏高度
                feedsTitle.setTranslationY(normalTitle.getHeight());
            }
        });
        // The feeds title acts as a scroll-to-top button through onClick.
        feedsTitle.setOnClickListener(this);
        titleAdView = rootLayout.findViewById(R.id.iv_title_ad_view);

        // titleAdAlpha starts at 0, so this call always applies. With alpha 1 the view alpha
        // becomes 0 whatever the drawable is.
        setTitleAdAlpha(1f);
        // Registered with each view creation, and registerNetReceiver first drops the previous
        // receiver.
        registerNetReceiver();
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unRegister(this);
        unregisterWeatherObserver();
        if (goldCoinApi != null) {
            goldCoinApi.onDestroy();
        }
        unregisterNetReceiver();
    }

    /**
     * Shows the one-key guide after gold data arrives, but only while this fragment is resumed and
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldRequestSuccessEvent(GoldRequestSuccessEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        Fragment screenFragment = activity.getSupportFragmentManager().findFragmentByTag("screen_fragment");
        if (screenFragment != null && screenFragment.isVisible()) {
            //闪屏在顶层时不显示须知
            return;
        }
        checkOneKeyGuide();
    }

    /**
     * Leaving the tab closes the avatar dialog and the blocking dialog, so neither stays over
     * another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new DismisAvatarDialogEvent());
        cancelBlockingDialog();
    }

    /**
     * For request 330, a denial arriving within 400 ms of EasyPermissions' stored timestamp sends
     * the user to the permission settings screen. Both denial and grant report the save-popup
     * click and the storage result, "0" here, and clear the ad manager's permission-process flag.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (requestCode) {
            case 330:
                if (System.currentTimeMillis() - EasyPermissions.getTimeStamp() < 400) {
                    NavigationManager.gotoPermissionSetting(activity, 0);
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_HOME_SAVEPOP_CK);
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_HOME_STORAGE_SW, "0");
                break;
        }
        TabAdRequestManager.INSTANCE.setShowProcessPermission(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {

            case 330:
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_HOME_SAVEPOP_CK);
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_HOME_STORAGE_SW, "1");
                break;
        }
        TabAdRequestManager.INSTANCE.setShowProcessPermission(false);
    }

    /**
     * Each resume calls startDynamicLoadTask, which submits work only on the first call after the
     * view was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        MJLogger.d("TabWeatherFragment", "onResume");
        startDynamicLoadTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashDismissEvent(OtherWeatherDialogEvent event) {
        cancelBlockingDialog();
    }

    /**
     * Starts the login gold reward 500 ms after the splash ends, with no coin animation. The
     * first-login event path animates instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashEndEvent(SplashDismissEvent event) {
        MJLogger.v("pvnewbg111", "  开屏展示结束---  ");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardGoldOnLogin(false);
            }
        }, 500);

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onShow() {

    }

    @Override
    public void onStop() {
        super.onStop();
        MJLogger.d("TabWeatherFragment", "onStop");
    }


    /**
     * Destroys every page, reloads areas, and attaches a new adapter so no cached page of a
     * removed city survives. API 17 and later use the child fragment manager, older versions the
     * fragment manager. The pager then returns to currentIndex with the same offscreen limit.
     */
    public void recreateWeatherFragments() {
        fragmentAdapter.destroyAllFragment();
        reloadAreas();
        if (Build.VERSION.SDK_INT >= 17) {
            fragmentAdapter = new WeatherFragmentAdapter(getChildFragmentManager(), areas);
        } else {
            fragmentAdapter = new WeatherFragmentAdapter(getFragmentManager(), areas);
        }

        weatherPager.setAdapter(fragmentAdapter);
        weatherPager.setCurrentItem(currentIndex);
        weatherPager.setOffscreenPageLimit(8);
        pageIndicator.notifyDataSetChanged();
    }

    /**
     * Returns whether a current page existed to scroll.
     */
    public boolean scrollToTop(final boolean scroll) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().scrollToTop(scroll);
            return true;
        }
        return false;
    }

    /**
     * realAlpha = max(0, 2 × alpha − 1). An alpha of 0.5 or less gives 0 and hides the sign view,
     * 0.75 gives 0.5, and 1 gives 1. The sign view is clickable only above 0.8 realAlpha, which
     * means alpha above 0.9.
     */
    public void setBgAlpha(float alpha) {
        float realAlpha = Math.max(0, alpha * 2 - 1);

        if (adBgSignLayout != null && adBgSignLayout.getVisibility() == View.VISIBLE) {
            adBgSignLayout.setAlpha(realAlpha);
        }

        if (adBgSignView != null) {
            adBgSignView.setAlpha(realAlpha);
            if (realAlpha <= 0 && adBgSignView.getVisibility() == View.VISIBLE) {
                adBgSignView.setVisibility(View.GONE);
            } else if (realAlpha > 0 && adBgSignView.getVisibility() == View.GONE) {
                adBgSignView.setVisibility(View.VISIBLE);
            }

            if (realAlpha > 0.8f && !adBgSignView.isClickable()) {
                adBgSignView.setClickable(true);
            } else if (realAlpha <= 0.8f && adBgSignView.isClickable()) {
                adBgSignView.setClickable(false);
            }
        }
    }

    /**
     * 设置模糊图的透明度
     *
     * @param alpha 透明度 [0, 1]
     */
    public void setBlurBGAlpha(float alpha) {
        // Values outside [0, 1] are ignored entirely, including the gold-coin alpha update.
        if (alpha < 0 || alpha > 1) {
            return;
        }

        // Fetched lazily, so this works even if a scroll reaches it before onCreateView has stored
        // the managers.
        if (sceneManager == null) {
            sceneManager = MJSceneManager.getInstance();
        }
        if (sceneDataManager == null) {
            sceneDataManager = MJSceneDataManager.getInstance();
        }
        sceneManager.setSceneAlpha(alpha);

        if (goldCoinApi != null) {
            goldCoinApi.updateGoldAlpha(alpha);
        }

        // Animated scenes need no delayed blur refresh. Otherwise at most one HANDLER_BLUR_REFRESH
        // is queued, one second later.
        if (sceneDataManager.useAnimation()) {
            return;
        }
        if (blurUpdatePending) {
            return;
        }
        blurUpdatePending = true;
        if (handler.hasMessages(HANDLER_BLUR_REFRESH)) {
            return;
        }

        handler.sendEmptyMessageDelayed(HANDLER_BLUR_REFRESH, 1000);
    }

    /**
     * Stores alpha and gives the view 1 − alpha. The change applies when alpha is 1, which hides
     * the ad, or when the drawable is more than 10 px wide. A missing or very narrow drawable is
     * never made visible. With alpha 0.3 and a 300 px drawable the view becomes 0.7; with an 8 px
     * drawable it stays as it was.
     */
    public void setTitleAdAlpha(float alpha) {
        if (titleAdAlpha != alpha) {
            titleAdAlpha = alpha;
            alpha = 1 - alpha;
            if (titleAdView != null) {
                if (titleAdAlpha == 1f || ((titleAdView.getDrawable() != null) && !(titleAdView.getDrawable().getIntrinsicWidth() <= 10))) {
                    titleAdView.setAlpha(alpha);
                }
            }
        }

    }

    /**
     * Skips repeated values, so continuous scroll callbacks recompute the tint only when the value
     * changes.
     */
    public void setTitleBarAlpha(float alpha) {
        if (titleBarAlpha != alpha) {
            titleBarAlpha = alpha;
            applyTitleBarAlpha(alpha);
        }
    }

    /**
     * The event is always stored first. It is applied and cleared right away only when weather has
     * been shown and the API exists; otherwise it waits for showGoldCoinAfterWeahter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGoldCoin(ShowGoldCoinEvent goldCoinEvent) {
        pendingGoldCoinEvent = goldCoinEvent;

        //天气数据未加载，不展示金币
        if (showGoldAfterWeather && goldCoinApi != null) {
            goldCoinApi.updateGoldInfo(goldCoinEvent.getGoldCoinViews(), goldCoinEvent.isShowGoldClickGuide(), rootLayout, getActivity());
            pendingGoldCoinEvent = null;
        }
    }

    /**
     * Opens the gate and replays the waiting event. The final null assignment also clears an event
     * that showGoldCoin kept because goldCoinApi was null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGoldCoinAfterWeahter(ShowGoldCoinAfterWeatherEvent goldCoinEvent) {
        showGoldAfterWeather = true;
        if (pendingGoldCoinEvent != null) {
            showGoldCoin(pendingGoldCoinEvent);
        }
        pendingGoldCoinEvent = null;
    }

    /**
     * When the app comes back from the background, the current page's ad is refreshed and gold
     * coins load again.
     */
    public void updateAdFromBackground() {
        WeatherPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.updateWeatherAd();
        }
        loadGoldCoin();
    }

    /**
     * With no update type, this also asks the task-center ViewModel for its operation event. The
     * typed overload below only refreshes the page.
     */
    public void updateCurCity() {
        refreshCity(getCurrentFragment(), null);
        requestTaskCenter();
    }

    public void updateCurCity(WeatherUpdater.UPDATE_TYPE type) {
        refreshCity(getCurrentFragment(), type);
    }

    /**
     * Does nothing before onCreateView creates the handler. Otherwise it refreshes the current
     * city 500 ms later.
     */
    public void updateCurCityDelay() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateCurCity();
                }
            }, 500);
        }
    }

    public void updateTitleAndBg() {
        changeAdBg();
    }

    public void changeAdBg() {
    }

    /**
     * Copies fresh names from weather into the cached AreaInfo before redrawing. A located city
     * marks the located entry and sets its city and street names. Any other city gives its name to
     * the area at currentIndex. Missing weather leaves the names unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitleBarEvent(UpdateTitleBarEvent event) {
        int cityId = event.cityId;
        Weather weather = WeatherProvider.getInstance().getWeather(cityId);
        boolean localCity = MJAreaManager.isLocatedCity(cityId);
        if (localCity) {
            AreaInfo location = findLocatedArea();
            if (location != null) {
                location.isLocation = true;
                if (weather != null) {
                    location.cityName = weather.mDetail.mCityName;
                    location.streetName = weather.mDetail.mStreetName;
                }
            }
        } else {
            if (weather != null) {
                AreaInfo areaInfo = getAreaAt(currentIndex);
                if (areaInfo != null) {
                    areaInfo.cityName = weather.mDetail.mCityName;
                }
            }
        }
        MJLogger.d("jdoe", "updateTitleBarEvent: " + cityId);
        updateTitleBar();
    }

    /**
     * Scrolls the current page to its top and refreshes it unless it is already updating. The
     * located-city page checks location permission first. currentArea is non-null here because
     * getCurrentFragment returned a page.
     */
    public void weatherTabClick(boolean isAnim, WeatherUpdater.UPDATE_TYPE type) {
        WeatherPageFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        if (currentArea.cityId == -99) {
            if (EasyPermissions.hasPermissions(getActivity(), LOCATION_GROUP)) {
                scrollAndRefresh(isAnim, fragment, type);
            } else {
                fragment.scrollToTop(isAnim);
                refreshCity(fragment, type);
            }
        } else {
            scrollAndRefresh(isAnim, fragment, type);
        }
    }

    /**
     * Holds the fragment through a SoftReference, so queued delayed messages do not keep it
     * strongly reachable. Messages that arrive after the reference is cleared are dropped. Created
     * in onCreateView, it runs on that thread's looper.
     */
    private static class MainHandler extends Handler {


        private SoftReference<TabWeatherFragment> fragmentRef;


        public MainHandler(TabWeatherFragment mainFragment) {
            fragmentRef = new SoftReference<TabWeatherFragment>(mainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TabWeatherFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // The second path segment of the changed URI is parsed as a city id; a non-numeric
                // segment makes Integer.parseInt throw. When it is the stored current area,
                // pending work is collapsed: change-city runs in 1 s and service start in 1.5 s,
                // and isDayTime is refreshed from that weather.
                case HANDLER_CONTENT_URI: {
                    Uri uri = (Uri) msg.obj;
                    if (uri != null) {
                        List<String> paths = uri.getPathSegments();
                        if (paths != null && paths.size() > 1) {
                            int cityId = Integer.parseInt(uri.getPathSegments().get(1));
                            if (cityId == new ProcessPrefer().getCurrentAreaId()) {
                                removeMessages(HANDLER_CHANGE_CITY);
                                removeMessages(HANDLER_SERVICE_START);
                                Message newMessage = obtainMessage(HANDLER_CHANGE_CITY);
                                newMessage.arg1 = 0;
                                sendMessageDelayed(newMessage, 1000);
                                sendEmptyMessageDelayed(HANDLER_SERVICE_START, 1500);
                                Weather weather = WeatherProvider.getInstance().getWeather(cityId);
                                if (weather != null && weather.mDetail != null) {
                                    fragment.isDayTime = weather.mDetail.isDay();
                                }
                            }
                        }
                    }
                    break;
                }
                // Refreshes the ad background and switches the scene to the stored current area.
                case HANDLER_CHANGE_CITY: {
                    fragment.changeAdBg();
                    fragment.switchSceneForArea(fragment.findCurrentAreaIndex());
                    break;
                }
                case HANDLER_SHARE:

                    fragment.shareWeather(ShareFromType.WeatherMainAct);
                    break;
                // Arrives 100 ms after the pager settles. It cancels pending city work, runs
                // change-city now and restarts the notification 1.5 s later.
                case HANDLER_CITY_CHANGE:
                    MJLogger.d("TabWeatherFragment", "handleMessage: HANDLER_CITY_CHANGE");
                    removeMessages(HANDLER_SERVICE_START);
                    removeMessages(HANDLER_CHANGE_CITY);
                    Message newMessage = obtainMessage(HANDLER_CHANGE_CITY);
                    newMessage.arg1 = 1;
                    sendMessage(newMessage);
                    sendEmptyMessageDelayed(HANDLER_SERVICE_START, 1500);
                    break;
                // Restarts the notification service only after HANDLER_NOTIFY_STATE has opened the
                // notifyStarted gate, and only when the notify switch is on.
                case HANDLER_SERVICE_START:
                    if (fragment.notifyStarted && fragment.getActivity() != null) {
                        NotifyPreference pref = NotifyPreference
                                .getInstance(fragment.getActivity());
                        if (pref != null && pref.getNotifySwitch()) {
                            MJLogger.d("TabWeatherFragment", "handleMessage: startNotify");
                            NotifyService.startNotify(fragment.getActivity());
                        }
                    }
                    break;
                // Moves the old widget settings from the default SharedPreferences into
                // NotifyPreference once, while needTransfer is set. The fallbacks are true, false,
                // 0 and 0. It then starts the notification if enabled and opens notifyStarted.
                case HANDLER_NOTIFY_STATE:
                    if (fragment.getActivity() != null) {
                        NotifyPreference pref = NotifyPreference
                                .getInstance(fragment.getActivity());
                        if (pref != null && pref.needTransfer()) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                            pref.setNotifySwitch(preferences.getBoolean("setting_personality_widget_switch", true));
                            pref.setExtendEnable(preferences.getBoolean("setting_personality_widget_extend", false));
                            pref.setTextColor(preferences.getInt("setting_personality_widget_font_color", 0));
                            pref.setBackgroundColor(preferences.getInt("setting_personality_widget_background_color", 0));
                            pref.setNeedTransfer(false);
                        }
                        if (pref != null && pref.getNotifySwitch()) {
                            NotifyService.startNotify(fragment.getActivity());
                        }
                        fragment.notifyStarted = true;
                    }
                    break;
                case HANDLER_PUBLIC_PARAMS:
                    DeviceIDManager.INSTANCE.shumeng(null);
                    break;

                case HANDLER_BLUR_REFRESH:
                    boolean needRefresh = fragment.blurUpdatePending;
                    break;

                // arg1 carries the city id. A page still in FAKE_UPDATE is moved to SUCCESS. A
                // missing page returns before break.
                case HANDLER_WEATHER_STATE:
                    WeatherPageFragment pageFragment = fragment.getFragment(msg.arg1);

                    if (pageFragment == null) {
                        return;
                    }

                    if (pageFragment.getCityState() == CITY_STATE.FAKE_UPDATE) {
                        pageFragment.setCityState(CITY_STATE.SUCCESS);
                    }
                    break;
                default:
                    break;


            }
        }
    }

    /**
     * hasSelectedPage is set by onPageSelected and consumed at the next idle state. The
     * city-change work therefore runs once per settled selection and not on every idle.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean hasSelectedPage;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 0: // 空闲
                    // After a settled selection: stop the avatar window unless a city was just
                    // added, cancel pending city messages, schedule HANDLER_CITY_CHANGE in 100 ms,
                    // and refresh the new page with type CHANGE_CITY.
                    if (hasSelectedPage) {
                        if (!addingCity) {
                            AvatarWindowManager.getInstance().stop();
                        }
                        addingCity = false;
                        handler.removeMessages(HANDLER_CITY_CHANGE);
                        handler.removeMessages(HANDLER_SERVICE_START);
                        handler.removeMessages(HANDLER_CHANGE_CITY);
                        handler.sendMessageDelayed(handler.obtainMessage(HANDLER_CITY_CHANGE),
                                100);
                        updateCurCity(WeatherUpdater.UPDATE_TYPE.CHANGE_CITY);
                    }
                    WeatherPageFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        if (hasSelectedPage) {
                            fragment.updateWeatherAd();
                        }
                        fragment.setAvatarAlphaHorizontalScroll(1);
                    }
                    hasSelectedPage = false;
                    break;
                // Tells the current page a drag has begun.
                case 1: // 拖动中
                    WeatherPageFragment currentFragment = getCurrentFragment();
                    if (currentFragment != null) {
                        currentFragment.notifyDragging();
                    }
                    break;

            }
            // ScrollStageCount reports the settled position, which the scene manager records as
            // the selected page.
            scrollStageCount.onPageScrollStateChanged(state, new ScrollStageCount.ScrollCallBack() {
                @Override
                public void onResult(int position, float positionOffset) {

                }

                @Override
                public void onResult(int position) {
                    MJSceneManager.getInstance().setViewPagerSelectted(position);
                }
            });
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            WeatherPageFragment fragment = getCurrentFragment();
            if (fragment != null) {
                // When dragging toward the next page, position equals currentIndex and the avatar
                // fades as 1 - offset. At offset 0.3 that is 0.7. When dragging toward the
                // previous page, position is one less and the offset shrinks as the page moves, so
                // offset 0.7 also gives 0.7.
                if (currentIndex == position) {
                    fragment.setAvatarAlphaHorizontalScroll(1 - positionOffset);
                } else {
                    fragment.setAvatarAlphaHorizontalScroll(positionOffset);
                }
            }

            // During the drag, ScrollStageCount gives the page and offset used to blend the scene
            // toward that page's weather icon and day or night.
            scrollStageCount.onPageScrolled(position, positionOffset, positionOffsetPixels, new ScrollStageCount.ScrollCallBack() {
                @Override
                public void onResult(int position, float positionOffset) {
                    WeatherPageFragment pageFragment = null;
                    // Lookup errors are printed and swallowed. The scene blend then skips a page
                    // whose weather has no detail or condition yet.
                    try {
                        pageFragment = fragmentAdapter.getItemByPosition(position);
                        pageFragment.setOnScroll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pageFragment != null) {
                        Weather weather = pageFragment.getPresenter().getWeatherData();
                        if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
                            MJSceneManager.getInstance().switchScreen(weather.mDetail.mCondition.mIcon,
                                    weather.mDetail.isDay(), positionOffset, position);
                        }
                    }
                }

                @Override
                public void onResult(int position) {

                }
            });
        }

        /**
         * Keeps currentIndex, currentArea and the stored area ids in step with the pager. It
         * reports a slide statistic, "1" for forward and "2" for back, then pauses the avatar and
         * redraws the title.
         */
        @Override
        public void onPageSelected(int position) {
            PlayerUtil.stopPlayVoice();
            hasSelectedPage = true;
            if (currentIndex != position) {
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_SLIDE, position > currentIndex ? "1" : "2");

            }
            currentIndex = position;
            currentArea = getAreaAt(currentIndex);
            Weather weather = null;
            if (currentArea != null) {
                processPrefer.setCurrentAreaId(currentArea.cityId);
                weather = WeatherProvider.getInstance().getWeather(currentArea.cityId);
            }
            if (weather != null && weather.mDetail != null) {
                processPrefer.setCurrentRealAreaId((int) weather.mDetail.mCityId);
            }
            AvatarWindowManager.getInstance().pause();
            updateTitleBar();
            scrollStageCount.onPageSelected(position);
        }
    }

    /**
     * Debounces provider notifications. Each change cancels pending change-city, service-start and
     * content messages and posts the newest URI 1.5 s later, so a burst of changes is handled
     * once, for the last URI.
     */
    private class WeatherUriObserver extends ContentObserver {

        public WeatherUriObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            handler.removeMessages(HANDLER_CHANGE_CITY);
            handler.removeMessages(HANDLER_SERVICE_START);
            handler.removeMessages(HANDLER_CONTENT_URI);
            Message newMessage = handler.obtainMessage(HANDLER_CONTENT_URI);
            newMessage.obj = uri;
            handler.sendMessageDelayed(newMessage, 1500);
        }
    }
}
