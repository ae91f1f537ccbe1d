package com.dradenix.mjweather.aqi;

import com.dradenix.http.weather.entity.AqiDetailEntity;

import java.util.List;

/**
 * AQI forecast handed from the presenter to the forecast section: the daily trend (one entry a
 * day, shown as the day cells) and the hourly trend (drawn by the chart).
 */
public class ForecastDataEntity {

    public List<AqiDetailEntity.ResultBean.TrendForecastBean> trend_forecast;
    public List<AqiDetailEntity.ResultBean.TrendHourBean> trend_hour;

    public ForecastDataEntity(List<AqiDetailEntity.ResultBean.TrendForecastBean> trendForecast,
                              List<AqiDetailEntity.ResultBean.TrendHourBean> trendHour) {
        this.trend_forecast = trendForecast;
        this.trend_hour = trendHour;
    }
}
