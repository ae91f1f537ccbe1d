/*
 * Builds the common JSON body attached to statistics events by merging values cached once in
 * static fields with values read fresh from ProcessPrefer and DeviceTool on each call. The static
 * initializer fixes the platform, OS level, version, channel, device id and version type for the
 * life of the class, so later changes to the stored version or channel are not seen. getJsonObject
 * takes an optional event map, which it consults only for a city id, and an optional timestamp.
 * isValid reports whether a usable user id exists.
 */
package com.dradenix.statistics;

import android.os.Build;
import android.text.TextUtils;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCommBody implements Serializable {
    private static final long serialVersionUID = 7708943796880141466L;

    public static String os_version;

    public static String imei;
    public static String net = "";
    public static String app_version;
    public static String platform;
    public static String pid;
    public static String type = "1";

    private static final String TAG = "EventCommBody";

    static {
        platform = "Android";
        os_version = String.valueOf(Build.VERSION.SDK_INT);
        ProcessPrefer mPrefer = new ProcessPrefer();
        app_version = mPrefer.getString(ProcessPrefer.KeyConstant.VERSION, "");
        pid = mPrefer.getString(ProcessPrefer.KeyConstant.CHANNEL, "29999");
        imei = DeviceTool.getIMEI();

        // 版本类型由版本号末两位决定
        if (app_version.endsWith("01")) {
            type = "2";
        } else if (app_version.endsWith("02")) {
            type = "1";
        } else if (app_version.endsWith("99")) {
            type = "3";
        } else {
            type = "4";
        }
    }

    /**
     * If a JSONException is thrown, filling stops at the failing key and the partly filled object
     * is still returned.
     */
    public JSONObject getJsonObject(Map<String, Object> map, long oldTime) {
        ProcessPrefer mPrefer = new ProcessPrefer();
        JSONObject json = new JSONObject();

        try {
            // UID
            json.put("uid", mPrefer.getUserID());
            // UAID
            String uaid = mPrefer.getUAID();
            if (!TextUtils.isEmpty(uaid)) {
                json.put("uaid", uaid);
            }

            // 平台
            json.put("platform", platform);
            // 版本号
            json.put("app_version", app_version);
            // 网络类型
            json.put("net", DeviceTool.getNetworkType());
            // 渠道
            json.put("pid", pid);
            // 语言类型
            json.put("language", mPrefer.getCurrentLanguage());
            // 手机唯一标识
            json.put("identifier", imei);
            // 平台版本
            json.put("os_version", os_version);
            // 自动定位标记
            json.put("locationcity", -99 == mPrefer.getCurrentAreaId() ? 0 : 1);

            // The real area id is preferred; a value of zero or less falls back to the current
            // area id, which becomes the city sent when the map gives none.
            long areaId = mPrefer.getCurrentRealAreaId();
            if (areaId <= 0) {
                areaId = mPrefer.getCurrentAreaId();
            }

            // A non-empty cityid in the map, for example 101, overrides the area id and is sent as
            // the string "101".
            if (map != null && map.containsKey("cityid") && map.get("cityid") != null && !TextUtils.isEmpty(map.get("cityid").toString())) {
                json.put("cityid", String.valueOf(map.get("cityid")));
            } else {
                json.put("cityid", String.valueOf(areaId));
            }
            // 手机ICCID
            json.put("iccid", DeviceTool.getICCID());
            json.put("snsid", mPrefer.getSnsId());

            String smid = mPrefer.getSMID();
            if (!TextUtils.isEmpty(smid)) {
                json.put("smid", smid);
            }
            // A positive oldTime keeps the event's own time; zero or a negative value stamps the
            // current time instead.
            if (oldTime > 0) {
                json.put("ts", String.valueOf(oldTime));
            } else {
                json.put("ts", String.valueOf(System.currentTimeMillis()));
            }
            json.put("versionType", type);
            json.put("pkg", DeviceTool.getPackageName());
            json.put("brand", Build.BRAND);
            String opid = mPrefer.getOriginalPid();
            if (!TextUtils.isEmpty(opid)) {
                json.put("opid", opid);
            }
            String oaid = DeviceTool.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                json.put("oaid", oaid);
            }
        } catch (JSONException e) {
            MJLogger.e(TAG, e);
        }
        return json;
    }

    /**
     * An empty user id and the strings "0" and "null" count as missing, so only a real id returns
     * true.
     */
    public boolean isValid() {
        ProcessPrefer prefer = new ProcessPrefer();
        String userId = prefer.getUserID();
        if (!TextUtils.isEmpty(userId) && !"0".equals(userId) && !"null".equals(userId)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Builds the body with no event map and the current time, so the text reflects the
        // preferences at the moment of the call.
        return getJsonObject(null, System.currentTimeMillis()).toString();
    }

}
