/*
 * Derives an asset's md5 and local file name from its url. A valid md5 query parameter is
 * preferred; otherwise the file name is used when its stem is 32 hex digits.
 */
package com.dradenix.mjad.common.preload;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 从素材链接中取出素材的 md5 与本地文件名。
 * 链接的文件名就是素材内容的 md5（如 .../0123...cdef.mp4），或者链接带 md5 参数；
 * 本地文件名为 md5 加上链接里的后缀。
 */
public class MD5Parser {
    private static final Pattern MD5_PATTERN = Pattern.compile("[0-9a-fA-F]{32}");

    /**
     * @return 含 "md5" 与 "filename" 的 map，取不到 md5 时为空 map
     */
    public Map<String, String> parse(String url) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        String md5 = null;
        try {
            md5 = Uri.parse(url).getQueryParameter("md5");
        } catch (Exception e) {
            // 不是合法的 uri，按文件名解析
        }
        String name = getFileName(url);
        // A query md5 that is missing or is not 32 hex digits is ignored, and the file name stem
        // is tried instead.
        if (TextUtils.isEmpty(md5) || !MD5_PATTERN.matcher(md5).matches()) {
            int dot = name.lastIndexOf('.');
            // A leading dot, as in ".mp4", is not taken as a suffix separator, so the whole name
            // is tested.
            String stem = dot > 0 ? name.substring(0, dot) : name;
            md5 = MD5_PATTERN.matcher(stem).matches() ? stem : null;
        }
        if (md5 == null) {
            return result;
        }
        // Lowercased so the same hash in either case maps to one file name; with suffix ".mp4" the
        // result is the lowercase md5 followed by ".mp4".
        md5 = md5.toLowerCase();
        result.put("md5", md5);
        result.put("filename", md5 + getFileSuffix(url));
        return result;
    }

    /**
     * 链接文件名的后缀（含点），没有后缀时返回空字符串
     */
    public String getFileSuffix(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        // Unlike the stem logic, a leading dot counts here, so a name ".mp4" yields the suffix
        // ".mp4".
        return dot >= 0 ? name.substring(dot) : "";
    }

    private static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        // Query and fragment are cut off before the last path segment is taken; for example
        // "a/b/v.mp4?x=1" gives "v.mp4".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int hash = path.indexOf('#');
        if (hash >= 0) {
            path = path.substring(0, hash);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
