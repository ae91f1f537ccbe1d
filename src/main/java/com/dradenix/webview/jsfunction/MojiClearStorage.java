/*
 * Returns a success result right away, then clears the WebView cache and cookies on the WebView's
 * thread and runs AsyncWebClearCacheTask.
 */
package com.dradenix.webview.jsfunction;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

public class MojiClearStorage {

    public static String clearStorage(final WebView webView, final Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 1);
            json.put("msg", "");
            // The returned code 1 does not wait for this runnable, so clearing may still be
            // pending when the page reads the result.
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.clearCache(true);
                    // Failures in removing cookies or starting the task are only logged. The cache
                    // clear above has already run by then.
                    try {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeSessionCookie();
                        cookieManager.removeAllCookie();
                        AsyncWebClearCacheTask cleatTask = new AsyncWebClearCacheTask(context);
                        cleatTask.execute();
                    } catch (Exception e) {
                        MJLogger.d("LQDEBUG", e.getMessage());
                    }

                }
            });
        } catch (Exception e) {
            MJLogger.d("kai", "clearStorage exception " + e.getMessage());
        }
        return json.toString();
    }

}
