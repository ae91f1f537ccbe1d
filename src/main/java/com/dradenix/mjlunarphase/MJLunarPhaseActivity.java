/*
 * Hosts the moon-phase screen, where a date picker drives the phase fragment, the local-time view
 * and the current-time presenter, and the activity chooses between content, an empty view and a
 * no-network view. Readiness comes from three LiveData sources: city info, the rise/set result and
 * phase success. Each is forwarded into an RxJava emitter, and combineLatest ANDs the latest three
 * booleans into one call to updateViewStatus, which then disposes the subscription. reloadData
 * builds a new subscription before asking the date picker and banner to refetch, so each reload
 * yields one new status decision. When city data is missing for a newly seen area, a weather
 * update starts, and its listener calls reloadData on success or failure.
 */
package com.dradenix.mjlunarphase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjlunarphase.banner.BannerView;
import com.dradenix.mjlunarphase.calender.BitmapHoder;
import com.dradenix.mjlunarphase.moondatepicker.CurrentViewPresenter;
import com.dradenix.mjlunarphase.moondatepicker.LocalTimeTextView;
import com.dradenix.mjlunarphase.moondatepicker.MoonDatePickerView;
import com.dradenix.mjlunarphase.moondatepicker.SimpleCityInfo;
import com.dradenix.mjlunarphase.phase.LunarPhaseBlurView;
import com.dradenix.mjlunarphase.phase.LunarPhaseFragment;
import com.dradenix.mjlunarphase.phase.LunarPhaseViewModel;
import com.dradenix.mjlunarphase.phase.MoonriseView;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.router.MJRouter;
import com.dradenix.router.annotation.Router;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FastBlur;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.garvenia.area.AreaManageActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

/**
 * Registered under the router path lunarPhase/main; city changes come back through
 * onActivityResult, and so do calendar date picks under REQUEST_CODE_CHANGE_TIME.
 */
@Router(path = "lunarPhase/main")
public class MJLunarPhaseActivity extends MJActivity {

