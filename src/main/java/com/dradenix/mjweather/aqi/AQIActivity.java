/*
 * Hosts the air quality page. It stacks five view controls in a vertical container, lets the
 * presenter load the page data and push it back through the IAqiView fill methods, and shares a
 * subset of the controls from the title bar. The presenter owns loading and sharing; the activity
 * routes data into the controls and keeps the title, the share action and the floating gold button
 * in step. It also reports page show, scroll and stay-time events, reports the view task on each
 * resume, and reloads the gold button when EventBus delivers a login or logout event.
 */
package com.dradenix.mjweather.aqi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.weather.entity.AqiBean;
import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.aqi.control.AQIAdViewControl;
import com.dradenix.mjweather.aqi.control.AQICakeViewControl;
import com.dradenix.mjweather.aqi.control.AQIForecastViewControl;
import com.dradenix.mjweather.aqi.control.AQIParamViewControl;
import com.dradenix.mjweather.aqi.control.AqiBannerViewControl;
import com.dradenix.mjweather.aqi.presenter.AqiPresenter;
import com.dradenix.mjweather.aqi.view.IAqiView;
import com.dradenix.mjweather.dailydetail.ObservableScrollView;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.mjweather.me.MJMVPPageLoadActivity;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.viewcontrol.IViewControl;
import com.dradenix.viewcontrol.MJViewControl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AQIActivity extends MJMVPPageLoadActivity<AqiPresenter> implements IAqiView, ObservableScrollView.OnScrollListener {

    private MJTitleBar titleBar;
    private DragFloatButton goldButton;

    private LinearLayout containerLayout;

    /**
     * These controls are created in initViews. The fill methods depend on that, and onCreate calls
     * initViews before any data is loaded.
     */
    AQICakeViewControl cakeControl;
    MJViewControl<AqiBean> paramControl;
    AqiBannerViewControl bannerControl;
    AQIForecastViewControl forecastControl;
    AQIAdViewControl adControl;

    /**
     * Set in onResume and read in onPause to measure how long the page stayed visible.
     */
    protected long mStartTime;

    /**
     * Holds every control in display order; it is used to add their views and later to destroy
     * them.
     */
    private List<MJViewControl> viewControls = new ArrayList<>();

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the views and controls must exist before initData and loadData,
        // because presenter results are routed straight into the controls.
        getPresenter().onCreate();

        initViews();
        showLoading();
        initData();
        loadData();
    }

    private void initData() {
        getPresenter().setUpAqiPageInfo(getIntent());
    }

    /**
     * Only the cake, parameter and forecast sections go into a share, in that top-to-bottom order;
     * the banner and ad are left out.
     */
    private List<MJViewControl> collectShareControls() {
        List<MJViewControl> viewControlList = new ArrayList<>();
        viewControlList.add(cakeControl);
        viewControlList.add(paramControl);
        viewControlList.add(forecastControl);
        return viewControlList;
    }

    private void initViews() {
        containerLayout = findView(R.id.ll_container);
        titleBar = findView(R.id.mj_title_bar);
        titleBar.addAction(new MJTitleBar.ActionIcon(R.drawable.share_selector) {
            @Override
            public void performAction(View view) {
                getPresenter().shareViewSimple(collectShareControls());
            }
        });
        // The share icon at index 0 stays disabled until hadFillAllViews, so a share cannot start
        // before the shared sections have data.
        titleBar.enableAction(0, false);
        cakeControl = new AQICakeViewControl(this);
        paramControl = new AQIParamViewControl(this);
        bannerControl = new AqiBannerViewControl(this);
        forecastControl = new AQIForecastViewControl(this);
        adControl = new AQIAdViewControl(this);

        viewControls.add(cakeControl);
        viewControls.add(paramControl);
        viewControls.add(bannerControl);
        viewControls.add(forecastControl);
        viewControls.add(adControl);

        // Views are added in list order, which fixes the on-screen order from the cake at the top
        // to the ad at the bottom.
        for (MJViewControl viewControl : viewControls) {
            containerLayout.addView(viewControl.createView());
        }
        getPresenter().setBlurBackground((ImageView) findView(R.id.iv_bk));


        goldButton = findView(R.id.btn_drag_gold);
        goldButton.setDistanceXYNew(false, (int) DeviceTool.getDeminVal(R.dimen.x50));
        goldButton.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.icon_float_gold_entry));

    }

    private void reportWeatherAqiTask() {
        ITaskCenterAPI iTaskCenterAPI = TaskCenterApiKt.getTaskCenter();
        if (iTaskCenterAPI != null) {
            //浏览空气质量子页面任务上报
            iTaskCenterAPI.opTask(TaskType.VIEW_WEATHER_AQI, TaskStatus.NOT_START.getCode());
        }
    }

    @Override
    public void fillAqiRankView(AqiDetailEntity.ResultBean.CityAqiBean mRankingTenCity, AreaInfo cityNow, long rankingDate) {
    }

    @Override
    public void fillAqiParam(AqiBean aqiParam) {
        paramControl.fillData(aqiParam);
    }

    @Override
    public void fillLiveTipView(List<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> liveConsulting) {

    }

    @Override
    public void fillBannerView(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean amapBean) {
        bannerControl.fillData(amapBean);
        bannerControl.showView();
    }

    @Override
    public void fillForecast(ForecastDataEntity forecast5) {
        forecastControl.fillData(forecast5);
    }

    @Override
    public void fillTopCircleView(List<AqiDetailEntity.ResultBean.CityAqiBean> cityAqiBean) {
        cakeControl.fillData(cityAqiBean);
    }

    @Override
    public void loadCityMap(LatLng cityLatLng, boolean zoom) {

    }

    @Override
    public void loadCurrentLocation(boolean isLocationCity) {

    }

    @Override
    public void movePosition(LatLng mLatLng, float zoom) {

    }

    @Override
    public void setSubTitle(String resultString) {
        titleBar.setSubTitleText(resultString);
    }

    @Override
    public void showCityInfo(AreaInfo areaInfo) {
        titleBar.setTitleText(areaInfo.cityName);
        titleBar.removeTitleLeftIcon();
    }

    @Override
    public void showOrHideCamera(boolean show) {

    }

    @Override
    public void showLocationedCityInfo(AreaInfo fuzzyInfo) {
        // The fuzzy area passed in is not used. The title comes from the located address,
        // formatted from weather data and shown with a location icon.
        String cityName = UIHelper.formatLocationAddressUseWeatherData(this);
        UIHelper.setTitleBarWithAddressLocationIcon(titleBar, cityName);
    }

    @Override
    public void showNetStatusView(boolean shouldShow) {

    }

    @Override
    public void setIsLocationCity(boolean isLocationCity) {

    }

    @Override
    public void hadFillAllViews() {
        // Called once the presenter has filled the views; it re-enables the share action that was
        // disabled during setup.
        titleBar.enableAction(0, true);
        this.getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onBottom() {

    }

    @Override
    public void onScrollEnd(int nowY) {
        // Sent on each scroll end only, not on the individual onScroll steps.
        EventManager.getInstance().notifEvent(EVENT_TAG.AQI_PAGE_SLIDE);
    }

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void onTop() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_aqi;
    }

    @Override
    protected AqiPresenter instancePresenter() {
        return new AqiPresenter(this);
    }

    @Override
    protected void loadData() {
        getPresenter().getAqiPageData();
        // Gold loading is repeated by the login and logout handlers below, so the button is
        // refreshed whenever the account changes.
        getPresenter().loadGold(goldButton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BusEventCommon.LoginSuccessEvent loginSuccessEvent) {
        getPresenter().loadGold(goldButton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSuccess(BusEventCommon.LogoutSuccessEvent logoutSuccesEvent) {
        getPresenter().loadGold(goldButton);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stay time runs from the latest onResume, so each visible stretch is reported separately,
        // in milliseconds.
        long flowTime = System.currentTimeMillis() - mStartTime;
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_AQI_AQIPAGE_DU, "", flowTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        // Source code for the show events: 1 when FROM is main, 2 for any other FROM value
        // including null, and 3 when the extra is absent. Only the first two cases also send the
        // page-show event.
        if (getIntent().hasExtra("FROM")) {
            String from = getIntent().getStringExtra("FROM");
            if ("main".equals(from)) {
                EventManager.getInstance().notifEvent(EVENT_TAG.AQI_SHOW, "1");
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_AQI_AQIPAGE_SW, "1");
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.AQI_SHOW, "2");
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_AQI_AQIPAGE_SW, "2");
            }
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.AQI_SHOW, "3");
        }
        // Runs on every resume, so the view task is reported each time the page returns, not only
        // on first open.
        reportWeatherAqiTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null-checked before it is destroyed; each control then gets its own
        // onDestroy.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        for (IViewControl iViewControl : viewControls) {
            iViewControl.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent event) {
        MJLogger.e("AQIActivity", "收到点击事件");
        // Hides the button only for the click event of the AQI gold task; events for other task
        // numbers are ignored.
        if (goldButton != null && event.type == TaskType.GOLD_AQI_TASK_NUM.getTaskNum()) {
            goldButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideBannerView() {
        bannerControl.hideView();
    }

    @Override
    public void hideLiveTipView() {

    }

    @Override
    public void hideLocationAction() {

    }

    @Override
    public MJTitleBar getTitleBar() {
        return titleBar;
    }

}
