/*
 * Builds directory and file path strings under one app root. The root is the storage root,
 * resolved once per process, joined with a configurable root folder name and a fixed subfolder.
 * getRootMobile caches that storage root in a static field and in ToolPrefer, and falls back to
 * internal storage when it cannot be resolved. The getDir getters end with a separator, so callers
 * can append a file name directly.
 */
package com.dradenix.tool;

import android.text.TextUtils;

import com.dradenix.tool.preferences.ToolPrefer;

import java.io.File;

public class FilePathUtil {

    public static final String FILE_DCIM = "images";
    public static final String FILE_URL_SEPARATOR = File.separator;
    /**
     * Root folder name under the storage root; any path built before initFilePathConfig uses this
     * default.
     */
    private static String rootDirName = "moji_light";
    /**
     * Cached storage root for this process; it stays null until getRootMobile first resolves a
     * root or falls back.
     */
    private static String mobileRootPath;

    private static boolean isBlankString(String string) {
        // Treats null, empty and whitespace-only strings as blank.
        return string == null || string.isEmpty() || string.trim().isEmpty();
    }

    public static String getDirAvatar() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "avatar" + FILE_URL_SEPARATOR;
    }

    public static String getDirCache() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "cache" + FILE_URL_SEPARATOR;
    }

    public static String getDirDownload() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "mojiDownload" + FILE_URL_SEPARATOR;
    }

    public static String getDirDynamicMona() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "dynamicMonaAd" + FILE_URL_SEPARATOR;
    }

    public static String getDirFeedShare() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "feed_share" + FILE_URL_SEPARATOR;
    }

    public static String getDirImgCache() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "imgCache" + FILE_URL_SEPARATOR;
    }

    public static String getDirMjHolderAd() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "holder" + FILE_URL_SEPARATOR;
    }

    public static String getDirResource() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "resource" + FILE_URL_SEPARATOR;
    }

    public static String getDirShare() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "share" + FILE_URL_SEPARATOR;
    }

    public static String getDirSplash() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "splash" + FILE_URL_SEPARATOR;
    }

    public static String getDirTemp() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "temp" + FILE_URL_SEPARATOR;
    }

    public static String getDirUgcImgCache() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "ugcImgCache" + FILE_URL_SEPARATOR;
    }

    public static String getDirVideo() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "video" + FILE_URL_SEPARATOR;
    }

    public static String getDirWeatherbg() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "weatherbg" + FILE_URL_SEPARATOR;
    }

    public static String getDynamicAd() {
        return getRootMojiPath() + FILE_URL_SEPARATOR + "dynamicAd" + FILE_URL_SEPARATOR;
    }

    public static String getFilePathByName(String fileName) {
        return getRootMojiPath() + FILE_URL_SEPARATOR + fileName;
    }

    public static String getImageDir() {
        // Unlike the getDir getters, this sits directly under the storage root rather than under
        // the root folder name, and it has no trailing separator.
        return getRootMobile() + FILE_URL_SEPARATOR + "images" + FILE_URL_SEPARATOR + "Moji";
    }

    public static String getInnerRootDir() {
        // The internal files directory, independent of the external root.
        return AppDelegate.getAppContext().getFilesDir() + FILE_URL_SEPARATOR;
    }

    public static String getLogPath() {
        // Writes '/' directly rather than FILE_URL_SEPARATOR; on Android both are '/'.
        return getRootMojiPath() + "/crash/xlog/";
    }

    public static String getPathWeatherbg() {
        // A relative form with no storage root: separator, root name, weatherbg, separator.
        return FILE_URL_SEPARATOR + getRootMojiName() + FILE_URL_SEPARATOR + "weatherbg" + FILE_URL_SEPARATOR;
    }

    public static String getRootMobile() {
        try {
            // The first call reads any saved path from ToolPrefer. When none is saved, it resolves
            // getExternalFilesDir(null) and saves the result, so later processes reuse the same
            // root.
            if (isBlankString(mobileRootPath)) {
                ToolPrefer prefer = new ToolPrefer();
                String rootPath = prefer.getExternalStorageRootPath();
                if (isBlankString(rootPath)) {
                    rootPath = AppDelegate.getAppContext().getExternalFilesDir(null).getPath();
                    prefer.setExternalStorageRootPath(rootPath);
                }
                mobileRootPath = rootPath;
            }
            return mobileRootPath;
        } catch (Exception e) {
            String errorInfo = "Initialize FileRootPath Exception ：" + e.getMessage();
        }
        // Reached after any failure, such as no external files directory. The app's internal files
        // directory is then used for this process and is not saved.
        mobileRootPath = AppDelegate.getAppContext().getFilesDir().getPath();
        return mobileRootPath;
    }

    public static String getRootMojiName() {
        // Only a null or empty name fails here, with a NullPointerException that names the init
        // method.
        if (TextUtils.isEmpty(rootDirName)) {
            throw new NullPointerException("sRootDirName can not be null,please use initFilePathConfig on Application started");
        }
        return rootDirName;
    }

    public static String getRootMojiPath() {
        return getRootMobile() + FILE_URL_SEPARATOR + getRootMojiName();
    }

    public static final void initFilePathConfig(String rootDirName, String HttpDownloadWeatherBgUrl) {
        // Replaces the root name used by every later path; mobileRootPath is not reset.
        FilePathUtil.rootDirName = rootDirName;
    }
}
