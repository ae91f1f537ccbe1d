package com.dradenix.mjweather.weather;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.mvpframe.IMJMvpView;
import com.dradenix.weatherprovider.data.Weather;

import java.util.List;

/**
 * The page of one city in the weather tab, as WeatherPagePresenter drives it.
 */
public interface IWeatherPageView extends IMJMvpView {

    /**
     * 页面是否已经展示了天气数据
     */
    boolean weatherUIHasData();

    /**
     * 展示城市的天气卡片
     */
    void showWeatherData(List<BaseCard> baseCards);

    /**
     * 加载页面中的广告位
     */
    void showBannerAdData();

    /**
     * 定位服务已关闭
     */
    void locationClosed();

    /**
     * 没有定位权限
     */
    void noLocationPerm();

    /**
     * 申请定位权限，或引导到设置页
     */
    void handleLocationPermission();

    /**
     * 用城市的天气更新标题栏
     */
    void updateParentTitle(Weather weather);

    void showContentView();

    boolean isShowContentView();
}
