package com.dradenix.requestcore.method;

import android.text.TextUtils;

import com.dradenix.requestcore.NameValuePair;
import com.dradenix.requestcore.RequestParams;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求：业务参数按顺序拼到查询串上，公共参数不发送
 */
public class GET implements MJMethod {

    /**
     * Pairs with a null name or value are skipped, as in the JSON body. A URL that HttpUrl cannot
     * parse is passed to OkHttp unchanged, which then rejects it.
     */
    protected String buildUrl(RequestParams params) {
        String url = params.getRequestPath();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || params.getParamMap().isEmpty()) {
            return url;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (NameValuePair pair : params.getParamMap()) {
            if (pair.getName() == null || pair.getValue() == null) {
                continue;
            }
            urlBuilder.addQueryParameter(pair.getName(), String.valueOf(pair.getValue()));
        }
        return urlBuilder.build().toString();
    }

    @Override
    public Request request(RequestParams params) {
        Request.Builder builder = new Request.Builder()
                .url(buildUrl(params))
                .get()
                .addHeader(HEADER_TRACE_KEY, params.mEventId);
        String ua = params.getUA();
        if (!TextUtils.isEmpty(ua)) {
            builder.addHeader(HEADER_UA_KEY, ua);
        }
        return builder.build();
    }
}
