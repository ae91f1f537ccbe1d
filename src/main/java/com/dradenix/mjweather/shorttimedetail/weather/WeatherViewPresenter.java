/*
 * Connects the short-term forecast card and its curve view to weather data. A map marker change
 * either shows the cached WeatherProvider weather for a location marker or requests fresh
 * short-term data for the point through ShortDateModel. The view's countdown later calls
 * updateWeatherByTimer to request the last point again. Each result goes to both views: valid
 * radar data updates them, and anything else shows an error on both. unbind drops the view
 * references, and each callback checks for null views before using them.
 */
package com.dradenix.mjweather.shorttimedetail.weather;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.model.ShortDateModel;
import com.dradenix.mjweather.shorttimedetail.model.ShortTimePreferences;
import com.dradenix.mjweather.shorttimedetail.view.ShortDetailCurveView;
import com.dradenix.mjweather.shorttimedetail.view.ShortScrollerView;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

public class WeatherViewPresenter implements WeatherContracts.WeatherViewPresenter {

    /**
     * Nulled by unbind, after which callback results are discarded.
     */
    private WeatherContracts.IWeatherView weatherView;
    private MJCallbackBase<ShortDataResp> dataCallback;
    private ShortDateModel dateModel;
    private LatLng latLng;
    /**
     * True when the last marker was the location marker. Timed updates then set the cached
     * weather's force-update flag.
     */
    private boolean forceUpdate;
    private boolean requesting;
    private ShortDetailCurveView curveView;
    private ShortScrollerView scrollerView;
    private boolean pendingCancel;

    /**
     * The views are looked up in the given root, and the weather view is registered before onTick
     * starts its first countdown.
     */
    public WeatherViewPresenter(View view) {
        weatherView = view.findViewById(R.id.rl_short_time_weather_view);
        curveView = view.findViewById(R.id.short_detail_curve_view);
        initCallback();
        if (weatherView != null) {
            weatherView.setWeatherViewPresenter(this);
        }
        dateModel = new ShortDateModel();
        weatherView.onTick();
    }


    /**
     * Shows the cached weather for the location instead of making a request. Missing short data or
     * empty content shows the default error. Otherwise the content is saved to
     * ShortTimePreferences: rcCode 0 shows the data with load true, so tips are appended, and any
     * other code shows rcMsg.
     */
    private void showCachedWeather(boolean updateByTimer) {
        Weather weather = WeatherProvider.getInstance().getWeather(-99);
        if (curveView == null || weatherView == null) {
            return;
        }
        if (weather == null || weather.mDetail == null || weather.mDetail.mShortData == null || TextUtils.isEmpty(weather.mDetail.mShortData.content)) {
            weatherView.showUpdateError("", updateByTimer);
            curveView.showError();
        } else {
            new ShortTimePreferences(weatherView.getContext()).setString(ShortTimePreferences.KeyConstant.SHORT_FORECAST_WEATHER, weather.mDetail.mShortData.content);
            ShortDataResp.RadarData radarData = weather.mDetail.mShortData;
            if (radarData.rcCode == 0) {
                weatherView.updateWeatherView(radarData, true, false);
                curveView.updateView(weather.mDetail.mShortData);
            } else {
                weatherView.showUpdateError(radarData.rcMsg, updateByTimer);
                curveView.showError();
            }
        }
    }

