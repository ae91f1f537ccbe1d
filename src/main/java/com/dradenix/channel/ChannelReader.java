/*
 * Reads the channel string embedded in the installed APK and caches it in a static field. get
 * takes the APK path from ApplicationInfo.sourceDir and asks PayloadReader for the payload stored
 * under a fixed id. It then decodes those bytes as UTF-8.
 */
package com.dradenix.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class ChannelReader {

    private ChannelReader() {
    }

    private static String channel;

    private static String readApkPath(Context context) {
        // Any Throwable, or a null ApplicationInfo, yields null instead of a path.
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai == null) {

                return null;
            }

            return ai.sourceDir;
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * 读取渠道在APK文件内部信息(内嵌信息)
     *
     * @return 渠道信息
     */
    private static String readChannelFile(File apkFile) {
        byte[] contentBytes = PayloadReader.get(apkFile, 1903654775);
        if (contentBytes == null) {
            return null;
        }
        try {
            return new String(contentBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String get(Context context) {
        // The cache is refilled whenever it is null or empty, so a channel that was not found is
        // looked up again on the next call.
        if(TextUtils.isEmpty(channel)){
            channel = readChannelFile(new File(readApkPath(context)));
            String content = "渠道号：" + channel;
        }
        return channel;
    }
}
