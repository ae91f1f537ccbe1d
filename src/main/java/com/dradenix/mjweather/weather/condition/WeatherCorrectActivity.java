/*
 * Screen showing current-weather details for the current area, reachable through its route or
 * open(). onCreate sets the layout, then initView binds the title bar, banner, daily-detail button
 * and a 3-column grid. initData then resolves the area, builds the TopWeatherCallBack and
 * presenter, logs ad exposure, shows cached weather and requests the bottom banner event. onResume
 * and onPause work as a pair: resume refreshes the ad, may start video, registers a content
 * observer for the city's weather and logs the visit. Pause logs the time on screen, stops video
 * and unregisters the observer. While registered, the observer redraws the top section whenever
 * that city's weather data changes.
 */
package com.dradenix.mjweather.weather.condition;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjweather.R;
import com.dradenix.opevent.OperationEventManager;
import com.dradenix.opevent.OperationEventPosition;
import com.dradenix.opevent.OperationEventUpdateListener;
import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.opevent.model.OperationEventRegion;
import com.dradenix.router.MJRouter;
import com.dradenix.router.annotation.Router;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherDataProvider;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.HashMap;

@Router(path = "condition/conditionDetail")
public class WeatherCorrectActivity extends MJActivity implements View.OnClickListener {
    /**
     * 页面来源参数key, value是CALLER.name
     */
    public static final String FROM = "from";
    private static final String TAG = "WeatherCorrectActivity";
    /**
     * TopWeatherPresenter控制类
     */
    private TopWeatherPresenter presenter;

    /**
     * 通知更新数据的监听
     */
    private WeatherObserver weatherObserver;

    /**
     * 底部界面
     */
    private TextView dailyEnterView;
    /**
     * 页面开始的时间
     */
    protected long mStartTime;
    private MJTitleBar titleBar;
    private ImageView bottomBanner;
    private AreaInfo areaInfo;


    /**
     * 打开实况详情页，外部调用入口
     *
     * @param activity 仅使用activity的context即可
     * @param caller
     */
    public static void open(Context activity, CALLER caller) {
        Intent intent = new Intent(activity, WeatherCorrectActivity.class);
        // The caller is passed as its enum name string under FROM, so readers compare against
        // CALLER.name().
        intent.putExtra(FROM, caller.name());
        activity.startActivity(intent);
    }

