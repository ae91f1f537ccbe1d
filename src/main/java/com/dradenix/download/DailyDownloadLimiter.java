/*
 * Keeps a per-address download count for each local calendar day in a private preferences file, so
 * a caller can refuse a sixth download of the same address on one day.
 */
package com.dradenix.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.tool.AppDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日下载限制，同一地址每天最多下载5次
 */
class DailyDownloadLimiter {

    private final SharedPreferences prefs = AppDelegate.getAppContext().getSharedPreferences("mj_down_load", Context
            .MODE_PRIVATE);

    /**
     * A new date gives a new key, so counts restart at zero each day; keys from earlier days stay
     * in the file.
     */
    private String dateKey(String url) {
        String dataString = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        return url + "_" + dataString;
    }

    void recordDownload(String url) {
        String tag = dateKey(url);
        int v = prefs.getInt(tag, 0);
        v += 1;
        prefs.edit().putInt(tag, v).apply();
    }

    boolean isLimitReached(String url) {
        String tag = dateKey(url);
        int v = prefs.getInt(tag, 0);
        return v >= 5;
    }

}
