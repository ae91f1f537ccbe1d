/*
 * Contract that turns RequestParams into an OkHttp Request; implementations share these trace and
 * user-agent header names.
 */
package com.dradenix.requestcore.method;

import com.dradenix.requestcore.RequestParams;

import okhttp3.Request;

public interface MJMethod {
    String HEADER_TRACE_KEY = "RTraceID";
    String HEADER_UA_KEY = "User-Agent";

    Request request(RequestParams params);
}
