/*
 * Builds JSON strings for a web page about the user's places: the list of added cities, the last
 * saved position from location history, and the city whose weather is current. Each method reads
 * from the area manager, the location-history helper and WeatherProvider. When is_encrypt is set,
 * values are turned into strings and run through DESUtil.encrypt. Located data comes from the
 * AMAP_LOCATION history record. The methods are static and keep no state of their own.
 */
package com.dradenix.webview.jsfunction;

import android.content.Context;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.webview.encode.DESUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共JS接口. 基本信息的接口
 */

public class MojiLocation {


    /**
     * 已经添加的城市列表
     */
    public static String cityList(Context context, Boolean is_encrypt) {
        // A null or empty area list gives code 0 and a message, while a non-empty list gives msg
        // and data but no code key at all.
        List<AreaInfo> data = MJAreaManager.getAllAreas(context);
        JSONObject root = new JSONObject();
        // The encrypted branch encrypts the msg and code strings as well as every field of each
        // child.
        if (is_encrypt) {
            try {
                if (data != null && data.size() != 0) {
                    root.put("msg", DESUtil.encrypt("获取到添加城市的信息"));
                    JSONArray arrayChildData = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        AreaInfo dataInfo = data.get(i);
                        JSONObject child = new JSONObject();
                        // For the located entry, city_id is the real id from getLocationAreaRealId
                        // rather than the entry's cityId, and a position object is added; that
                        // object stays empty when there is no AMAP history location.
                        if (dataInfo.isLocation) {
                            child.put("is_location", DESUtil.encrypt("1"));
                            child.put("city_id", DESUtil.encrypt(MJAreaManager.getLocationAreaRealId(context) + ""));
                            JSONObject position = new JSONObject();
                            MJLocation bean = HistoryLocationHelper.getHistoryLocation(context, MJLocationSource.AMAP_LOCATION);
                            if (bean != null) {
                                position.put("lat", DESUtil.encrypt(bean.getLatitude() + ""));
                                position.put("lon", DESUtil.encrypt(bean.getLongitude() + ""));
                            }
                            child.put("position", position);
                        } else {
                            child.put("is_location", DESUtil.encrypt("0"));
                            child.put("city_id", DESUtil.encrypt(dataInfo.cityId + ""));
                        }
                        child.put("city_name", DESUtil.encrypt(dataInfo.cityName));
                        // is_choose is 1 when the current real area id equals this entry's cityId;
                        // both branches compare against the entry's own cityId.
                        if ((MJAreaManager.getCurrentAreaRealId(context) == dataInfo.cityId)) {
                            child.put("is_choose", DESUtil.encrypt("1"));
                        } else {
                            child.put("is_choose", DESUtil.encrypt("0"));
                        }
                        arrayChildData.put(child);
                    }
                    root.put("data", arrayChildData);
                } else {
                    root.put("code", DESUtil.encrypt("0"));
                    root.put("msg", DESUtil.encrypt("未获取到已经添加的城市信息"));
                }
            } catch (Exception e) {
                // Any exception ends the loop, and root is returned with whatever was put before
                // it, for example msg without data.
                MJLogger.e("MojiLocation", e);
            }

        } else {
            try {
                if (data != null && data.size() != 0) {
                    root.put("msg", "获取到添加城市的信息！");
                    JSONArray arrayChildData = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        AreaInfo dataInfo = data.get(i);
                        JSONObject child = new JSONObject();
                        if (dataInfo.isLocation) {
                            // Plain mode writes flags and ids as JSON numbers and lat and lon as
                            // doubles, not strings.
                            child.put("is_location", 1);
                            child.put("city_id", MJAreaManager.getLocationAreaRealId(context));
                            JSONObject position = new JSONObject();
                            MJLocation bean = HistoryLocationHelper.getHistoryLocation(context, MJLocationSource.AMAP_LOCATION);
                            if (bean != null) {
                                position.put("lat", bean.getLatitude());
                                position.put("lon", bean.getLongitude());
                            }
                            child.put("position", position);
                        } else {
                            child.put("is_location", 0); //1:定位城市 0：非定位城市
                            child.put("city_id", dataInfo.cityId);//非定位城市为城市Id
                        }
                        child.put("city_name", dataInfo.cityName); //城市的名称
                        // The check is the same as in the encrypted branch: only the entry whose
                        // cityId equals the current real area id gets 1.
                        if ((MJAreaManager.getCurrentAreaRealId(context) == dataInfo.cityId)) {
                            child.put("is_choose", 1);//是否为当前的城市
                        } else {
                            child.put("is_choose", 0);
                        }
                        arrayChildData.put(child);
                    }
                    root.put("data", arrayChildData);
                } else {
                    root.put("code", 0);
                    root.put("msg", "未获取到已经添加的城市信息！");
                }
            } catch (JSONException e) {
                // Only JSONException is caught in this branch; other runtime exceptions propagate
                // to the caller.
                MJLogger.e("MojiLocation", e);
            }
        }
        return root.toString();
    }

    /**
     * 获取当前位置信息
     *
     * @param is_encrypt 是否加密
     */
    public static String locationGps(Context context, Boolean is_encrypt) {
        Weather weather = WeatherProvider.getInstance().getWeather(-99);

        JSONObject root = new JSONObject();
        // A missing weather record returns "{}"; the weather is read only for internal_id.
        if (null == weather || null == weather.mDetail) {
            return root.toString();
        }
        JSONObject object = new JSONObject();
        //1 获取到定位的信息
        MJLocation info = HistoryLocationHelper.getHistoryLocation(context, MJLocationSource.AMAP_LOCATION);
        // With no saved AMAP location, the method skips to the failure reply with code 0 and an
        // empty data object.
        if (info != null) {
            try {
                Boolean isSucsess; //0：失败，1：成功
                if (is_encrypt) {
                    isSucsess = true;
                    // city_id is always the empty string in both modes and is never encrypted.
                    object.put("city_id", "");//定位城市为‘’，默认城市为城市Id
                    object.put("internal_id", DESUtil.encrypt(weather.mDetail.mCityId + ""));//默认城市的Id
                    object.put("city_name", DESUtil.encrypt(info.getCity()));
                    JSONObject position = new JSONObject(); //经纬度的信息
                    position.put("lon", DESUtil.encrypt(info.getLongitude() + ""));
                    position.put("lat", DESUtil.encrypt(info.getLatitude() + ""));
                    object.put("position", position);
                } else {
                    isSucsess = true;
                    object.put("city_id", "");//定位城市为‘’，默认城市为城市Id
                    object.put("internal_id", weather.mDetail.mCityId);//默认城市的Id
                    object.put("city_name", info.getCity());
                    JSONObject position = new JSONObject();
                    position.put("lon", info.getLongitude());
                    position.put("lat", info.getLatitude());
                    object.put("position", position);
                }
                if (isSucsess) {
                    root.put("code", 1);
                } else {
                    root.put("code", 0);
                }
                root.put("data", object);
                // time is copied from the location record and is not encrypted in either mode.
                root.put("time", info.getTime());
                return root.toString();
            } catch (Exception e) {
                MJLogger.e("MojiLocation", e);
            }
        }
        // This is reached when there is no saved location or an exception was caught; data holds
        // whatever object had received before that.
        try {
            root.put("data", object);
            root.put("code", 0);
            root.put("msg", "无法获得您想要的信息");
        } catch (JSONException e) {
            MJLogger.e("MojiLocation", e);
        }
        return root.toString();
    }


    /**
     * 定位城市
     * { "code": 1, //0：失败，1：成功 "data": { "city_id": "", //定位城市为‘’，默认城市为城市Id "internal_id":"", //默认城市的Id "city_name": "", //定位城市的名称 "position": { //经纬度的信息 "lon": "", "lat": "" } } }
     *
     * @param is_encrypt 是否加密
     */
    public static String locationUser(Boolean is_encrypt) {
        // The weather is looked up by the area id stored in ProcessPrefer, not by the location
        // history, so the reply describes the current area.
        Weather weather = WeatherProvider.getInstance().getWeather(new ProcessPrefer().getCurrentAreaId());

        if (null == weather || null == weather.mDetail) {
            // Unlike the other methods, a missing weather record or detail returns the empty
            // string rather than "{}".
            return "";
        }

        JSONObject object = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            if (is_encrypt) {
                object.put("city_id", "");
                // Only internal_id and city_name are encrypted here; city_id and both coordinates
                // stay plain empty strings.
                object.put("internal_id", DESUtil.encrypt(weather.mDetail.mCityId + ""));
                object.put("city_name", DESUtil.encrypt(weather.mDetail.mCityName));
                JSONObject position = new JSONObject();
                // lon and lat are always empty strings in both modes.
                position.put("lon", "");
                position.put("lat", "");
                object.put("position", position);
            } else {
                object.put("city_id", "");//定位城市为‘’，默认城市为城市Id
                object.put("internal_id", weather.mDetail.mCityId);//默认城市的Id
                object.put("city_name", weather.mDetail.mCityName);
                JSONObject position = new JSONObject();
                position.put("lon", "");
                position.put("lat", "");
                object.put("position", position);
            }
            root.put("code", 1);
            root.put("data", object);
            return root.toString();

        } catch (Exception e) {
            MJLogger.e("MojiLocation", e);
        }

        try {
            // This is reached only after an exception; data holds the fields put before it.
            root.put("data", object);
            root.put("code", 0);
            root.put("msg", "无法获得您想要的信息");
        } catch (JSONException e) {
            MJLogger.e("MojiLocation", e);
        }
        return root.toString();
    }
}
