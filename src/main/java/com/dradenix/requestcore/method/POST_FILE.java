/*
 * Builds a multipart form POST from the params. Each file from getUploadDataParts() becomes a file
 * part, and each pair from getParamMap() becomes a text part after the files. The request also
 * gets filename, platform and trace headers, plus a User-Agent header when one is set. Subclasses
 * change only the media type of the file parts, by overriding fileType(), which request() calls
 * once per file.
 */
package com.dradenix.requestcore.method;

import android.text.TextUtils;

import com.dradenix.requestcore.NameValuePair;
import com.dradenix.requestcore.RequestManagerCenter;
import com.dradenix.requestcore.RequestParams;
import com.dradenix.requestcore.TagHelper;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class POST_FILE implements MJMethod {

    private static final MediaType FILE_TYPE = MediaType.parse("file/zip");

    /**
     * 用于替换文件名的特殊字符
     */
    private static String escapeNonPrintable(String src) {
        StringBuilder sb = new StringBuilder();
        int n = src.length();
        for (int i = 0; i < n; i++) {
            char c = src.charAt(i);
            // Keeps printable ASCII (32 to 126) and writes any other char as a backslash followed
            // by u and four lowercase hex digits, so 'é' (0xE9) becomes a backslash then u00e9.
            // OkHttp rejects header values that hold non-ASCII or most control characters.
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    protected MediaType fileType() {
        return FILE_TYPE;
    }

    @Override
    public Request request(RequestParams params) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        Map<String, File> mDataParts = params.getUploadDataParts();
        // A null or empty file map fails with a RuntimeException before any part is built.
        if (mDataParts == null || mDataParts.isEmpty()) {
            throw new RuntimeException("Http Unsuccess: UploadImage is null or not exists");
        }
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String name = "";
        for (Map.Entry<String, File> entry : mDataParts.entrySet()) {
            File f = entry.getValue();
            // Only the header uses the escaped name, and it is overwritten on each pass, so with
            // several files it holds the last one iterated. The form part below keeps the raw
            // name.
            name = escapeNonPrintable(f.getName()); //获取文件名
            requestBuilder.addFormDataPart(entry.getKey(), f.getName(), RequestBody.create(fileType(), f));
            if (RequestManagerCenter.getInstance().isDebug()) {
                MJLogger.i(TagHelper.tagUpload(params.getRequestPath()), entry.getKey() + " - " + entry.getValue().getPath());
            }
        }
        List<NameValuePair> postParams = params.getParamMap();
        if (!postParams.isEmpty()) {
            for (NameValuePair keyValue : postParams) {
                // Each parameter value must be a String, or this cast throws ClassCastException.
                requestBuilder.addFormDataPart(keyValue.getName(), (String) keyValue.getValue());
            }
        }
        MultipartBody requestBody = requestBuilder.build();
        builder.addHeader("filename", name);
        builder.addHeader("platform", "Android");
        builder.addHeader(HEADER_TRACE_KEY, params.mEventId);
        builder.url(params.getRequestPath()).post(requestBody);
        String ua = params.getUA();
        if (!TextUtils.isEmpty(ua)) {
            builder.addHeader(HEADER_UA_KEY, ua);
        }
        return builder.build();
    }
}