    private void initCallback() {
        // Shared callback for marker-driven requests. It reports every error with updateByTimer
        // false, so the view replaces its icon and text.
        dataCallback = new MJCallbackBase<ShortDataResp>() {
            @Override
            public void onSuccess(ShortDataResp shortData) {
                requesting = false;
                if (weatherView == null || curveView == null) {
                    return;
                }
                // Data is valid only with code 0 and a non-empty percent list, so code 0 with an
                // empty list still counts as an error. A non-empty desc is shown, and otherwise
                // the view's default no-data text.
                if (shortData == null || shortData.getCode() != 0 || shortData.radarData == null || shortData.radarData.percent == null || shortData.radarData.percent.size() <= 0) {
                    if (shortData != null && !TextUtils.isEmpty(shortData.getDesc())) {
                        weatherView.showUpdateError(shortData.getDesc(), false);
                        curveView.showError();
                    } else {
                        weatherView.showUpdateError("", false);
                        curveView.showError();
                    }
                } else {
                    weatherView.updateWeatherView(shortData.radarData, false, false);
                    curveView.updateView(shortData.radarData);
                }
            }

            @Override
            protected void onFailed(MJException e) {
                // A cancelled request is ignored and does not update the views or the requesting
                // flag.
                if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                    return;
                }
                requesting = false;
                if (weatherView == null || curveView == null) {
                    return;
                }
                weatherView.showUpdateError("", false);
                curveView.showError();
            }

            @Override
            protected void onResponseCheckFail(IResult resp) {
                super.onResponseCheckFail(resp);
                requesting = false;
                if (weatherView == null || curveView == null) {
                    return;
                }
                String desc = "";
                // Code 601 or a missing desc yields an empty string, which the view replaces with
                // its default no-data text.
                if (resp == null || 601 == resp.getCode() || resp.getDesc() == null) {
                    desc = "";
                } else {
                    desc = resp.getDesc();

                }
                weatherView.showUpdateError(desc, false);
                curveView.showError();
            }
        };
    }

    @Override
    public void onMapClickedMarkerPositionChange(LatLng latLng, String poiName, String adminCode, boolean markerMoved, boolean isLocation, int requestEndId) {
        // When pendingCancel is set, the view's queued messages are cleared before the new point
        // is handled.
        if (pendingCancel) {
            if (weatherView != null) {
                weatherView.cancleMessage();
                pendingCancel = true;
            }
        }
        this.latLng = latLng;
        // The point and marker kind are kept even without a view, so a later timed update can use
        // them.
        this.forceUpdate = isLocation;
        if (weatherView == null) {
            return;
        }
        // Location markers show the cached weather and the feedback button. Other points hide the
        // button and send a network request.
        if (isLocation) {
            showCachedWeather(false);
            weatherView.showFeedBackButton(true);
        } else {
            weatherView.showFeedBackButton(false);
            dateModel.requestShortData(latLng.longitude, latLng.latitude, dataCallback);
        }
    }

    @Override
    public void hideUnShare() {

    }

    @Override
    public void notifyScroll(float offset) {

    }

    @Override
    public void onPause() {
        if (weatherView != null) {
            weatherView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (weatherView != null) {
            weatherView.onResume();
            opTask();
        }

    }

    @Override
    public void onServiceDataLoad(EventModel eventModel) {
        if(weatherView != null){
            weatherView.updateServiceView(eventModel);
        }

    }

    /**
     * Reports the short-time weather view task to the task center on each resume, when the task
     * center API is available.
     */
    public void opTask() {
        ITaskCenterAPI api = TaskCenterApiKt.getTaskCenter();
        if (api != null) {
            MJLogger.d("ShortTimeTask", "任务最终执行");
            api.opTask(TaskType.VIEW_SHORT_TIME_WEATHER, TaskStatus.NOT_START.getCode());
        }
    }

    @Override
    public void scrollDown() {
        if (scrollerView != null) {
            // FOCUS_UP scrolls the scroller view to its top.
            scrollerView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    public void setOnPullDownListener(ShortScrollerView scrollerView) {
        this.scrollerView = scrollerView;
    }

    @Override
    public void showDownFlag(boolean show) {
        if (weatherView != null) {
            this.weatherView.showDownFlag(show);
        }
    }

    @Override
    public void showUnShare() {

    }

    /**
     * After this, each callback and the other presenter methods that use a view skip their view
     * work.
     */
    @Override
    public void unbind() {
        weatherView = null;
        scrollerView = null;
        curveView = null;
    }

    @Override
    public void updateWeatherByTimer() {
        // The statistics event fires on every call, even when no point is known yet and nothing is
        // requested.
        EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_WEATHER_UPDATE);
        if (latLng == null) {
            return;
        }
        // For the location marker, the cached weather is flagged for a forced update before the
        // short-term request is sent.
        if (forceUpdate) {
            Weather weather = WeatherProvider.getInstance().getWeather(-99);
            if (weather != null) {
                weather.setForceUpdate(true);
            }
        }
        // A separate callback reports every outcome with updateByTimer true. Failures therefore
        // keep the last content and set the view's error state instead of replacing the icon and
        // text.
        dateModel.requestShortData(latLng.longitude, latLng.latitude, new MJCallbackBase<ShortDataResp>() {
            @Override
            public void onSuccess(ShortDataResp shortData) {
                requesting = false;
                if (weatherView == null || curveView == null) {
                    return;
                }
                if (shortData == null || shortData.getCode() != 0 || shortData.radarData == null || shortData.radarData.percent == null || shortData.radarData.percent.size() <= 0) {
                    if (shortData != null && !TextUtils.isEmpty(shortData.getDesc())) {
                        weatherView.showUpdateError(shortData.getDesc(), true);
                        curveView.showError();
                    } else {
                        weatherView.showUpdateError("", true);
                        curveView.showError();
                    }
                } else {
                    weatherView.updateWeatherView(shortData.radarData, false, true);
                    curveView.updateView(shortData.radarData);
                }
            }

            @Override
            protected void onFailed(MJException e) {
                if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                    return;
                }
                requesting = false;
                if (weatherView == null || curveView == null) {
                    return;
                }
                weatherView.showUpdateError("", true);
                curveView.showError();
            }

            @Override
            protected void onResponseCheckFail(IResult resp) {
                super.onResponseCheckFail(resp);
                requesting = false;
                if (weatherView == null || curveView == null) {
                    return;
                }
                // Unlike the marker callback, a response-check failure here always shows the
                // default message, whatever desc the response carries.
                weatherView.showUpdateError("", true);
                curveView.showError();
            }
        });

    }

}
