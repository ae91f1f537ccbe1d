/*
 * Applies a dot configuration. It rewrites a URL whitelist and a lowercased tag blacklist, held
 * behind two content providers of this package, then records the config id and time in
 * LogConfigPreferences. updateFromConfig runs applyDotConfig with the application context and logs
 * any exception instead of throwing it.
 */
package com.dradenix.appupdate;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dradenix.http.upt.bean.DotConfigResp;
import com.dradenix.statistics.fliter.LogConfigPreferences;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.core.BaseProcessSafePreference;

import java.util.List;

public class BWListManager {
    private DotConfigResp resp;

    public BWListManager(DotConfigResp resp) {
        this.resp = resp;
    }

    private void applyDotConfig(Context context, DotConfigResp resp) {
        BaseProcessSafePreference preferences = new LogConfigPreferences(context);
        long lastDotId = preferences.getLong(LogConfigPreferences.Key.DOT_ID, -1L);
        long lastUpdateTime = preferences.getLong(LogConfigPreferences.Key.DOT_UPDATE_TIME, 0L);
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastUpdateTime;
        // Example: with a stored id of 12 saved three days ago, a response with dot_id 12 returns
        // at the next check, while dot_id 13 goes on. A dot_id of 0 or a null response is always
        // ignored.
        if (null == resp || 0 == resp.dot_id) {
            return;
        }
        // unchanged config is refreshed at most once a week
        if (resp.dot_id == lastDotId && interval <= 604800000L) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        //http地址白名单
        Uri httpUri = Uri.parse("content://" + context.getPackageName() + ".mjlog.filter/http_url");
        String type = resolver.getType(httpUri);
        if (null == type) {
            //uri不存在的话，不做事情。
            return;
        }
        // Removes only rows tagged with the previous id (-1 when none was stored), then inserts
        // the new list tagged with resp.dot_id.
        resolver.delete(httpUri, "dot_id = ?", new String[]{String.valueOf(lastDotId)});
        List<String> white = resp.white_list;
        if (null != white) {
            for (String s : white) {
                ContentValues cv = new ContentValues(2);
                cv.put("url", s);
                cv.put("dot_id", resp.dot_id);
                resolver.insert(httpUri, cv);
            }
            // The empty flag is true when the list is null or has no entries.
            preferences.setBoolean(LogConfigPreferences.Key.DOT_WHITE_LIST_EMPTY, resp.white_list.size() <= 0);
        } else {
            preferences.setBoolean(LogConfigPreferences.Key.DOT_WHITE_LIST_EMPTY, true);
        }
        //打点黑名单
        Uri logTagUri = Uri.parse("content://" + context.getPackageName() + ".mjlog.filter/log_tag");
        type = resolver.getType(logTagUri);
        if (null == type) {
            //uri不存在的话，不做事情。
            return;
        }
        resolver.delete(logTagUri, "dot_id = ?", new String[]{String.valueOf(lastDotId)});
        List<String> black = resp.black_list;
        if (null != black) {
            for (String s : black) {
                ContentValues cv = new ContentValues(2);
                cv.put("tag", s.toLowerCase());
                cv.put("dot_id", resp.dot_id);
                resolver.insert(logTagUri, cv);
            }
        }
        // The id and time are saved only after both tables were processed. An early return above
        // leaves them unchanged, so the next call does not take the weekly skip.
        preferences.setLong(LogConfigPreferences.Key.DOT_ID, resp.dot_id);
        preferences.setLong(LogConfigPreferences.Key.DOT_UPDATE_TIME, System.currentTimeMillis());
    }

    void updateFromConfig() {
        try {
            applyDotConfig(AppDelegate.getAppContext(), resp);
        } catch (Exception e) {
            MJLogger.e("BWListManager", e);
        }

    }
}
