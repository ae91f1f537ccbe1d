package com.dradenix.mjweather.shorttimedetail;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;

/**
 * Receives short-time detail map events: when service data has loaded and when a clicked marker's
 * position changes.
 */
public interface MapEventSubscriber {

    /**
     * 当ShortTimeDetail的服务请求数据完毕后，调用通知所有的EventListener
     *
     * @param data ShortTimeDetailTabView数据
     */
    public void onServiceDataLoad(EventModel data);

    /**
     * 当点击地图上的点A的时候，通知所有的EventListener
     *
     * @param lat       点击的AMap坐标
     * @param address   - Address of A
     * @param weather   - Weather of A
     * @param isRain    - Is Rainning of A
     * @param isLeft    左右点
     * @param mid_index index
     */
    public void onMapClickedMarkerPositionChange(LatLng lat, String address, String weather, boolean isRain, boolean isLeft, int mid_index);
}
