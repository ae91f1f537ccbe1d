package com.dradenix.mjad.util;

import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 广告素材文件的校验与删除
 */
public class AdFileUtil {
    private static final String TAG = "AdFileUtil";

    /**
     * 文件内容的 md5 与给定的 md5 相同（不分大小写）时返回 true
     */
    public static boolean checkFilePassword(File file, String md5) {
        if (file == null || !file.exists() || TextUtils.isEmpty(md5)) {
            return false;
        }
        String fileMd5 = getFileMD5String(file);
        return md5.equalsIgnoreCase(fileMd5);
    }

    /**
     * 文件内容的 md5（小写十六进制），读取失败返回空字符串
     */
    public static String getFileMD5String(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static void deleteFile(File file) {
        deleteFileForResult(file);
    }

    /**
     * 删除文件或目录（含子文件），全部删除成功返回 true
     */
    public static boolean deleteFileForResult(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean result = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    result &= deleteFileForResult(child);
                }
            }
        }
        return file.delete() && result;
    }
}
