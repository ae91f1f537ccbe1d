/*
 * Builds a weather stream request whose single "city" parameter is a JSON array with one object
 * per city. The id constructor sends the listed city ids. The location constructor sends one entry
 * for the located city, marked -99, described by whichever location data is usable.
 * buildCityParams picks that description in a fixed order: nonzero coordinates, then cell info,
 * then the CDMA coordinates. Every entry also gets the avatar id, the voice and unit settings and
 * cr=1.
 */
package com.dradenix.http.pb;

import android.text.TextUtils;

import com.dradenix.requestcore.MJProperty;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather2Request extends PbStreamRequest {
    /**
     * Sent as "type": 1 for the located entry and 0 for an entry named by city id.
     */
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_NOT_LOCATION = 0;
    public static final String INVALID_ADDRESS = "";
    public static final double INVALID_DEGREE = 0.0d;

    public Weather2Request(String url, int[] cityIds) {
        super(url);
        // All location arguments here are placeholders. If cityIds contains -99, that entry fails
        // the coordinate and cell checks (0.0 and empty strings) and falls to the CDMA branch with
        // 0.0 values.
        addKeyValue("city", buildCityParams(cityIds, INVALID_DEGREE, INVALID_DEGREE,
                INVALID_ADDRESS, INVALID_ADDRESS, INVALID_ADDRESS, INVALID_DEGREE,
                INVALID_DEGREE));
    }

    public Weather2Request(String url, double lon, double lat, String street,
                           String lac, String cellid, double cdmaLat, double cdmaLon) {
        super(url);
        // -99 marks the located (coordinate based) city
        addKeyValue("city", buildCityParams(new int[]{-99}, lon, lat, street, lac, cellid, cdmaLat, cdmaLon));
    }

    private JSONArray buildCityParams(int[] cityIds, double lon, double lat,
                                      String street, String lac, String cellid, double cdmaLat, double cdmaLon) {
        JSONArray jsArray = new JSONArray();
        try {
            // An empty cityIds gives an empty JSON array; entries keep the order of cityIds.
            for (int i = 0; i < cityIds.length; i++) {
                JSONObject jsObj = new JSONObject();
                jsObj.put("avatarId", MJProperty.getCurrAvatarID());
                int id = cityIds[i];
                if (id != -99) {
                    jsObj.put("type", TYPE_NOT_LOCATION);
                    jsObj.put("id", id);
                } else if (isValidCoordinate(lat, lon)) {
                    jsObj.put("type", TYPE_LOCATION);
                    jsObj.put("lat", lat);
                    jsObj.put("lon", lon);
                    jsObj.put("coordinate", 2);
                    if (!TextUtils.isEmpty(street)) {
                        jsObj.put("location", street);
                    }
                } else if (hasCellInfo(lac, cellid)) {
                    jsObj.put("type", TYPE_LOCATION);
                    jsObj.put("lac", lac);
                    jsObj.put("cid", cellid);
                    if (!TextUtils.isEmpty(street)) {
                        jsObj.put("location", street);
                    }
                } else {
                    jsObj.put("type", TYPE_LOCATION);
                    jsObj.put("cdmaLat", cdmaLat);
                    jsObj.put("cdmaLon", cdmaLon);
                    jsObj.put("coordinate", 5);
                    if (!TextUtils.isEmpty(street)) {
                        jsObj.put("location", street);
                    }
                }
                jsObj.put("voice", buildVoiceParams());
                jsObj.put("cr", 1);
                jsArray.put(i, jsObj);
            }
        } catch (JSONException e) {
            MJLogger.e("Weather2Request", e);
        }
        return jsArray;
    }

    /**
     * Reads the voice language, temperature unit and wind speed unit from MJProperty at build
     * time, so every city entry carries the same values.
     */
    private JSONObject buildVoiceParams() throws JSONException {
        JSONObject vJsObj = new JSONObject();
        vJsObj.put("lang", MJProperty.getVoiceLanguage());
        vJsObj.put("tu", MJProperty.getTemperatureUnit());
        vJsObj.put("wu", MJProperty.getWindSpeedUnit());
        return vJsObj;
    }

    /**
     * 判断经纬度有效性
     */
    private static boolean isValidCoordinate(double latitude, double Longitude) {
        boolean isValid = false;
        try {
            if (!"0.0".equals(String.valueOf(latitude)) && !"0.0".equals(String.valueOf(Longitude))) {
                isValid = true;
            }
        } catch (Exception e) {
            MJLogger.e("Weather2Request", e);
        }
        return isValid;
    }

    private static boolean hasCellInfo(String lac, String cellID) {
        // True when at least one of the two is present.
        return !isEmptyOrNull(lac) || !isEmptyOrNull(cellID);
    }

    private static boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }
}
