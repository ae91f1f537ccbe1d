/*
 * Response entity for the air-quality detail reply. It nests serializable beans for the city
 * summary, monitoring points, hourly trend and forecast trend. Each ResultBean groups one city_aqi
 * with its three lists, and the lists reuse AqiBean for pollutant readings.
 */
package com.dradenix.http.weather.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

/**
 * 空气质量详情
 */

public class AqiDetailEntity extends MJBaseRespRc {

    /**
     * A list of results, each a full detail block. It is null when the reply has none, so callers
     * must check before indexing.
     */
    public List<ResultBean> result;

    public static class ResultBean implements Serializable {

        public CityAqiBean city_aqi;
        public List<PointListBean> point_list;
        public List<TrendHourBean> trend_hour;
        public List<TrendForecastBean> trend_forecast;

        public static class CityAqiBean implements Serializable {

            /**
             * 当前是否定位城市
             */
            public boolean isLocation;
            public String  source;

            /**
             * aqi : {"co":1,"no2":6,"o3":6,"pm10":17,"pm25":9,"so2":2}
             * colour_level : 1
             * level : 优
             * name : 北京市
             * nearby : 美丽北京
             * primary_pollutants : 暂无主要污染物
             * public_time : 1523005200
             * rank_desc : 超过北京27%的城市
             */

            public AqiBean aqi;
            public int value;
            public int colour_level;
            public String level;
            public String name;
            public String nearby;
            public String primary_pollutants;
            public long public_time;
            public String rank_desc;
            /**
             * The coordinates default to -1.0, which stays in place when the reply gives no
             * position.
             */
            public double latitude = -1.0;
            public double longitude = -1.0;
            /**
             * rank and total are final and set to -1 here, so each instance keeps -1 in both
             * fields.
             */
            public final int rank = -1;
            public final int total = -1;

            /**
             * The average fields are not printed by toString, so logs do not show them.
             */
            public int averageValue;

            public String averageLevel;

            public int averageColourLevel;

            @Override
            public String toString() {
                // Leaves out latitude, longitude and the three average fields.
                return "CityAqiBean{" +
                        "aqi=" + aqi +
                        ", colour_level=" + colour_level +
                        ", level='" + level + '\'' +
                        ", name='" + name + '\'' +
                        ", nearby='" + nearby + '\'' +
                        ", primary_pollutants='" + primary_pollutants + '\'' +
                        ", public_time=" + public_time +
                        ", rank_desc='" + rank_desc + '\'' +
                        ", rank=" + rank +
                        ", total=" + total +
                        ", source='" + source + '\'' +
                        ", value=" + value +
                        ", isLocation=" + isLocation +
                        '}';
            }
        }

        public static class PointListBean implements Serializable {
            /**
             * aqi : {"co":1,"no2":6,"o3":6,"pm10":17,"pm25":9,"so2":2}
             * distance : Ο16.1km
             * lat : 39.98
             * level : 优
             * lng : 116.38
             * name : 奥体中心
             * value : 4
             */

            public AqiBean aqi;
            /**
             * distance is a display string, and lat and lng are numeric doubles that fall back to
             * 0.0 when absent.
             */
            public String distance;
            public double lat;
            public String level;
            public double lng;
            public String name;
            public int value;
        }

        /**
         * Forecast and hourly trend points have the same shape: a level text, a colour level, a
         * value and a long time. Only the list they sit in tells them apart.
         */
        public static class TrendForecastBean implements Serializable {
            /**
             * colour_level : 1
             * level : 优
             * time : 1523091600
             * value : 0
             */

            public int colour_level;
            public String level;
            public long time;
            public int value;
        }

        public static class TrendHourBean implements Serializable {
            /**
             * colour_level : 1
             * level : 优
             * time : 1523077200
             * value : 46
             */

            public int colour_level;
            public String level;
            public long time;
            public int value;
        }
    }
}
