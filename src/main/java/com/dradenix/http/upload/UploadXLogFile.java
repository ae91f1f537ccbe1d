/*
 * Upload request that posts an xLog file to PATH_XLOG with the POST_FILE method. It sends uid, a
 * millisecond timestamp as amp, and a token, and that token is derived from the same uid and
 * timestamp.
 */
package com.dradenix.http.upload;

import android.text.TextUtils;

import com.dradenix.requestcore.MJToBaseUpload;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_FILE;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.File;
import java.util.Random;

/**
 * 上传 xLog 文件
 */

public class UploadXLogFile extends MJToBaseUpload {
    public static final String PATH_XLOG  = "https://fsapi.weather-app.example/fstore/ctl/resource/upload";

    public UploadXLogFile(File file) {
        // Uses the two-argument base constructor, which takes no separate file argument, so the
        // file is attached only in addUploadParams.
        super(UploadXLogFile.PATH_XLOG , null);
        addUploadParams(file);
    }
    /**
     * 逻辑为：
     *  如果uid为空，则随机生成 M开头的8位数
     *  token的生成规则为 MD5("client"+uid+timeStamp)
     * @param file
     */
    private void addUploadParams(File file) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String uid = new ProcessPrefer().getUserID();
        if (TextUtils.isEmpty(uid)) {
            uid = generateRandomUid();
        }
        addKeyValue("uid", uid);
        addKeyValue("amp", timestamp);
        // The token hashes the same timestamp that is sent as amp. For uid "M10000005" and
        // timestamp "1000", it is MD5 of "clientM100000051000".
        addKeyValue("token", MD5Util.encryptToMD5("client" + uid + timestamp));
        addFormDataFile("file", file);
    }

    private String generateRandomUid() {
        // Gives a value from 10000000 to 99999998 after the "M", so the fallback uid is always 9
        // characters long.
        int index = (new Random().nextInt(89999999)) + 10000000;
        return "M" + index + "";
    }

    @Override
    protected MJMethod method() {
        return new POST_FILE();
    }
}
