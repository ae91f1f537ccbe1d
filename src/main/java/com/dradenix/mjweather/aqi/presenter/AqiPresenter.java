/*
 * Runs the AQI detail page. It reads the city and area from the launching intent, fetches the AQI
 * page data, and pushes it into IAqiView in stages. setUpAqiPageInfo must run before
 * getAqiPageData, because it sets the cityId, coordinates, areaInfo, isLocated and aqi that
 * loadAqiPage and its callbacks read. loadAqiPage rewrites level descriptions in onConvertNotUI,
 * then fills the forecast, circle and parameter views and can also request operation banners and
 * tips. After the loading dialog is dismissed, it fills the rank view and the map and stores
 * cityAqi, which sharing needs. Bus registration in onCreate and onDestroy lets UpdateAqiDataEvent
 * reload the data without operation events.
 */
package com.dradenix.mjweather.aqi.presenter;

import android.content.Intent;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.api.APIManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.AqiValueProvider;
import com.dradenix.bus.Bus;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.aqi.AQIActivity;
import com.dradenix.mjweather.aqi.ForecastDataEntity;
import com.dradenix.mjweather.aqi.event.EventAqiValueIsDifferent;
import com.dradenix.mjweather.aqi.view.IAqiView;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.opevent.OperationEventManager;
import com.dradenix.opevent.OperationEventPosition;
import com.dradenix.opevent.OperationEventUpdateListener;
import com.dradenix.opevent.UpdateAqiDataEvent;
import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.opevent.model.OperationEventRegion;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.viewcontrol.MJViewControl;
import com.dradenix.weatherprovider.data.Aqi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AqiPresenter extends BaseAqiPresenter<IAqiView> {

    /**
     * Keys of the intent extras read by setUpAqiPageInfo.
     */
    public static final String KEY_CITY_AQI = "CITY_AQI";
    public static final String KEY_CITY_ID = "CITY_ID";
    public static final String KEY_AREA = "AREA";
    public static final String KEY_FROM = "FROM";
    private ShareManager shareManager;
    private AreaInfo areaInfo;
    /**
     * The first result's city AQI; it is set only in the loading-dismiss callback and gates
     * buildShareData.
     */
    private AqiDetailEntity.ResultBean.CityAqiBean cityAqi;
    IGoldFloatEntryAPI goldApi = APIManager.getLocal(IGoldFloatEntryAPI.class);

    /**
     * Stays -1 until setUpAqiPageInfo runs; it is sent with the page request and with the
     * operation event request.
     */
    int cityId = -1;
    /**
     * The coordinates stay empty unless the area is a located one and a stored location exists.
     */
    String latitude = "";
    String longitude = "";
    private boolean isLocated = false;
    /**
     * The AQI value passed in through KEY_CITY_AQI; it is compared with the fetched value after
     * loading.
     */
    Aqi aqi;

    public AqiPresenter(IAqiView view) {
        super(view);
    }

    /**
     * requestOperation is true only from getAqiPageData, so reloads triggered by the bus do not
     * request banners and tips again.
     */
    private void loadAqiPage(final boolean requestOperation) {
        mApi.getAqiPage(cityId, latitude, longitude, new SimpleHttpCallback<AqiDetailEntity>(this) {
            // These fields are filled in onConvertNotUI and read later by checkResultSuccess in
            // the same callback object.
            ForecastDataEntity forecastData;
            List<AqiDetailEntity.ResultBean.PointListBean> pointList = new ArrayList<>();

            @Override
            protected void onConvertNotUI(AqiDetailEntity aqiDetailEntity) {
                super.onConvertNotUI(aqiDetailEntity);
                List<AqiDetailEntity.ResultBean.TrendForecastBean> trendForecast = null;
                List<AqiDetailEntity.ResultBean.TrendHourBean> trendHour = null;
                // Trends and points come only from the first result; an absent or empty result
                // list leaves them null.
                if (aqiDetailEntity.result != null && !aqiDetailEntity.result.isEmpty()) {
                    trendForecast = aqiDetailEntity.result.get(0).trend_forecast;
                    trendHour = aqiDetailEntity.result.get(0).trend_hour;
                    pointList = aqiDetailEntity.result.get(0).point_list;
                }
                // Null lists are replaced by empty ones, so ForecastDataEntity receives non-null
                // lists; each level string is rewritten by foramtAqiLevelDesc.
                if (trendForecast == null) {
                    trendForecast = new ArrayList<>();
                } else {
                    for (AqiDetailEntity.ResultBean.TrendForecastBean bean : trendForecast) {
                        bean.level = AqiValueProvider.foramtAqiLevelDesc(bean.level);
                    }

                }
                if (trendHour == null) {
                    trendHour = new ArrayList<>();
                } else {
                    for (AqiDetailEntity.ResultBean.TrendHourBean bean : trendHour) {
                        bean.level = AqiValueProvider.foramtAqiLevelDesc(bean.level);
                    }
                }
                forecastData = new ForecastDataEntity(trendForecast, trendHour);
                // The point list is normalised the same way: empty when null, otherwise each level
                // is rewritten.
                if (pointList == null) {
                    pointList = new ArrayList<>();
                } else {
                    for (AqiDetailEntity.ResultBean.PointListBean bean : pointList) {
                        bean.level = AqiValueProvider.foramtAqiLevelDesc(bean.level);
                    }
                }
            }

            @Override
            protected void checkResultSuccess(AqiDetailEntity aqiDetailEntity) {
                // The forecast is filled before any result check, so it is filled even when there
                // are no results, with empty lists.
                mView.fillForecast(forecastData);
                final List<AqiDetailEntity.ResultBean.CityAqiBean> cityAqiList = new ArrayList<>();
                if (aqiDetailEntity.result != null && !aqiDetailEntity.result.isEmpty()) {
                    int size = aqiDetailEntity.result.size();
                    // Each result contributes its city_aqi, with its level rewritten; the first
                    // entry drives the operation request, the parameter view and the later share
                    // data.
                    for (int i = 0; i < size; i++) {
                        AqiDetailEntity.ResultBean subResult = aqiDetailEntity.result.get(i);
                        AqiDetailEntity.ResultBean.CityAqiBean subCityAqi = subResult.city_aqi;
                        subCityAqi.level = AqiValueProvider.foramtAqiLevelDesc(subCityAqi.level);
                        cityAqiList.add(subResult.city_aqi);
                    }
                    mView.fillTopCircleView(cityAqiList);
                }
                // The operation request is keyed by the first city's colour level and is sent only
                // when at least one result exists.
                if (requestOperation && !cityAqiList.isEmpty()) {
                    requestOperationEvents(cityId, cityAqiList.get(0).colour_level);
                }
                if (!cityAqiList.isEmpty()) {
                    mView.fillAqiParam(cityAqiList.get(0).aqi);
                }
                // The rest of the filling waits until the loading dialog is dismissed.
                mView.hideLoading(new ILoadingCallback() {
                    @Override
                    public void onDialogDismiss() {
                        // cityAqi is only set here, after loading is dismissed. Until then
                        // buildShareData returns null.
                        if (!cityAqiList.isEmpty()) {
                            // The same first result that supplied cityAqiList.get(0).
                            final AqiDetailEntity.ResultBean subResult = aqiDetailEntity.result.get(0);
                            cityAqi = subResult.city_aqi;
                            // The comparison runs only when the page was opened with a
                            // KEY_CITY_AQI extra.
                            if(aqi != null){
                                checkAqiValue(subResult.city_aqi, aqi);
                            }

                            mView.fillAqiRankView(subResult.city_aqi, areaInfo, subResult.city_aqi.public_time);
                            // Non-located areas centre the map on the coordinates reported for the
                            // city; located areas skip this call.
                            if (!isLocated) {
                                final LatLng cityLatLngGCJ02 = new LatLng(subResult.city_aqi.latitude, subResult.city_aqi.longitude);
                                mView.loadCityMap(cityLatLngGCJ02, true);
                            }
                        }

                        // With no results, hadFillAllViews and showOrHideCamera are not called.
                        if (cityAqiList.isEmpty()) {
                            return;
                        }
                        mView.hadFillAllViews();
                        mView.showOrHideCamera(isLocated);
                    }
                });
            }
        });
    }

    /**
     * Sends aqi_level as a string parameter. On success, the banner and live-tip positions are
     * each read and either filled or hidden; on failure both are hidden.
     */
    private void requestOperationEvents(int cityId, int aqiLevel) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("aqi_level", aqiLevel + "");
        OperationEventManager.getInstance().requestEventUpdate(cityId, OperationEventPage.P_AQI.getPageStr(), paramMap, new OperationEventUpdateListener() {
            @Override
            public void onSuccess() {
                OperationEventPosition eventPosition = new OperationEventPosition(cityId, OperationEventPage.P_AQI, OperationEventRegion.R_AQI_BANNER);
                MeServiceEntity.EntranceRegionResListBean bannerOperationEvent = OperationEventManager.getInstance().getEventByPositionClean(eventPosition);
                // Only the first banner resource is shown, and the show statistic fires only when
                // a banner exists.
                if (bannerOperationEvent != null && bannerOperationEvent.entrance_res_list != null && !bannerOperationEvent.entrance_res_list.isEmpty()) {
                    mView.fillBannerView(bannerOperationEvent.entrance_res_list.get(0));
                    EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BANNER_SHOW);
                } else {
                    mView.hideBannerView();
                }

                OperationEventPosition eventPosition0 = new OperationEventPosition(cityId, OperationEventPage.P_AQI, OperationEventRegion.R_AQI_LIVE_TIP);
                MeServiceEntity.EntranceRegionResListBean bubbleOperationEvent = OperationEventManager.getInstance().getEventByPositionClean(eventPosition0);
                if (bubbleOperationEvent != null && bubbleOperationEvent.entrance_res_list != null
                        && !bubbleOperationEvent.entrance_res_list.isEmpty()) {
                    mView.fillLiveTipView(bubbleOperationEvent.entrance_res_list);
                    EventManager.getInstance().notifEvent(EVENT_TAG.AQI_SUGGESTION_SHOW);
                } else {
                    mView.hideLiveTipView();
                }
            }

            @Override
            public void onFailure() {
                mView.hideBannerView();
                mView.hideLiveTipView();
            }
        });
    }

    private MJTitleBar getTitleBarView() {
        return mView.getTitleBar();
    }

    public void getAqiPageData() {
        // The loading view is shown before the request, and hideLoading in checkResultSuccess
        // later triggers the deferred filling.
        mView.showLoading(1000);

        loadAqiPage(true);
    }

    /**
     * Returns null until cityAqi has been set. Otherwise it fills the text, link and image fields
     * and starts a ShareImageTask on a CPU thread that writes the composed image to remoteUrl. The
     * share data is returned right after the task is started.
     */
    private ShareData buildShareData(final List<MJViewControl> controls) {
        ShareData shareData = new ShareData();
        if (cityAqi == null) {
            return null;
        }

        String pictureName = "picture_weather_aqi.png";
        // Every share channel points at this one file under the app's share directory, and each
        // new share overwrites it.
        String remoteUrl = FileTool.getFilesDir(getContext(), "share").getAbsolutePath() + "/" + pictureName;

        String mShareTitle = shareAqiText(cityAqi);
        // The link uses the area's city id when an area is known, otherwise the cityId field.
        String mShareUrl = "http://m.dradenix.com/param/aqi?internal_id=" + (areaInfo != null ? areaInfo.cityId : cityId) + "&channelno=8888&form=moji";
        shareData.wx_title = cityAqi.name + Utils.getString(R.string.notification_air_index);
        shareData.wx_content = mShareTitle;
        shareData.wx_link_url = mShareUrl;
        shareData.wx_image_url = remoteUrl;

        shareData.wx_timeline_title = mShareTitle;
        shareData.wx_friend_only_pic = 1;
        shareData.wx_timeline_only_pic = 1;

        shareData.blog_content = mShareTitle;
        shareData.blog_sina_link = mShareUrl;
        shareData.share_act_type = ShareFromType.AqiDetail.ordinal();
        shareData.blog_pic_url = remoteUrl;

        final List<ShareUtil.BitmapCompose> bitmaps = new ArrayList<>();
        // A control whose bitmap fails is logged and left out of the composed image; the others
        // are still used.
        for (MJViewControl control : controls) {
            try {
                bitmaps.add(ShareUtil.BitmapCompose.getInstance(control.getShareBitmap()));
            } catch (Exception e) {
                MJLogger.e("AqiPresenter", e.getMessage());
            }
        }
        ShareImageTask task = new ShareImageTask(remoteUrl, getTitleBarView(), bitmaps);
        task.setListener(new OnImageDealFinish() {
            @Override
            public void onFinish() {
                for (MJViewControl control : controls) {
                    control.destroyShareBitmap();
                }
                getTitleBarView().destroyDrawingCache();
            }
        });
        task.execute(ThreadType.CPU_THREAD);
        shareData.setHaveQRCode(true);
        shareData.qq_imageUrl = remoteUrl;
        return shareData;
    }

    /**
     * Fills the coordinates only when a stored AMAP location exists; otherwise they keep their
     * previous values, which are empty by default.
     */
    private void loadHistoryLocation() {
        MJLocation mjLocation = HistoryLocationHelper.getHistoryLocation(this.getContext(), MJLocationSource.AMAP_LOCATION);
        if (mjLocation != null) {
            latitude = String.valueOf(mjLocation.getLatitude());
            longitude = String.valueOf(mjLocation.getLongitude());
        }
    }

    /**
     * Both share callbacks are empty. When buildShareData returns null, false is reported to the
     * share data listener instead of sharing.
     */
    public void shareViewSimple(List<MJViewControl> viewControls) {
        shareManager = new ShareManager((AQIActivity) getContext(), new IShareCallback() {
            @Override
            public void onShareCallback(boolean isSuccess, String ext) {
            }

            @Override
            public void onShareCallbackForH5(boolean isSuccess, String ext, ShareManager.ShareType shareType) {

            }
        });

        ShareData shareData = buildShareData(viewControls);
        mShareDataListner = shareManager.getShareDataListener();
        if (shareData != null) {
            shareManager.doShare(shareData);
        } else {
            mShareDataListner.onShareDataReady(false);
        }
    }

    /**
     * Builds the share text from the level phrase, the publish date as yyyy-MM-dd and the publish
     * string. An exception is logged and the text built so far is returned, which is empty if
     * formatting the date fails.
     */
    public static String shareAqiText(AqiDetailEntity.ResultBean.CityAqiBean cityAqiBean) {
        StringBuilder builder = new StringBuilder();
        try {
            String publicTime = DateFormatTool.format(new Date(cityAqiBean.public_time), "yyyy-MM-dd");
            builder.append(BaseAqiPresenter.getAqiMidShareTxt(cityAqiBean.colour_level));
            builder.append(publicTime);
            builder.append(Utils.getString(R.string.publish)).append("。 ");
        } catch (Exception e) {
            MJLogger.e("AqiPresenter", e);
        }
        return builder.toString();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy limits bus events to the presenter's
        // lifetime.
        Bus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAqiDataEvent(UpdateAqiDataEvent message) {
        loadAqiPage(false);
    }

    public void loadGold(DragFloatButton bottomLoadGold) {
        // Does nothing when no gold entry API is registered; the install callback is empty.
        if (goldApi != null) {
            goldApi.loadGold(bottomLoadGold, TaskType.GOLD_AQI_TASK_NUM.getTaskNum(), (AQIActivity) getContext(), 28, 5, isInstalled -> {
            });
        }
    }

    /**
     * The area is chosen by priority: the KEY_AREA parcel, then a lookup by KEY_CITY_ID, then the
     * current area. If no area is found, it returns with isLocated false and no city info shown.
     */
    public void setUpAqiPageInfo(Intent intent) {
        aqi = (Aqi) intent.getSerializableExtra(KEY_CITY_AQI);
        // cityId is 0 when the extra is absent (a push); the current area is then used below.
        cityId = intent.getIntExtra(KEY_CITY_ID, 0);
        if (intent.getParcelableExtra(KEY_AREA) != null) {
            areaInfo = intent.getParcelableExtra(KEY_AREA);
        } else if (intent.hasExtra(KEY_CITY_ID)) {
            areaInfo = MJAreaManager.getArea(getContext(), cityId);
        } else {
            // A push opens the page without extras: it shows the current area.
            areaInfo = MJAreaManager.getCurrentArea(getContext());
            if (areaInfo != null) {
                cityId = areaInfo.cityId;
            }
        }
        if (areaInfo == null) {
            return;
        }
        isLocated = areaInfo.isLocation;
        // For a located area, cityId becomes the current area's real id and is written back into
        // areaInfo, and the coordinates come from the stored location; both are then sent with the
        // page request.
        if (isLocated) {
            cityId = MJAreaManager.getCurrentAreaRealId(getContext());
            areaInfo.cityId = cityId;
            mView.showLocationedCityInfo(areaInfo);
            loadHistoryLocation();
        } else {
            mView.showCityInfo(areaInfo);
        }
    }

    /**
     * Called only from the loading-dismiss callback, with the first result's city AQI and the
     * intent's value.
     */
    private void checkAqiValue(AqiDetailEntity.ResultBean.CityAqiBean cityAqiBean, Aqi aqi){

        // Compares the fetched city value with the value passed in the intent, when there is one. A
        // mismatch posts EventAqiValueIsDifferent on the bus.
        if(cityAqiBean != null && mApi != null && aqi != null && cityAqiBean.value != aqi.mValue){
            MJLogger.d("AqiPresenter", "数据不一致");
            Bus.getInstance().post(new EventAqiValueIsDifferent());
        }
    }
}
