/*
 * Extends the map contract with the calls that fill the AQI screen: current AQI values, per-city
 * circle data, live tips and banner entries, forecast, ranking, and area info. It also offers
 * title bar access and control over camera and tip visibility. hadFillAllViews marks that filling
 * is done.
 */
package com.dradenix.mjweather.aqi.view;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.weather.entity.AqiBean;
import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.mjweather.aqi.ForecastDataEntity;
import com.dradenix.titlebar.MJTitleBar;

import java.util.List;

public interface IAqiView extends IAqiMapView {

    void fillAqiParam(AqiBean aqiBean);

    void fillTopCircleView(List<AqiDetailEntity.ResultBean.CityAqiBean> data);

    void fillLiveTipView(List<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> activeBeans);

    void fillBannerView(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean activeBean);

    MJTitleBar getTitleBar();

    void showOrHideCamera(boolean show);

    void hideLiveTipView();

    void hideBannerView();

    void fillForecast(ForecastDataEntity data);

    /**
     *  质量排行
     */
    void fillAqiRankView(AqiDetailEntity.ResultBean.CityAqiBean areaAqiData, AreaInfo cityAreaInfo, long rank);

    /**
     * 全部填充完成
     */
    void hadFillAllViews();

    /**
     * 显示地点信息
     * @param areaInfo
     */
    void showCityInfo(AreaInfo areaInfo);

    void showLocationedCityInfo(AreaInfo cityInfo);
}
