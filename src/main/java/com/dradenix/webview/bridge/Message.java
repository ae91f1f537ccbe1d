/*
 * Holds one bridge message as five nullable string fields and converts it to and from JSON with
 * org.json. toJson writes the fields into one object. toArrayList reads an array of such objects
 * into Message instances. Each field is read through optText, so an absent key or a JSON null
 * becomes Java null, and a value that is not a string becomes its text.
 */
package com.dradenix.webview.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条桥消息。A message from the page carries handlerName, data and, when the page waits for an
 * answer, callbackId. The answer goes back with responseId = that callbackId and responseData.
 */
public class Message {

    /**
     * toJson and toArrayList share these key names, so renaming one changes the JSON field in both
     * directions at once.
     */
    private static final String CALLBACK_ID_STR = "callbackId";
    private static final String RESPONSE_ID_STR = "responseId";
    private static final String RESPONSE_DATA_STR = "responseData";
    private static final String DATA_STR = "data";
    private static final String HANDLER_NAME_STR = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        // Android's org.json drops a key when it is put with a null value, so a message without a
        // callbackId comes out with no callbackId key at all, rather than with "callbackId":null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CALLBACK_ID_STR, callbackId);
            jsonObject.put(DATA_STR, data);
            jsonObject.put(HANDLER_NAME_STR, handlerName);
            jsonObject.put(RESPONSE_DATA_STR, responseData);
            jsonObject.put(RESPONSE_ID_STR, responseId);
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Reads the queue the page hands over (a JSON array of messages). A bad string gives an empty
     * list. data may be sent by the page as an object; it is kept as its JSON text.
     */
    public static List<Message> toArrayList(String jsonStr) {
        // The list is created first so every exit returns a list and never null. A JSONException,
        // such as from text that is not a JSON array, returns what was added so far, which is
        // empty when the array itself fails to parse.
        List<Message> list = new ArrayList<Message>();
        if (jsonStr == null) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, such as a number
                // or a string, and that element is skipped, so the list can be shorter than the
                // array.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                Message m = new Message();
                m.setHandlerName(optText(jsonObject, HANDLER_NAME_STR));
                m.setCallbackId(optText(jsonObject, CALLBACK_ID_STR));
                m.setResponseData(optText(jsonObject, RESPONSE_DATA_STR));
                m.setResponseId(optText(jsonObject, RESPONSE_ID_STR));
                m.setData(optText(jsonObject, DATA_STR));
                list.add(m);
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }

    /**
     * has() and isNull() together send a missing key and an explicit null to null. Any other value
     * goes through toString: a string comes back unchanged, a nested object {"a":1} comes back as
     * the text {"a":1}, and the number 5 as "5".
     */
    private static String optText(JSONObject object, String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        Object value = object.opt(key);
        return value == null ? null : value.toString();
    }

}
