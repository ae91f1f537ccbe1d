package com.dradenix.requestcore.datause;

import android.text.TextUtils;

import com.dradenix.requestcore.HttpListener;
import com.dradenix.requestcore.RequestManagerCenter;
import com.dradenix.tool.log.MJLogger;

import okhttp3.HttpUrl;

/**
 * 流量统计：把一次请求的上下行字节数交给 HttpListener.dataUse
 */
public class DataUsageTool {

    /**
     * Sizes arrive as header strings and may be null or not numbers; they then count as 0. Nothing
     * is recorded without a listener. The ip slot is left empty: the listener keeps the URL-to-IP
     * map itself.
     */
    public static void recordUsage(String url, String method, String networkType, String reqSize, String respSize, int code) {
        HttpListener listener = RequestManagerCenter.getInstance().getListener();
        if (listener == null || TextUtils.isEmpty(url)) {
            return;
        }
        long upSize = parseSize(reqSize);
        long downSize = parseSize(respSize);
        HttpUrl httpUrl = HttpUrl.parse(url);
        String host = httpUrl == null ? "" : httpUrl.host();
        if (RequestManagerCenter.isDebug()) {
            MJLogger.d("DataUsageTool", method + " " + url + " net:" + networkType + " code:" + code + " up:" + upSize + " down:" + downSize);
        }
        try {
            listener.dataUse(url, host, "", downSize, upSize, 0L, 0L);
        } catch (Exception e) {
            MJLogger.e("DataUsageTool", e);
        }
    }

    private static long parseSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return 0L;
        }
        try {
            return Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
