package com.dradenix.mjad.util;

import android.text.TextUtils;

import com.dradenix.tool.MD5Util;

import java.io.File;

/**
 * 广告素材文件的校验与删除
 */
public class AdFileUtil {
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
        String md5 = MD5Util.encryptToMD5(file);
        return md5 == null ? "" : md5;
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
            // listFiles returns null on an I/O error; the loop is then skipped, and delete below
            // fails if the directory still has entries.
            if (children != null) {
                for (File child : children) {
                    // &= keeps walking every child after a failure, so as much as possible is
                    // removed while the result still records that something failed.
                    result &= deleteFileForResult(child);
                }
            }
        }
        // delete() is the first operand, so the file or directory itself is attempted even when a
        // child failed; a directory with a leftover child fails here and returns false.
        return file.delete() && result;
    }
}
