/*
 * Adds common request parameters and success/failure statistics on top of BaseRequest. A static
 * flag, isUseTestHost, is seeded once at class load from a developer preference and can be reset
 * later; it can only become true while MJLogger is in develop mode. Parameters are copied entry by
 * entry from a JSONObject or a Map into addKeyValue, and setUpRequestParam adds the common
 * parameters after the base setup. The common listener feeds each success or failure into
 * reportStat, which builds a statistics JSON only for request paths that pass a host filter.
 */
package com.dradenix.requestcore;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param <M> M用于描述http请求后数据转换的能力
 * 网络请求基类，对外只提供JavaBean能力，
 * 但又添加了通用字段，Client名等
 */
public abstract class MJBaseRequest<T, M> extends BaseRequest<T, M> {

    /**
     * true : 内部测试版使用的环境为测试地址
     * false：使用正式地址
     */
    protected static boolean isUseTestHost = false;

    static {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
        // && short-circuits, so the preference is read only in develop mode, and a missing value
        // counts as false.
        isUseTestHost = MJLogger.isDevelopMode() && sharedPreferences.getBoolean("setting_develop_console_use_test_host", false);
    }

    MJBaseRequest(String url) {
        super(url);
        System.currentTimeMillis();
    }

    @Override
    protected CommonListener getCommonListener() {
        // Failures report tag 1 with the exception's text; successes report tag 0 with no text.
        return new CommonListener() {
            @Override
            public void onFailure(MJException e) {
                reportStat(1, e.toString());
            }

            @Override
            public void onSuccess() {
                reportStat(0, null);
            }
        };
    }

    /**
     * A null object adds nothing. Each value is passed exactly as opt returns it, so nested
     * objects, arrays and JSONObject.NULL go in as objects, not strings.
     */
    protected void addParamWithJsonObj(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator iterator = json.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = json.opt(key);
            addKeyValue(key, value); // json的value值直接用object放入
        }
    }

    @Override
    protected void addParamWithMap(Map<String, Object> params) {
        // Unlike the JSON variant there is no null check, so params must not be null; every value,
        // including null, is passed unchanged.
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = params.get(key);
            addKeyValue(key, value);
        }
    }

    protected void addCommonKeyValue(String key, Object value) {
        getRequestParam().addCommonKeyValue(key, value);
    }



    @Override
    protected void setUpRequestParam(RequestParams requestParam) {
        super.setUpRequestParam(requestParam);
        requestParam.setCommParams();
    }

    protected void addFormDataFile(String key, File file) {
        getRequestParam().addFormDataFile(key, file);
    }

    // 组装请求结果的统计属性，排除指定域名的请求
    private void reportStat(int tag, String errorContent) {
        // Runs only for a non-empty path that contains the host fragment and starts with none of
        // the excluded prefixes. property1 holds the tag and property2 the error text when it is
        // non-empty. property3 holds the POST parameters, on failure only, and property4 is "0"
        // when the screen is on and "1" when it is off. A JSONException is printed and ignored.
        String requestPath = getRequestParam().getRequestPath();
        if (!TextUtils.isEmpty(requestPath) && requestPath.contains("weatherco")
                && !requestPath.startsWith("http://skinstore.weatherco001.example")
                && !requestPath.startsWith("https://cdn.weatherco002.example")
                && !requestPath.startsWith("http://cdn.weatherco002.example")
                && !requestPath.startsWith("http://payload.weatherco002.example")
                && !requestPath.startsWith("https://ad.api.weatherco.example")
                && !requestPath.startsWith("http://ad.api.weatherco.example")
                && !requestPath.startsWith("http://register.weatherco001.example/weather/RegisterAndroidUser")
                && !requestPath.startsWith("http://xm.api.weatherco.example/pb/avatar")
                && !requestPath.startsWith("http://v2.weather.weatherco.example/weather/pb/short/detail")
                && !requestPath.startsWith("http://weather.weatherco.example/weather/pb/detail")
                && !requestPath.startsWith("http://v1.weather.weatherco.example/weather/pb/detail")
                && !requestPath.startsWith("http://api.weathercochina.example/weather/pb/detail")) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("property1", tag);
                if (!TextUtils.isEmpty(errorContent)) {
                    properties.put("property2", errorContent);
                }
                if (1 == tag && getRequestParam() != null) {
                    properties.put("property3", getRequestParam().jsonPostParam());
                }
                properties.put("property4", DeviceTool.isDeviceScreenOn() ? "0" : "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void isUseTestHost(boolean isTest) {
        // Outside develop mode the flag is forced to false, whatever is passed.
        isUseTestHost = MJLogger.isDevelopMode() && isTest;
    }

}
