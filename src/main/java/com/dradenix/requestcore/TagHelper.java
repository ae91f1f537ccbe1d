/*
 * Builds download and upload tags from a URL's last path segment, dropping any query.
 */
package com.dradenix.requestcore;

import android.text.TextUtils;

public class TagHelper {
    public static String tagDownload(String url) {
        return "request-download" + buildPathSuffix(url);
    }

    public static String tagUpload(String url) {
        return "request-upload" + buildPathSuffix(url);
    }

    /**
     * "h/a/b.png" gives "-b.png" and "h/a/b?x=1" gives "-b". Null, empty or slash-free URLs give
     * "", and a trailing slash gives "-".
     */
    private static String buildPathSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("/") && !url.contains("?")) {
            return "-" + url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        if (url.contains("/") && url.contains("?")) {
            int query = url.indexOf("?");
            return "-" + url.substring(url.lastIndexOf("/", query) + 1, query);
        }

        return "";
    }

}
