/*
 * Exposes methods that page JavaScript in a WebView can call, and stores what the page sends for
 * native code to read afterward. setShareContent fills the share fields and then notifies back.
 * setDefaultShareContent fills fallbacks and notifies no one. selectArgsFunction notifies the
 * separate jsBack set through setCallBack.
 */
package com.dradenix.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.event.LoadJsBack;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {
    private static final String TAG = "JsInterface";
    public String mTitle;
    public String mDes;
    public String mImgUrl;
    public String mBigImgUrl;
    public String mLink;
    public LoadJsBack back;
    private LoadJsBack jsBack;
    public Boolean isOk = false;

    public JsInterface() {
    }

    @JavascriptInterface
    public String androidEdition() {
        // Returns a JSON string with code 1 and msg set to the stored version, or an empty msg
        // when none is stored.
        JSONObject result = new JSONObject();
        ProcessPrefer processPrefer = new ProcessPrefer();
        String moji_version = processPrefer.getString(ProcessPrefer.KeyConstant.VERSION, "");
        try {
            result.put("code", 1);
            result.put("msg", moji_version);

        } catch (JSONException e) {
            MJLogger.e(TAG, e);
        }
        return result.toString();
    }

    @JavascriptInterface
    public void selectArgsFunction(String date, String recycleTime, String state, String year, String month) {
        // isOk is true only when all five arguments arrive non-null; jsBack is called without a
        // null check, so setCallBack must run before the page calls this.
        isOk = date != null && recycleTime != null && state != null && year != null && month != null;

        jsBack.doIt();
    }

    public void setCallBack(LoadJsBack doit) {
        this.jsBack = doit;
    }

    @JavascriptInterface
    public void setDefaultShareContent(String title, String desc) {
        mTitle = "";
        mDes = "";
        mLink = "";
        mImgUrl = "";
        mBigImgUrl = "";
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        } else {
            mTitle = "示例应用-4亿人首选的天气软件";
        }
        if (!TextUtils.isEmpty(desc)) {
            // For multi-line text only the second line is kept, then cut to 30 characters; for
            // example "Today\nLight rain all afternoon" becomes "Light rain all afternoon".
            if (desc.split("\n").length >= 2) {
                mDes = desc.split("\n")[1];
            } else {
                mDes = desc;
            }
            if (mDes.length() > 30) {
                mDes = mDes.substring(0, 30);
            }
        } else {
            mDes = "阴晴雨雪，四季变化，示例应用陪您知冷暖。";
        }
        mImgUrl = "http://cdn.weatherapp.example/html5/js/images/share_logo.png";
        mBigImgUrl = "http://cdn.weatherapp.example/html5/js/images/share_logo.png";
    }

    @JavascriptInterface
    public void setShareContent(String title, String desc, String url, String bigImg, String smallImg) {
        mTitle = title;
        mDes = desc;
        mLink = url;
        mImgUrl = bigImg;
        mBigImgUrl = smallImg;
        if (back != null) {
            back.doIt();
        }
    }


}
