/*
 * Declares the map callbacks an AQI presenter drives: visibility of the location action and
 * network status, the subtitle, moving the camera to a LatLng and zoom, and loading the current
 * location's or a city's map, optionally shadowed.
 */
package com.dradenix.mjweather.aqi.view;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.mvpframe.IMJMvpView;

public interface IAqiMapView extends IMJMvpView {
    void hideLocationAction();

    void showNetStatusView(boolean show);

    void setIsLocationCity(boolean isLocation);

    void setSubTitle(String title);

    /**
     * 移动当前位置
     */
    void movePosition(LatLng latLng, float zoom);

    void loadCurrentLocation(boolean needShadow);

    void loadCityMap(LatLng latLng, boolean needShadow);
}
