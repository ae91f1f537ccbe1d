/*
 * Sends third-party ad monitoring requests for an event: onEvent reads a JSON object from the
 * event's Miaozhen parameter, takes its "url" field, and calls parseCoordinateData to refresh the
 * tap coordinates kept in this handler's fields. The url field is decoded as a JSON array of
 * strings. Each entry that starts with "http" has its coordinate placeholders filled from those
 * fields and is sent as a MojiAdMonitorRequest. Parse and send errors are logged and never thrown.
 */
package com.dradenix.statistics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dradenix.http.ad.MojiAdMonitorRequest;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class EventAdMonitorSysHelper implements EventHandler {
    /**
     * Set by parseCoordinateData on each event whose parameters parse. While false,
     * replaceCoordinates leaves URLs unchanged.
     */
    private boolean coordinateReplaced = false;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    /**
     * replaceAll treats each placeholder as a regex, and these contain only literal characters.
     * For example, with downX 346, "...x=__DOWN_X__" becomes "...x=346".
     */
    private String replaceCoordinates(String url) {
        if (coordinateReplaced) {
            url = url.replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY));
        }
        return url;
    }

    private void sendMonitorUrl(String url) {
        MJLogger.d(TAG, "adMonitorSys url: " + url);
        try {
            MJLogger.d("tj_test", "非mma 链接检测 url: " + url);
            // Any string starting with "http" passes, and "https" also starts with "http". Other
            // strings are logged as invalid and dropped without a request.
            if (url.startsWith("https") || url.startsWith("http")) {
                url = replaceCoordinates(url);
                MJLogger.d("tj_test", "替换的inMobi 链接检测 url: " + url);
            } else {
                MJLogger.e(TAG, "adMonitorSys url 不合法");
                return;
            }
            new MojiAdMonitorRequest(url).execute();
        } catch (Exception e) {
            MJLogger.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 解析坐标串 {"is_coordinate_replaced_data": {"__DOWN_X__": 346, "__DOWN_Y__": 806, "__WIDTH__": 720, "__UP_X__": 395, "__HEIGHT__": 1280, "__UP_Y__": 846}, "is_coordinate_replaced": true, "is_zm_coordinate_enable": false}
     */
    private void parseCoordinateData(JSONObject jsonObject) throws JSONException {
        // With the sample above, the flag is true and the data object exists, so the fields become
        // 346, 806, 395 and 846. A false flag or a missing data object falls through and sets all
        // four fields to -999.
        coordinateReplaced = jsonObject.optBoolean("is_coordinate_replaced", false);
        if (coordinateReplaced) {
            JSONObject dataObject = jsonObject.optJSONObject("is_coordinate_replaced_data");
            if (dataObject != null) {
                int width = dataObject.optInt("__WIDTH__", -999);
                int height = dataObject.optInt("__HEIGHT__", -999);
                downX = dataObject.optInt("__DOWN_X__", -999);
                downY = dataObject.optInt("__DOWN_Y__", -999);
                upX = dataObject.optInt("__UP_X__", -999);
                upY = dataObject.optInt("__UP_Y__", -999);
                return;
            }
        }
        downX = -999;
        downY = -999;
        upX = -999;
        upY = -999;
    }

    /**
     * Returns null for an empty or null input, or when Gson raises JsonSyntaxException; the error
     * is logged, not thrown.
     */
    private List<String> parseUrlList(String url) {
        if (TextUtils.isEmpty(url)) return null;
        MJLogger.d("cl_statics_url", "statics parse Json before:     " + url);
        List<String> urlList = null;
        try {
            urlList = new Gson().fromJson(url, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            MJLogger.e(TAG, e);
        }
        return urlList;
    }


    private static final String TAG = "EventAdMonitorSysHelper";

    @Override
    public void onEvent(EventEntity event) {
        String url = null;
        if (event.mEventParams != null) {
            try {
                // A JSONException here or in the lookups below skips parseCoordinateData, so the
                // coordinate fields keep the previous event's values.
                JSONObject jsonObject = new JSONObject(event.mEventParams.getMiaozhenParam());
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("use_mma")) {
                    jsonObject.optBoolean("use_mma");
                }
                if (jsonObject.has("mma_type")) {
                    jsonObject.getString("mma_type");
                }
                // 坐标完全替换
                parseCoordinateData(jsonObject);
            } catch (JSONException e) {
                MJLogger.e(TAG, e);
            }
        }
        // With no url, nothing is sent, even if coordinates were parsed.
        if (TextUtils.isEmpty(url)) {
            MJLogger.d(TAG, "The callback url which miaozhen stat system needs is empty or null");
            return;
        }
        //有可能是数组
        List<String> urlList = parseUrlList(url);
        // Entries are sent one at a time in array order, each with its own request.
        if (urlList != null && !urlList.isEmpty()) {
            for (String item : urlList) {
                MJLogger.d("cl_statics_url", "statics parse Json after:     " + item);
                sendMonitorUrl(item);
            }
        } else {
            MJLogger.d(TAG, "URL json parse is empty or null");
        }
    }
}
