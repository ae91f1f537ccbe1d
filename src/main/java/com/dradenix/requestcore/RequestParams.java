/*
 * Collects a request's path, user agent, ordered key/value pairs, upload files and a common JSON
 * block. It serializes them for JSON POST bodies as {"common": ..., "params": ...}. setCommParams
 * fills the common block from MJProperty and preferences and sets a fresh event id, and
 * addCommonKeyValue and removeCommonKeyValue also edit that block.
 */
package com.dradenix.requestcore;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParams {

    /**
     * Keeps every pair in insertion order, duplicates included; serialization decides which value
     * wins.
     */
    private final List<NameValuePair> keyValues = new ArrayList<>();
    private final JsonObject commonParams = new JsonObject();
    private List<File> uploadFiles = new ArrayList<>();
    /**
     * Empty until setCommParams runs, then replaced on each call.
     */
    public String mEventId = "";

    private String requestPath;
    private String userAgent;

    /**
     * Must be set before setCommParams to take effect.
     */
    private boolean identifierBlocked;
    /**
     * Keyed by form name, so adding the same name again replaces the file. getUploadDataParts
     * returns this map itself, not a copy.
     */
    private final Map<String, File> uploadDataParts = new HashMap<>();
    private final Gson gson = new Gson();

    public RequestParams() {
    }

    /**
     * The value goes through Gson, so objects become nested JSON; an existing key is replaced.
     */
    public void addCommonKeyValue(String key, Object value) {
        commonParams.add(key, gson.toJsonTree(value));
    }

    public void addFormDataFile(String formName, File filePath) {
        uploadDataParts.put(formName, filePath);
    }

    public void addKeyValue(String key, Object value) {
        keyValues.add(new NameValuePair(key, value));
    }

    public void addUA(String ua) {
        userAgent = ua;
    }

    public void blockIdentifier() {
        identifierBlocked = true;
    }

    /**
     * Read-only view over the live list, so later additions show through.
     */
    public List<NameValuePair> getParamMap() {
        return Collections.unmodifiableList(keyValues);
    }

    public String getRequestPath() {
        return requestPath;
    }

    public String getUA() {
        return userAgent;
    }

    public Map<String, File> getUploadDataParts() {
        return uploadDataParts;
    }

    /**
     * Nameless or null-valued pairs are skipped, and for a repeated name the later value replaces
     * the earlier one in the object. For example, the pairs ("id", 5) and ("q", "rain") give
     * {"common":{...},"params":{"id":5,"q":"rain"}}.
     */
    public String jsonPostParam() {
        JsonObject paramBody = new JsonObject();
        paramBody.add("common", commonParams);

        JsonObject paramsData = new JsonObject();
        // Added empty before the loop; the object is shared, so entries put into it later still
        // appear in the body.
        paramBody.add("params", paramsData);

        for (NameValuePair nameValuePair : keyValues) {
            String name = nameValuePair.getName();
            Object value = nameValuePair.getValue();
            if (name == null || value == null) {
                continue;
            }
            // org.json values are re-parsed leniently so they nest as JSON instead of being quoted
            // strings.
            if (value instanceof JSONObject || value instanceof JSONArray) {
                StringReader stringReader = new StringReader(value.toString());
                JsonReader jsonReader = new JsonReader(stringReader);
                jsonReader.setLenient(true);
                JsonParser parser = new JsonParser();
                paramsData.add(name, parser.parse(jsonReader));
                try {
                    stringReader.close();
                    jsonReader.close();
                } catch (IOException e) {
                    MJLogger.e("RequestParams", e);
                }
            } else if (value instanceof CharSequence || value instanceof Character) {
                paramsData.addProperty(name, value.toString());
            } else if (value instanceof Number) {
                paramsData.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                paramsData.addProperty(name, (Boolean) value);
            } else {
                paramsData.add(name, gson.toJsonTree(value));
            }
        }
        return paramBody.toString();
    }

    public void removeCommonKeyValue(String key) {
        commonParams.remove(key);
    }

    /**
     * identifier is sent only when the process preference enables it and blockIdentifier was not
     * called; otherwise it is an empty string. uaid, oaid and smid are added only when non-empty,
     * sid and snsid only when both are present, and the city fields only for a positive city id.
     * security_request is 0 when the ad-control setting is on, and 1 otherwise.
     */
    public void setCommParams() {
        if (new ProcessPrefer().enableHttpImei()) {
            if (!identifierBlocked) {
                commonParams.addProperty("identifier", MJProperty.getIdentifier());
            } else {
                commonParams.addProperty("identifier", "");
            }
        } else {
            commonParams.addProperty("identifier", "");
        }

        commonParams.addProperty("app_version", MJProperty.getAppVersion());

        commonParams.addProperty("os_version", MJProperty.getOSVersion());
        commonParams.addProperty("device", MJProperty.getDevice());

        commonParams.addProperty("brand", MJProperty.getBrand());
        commonParams.addProperty("platform", MJProperty.getPlatform());

        commonParams.addProperty("pid", MJProperty.getChannel());
        commonParams.addProperty("language", MJProperty.getLanguage());

        commonParams.addProperty("uid", MJProperty.getUid());
        String currentUaId = MJProperty.getUAID();
        if (!TextUtils.isEmpty(currentUaId)) {
            commonParams.addProperty("uaid", currentUaId);
        }

        commonParams.addProperty("width", MJProperty.getWidth());
        commonParams.addProperty("height", MJProperty.getHeight());

        commonParams.addProperty("package_name", MJProperty.getPackageName());
        commonParams.addProperty("amp", MJProperty.getTimeStamp());
        long cityId = MJProperty.getCityID();
        if (cityId > 0) {
            commonParams.addProperty("locationcity", MJProperty.isLocationCity());
            commonParams.addProperty("current_city", cityId);
        }
        commonParams.addProperty("token", MJProperty.getToken());
        // Format: milliseconds, a dash, 32 hex digits of a random UUID, a dash, then the uid.
        mEventId = System.currentTimeMillis() + "-"
                + formatUuid(UUID.randomUUID()) + "-"
                + MJProperty.getUid();

        String sessionId = MJProperty.getSessionId();
        String snsId = MJProperty.getSnsid();
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(snsId)) {
            commonParams.addProperty("sid", MJProperty.getSessionId());
            commonParams.addProperty("snsid", MJProperty.getSnsid());
        }
        //统计通用参数
        String oaId = MJProperty.getOAID();
        if (!TextUtils.isEmpty(oaId)) {
            commonParams.addProperty("oaid", oaId);
        }
        String smId = MJProperty.getSMID();
        if (!TextUtils.isEmpty(smId)) {
            commonParams.addProperty("smid", smId);
        }
        //开启广告请求的开关
        commonParams.addProperty("security_request", new DefaultPrefer().getSettingADControl() ? 0 : 1);
    }

    /**
     * Lower-case hex of the UUID's 8-4-4-4-12 fields, concatenated without dashes for 32 digits in
     * all; the shifts pick each field and toPaddedHex masks it.
     */
    private String formatUuid(UUID uuid) {
        if (uuid == null) {
            return "";
        }

        long mostSignBits = uuid.getMostSignificantBits();
        long leastSignBits = uuid.getLeastSignificantBits();

        return (toPaddedHex(mostSignBits >> 32, 8))
                + (toPaddedHex(mostSignBits >> 16, 4))
                + (toPaddedHex(mostSignBits, 4))
                + (toPaddedHex(leastSignBits >> 48, 4))
                + (toPaddedHex(leastSignBits, 12));
    }

    /**
     * Keeps leading zeros by setting the bit above the field and dropping its hex digit. For
     * example, with lsb 0xA and nibbles 4, highBit is 0x10000, the value is 0x1000A, the hex is
     * "1000a" and the result is "000a". Works for nibbles up to 15, and sign bits above the field
     * are masked off.
     */
    private String toPaddedHex(long lsb, int nibbles) {
        long highBit = 1L << (nibbles << 2);
        return Long.toHexString((lsb & (highBit - 1)) | highBit).substring(1);
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setUploadFile(File file) {
        this.uploadFiles.add(file);
    }

    @Override
    public String toString() {
        return "RequestParams:" + Arrays.toString(keyValues.toArray()) + ", commonParams:" + commonParams.toString();
    }

}
