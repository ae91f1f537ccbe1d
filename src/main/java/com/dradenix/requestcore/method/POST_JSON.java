/*
 * Sends params.jsonPostParam() as an application/json POST body, with a trace header and an
 * optional User-Agent header. When an IEncryptParams is supplied, the same JSON is also encrypted,
 * and the returned key/value pair is added to the URL as a query parameter. The body itself stays
 * plain JSON.
 */
package com.dradenix.requestcore.method;

import android.text.TextUtils;

import com.dradenix.requestcore.RequestParams;
import com.dradenix.requestcore.encrypt.IEncryptParams;
import com.dradenix.requestcore.entity.EncryptInfo;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class POST_JSON implements MJMethod {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private IEncryptParams encryptor;

    public POST_JSON() {

    }

    public POST_JSON(IEncryptParams encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * Encryption runs before the URL is parsed. If HttpUrl.parse returns null, the URL comes back
     * unchanged and the encrypted pair is dropped.
     */
    private String appendEncryptedParam(String url, String paramJson) {
        if (hasEncryptor()) {
            EncryptInfo info = encryptor.encrypt(paramJson);
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                urlBuilder.addQueryParameter(info.key, info.value);
                return urlBuilder.build().toString();
            }
        }
        return url;
    }

    private boolean hasEncryptor() {
        return encryptor != null;
    }

    @Override
    public Request request(RequestParams params) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        String url = params.getRequestPath();
        String postParams = params.jsonPostParam();
        RequestBody body = RequestBody.create(JSON_TYPE, postParams);
        // Body and query parameter both come from the single postParams string computed above.
        builder.url(appendEncryptedParam(url, postParams)).post(body)
                .addHeader(HEADER_TRACE_KEY, params.mEventId);
        String ua = params.getUA();
        if (!TextUtils.isEmpty(ua)) {
            builder.addHeader(HEADER_UA_KEY, ua);
        }
        return builder.build();
    }
}
