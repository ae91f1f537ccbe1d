/*
 * Backs one city's weather page: it turns the cached weather for `cityId` into an ordered list of
 * cards for the view, starts network refreshes, and tracks a per-city status that drives the title
 * bar. Control starts in onCreate, which builds the handler and registers on EventBus. Next,
 * onInitData sets `cityId` from the bundle, and onAttachView registers a content observer for that
 * city. A refresh (doRefresh → refreshWeather) asks WeatherUpdater to fetch new data. When the
 * provider's data changes, the observer reloads the cards through the handler one second later.
 * Status changes arrive both from updater callbacks and from UpdateCityStateEvent, and each status
 * change re-posts UpdateTitleBarEvent when this page shows the current default area.
 */
package com.dradenix.mjweather.weather;

import android.Manifest;
import android.app.Activity;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.domain.api.DefaultApi;
import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.MainFragment;
import com.dradenix.mjweather.MainTabType;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TabWeatherFragment;
import com.dradenix.mjweather.aqi.event.EventAqiValueIsDifferent;
import com.dradenix.mjweather.weather.entity.ForecastDaysCard;
import com.dradenix.mjweather.weather.entity.IndexCard;
import com.dradenix.mjweather.weather.entity.MainWeatherCard;
import com.dradenix.mjweather.weather.entity.WeatherAdCard;
import com.dradenix.mjweather.weather.event.UpdateTitleBarEvent;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.notify.NotifyPreference;
import com.dradenix.notify.NotifyService;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.requestcore.MJException;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.viewcontrol.CardType;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastHourList;
import com.dradenix.weatherprovider.data.IndexList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.event.CITY_STATE;
import com.dradenix.weatherprovider.event.UpdateCityStateEvent;
import com.dradenix.weatherprovider.provider.WeatherDataProvider;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.dradenix.weatherprovider.update.WeatherUpdater.UPDATE_TYPE;
import com.dradenix.weathersence.MJSceneManager;
import com.garvenia.area.event.ShowLocationDialogInNeedEvent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherPagePresenter extends BasePresenter<DefaultApi, IWeatherPageView> {

    private static final String TAG = "WeatherPagePresenter";
    /**
     * City this page shows, set only in onInitData; it keys the provider lookup, the observer URI
     * and the status events this presenter accepts.
     */
    private int cityId;
    public static final String[] LOCATION_GROUP = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String KEY_WEATHER_PAGE_DATA = "data";
    /**
     * Status shown in the title bar; setCityState is the only writer, and a SUCCESS value falls
     * back to NORMAL after three seconds.
     */
    private CITY_STATE cityState = CITY_STATE.NORMAL;
    private WeatherDataObserver dataObserver;
    private TabWeatherFragment tabWeatherFragment;
    private MainFragment mainFragment;
    private PresenterHandler handler;
    /**
     * Message ids for the handler: revert the status to NORMAL, start the notification service,
     * and reload the cards after provider data changed.
     */
    private static final int MSG_ID_CITY_STATE_UPDATE = 1000;
    private static final int MSG_ID_LAUNCH_NOTIFY = 1001;
    private static final int MSG_ID_DELAY_WEATHER_CHANGE = 1002;
    /**
     * Set when a located city needs a location permission prompt during a server-triggered
     * refresh; the prompt is deferred until ShowLocationDialogInNeedEvent arrives.
     */
    private boolean locationDialogPending;
    // the banner ad is requested only once, after the first weather data load
    private boolean shouldShowBannerAd = true;

    /**
     * Handler created in onCreate and shared by the observer, the delayed refreshes and the status
     * timer; it holds the presenter only through a SoftReference, so pending messages do not keep
     * the presenter strongly reachable.
     */
    private static class PresenterHandler extends Handler {
        private SoftReference<WeatherPagePresenter> presenterRef;

        PresenterHandler(WeatherPagePresenter presenter) {
            presenterRef = new SoftReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referent can be cleared at any time, so a null result drops the message.
            if (presenterRef.get() == null) {
                return;
            }
            WeatherPagePresenter presenter = presenterRef.get();
            switch (msg.what) {
                case MSG_ID_CITY_STATE_UPDATE:
                    presenter.setCityState(CITY_STATE.NORMAL);
                    break;

                case MSG_ID_LAUNCH_NOTIFY:
                    final NotifyPreference preference = NotifyPreference.getInstance(presenter.getContext());
                    if (preference != null && preference.getNotifySwitch()) {
                        NotifyService.startNotify(presenter.getContext());
                    }
                    break;
                case MSG_ID_DELAY_WEATHER_CHANGE:
                    MJLogger.d(TAG, "onChange: " + presenter.cityId);
                    // The reload is skipped when the context is not an MJActivity or is already
                    // destroyed, so a late observer callback does not rebuild cards for a closed
                    // screen.
                    final Activity activity = (Activity) presenter.getContext();
                    if (activity != null && activity instanceof MJActivity && !((MJActivity) activity).isDestroyed()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.updateWeatherData();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public WeatherPagePresenter(IWeatherPageView baseMvpView) {
        super(baseMvpView);
    }

    @Override
    protected DefaultApi instanceApi() {
        return new DefaultApi();
    }

    /**
     * Clears the flag before calling the view, so even a later call with a null view never shows
     * the banner.
     */
    private void showBannerAdOnce() {
        if (shouldShowBannerAd) {
            shouldShowBannerAd = false;
            if (mView != null) {
                mView.showBannerAdData();
            }
        }
    }

    /**
     * Only unregisters; the field keeps the old observer, and onAttachView replaces it with a new
     * one.
     */
    private void unregisterDataObserver() {
        if (dataObserver != null) {
            AppDelegate.getAppContext().getContentResolver().unregisterContentObserver(dataObserver);
            MJLogger.d(TAG, "unregisterObserver in Main");
        }
    }


    /**
     * Writes the freshly loaded weather back to the area list on the thread pool, off the UI
     * thread. Located weather always overwrites a synthetic area with id -99 and the current time
     * as timestamp. A fixed city is rewritten only when its stored name differs from the name in
     * the weather data.
     */
    private void syncAreaWithWeather(final Weather weatherData) {
        MJPools.executeWithMJThreadPool(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (weatherData != null) {
                                                    if (weatherData.mDetail != null) {
                                                        AreaInfo areaInfo = null;
                                                        if (weatherData.isLocation()) {
                                                            areaInfo = new AreaInfo();
                                                            areaInfo.cityId = -99;
                                                            areaInfo.cityName = weatherData.mDetail.mCityName;
                                                            areaInfo.streetName = weatherData.mDetail.mStreetName;
                                                            areaInfo.timestamp = "" + System.currentTimeMillis();
                                                            areaInfo.isLocation = true;
                                                            MJAreaManager.updateAreaInfo(getContext(), areaInfo);
                                                        } else {
                                                            // Null when the area list no longer has this city;
                                                            // then nothing is written and the scene is not
                                                            // switched.
                                                            areaInfo = MJAreaManager.getArea(getContext(), cityId);
                                                            if (areaInfo != null && !areaInfo.cityName.equals(weatherData.mDetail.mCityName)) {
                                                                areaInfo.cityName = weatherData.mDetail.mCityName;
                                                                MJAreaManager.updateAreaInfo(getContext(), areaInfo);
                                                            }
                                                        }
                                                        // The background scene follows only the current
                                                        // default area. For located weather the comparison
                                                        // uses -99, so it switches only when the default
                                                        // area id is also -99.
                                                        final int currentDefaultId = new ProcessPrefer().getCurrentAreaId();
                                                        if (areaInfo != null && currentDefaultId == areaInfo.cityId) {
                                                            MJSceneManager.getInstance().switchScreen(weatherData.mDetail.mCondition.mIcon, weatherData.mDetail.isDay());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                , ThreadType.NORMAL_THREAD, ThreadPriority.REAL_TIME);
    }

    /**
     * Starts a server update for `cityId` and maps its outcome to a city status and view state.
     * The loading indicator appears only when the page has no data yet; otherwise old cards stay
     * visible during the fetch. Offline, no request is made: the status becomes NO_NET, and an
     * error is shown only on an empty page.
     */
    private void refreshWeather(UPDATE_TYPE updateType) {
        MJLogger.i("++++", "executeRefresh");
        if (DeviceTool.isConnected()) {
            if (mView == null) {
                MJLogger.e(TAG, "mView is null ");
                return;
            }
            if (!mView.weatherUIHasData()) {
                mView.showLoading(DeviceTool.getStringById(R.string.loading));
            }
            // A null type is resolved from the weather tab's mIsStart flag, which is cleared here.
            // As a result, only the first null-typed refresh after that flag is set is sent as
            // START_APP, and later ones stay null.
            if (null == updateType) {
                if (mView != null) {
                    tabWeatherFragment = getTabWeatherFragment(((WeatherPageFragment) mView).getActivity());

                    if (tabWeatherFragment != null && tabWeatherFragment.mIsStart) {
                        tabWeatherFragment.mIsStart = false;
                        updateType = UPDATE_TYPE.START_APP;
                    }
                }
            }
            WeatherUpdater updater = new WeatherUpdater();
            MJLogger.d("doRefreshWeatherData", " mCurrentCityId = " + cityId);
            updater.updateWeather(cityId, new WeatherUpdateListener() {
                @Override
                public void onLocated(int cityId, MJLocation location) {

                }

                @Override
                public void onFailure(int cityId, Result result) {
                    MJLogger.d("doRefreshWeatherData", " onFailure = " + cityId);
                    // Codes 3 and 9 go through onSuccess and return early, so the view shows
                    // content and no error is raised. Codes 7, 2 and 14 set the matching failure
                    // status, and 7 and 14 also tell the view. Any other code leaves the status
                    // unchanged but still reaches the view handling below.
                    switch (result.errCode) {
                        case 3:
                        case 9:
                            // these errors are treated as a successful update
                            onSuccess(cityId, null);
                            return;
                        case 7:
                            setCityState(CITY_STATE.PERMISSION_FAIL);
                            notifyNoLocationPermission();
                            break;
                        case 2:
                            setCityState(CITY_STATE.LOCATION_FAIL);
                            break;
                        case 14:
                            setCityState(CITY_STATE.LOCATION_CLOSE);
                            notifyLocationClosed();
                            break;
                    }
                    // A page that already has cards keeps them; an empty page shows the error only
                    // after the loading dialog has been dismissed.
                    if (mView.weatherUIHasData()) {
                        mView.showContentView();
                    } else {
                        mView.hideLoading(new ILoadingCallback() {
                            @Override
                            public void onDialogDismiss() {
                                mView.dealRequestError(new MJException(198));
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(int cityId, Weather weather) {
                    MJLogger.d("doRefreshWeatherData", " on Success = " + cityId);
                    mView.showContentView();
                }
            }, updateType);
        } else {
            // The status changes, but cards that are already shown stay on screen.
            setCityState(CITY_STATE.NO_NET);
            if (!mView.weatherUIHasData()) {
                mView.hideLoading(new ILoadingCallback() {
                    @Override
                    public void onDialogDismiss() {
                        mView.dealRequestError(new MJException(1001));
                    }
                });
            }
        }
    }

    /**
     * Builds the page from cached data only, with no network call. It returns false when the
     * provider has nothing for `cityId` or no view is attached, and true after the cards are
     * handed to the view. The card order is fixed: current condition, 15-day/24-hour forecast,
     * middle ad, life indexes, bottom ad, footer. After display it updates the title bar, syncs
     * the area list, schedules the notification start and shows the banner once.
     */
    public boolean loadWeatherData() {
        List<BaseCard> cardList = new ArrayList<>();
        Weather weatherData = WeatherProvider.getInstance().getWeather(cityId);
        MJLogger.i(TAG, cityId + " has data " + (weatherData != null));
        if (weatherData == null) {
            return false;
        }
        if (weatherData.isLocation()) new PushInfoSynchronous().updatePushToken(weatherData);
        // Cards of located weather carry -99 instead of the city id in the detail, matching the id
        // used for the located area.
        int screenCityId = weatherData.isLocation() ? -99 : (int) weatherData.mDetail.mCityId;
        if (mView == null) {
            MJLogger.e(TAG, "mView is null");
            return false;
        }
        {
            MainWeatherCard card = new MainWeatherCard(weatherData.mDetail,weatherData.isLocation());
            card.mCityId = screenCityId;
            card.card_type = CardType.CONDITION.type;
            cardList.add(card);
        }
        {
            ForecastDaysCard card = new ForecastDaysCard();
            card.card_type = CardType.FORECAST_15_DAYS_24_HOURS.type;
            card.cityId = screenCityId;
            // Copies the day and hour lists into new containers, so the card's lists are separate
            // list objects from the cached weather's lists.
            card.forecastDayList = new ForecastDayList();
            card.forecastDayList.mUpdatetime = weatherData.mDetail.mForecastDayList.mUpdatetime;
            card.forecastDayList.setEmpty(weatherData.mDetail.mForecastDayList.isEmpty());
            card.forecastDayList.mForecastDay.addAll(weatherData.mDetail.mForecastDayList.mForecastDay);
            card.forecastHourList = new ForecastHourList();
            card.forecastHourList.mUpdatetime = weatherData.mDetail.mForecastHourList.mUpdatetime;
            card.forecastHourList.setEmpty(weatherData.mDetail.mForecastHourList.isEmpty());
            card.forecastHourList.mForecastHour.addAll(weatherData.mDetail.mForecastHourList.mForecastHour);
            card.forecastHourList.mHasAqi = weatherData.mDetail.mForecastHourList.mHasAqi;
            // Looks for the entry dated today in the city's own time zone. If none matches, the
            // index stays 1. Example: with 15 days and today at index 1, the values are 1 < 14, so
            // day 1's sunrise and sunset are used.
            int currentIndex = 1;
            for (int i = 0; i < card.forecastDayList.mForecastDay.size(); i++) {
                final ForecastDayList.ForecastDay forecastDay = card.forecastDayList.mForecastDay.get(i);
                if (isSameDay(new Date(forecastDay.mPredictDate), weatherData.mDetail.getTimeZone())) {
                    currentIndex = i;
                    break;
                }
            }
            long sunriseTime = 0;
            long sunsetTime = 0;
            // When the chosen index is the last entry (or beyond it), the sunrise and sunset come
            // from the current condition instead of the day list.
            if (currentIndex < card.forecastDayList.mForecastDay.size() - 1) {
                sunriseTime = card.forecastDayList.mForecastDay.get(currentIndex).mSunRise;
                sunsetTime = card.forecastDayList.mForecastDay.get(currentIndex).mSunSet;
            } else {
                sunriseTime = weatherData.mDetail.mCondition.mSunRise;
                sunsetTime = weatherData.mDetail.mCondition.mSunSet;
            }
            card.sunRise = sunriseTime;
            card.sunSet = sunsetTime;
            card.timeZone = weatherData.mDetail.getTimeZone();
            cardList.add(card);
        }
        {
            WeatherAdCard adCard = new WeatherAdCard();
            adCard.card_type = CardType.MIDDLE_AD.type;
            adCard.adPosition = AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE;
            cardList.add(adCard);
        }
        // Must run before the index card is built. It rewrites the URLs in place inside the cached
        // weather's index list, and the card then takes that same list object.
        resolveIndexUrls(weatherData);
        {
            IndexCard card = new IndexCard();
            card.cityId = screenCityId;
            card.card_type = CardType.INDEX.type;
            card.indexList = weatherData.mDetail.mIndexList;
            cardList.add(card);
        }
        {

            WeatherAdCard adCard = new WeatherAdCard();
            adCard.card_type = CardType.BOTTOM_AD.type;
            adCard.adPosition = AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM;
            cardList.add(adCard);
        }
        {
            BaseCard footerCard = new BaseCard();
            footerCard.card_type = CardType.FOOTER.type;
            cardList.add(footerCard);
        }
        // The title bar is refreshed only when this page is the current default area, because
        // other pages are not the one it shows.
        mView.showWeatherData(cardList);
        final int currentDefaultId = new ProcessPrefer().getCurrentAreaId();
        if (cityId == currentDefaultId) {
            EventBus.getDefault().post(new UpdateTitleBarEvent(cityId));
        }
        syncAreaWithWeather(weatherData);
        // Runs on each successful load. Each load queues another launch-notify message two seconds
        // later, and nothing removes earlier ones.
        handler.sendEmptyMessageDelayed(MSG_ID_LAUNCH_NOTIFY, 2000);
        showBannerAdOnce();
        return true;

    }

    // replaces a leading "$<index>" with the matching entry of the weather's domain list
    private String resolveDomainPlaceholder(Weather weather, String originUrl) {
        if (originUrl.startsWith("$")) {
            try {
                // A URL with no "/" makes substring throw, and so does a non-numeric index or an
                // index outside mDomain. The exception is logged and the URL is returned
                // unchanged.
                int firstIndex = Integer.parseInt(originUrl.substring(1, originUrl.indexOf("/")));
                originUrl = weather.mDomain.get(firstIndex) + originUrl.substring(originUrl.indexOf("/"));
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        }
        return originUrl;
    }

    /**
     * True only when `date` has the same year, month and day as now, with both read in the given
     * time zone. A null argument gives false.
     */
    private boolean isSameDay(Date date, TimeZone timezone) {
        if (date == null || timezone == null) {
            return false;
        }
        Calendar nowCalendear = Calendar.getInstance(timezone);
        Calendar dayCalendar = Calendar.getInstance(timezone);
        nowCalendear.setTime(new Date());
        dayCalendar.setTime(date);
        return
                        (nowCalendear.get(Calendar.YEAR) == dayCalendar.get(Calendar.YEAR)) &&
                        (nowCalendear.get(Calendar.MONTH) == dayCalendar.get(Calendar.MONTH)) &&
                        (nowCalendear.get(Calendar.DAY_OF_MONTH) == dayCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void notifyLocationClosed() {
        if (mView != null) {
            mView.locationClosed();
        }
    }

    private void notifyNoLocationPermission() {
        if (mView != null) {
            mView.noLocationPerm();
        }
    }

    public int getCurrentCityId() {
        return cityId;
    }


    /**
     * Watches this city's weather URI, including descendants, and coalesces bursts of change
     * notifications into a single reload.
     */
    private class WeatherDataObserver extends ContentObserver {

        public WeatherDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Removing the pending message first restarts the one-second wait, so five changes in
            // quick succession lead to one loadWeatherData call, one second after the last change.
            handler.removeMessages(MSG_ID_DELAY_WEATHER_CHANGE);
            handler.sendEmptyMessageDelayed(MSG_ID_DELAY_WEATHER_CHANGE, 1000);
        }
    }

    public void updateWeatherData() {
        loadWeatherData();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Registration uses `cityId` as it is now, so onInitData has to run first. It also needs
        // `handler` from onCreate, which the observer's onChange uses.
        registerDataObserver();
    }

    @Override
    public void onDetachView() {
        // Does not call super and does not remove handler messages, so a queued reload can still
        // run and is stopped only by the destroyed-activity check.
        unregisterDataObserver();
    }

    public AreaInfo getCityID(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return (AreaInfo) bundle.get(KEY_WEATHER_PAGE_DATA);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MJLogger.d(TAG, "onCreate");
        handler = new PresenterHandler(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitleBarStateEvent(UpdateCityStateEvent event) {
        MJLogger.d("tonglei", "updateTitleBarStateEvent: " + event.cityId + ", mCurrentCityId = " + cityId + ",stete=" + event.mCityState.name());
        if (event.cityId == cityId) {
            setCityState(event.mCityState);
        }
    }

    public CITY_STATE getCityState() {
        return cityState;
    }

    /**
     * Every call re-posts the title-bar event for the default page. A SUCCESS status also restarts
     * a three-second timer that resets it to NORMAL, and removing earlier messages keeps only the
     * latest timer.
     */
    public void setCityState(CITY_STATE cityState) {
        this.cityState = cityState;
        MJLogger.d("tonglei", "setCityState: " + cityState + ", mCurrentCityId = " + cityId + ", " + new ProcessPrefer().getCurrentAreaId());
        final int currentDefaultId = new ProcessPrefer().getCurrentAreaId();
        if (cityId == currentDefaultId) {
            EventBus.getDefault().post(new UpdateTitleBarEvent(cityId));
        }
        if (this.cityState == CITY_STATE.SUCCESS) {
            handler.removeMessages(MSG_ID_CITY_STATE_UPDATE);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_ID_CITY_STATE_UPDATE), 3000);
        }
    }

    public MainFragment getMainFragment(Activity activity) {
        if (mainFragment == null) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity != null) {
                mainFragment = (MainFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("main_fragment");

            }
        }
        return mainFragment;
    }

    /**
     * Both fragments are cached after the first non-null lookup, so later calls return the same
     * instances without searching again.
     */
    public TabWeatherFragment getTabWeatherFragment(Activity activity) {
        MainFragment mainFragment;
        if (tabWeatherFragment == null) {
            mainFragment = getMainFragment(activity);
            if (mainFragment != null && mainFragment.isAdded()) {
                // On API 17 and above the weather tab is looked up in MainFragment's child
                // fragment manager, and on older versions in its own fragment manager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tabWeatherFragment = (TabWeatherFragment) mainFragment.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
                } else {
                    tabWeatherFragment = (TabWeatherFragment) mainFragment.getFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
                }
            }
        }
        return tabWeatherFragment;
    }

    public Weather getWeatherData() {
        return WeatherProvider.getInstance().getWeather(cityId);
    }

    /**
     * A null bundle or a missing entry leaves `cityId` at its current value, which starts at 0.
     */
    public void onInitData(Bundle savedInstance) {
        final AreaInfo areaInfo = getCityID(savedInstance);
        if (areaInfo != null) {
            cityId = areaInfo.cityId;
            MJLogger.d("TestCityIdAdded", " cityId = " + cityId + " getItems: " + areaInfo.cityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogoutSuccess(EventAqiValueIsDifferent event) {
        refreshWeather(null);
    }


    private void resolveIndexUrls(Weather weather) {
        IndexList indexList = weather.mDetail.mIndexList;
        if (indexList != null) {
            for (IndexList.Index index : indexList.mIndex) {
                String iconUrl = index.mIconUrl;
                if (iconUrl != null && !iconUrl.equals("")) {
                    index.mIconUrl = resolveDomainPlaceholder(weather, iconUrl);
                }
                String url = index.mUrl;
                if (url != null && !url.equals("")) {
                    index.mUrl = resolveDomainPlaceholder(weather, url);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MJLogger.d(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    private void registerDataObserver() {
        dataObserver = new WeatherDataObserver(handler);
        AppDelegate.getAppContext().getContentResolver().registerContentObserver(WeatherDataProvider.getWeatherUri(getContext().getPackageName(), cityId), true, dataObserver);
        MJLogger.d(TAG, "registerObserver in Main");
    }

    /**
     * Non-located cities refresh at once. A located city refreshes only when the location
     * permissions are granted. Otherwise, a refresh the user started shows the permission prompt
     * at most once per day, and after that posts PERMISSION_FAIL, which comes back through
     * updateTitleBarStateEvent. A refresh from the server only sets locationDialogPending.
     */
    public void doRefresh(boolean fromServer, UPDATE_TYPE type) {
        if (MJAreaManager.isLocatedCity(cityId)) {
            MJLogger.i(TAG, "doRefresh:mCurrentCityId == -99    cityId =  " + cityId + " UPDATE_TYPE = " + type);
            if (EasyPermissions.hasPermissions(MJApplication.sContext, LOCATION_GROUP)) {
                MJLogger.i(TAG, "doRefresh has location");
                refreshWeather(type);
            } else if (!fromServer) {
                DefaultPrefer defaultPrefer = new DefaultPrefer();
                if (!defaultPrefer.hasTodayShowLocPermDialog()) {
                    MJLogger.i(TAG, "doRefresh request location");
                    // The show time is saved after the prompt is requested;
                    // hasTodayShowLocPermDialog reads it to limit the prompt to once a day.
                    mView.handleLocationPermission();
                    defaultPrefer.setMainLocPermDialogShowTime(System.currentTimeMillis());
                } else {
                    EventBus.getDefault().post(new UpdateCityStateEvent(cityId, CITY_STATE.PERMISSION_FAIL));
                    MJLogger.i(TAG, "one day must request location once");
                }
            } else {
                locationDialogPending = true;
            }
        } else {
            refreshWeather(type);
        }
    }

    /**
     * Runs doRefresh on the shared handler after `delayTime` milliseconds. These posts are not
     * removed anywhere in this class.
     */
    public void doRefreshDelay(final boolean fromServer, final UPDATE_TYPE type, long delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh(fromServer, type);
            }
        }, delayTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddAreaWeather(ShowLocationDialogInNeedEvent event) {
        if (locationDialogPending) {
            locationDialogPending = false;
            mView.handleLocationPermission();
        }
    }
}