    /**
     * 加载底部日详情入口的Banner
     */
    private void loadBottomBanner() {
        // The banner request needs the area's city id, so without an area nothing is requested.
        if (areaInfo == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        // The position is built before the request so that onSuccess reads the event for exactly
        // this page and bottom-banner region once the update finishes.
        final OperationEventPosition position = new OperationEventPosition(areaInfo.cityId,
                OperationEventPage.P_WEATHER_CORRECT, OperationEventRegion.R_WEATHER_CORRECT_BOTTOM_BANNER);
        OperationEventManager.getInstance().requestEventUpdate(areaInfo.cityId,
                OperationEventPage.P_WEATHER_CORRECT.getPageStr(),
                param,
                new OperationEventUpdateListener() {
                    @Override
                    public void onSuccess() {
                        //更新成功，开始读取对应的数据
                        MeServiceEntity.EntranceRegionResListBean eventData = OperationEventManager.
                                getInstance().getEventByPositionClean(position);
                        showBannerEvent(eventData);
                    }

                    @Override
                    public void onFailure() {
                        // On a failed update the banner view is hidden.
                        bottomBanner.setVisibility(View.GONE);
                        MJLogger.d(TAG, "获取底部banner下发参数失败");
                    }
                });
    }

    private void showBannerEvent(MeServiceEntity.EntranceRegionResListBean eventData) {
    }

    private void initData() {
        // Without a current area the screen cannot show anything, so it finishes and returns
        // before the presenter is created; later presenter uses check for null.
        areaInfo = MJAreaManager.getCurrentArea(this);
        if (areaInfo == null) {
            finish();
            return;
        }
        View rootView = findViewById(R.id.wc_root_view);
        TopWeatherCallBack topWeatherCallBack = new TopWeatherCallBack(rootView);
        presenter = new TopWeatherPresenter(topWeatherCallBack);
        //检测视频广告
        // Height is 0 when the bar is missing or not yet laid out.
        int topBarHeight = titleBar != null ? titleBar.getHeight() : 0;
        // With a height of 0 and a 200 px banner, checkAdInWindow's lower limit becomes -200.
        presenter.recordLiveAdShow(topBarHeight);
        // Shows whatever weather is cached for the city; if none is cached, the screen stays
        // unfilled until the observer reports new data.
        showWeather(WeatherProvider.getInstance().getWeather(areaInfo.cityId));
        loadBottomBanner();
    }

    /**
     * 通知任务中心实况页已浏览
     */
    private void reportViewTask() {
        ITaskCenterAPI taskCenterAPI = TaskCenterApiKt.getTaskCenter();
        if (taskCenterAPI != null) {
            // Runs on every resume, so the view task is reported each time the page comes to the
            // front.
            taskCenterAPI.opTask(TaskType.VIEW_CONDITION_WEATHER, TaskStatus.NOT_START.getCode());
        }
    }

    /**
     * 注册天气数据监听
     */
    private void registerWeatherObserver() {
        if (areaInfo == null) {
            return;
        }
        // A new observer is made on each resume. Its Handler uses the current (main) thread's
        // looper, so onChange runs where views may be updated. The true flag makes changes under
        // the city's URI trigger it too.
        weatherObserver = new WeatherObserver(new Handler());
        //天气数据更新
        AppDelegate.getAppContext().getContentResolver().registerContentObserver(
                WeatherDataProvider.getWeatherUri(getPackageName(),
                        areaInfo.cityId),
                true, weatherObserver);
        MJLogger.d(TAG, "registerObserver in Main");
    }

    /**
     * 取消天气数据监听
     */
    private void unregisterWeatherObserver() {
        // Pairs with registerWeatherObserver; skipped if no observer was ever registered, for
        // example when there was no area.
        if (weatherObserver != null) {
            AppDelegate.getAppContext().getContentResolver().unregisterContentObserver(weatherObserver);
            MJLogger.d(TAG, "unregisterObserver in Main");
        }
    }

    private void showWeather(final Weather weather) {
        // Both the weather and its detail are required because show() reads the detail's
        // condition, icon and time.
        if (weather != null && weather.mDetail != null) {
            presenter.show(areaInfo, weather);
        } else {
            MJLogger.e(TAG, "open correct fail by weather null");
        }
    }

    protected void initView() {
        titleBar = findViewById(R.id.wc_title_bar);
        bottomBanner = findViewById(R.id.wc_bottom_banner);
        dailyEnterView = findViewById(R.id.wc_enter_daily);
        dailyEnterView.setOnClickListener(this);
        MJStateDrawable jumpBgDrawable = new MJStateDrawable(R.drawable.new_wc_last_weather_background, 1);
        dailyEnterView.setBackgroundDrawable(jumpBgDrawable);
        RecyclerView recycler = findViewById(R.id.correct_top_recycler);
        // Three columns for the pair grid, whose adapter is set later by TopWeatherCallBack.show
        // on the same recycler.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onBackPressed() {
        // interceptBack currently returns false, so back always reaches the superclass. The try
        // keeps an exception there from escaping, and finish() after it closes the screen in
        // either case.
        try {
            if (interceptBack(true)) {
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        //跳转去日详情
        if (areaInfo != null) {
            // Opens daily detail for tomorrow of the current city; the click does nothing without
            // an area.
            MJRouter.getInstance().build("main/dailyDetail")
                    .withInt("tomorrow", 1)
                    .withInt("city_id", areaInfo.cityId).start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_correct_and_detail);
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Time on screen is measured from the latest onResume, so each visible stretch is reported
        // separately.
        long interval = System.currentTimeMillis() - mStartTime;
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_LIVEDETAIL_LITEPAGE_DU, "", interval);
        //广告销毁
        if (null != presenter) {
            // Stops any playing video ad when the screen leaves the foreground.
            presenter.changeVideoState(false);
        }
        // Unregistering here means weather changes are not drawn while paused; resume registers a
        // new observer.
        unregisterWeatherObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        //更新广告
        if (null != presenter) {
            // Runs on every resume, including the first right after onCreate, since the presenter
            // already exists then.
            presenter.updateAd();
        }
        //检测视频广告
        if (null != presenter) {
            int topBarHeight = titleBar != null ? titleBar.getHeight() : 0;
            // Video is only started here when the banner is on screen; an off-screen banner is
            // left as it is.
            boolean isInWindow = presenter.checkAdInWindow(topBarHeight);
            if (isInWindow) {
                presenter.changeVideoState(true);
            }
        }
        interceptBack(false);
        registerWeatherObserver();
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_LIVEDETAIL_PAGE_SW);
        //通知任务中心 页面被打开
        reportViewTask();
    }

    /**
     * 拦截返回按钮，当前不拦截
     */
    private boolean interceptBack(boolean needAnimation) {
        return false;
    }

    /**
     * Known openers; the chosen name travels as the FROM extra.
     */
    public enum CALLER {
        /**
         * 主界面
         */
        MAIN_PAGE
    }

    private class WeatherObserver extends ContentObserver {

        WeatherObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Re-reads the provider for the same city; a null result is ignored, so the last shown
            // weather stays on screen.
            Weather weather = WeatherProvider.getInstance().getWeather(areaInfo.cityId);
            if (weather != null) {
                presenter.show(areaInfo, weather);
            }
        }
    }

}
