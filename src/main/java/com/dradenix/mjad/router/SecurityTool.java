/*
 * Keeps consent flags in the private SharedPreferences file mj_ad_security. A check returns true
 * until the matching record call has stored that url's host or scheme. An empty url, or one with
 * no readable host or scheme, gets false and is never recorded.
 */
package com.dradenix.mjad.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;

/**
 * 打开第三方网页或应用前的用户确认：用户同意过的网站（按域名）或应用（按 scheme）不再询问
 */
public class SecurityTool {
    private static final String PREF_NAME = "mj_ad_security";
    private static final String KEY_H5 = "agreed_h5_";
    private static final String KEY_APP = "agreed_app_";

    /**
     * 打开该网页前是否需要先弹框确认
     */
    public static boolean needShowDialogBeforeOpenH5(String url) {
        String host = getHost(url);
        // A url with host h is looked up under the key agreed_h5_h; a missing key reads as false,
        // so an unseen host needs the dialog.
        return !TextUtils.isEmpty(host) && !getPreferences().getBoolean(KEY_H5 + host, false);
    }

    /**
     * 记录用户同意打开该网站
     */
    public static void userAgreementToUrl(String url) {
        String host = getHost(url);
        if (!TextUtils.isEmpty(host)) {
            // apply saves to disk in the background, but a check made right after already reads
            // the new value from memory.
            getPreferences().edit().putBoolean(KEY_H5 + host, true).apply();
        }
    }

    /**
     * 唤起该应用前是否需要先弹框确认
     */
    public static boolean needShowDialogBeforeOpenApp(String url) {
        String scheme = getScheme(url);
        return !TextUtils.isEmpty(scheme) && !getPreferences().getBoolean(KEY_APP + scheme, false);
    }

    /**
     * 记录用户同意唤起该应用
     */
    public static void userAgreementOpenApp(String url) {
        String scheme = getScheme(url);
        if (!TextUtils.isEmpty(scheme)) {
            getPreferences().edit().putBoolean(KEY_APP + scheme, true).apply();
        }
    }

    private static SharedPreferences getPreferences() {
        return AppDelegate.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Parse errors become null, which the callers treat like an empty host.
     */
    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getScheme();
        } catch (Exception e) {
            return null;
        }
    }
}
