/*
 * Parses the page's JSON into WebShareData with Gson. If that yields an object, it posts a
 * ShareDataGotEvent on the default EventBus and answers with code 1 and msg "success"; otherwise
 * it answers with code 0 and msg "noData".
 */
package com.dradenix.webview.jsfunction;

import com.google.gson.Gson;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.data.WebShareData;
import com.dradenix.webview.event.ShareDataGotEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS JsMojiShare:share. The page hands over its share content ({app_title, app_desc, app_link,
 * app_img_url, app_big_img_url}); the browser keeps it for its share button.
 */
public class MojiShare {

    public static String share(String json) {
        JSONObject result = new JSONObject();
        WebShareData data = null;
        try {
            // Gson returns null for null or empty input. A parse failure is logged and also leaves
            // data null, so all of these cases give the noData answer.
            data = new Gson().fromJson(json, WebShareData.class);
        } catch (Exception e) {
            MJLogger.e("MojiShare", e);
        }
        try {
            if (data != null) {
                EventBus.getDefault().post(new ShareDataGotEvent(data));
                result.put("code", 1);
                result.put("msg", "success");
            } else {
                result.put("code", 0);
                result.put("msg", "noData");
            }
        } catch (JSONException e) {
            MJLogger.e("MojiShare", e);
        }
        return result.toString();
    }
}
