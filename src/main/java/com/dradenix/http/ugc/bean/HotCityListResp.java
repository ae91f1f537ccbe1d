/*
 * Holds the hot city reply as groups. Each group has a source number and its list of city names
 * and ids.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

/**
 * 获取热门城市响应数据
 */
@SuppressWarnings("serial")
public class HotCityListResp extends MJBaseRespRc implements Serializable {
    public List<HotCityList> hot_city_list;

    /**
     * These are non-static inner classes, so each instance needs an enclosing HotCityListResp.
     */
    public class HotCityList implements Serializable {
        public int hot_city_source;

        public List<HotCityItem> hot_city_data_list;
    }

    public class HotCityItem implements Serializable {
        public String city_name;

        public int city_id;

    }
}
