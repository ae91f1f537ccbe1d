/*
 * Turns the map view's requests into reverse-geocode, radar and service requests, and passes each
 * answer back to a view it holds weakly. The constructor registers itself with the view, so the
 * view must accept setPresenter at that point. Geocode and zoom answers reach the view only while
 * it exists and reports itself resumed; service entries need only that it exists. As a lifecycle
 * observer, on ON_CREATE it hands its city-position LiveData to the model's loadCityLocation.
 */
package com.dradenix.mjweather.shorttimedetail.map;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.rdimg.SFCRadarRequest;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.MJOnGeoCodeSearchListener;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.geo.MJReGeoCodeQuery;
import com.dradenix.location.geo.MJReGeoCodeResult;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.model.ShortDateModel;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class MapViewViewPresenter implements MapViewContracts.IMapViewPresenter, LifecycleObserver {

    @NotNull
    private MutableLiveData<MJLatLonPoint> cityLatLngLiveData = new MutableLiveData<>();
    /**
     * Weak, so once the view is collected get() returns null; the callbacks below check for that
     * and skip the view.
     */
    private WeakReference<MapViewContracts.IMapView> viewRef;
    private MapViewModel model;

    private MJOnGeoCodeSearchListener geoCodeListener;
    private MJLocationManager locationManager;

    public MapViewViewPresenter(MapViewContracts.IMapView view) {
        model = new MapViewModel();
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
        initGeoCodeListener();
    }

    private MapViewContracts.IMapView getView() {
        return viewRef.get();
    }

    /**
     * 初始化反地理编码监听器
     */
    private void initGeoCodeListener() {
        locationManager = new MJLocationManager();
        geoCodeListener = new MJOnGeoCodeSearchListener() {
            @Override
            public void onReGeoCodeSearched(MJReGeoCodeResult MJReGeoCodeResult, int rCode) {
                // The listener is built once and shared by every query, so it rechecks the view
                // here: the result arrives after the query started and the screen may have paused
                // meanwhile.
                if (getView() == null || !getView().isResumed()) {
                    return;
                }
                // Only code 1000 with a non-null result is passed on as success; any other code,
                // or 1000 with a null result, goes to onGeoFail.
                if (rCode == 1000 && MJReGeoCodeResult != null) {
                    getView().onGeoSuccess(MJReGeoCodeResult, rCode);
                } else {
                    getView().onGeoFail();
                }

            }
        };
    }

    @Override
    public void getAddressFromLatlng(LatLng convert) {
        if (getView() == null) {
            return;
        }
        if (!getView().isResumed()) {
            return;
        }
        if (getView().getContext() == null) {
            return;
        }
        MJLatLonPoint point = new MJLatLonPoint(convert.latitude, convert.longitude);
        MJReGeoCodeQuery query = new MJReGeoCodeQuery(point, 0.0F);
        // Uses the application context rather than the view's own context, and the shared
        // geoCodeListener receives the answer.
        locationManager.startGeoQuery(getView().getContext().getApplicationContext(), query, geoCodeListener);
    }

    @Override
    public MutableLiveData<MJLatLonPoint> getCityLatLngMutableLiveData() {
        return cityLatLngLiveData;
    }

    @Override
    public MJLocation getMyPosition() {
        if (getView() != null) {
            // Reads the last stored position for the AMap location source; getMyPosition returns
            // null when the view is gone.
            return HistoryLocationHelper.getHistoryLocation(getView().getContext(), MJLocationSource.AMAP_LOCATION);
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        model.loadCityLocation(cityLatLngLiveData);
    }


    @Override
    public void requestInitZoom(double lat, double lon) {
        // Requests radar info with a fixed zoom argument of 10.0 around the point. The answer only
        // sets the view's starting zoom and centre, and both failure paths show the same
        // zoom-failure state.
        new SFCRadarRequest(10.0, lat, lon).execute(new MJCallbackBase<SFCRadarResp>() {

            @Override
            public void onSuccess(SFCRadarResp listInfo) {
                if (getView() == null || !getView().isResumed()) {
                    return;
                }
                getView().initMapZoomAndCenter(listInfo);
            }

            @Override
            protected void onFailed(MJException e) {
                if (getView() == null || !getView().isResumed()) {
                    return;
                }
                getView().showZoomFail();
            }

            @Override
            protected void onResponseCheckFail(IResult iResult) {
                if (getView() == null || !getView().isResumed()) {
                    return;
                }
                getView().showZoomFail();
            }
        });

    }

    @Override
    public void requestShortService(int cityId) {
        new ShortDateModel().requestShortEvent(cityId, new MJCallbackBase<MeServiceEntity>() {

            @Override
            protected void onSuccess(MeServiceEntity meServiceEntity) {
                if (viewRef.get() != null) {
                    // checkResult always returns a model, possibly with both fields null, so the
                    // view is updated whenever it still exists; failures are dropped without a
                    // callback.
                    EventModel eventModel = ShortDateModel.checkResult(meServiceEntity);
                    if (eventModel != null) {
                        viewRef.get().updateServiceView(eventModel);
                    }
                }
            }

            @Override
            protected void onFailed(MJException e) {
            }

            @Override
            protected void onResponseCheckFail(IResult iResult) {
            }
        });
    }

}
