/*
 * Declares the two-way contract of the short-time map screen. The view gets its presenter through
 * setPresenter. It then calls presenter methods to ask for an address, a starting zoom, nearby
 * service entries or the saved position, and each answer comes back through the IMapView
 * callbacks.
 */
package com.dradenix.mjweather.shorttimedetail.map;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.geo.MJReGeoCodeResult;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;

public class MapViewContracts {

    public interface IMapView {

        Context getContext();

        /**
         * 控制地图显示的zoom值和中心位置
         */
        void initMapZoomAndCenter(SFCRadarResp listInfo);

        /**
         * 更新地址信息
         *
         * @param addressResult    地址对象
         * @param geoCodeSearchCode 查询状态码
         */
        void onGeoSuccess(MJReGeoCodeResult addressResult, int geoCodeSearchCode);

        void onGeoFail();

        void setPresenter(MapViewContracts.IMapViewPresenter presenter);

        /**
         * The presenter checks this before delivering geocode and zoom results, so a view that is
         * not resumed gets none of those callbacks.
         */
        boolean isResumed();

        /**
         * 接口请求失败
         */
        void showZoomFail();

        /**
         * 更新短时服务item
         */
        void updateServiceView(EventModel model);

    }


    /**
     * Has no members; it only gives the model layer a type in the contract.
     */
    public interface IMapViewModel {
    }

    public interface IMapViewPresenter {
        /**
         * 获取地址详情
         */
        void getAddressFromLatlng(LatLng position);

        /**
         * 获取默认城市经纬度
         */
        MutableLiveData<MJLatLonPoint> getCityLatLngMutableLiveData();

        /**
         * 根据经纬度获取缩略图信息
         */
        void requestInitZoom(double lat, double lon);

        void requestShortService(int cityId);

        /**
         * 获得地址信息
         */
        MJLocation getMyPosition();
    }
}