    private static final String TAG = "MJLunarPhaseActivity";
    private MJTitleBar mTitleBar;
    private MJMultipleStatusLayout mStatusLayout;
    private MoonDatePickerView mDatePickerView;
    private WeatherUpdateListener mWeatherUpdateListener;
    /**
     * Last area a weather update was started for, set in updateWeather.
     */
    private AreaInfo mLastArea;
    private LunarPhaseViewModel mViewModel;
    private CurrentViewPresenter mCurrentViewPresenter;
    protected long mStartTime;
    /**
     * Area with a weather update in flight; the listener clears it and onActivityResult checks it.
     */
    private AreaInfo mChanagedArea = null;
    /**
     * Emitters for the three readiness sources, replaced on each initDisposable subscription.
     */
    private ObservableEmitter<Boolean> mCityInfoEnd;
    private ObservableEmitter<Boolean> mRiseSets;
    private ObservableEmitter<Boolean> mPhase;
    /**
     * The live combineLatest subscription; it is disposed after one status decision.
     */
    private Disposable mDisposable;
    private Disposable mDis;
    private LocalTimeTextView mLocalTimeView;
    private boolean mConnected = false;
    private WeatherUpdater mWeatherUpdater = null;
    /**
     * Timestamp of the latest onResume, used for the page duration event.
     */
    private long mCoolTime;
    private LottieAnimationView mLottie;
    private BannerView mBannerView;
    private MJTitleBar mShareTitleBar;
    /**
     * Request code for the calendar screen, whose result carries the picked time.
     */
    public static final int REQUEST_CODE_CHANGE_TIME = 2380;
    /**
     * Last city with a non-empty name, read by the calendar action.
     */
    private SimpleCityInfo mCurrentCityInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2379) {
            MJLogger.i(TAG, "onActivityResult");
            AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
            // A weather update still running for an area other than the now-current one is
            // cancelled. When no area is pending (mChanagedArea null), nothing is cancelled, and
            // either way the screen reloads below.
            if (mChanagedArea == null || !mChanagedArea.equals(currentArea)) {
                if (mChanagedArea != null) {
                    if (mWeatherUpdater != null) {
                        mWeatherUpdater.cancel();
                    }
                }
            }

            // Reloads on every return from area management, whatever the result code, so a city
            // switch re-runs the three-source readiness check.
            reloadData();
        } else if (requestCode == REQUEST_CODE_CHANGE_TIME && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                // The calendar returns the picked instant under "time"; a missing extra yields 0,
                // which is passed to scrollToTime unchanged.
                long selectedTime = data.getLongExtra("time", 0);
                MJLogger.d(TAG, "change time is " + selectedTime);
                mDatePickerView.scrollToTime(selectedTime);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lunar_phase);
        initEvent();
        mDatePickerView = findViewById(R.id.date_pick_view);
        mCurrentViewPresenter = new CurrentViewPresenter(findViewById(R.id.now_container), findViewById(R.id.btn_to_now), mDatePickerView);
        mLocalTimeView = findViewById(R.id.tv_local_time);
        MoonriseView riseView = findViewById(R.id.rise_view);
        mBannerView = findViewById(R.id.banner_view);

        // The picked date is broadcast through one LiveData, and the local-time view, the phase
        // fragment and the current-time presenter each observe it, so a scroll updates all three.
        mDatePickerView.getPickedData().observe(this, mLocalTimeView);

        Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.phase_fragment);
        if (fragmentById instanceof LunarPhaseFragment) {
            final LunarPhaseFragment phase = (LunarPhaseFragment) fragmentById;
            // The fragment observes with its own lifecycle, so these observers are removed when
            // the fragment is destroyed rather than with the activity.
            mDatePickerView.getPickedData().observe(phase, phase);
            mDatePickerView.getScrollStateData().observe(phase, phase.getDatePickerStopObserver());
        }
        mDatePickerView.getPickedData().observe(this, mCurrentViewPresenter);
        mViewModel = ViewModelProviders.of(this).get(LunarPhaseViewModel.class);
        // Connectivity at creation decides whether initTitleBars adds the calendar action.
        mConnected = DeviceTool.isConnected();
        initTitleBars();
        // initStatusLayout creates mDisposable before observeData registers the observers that
        // call isDisposed() on it, so this order must be kept.
        initStatusLayout();
        observeData();
        initPlanitText();
        initBackgroundAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWeatherUpdater != null) {
            mWeatherUpdater.cancel();
            mWeatherUpdater = null;
        }
        // mDisposable is set in onCreate through initStatusLayout, so no null check is made here.
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Measures time on screen since the latest resume. For example, resumed at 10,000 ms and
        // paused at 25,000 ms reports 15,000.
        final long duration = System.currentTimeMillis() - mCoolTime;
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_MOON_HOME_LITEPAGE_DU, "", duration);
        mLottie.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_MOON_HOME_LITEPAGE_SW);
        mCoolTime = System.currentTimeMillis();
        // Clears the window background drawable, so only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        mLottie.resumeAnimation();
        reportMoonViewTask();
    }

    /**
     * Observable.create runs these setters when initDisposable subscribes, storing each source's
     * emitter so the LiveData callbacks below can push into it.
     */
    private void setCityInfoEnd(ObservableEmitter<Boolean> emitter) throws Exception {
        mCityInfoEnd = emitter;
    }

    private void setRiseSets(ObservableEmitter<Boolean> emitter) throws Exception {
        mRiseSets = emitter;
    }

    private void setPhase(ObservableEmitter<Boolean> emitter) throws Exception {
        mPhase = emitter;
    }


    /**
     * Updates the titles on every city value, but forwards readiness only while the current
     * combineLatest subscription is live.
     */
    private void onCityInfoChanged(SimpleCityInfo measureCityInfo) {
        applyCityTitle(measureCityInfo);
        if (!mDisposable.isDisposed()) {
            MJLogger.i(TAG, "city data get:" + !measureCityInfo.getNoData());
            mCityInfoEnd.onNext(!measureCityInfo.getNoData());
            // Without city data a false is also pushed for phase. combineLatest can then emit a
            // failed status as soon as rise/set reports, without waiting on the phase source.
            if(measureCityInfo.getNoData()){
                mPhase.onNext(false);
            }
        }
    }

    /**
     * Forwarded only while the subscription is live; after updateViewStatus disposes it, later
     * values are dropped until reloadData subscribes again.
     */
    private void onRiseSetData(Boolean aBoolean) {
        if (!mDisposable.isDisposed()) {
            MJLogger.i(TAG, "rise set data get:" + aBoolean);
            mRiseSets.onNext(aBoolean);
        }
    }

    private void onPhaseData(Boolean aBoolean) {
        if (!mDisposable.isDisposed()) {
            MJLogger.i(TAG, "phase set data get:" + aBoolean);
            mPhase.onNext(aBoolean);
        }
    }

    private void onRateClick(View view) {
        openAppMarket();
    }

    private void onTitleClick(View view) {
        openAreaManage();
        mDatePickerView.stopScroll();
    }

    private void onRetryClick(View view) {
        // Marks the current city for a forced weather refresh before fetching, unlike the
        // no-network retry, which fetches without forcing.
        AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        WeatherProvider.getInstance().setWeatherNeedForceUpdate(currentArea.cityId);
        updateWeather(currentArea);
    }

    private void onNoNetworkRetry(View view) {
        updateWeather(MJAreaManager.getCurrentArea(AppDelegate.getAppContext()));
    }

    private void reportMoonViewTask() {
        ITaskCenterAPI iTaskCenterAPI = TaskCenterApiKt.getTaskCenter();
        if (iTaskCenterAPI != null) {
            // Skipped when no task center is available; otherwise reports a moon-view task with
            // the NOT_START status code.
            iTaskCenterAPI.opTask(TaskType.VIEW_PRASE_MOON, TaskStatus.NOT_START.getCode());
        }
    }

    /**
     * The store page is built from a fixed application id, and packageName only restricts which
     * store app handles it. If no activity resolves or anything throws, the web download page
     * opens instead.
     */
    private void openMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + "com.yingwen.photographertoolschina");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageName)) {
                marketIntent.setPackage(packageName);
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no installed app matches the package and URI,
            // which routes to the web fallback.
            ComponentName cn = marketIntent.resolveActivity(getPackageManager());
            if (cn != null) {
                marketIntent.setComponent(cn);
                startActivity(marketIntent);
            } else {
                openWebDownload();
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            openWebDownload();
        }
    }

    /**
     * A fresh subscription has to exist before the reloads start, since their results arrive
     * through the emitters it installs.
     */
    private void reloadData() {
        MJLogger.i(TAG, "reloadData");
        initDisposable();
        mStatusLayout.showLoadingView();
        mDatePickerView.reloadCityData();
        mBannerView.reloadCityData();
    }

    /**
     * Draws the whole decor view into an RGB_565 bitmap of its current size. createBitmap throws
     * for a zero width or height, so this needs a laid-out window.
     */
    private static Bitmap screenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    private void applyCityTitle(SimpleCityInfo simpleCityInfo) {
        // Null info or an empty city name leaves the titles and mCurrentCityInfo unchanged.
        if (simpleCityInfo == null || TextUtils.isEmpty(simpleCityInfo.getCityNam())) {
            return;
        }
        mCurrentCityInfo = simpleCityInfo;
        mTitleBar.setTitleText(simpleCityInfo.getCityNam());
        // The share title bar copies the main title text.
        mShareTitleBar.setTitleText(mTitleBar.getTitleText());
        // res stays 0 for cities that are not the located one, and is passed as the third drawable
        // argument.
        int res = 0;
        if (simpleCityInfo.isLocationCity()) {
            res = R.drawable.location_tag;
        }
        mTitleBar.setTitleDrawables(R.drawable.moon_phase_change_city, 0, res, 0);
        mTitleBar.setTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * Called once per subscription by combineLatest with the AND of the three sources. For
     * example, city true, rise/set true and phase false gives false.
     */
    private void updateViewStatus(boolean isAllSuccess) {
        mConnected = DeviceTool.isConnected();
        MJLogger.i(TAG, "updateViewStatus:" + isAllSuccess);

        if (!isAllSuccess) {
            // Recording mLastArea in updateWeather limits this to one weather refresh per area. A
            // second failure for the same area falls through to the error view instead of looping.
            SimpleCityInfo cityInfo = mDatePickerView.getCurrentCityLatLng().getValue();
            // Only missing city data triggers a weather refresh; a failure with city data present
            // goes straight to the status views below.
            if (cityInfo.getNoData()) {
                AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
                if (mLastArea == null || !mLastArea.equals(currentArea)) {
                    MJLogger.i(TAG, "updateViewStatus: failed but area changed, waiting for update new area weather:" + currentArea);
                    // The current subscription is dropped because the listener's reloadData
                    // creates a new one after the weather update.
                    mDisposable.dispose();
                    updateWeather(currentArea);
                    return;
                }
            }
        }

        if (!isAllSuccess) {
            // When connected, shows an empty view whose refresh button forces a weather update;
            // when offline, shows the no-network view with a plain retry.
            if (DeviceTool.isConnected()) {
                mStatusLayout.showStatusView(R.drawable.view_icon_empty, getString(R.string.phase_no_data)
                        , null, 1, getString(R.string.phase_refresh), this::onRetryClick);
            } else {
                mStatusLayout.showNoNetworkView(this::onNoNetworkRetry);
            }
            // The calendar action, when present, sits at index 0 and is hidden while the screen
            // shows an error.
            if (mTitleBar != null && mTitleBar.getActionCount() > 0) {
                mTitleBar.hideActionAt(0);
            }
        } else {
            mStatusLayout.showContentView();
            if (mConnected) {
                // If the screen was created offline, the action was never added, so it is added on
                // the first connected success.
                if (mTitleBar.getActionCount() == 0) {
                    addCalendarAction();
                }
                if (mTitleBar != null && mTitleBar.getActionCount() > 0) {
                    mTitleBar.showActionAt(0);
                }
            }
            // An open_date extra greater than 0 scrolls the picker to that instant after each
            // successful load.
            if (getIntent() != null && getIntent().getLongExtra("open_date", 0) > 0) {
                mDatePickerView.scrollToTime(getIntent().getLongExtra("open_date", 0));
            }
        }
        // Disposing makes this the only status decision for the subscription, because the
        // on...Data callbacks check isDisposed and stop forwarding.
        mDisposable.dispose();
    }

    private void updateWeather(AreaInfo areaInfo) {
        MJLogger.i(TAG, "updateWeather:" + areaInfo);
        mStatusLayout.showLoadingView();

        // Records the area so updateViewStatus will not refresh it again. mChanagedArea marks it
        // pending until the listener clears it or onActivityResult cancels it.
        mLastArea = areaInfo;
        mChanagedArea = areaInfo;
        // A new updater is made per call; onDestroy and onActivityResult cancel the one stored
        // here.
        mWeatherUpdater = new WeatherUpdater();
        mWeatherUpdater.updateWeather(areaInfo.cityId, getWeatherUpdateListener());
    }

    private void initEvent() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra("open_from", -1);
        }
    }

    private void openAppMarket() {
        // Chooses a store package by device maker, with a default store package for all other
        // makers.
        if (DeviceTool.isHuawei()) {
            //跳转到华为应用市场
            openMarket("com.huawei.appmarket");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            //跳转到oppo应用市场
            openMarket("com.oppo.market");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            //跳转到vivo应用市场
            openMarket("com.bbk.appstore");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oneplus")) {
            //跳转到一加应用市场
            openMarket("com.oneplus.market");
        } else {
            //跳转到腾讯应用市场
            openMarket("com.tencent.android.qqdownloader");
        }
    }

    private void addCalendarAction() {
        mTitleBar.addAction(new MJTitleBar.ActionIcon(R.drawable.moon_calender) {
            @Override
            public void performAction(View v) {
                // Does nothing until applyCityTitle has stored a city with coordinates.
                if (mCurrentCityInfo == null || mCurrentCityInfo.getLatLng() == null) {
                    return;
                }
                if (!DeviceTool.canClick()) {
                    return;
                }
                // The calendar gets the city's coordinates and time zone, and returns a picked
                // time to onActivityResult under REQUEST_CODE_CHANGE_TIME.
                MJRouter.getInstance().build("phase/calender")
                        .withDouble("lat", mCurrentCityInfo.getLatLng().latitude)
                        .withDouble("lng", mCurrentCityInfo.getLatLng().longitude)
                        .withSerializable("time_zone", mCurrentCityInfo.getTimeZone())
                        .start(MJLunarPhaseActivity.this, REQUEST_CODE_CHANGE_TIME);
                // The screenshot, the blur bitmap and the blur view's position are taken on the
                // main thread; only composing and blurring run on the pool.
                Bitmap bitmap = screenshot(MJLunarPhaseActivity.this);
                LunarPhaseBlurView blurView = findViewById(R.id.phase_image_blur);
                Bitmap blurBitmap = blurView.getBitmap();
                int[] location = new int[2];
                blurView.getLocationInWindow(location);
                MJPools.executeWithMJThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        drawAndBlur(bitmap, blurBitmap, location);
                    }
                });
            }
        });

    }

    private void drawAndBlur(@Nullable final Bitmap bitmap, @Nullable Bitmap blurBitmap, int[] location) {
        // If either bitmap is null, the work ends without posting anything.
        if (bitmap == null || blurBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // Paints the blur view's bitmap over the screenshot at its window position, so the copy
        // matches what is on screen.
        canvas.drawBitmap(blurBitmap, location[0], location[1], null);
        Bitmap src = FastBlur.doBlur(bitmap, 80, 8f, false);
        // postValue is used because this runs on a pool thread; observers receive the blurred
        // bitmap on the main thread.
        BitmapHoder.sBitmapLiveData.postValue(src);
    }

    private void openWebDownload() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + "com.yingwen.photographertoolschina");
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
    }

    private void openAreaManage() {
        // Opens city management for a result under request 2379, which onActivityResult answers by
        // reloading.
        Intent intent = new Intent(this, AreaManageActivity.class);
        // 从月迹打开城市管理
        intent.putExtra("caller", AreaManageActivity.CALLER.MOON_PHASE.ordinal());
        //从城市管理获得result
        startActivityForResult(intent, 2379);
        // Plays the area module's slide-in animation instead of the default transition.
        overridePendingTransition(com.garvenia.area.R.anim.activity_open_left_in, com.garvenia.area.R.anim.empty_instead);
    }

    private WeatherUpdateListener getWeatherUpdateListener() {
        // Created once and reused across updates. Success and failure both clear the pending area
        // and updater and then reload, so the next status check runs on whatever data is now
        // stored.
        if (mWeatherUpdateListener != null)
            return mWeatherUpdateListener;
        mWeatherUpdateListener = new WeatherUpdateListener() {
            @Override
            public void onLocated(int status, MJLocation location) {

            }

            @Override
            public void onFailure(int status, Result result) {
                mChanagedArea = null;
                mWeatherUpdater = null;
                reloadData();
            }

            @Override
            public void onSuccess(int status, Weather weather) {
                mChanagedArea = null;
                mWeatherUpdater = null;
                reloadData();
            }
        };
        return mWeatherUpdateListener;

    }

    private void initDisposable() {
        MJLogger.i(TAG, "initDisposable");
        // combineLatest emits only after each of the three sources has emitted once, then again on
        // any later value. Each call replaces mDisposable and all three emitters.
        mDisposable = Observable.combineLatest(
                Observable.create(this::setCityInfoEnd),
                Observable.create(this::setRiseSets),
                Observable.create(this::setPhase),
                (cityInfoOk, riseSetsOk, phaseOk) -> cityInfoOk && riseSetsOk && phaseOk)
                .subscribe(this::updateViewStatus);
    }

    private void observeData() {
        // These callbacks read mDisposable, so initDisposable must have run first.
        mDatePickerView.getCurrentCityLatLng().observe(this, this::onCityInfoChanged);
        mDatePickerView.getRiseAndSetResult().observe(this, this::onRiseSetData);
        mViewModel.mPhaseSucceed.observe(this, this::onPhaseData);
    }

    private void initBackgroundAnimation() {
        mLottie = findViewById(R.id.moon_phase_lottie);
        mLottie.setAnimation("moon/moon_background_star.json");
        mLottie.setImageAssetsFolder("moon/moon_background_star_images");
        // Loops indefinitely from the start; onPause and onResume pause and resume it.
        mLottie.setRepeatCount(LottieDrawable.INFINITE);
        mLottie.setRepeatMode(LottieDrawable.RESTART);
        mLottie.setRenderMode(RenderMode.HARDWARE);
        mLottie.playAnimation();
    }

    private void initPlanitText() {
        TextView textPlanit = findViewById(R.id.moon_phase_planit);
        String text = getString(R.string.powered_by_planit);
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan planitSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.planit_color));
        ForegroundColorSpan poweredSpan = new ForegroundColorSpan(Color.WHITE);
        // Splits after the last space. For "Powered by X", lastIndexOf gives 10, so 0 to 11 is
        // white and 11 to the end gets planit_color. With no space the index is 0 and all the text
        // gets planit_color.
        int planitIndex = text.lastIndexOf(" ") + 1;
        spannable.setSpan(poweredSpan, 0, planitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(planitSpan, planitIndex, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textPlanit.setText(spannable);
        // Tapping the credit line opens an app store page.
        textPlanit.setOnClickListener(this::onRateClick);
    }

    private void initStatusLayout() {
        mStatusLayout = findViewById(R.id.moon_phase_status);
        mStatusLayout.setLightMode(true);
        mStatusLayout.showLoadingView();
        // Creates the first readiness subscription while the loading view is shown.
        initDisposable();
    }

    private void initTitleBars() {
        mTitleBar = findViewById(R.id.title_bar);
        mShareTitleBar = findViewById(R.id.share_title_bar);
        mTitleBar.showBackView();
        mTitleBar.setTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
        // The calendar action is added only when connected at this point; updateViewStatus adds it
        // later after a connected success.
        if (mConnected) {
            addCalendarAction();
        }
        // Tapping the title opens city management and stops the picker's scroll.
        mTitleBar.setOnTitleClickListener(this::onTitleClick);
    }

    public String getShareImagePath() {
        // Share images go to the directory FilePathUtil.getDirShare returns.
        return FilePathUtil.getDirShare();
    }
}
