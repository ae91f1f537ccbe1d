/*
 * Interceptor that records network data usage for each request. It logs the URL, method, network
 * type, request and response sizes and status code through DataUsageTool. For POST responses
 * without a Content-Length header, it replaces the body so that size can come from the body's own
 * length. If that length is unknown too, the size is counted as the stream is read.
 */
package com.dradenix.requestcore.datause;

import android.text.TextUtils;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class DataUsageInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean gzip = false;
        Request request;
        InputStream input;
        String url = null;
        String method = null;
        String reqSize = null;
        String respSize;
        String networkType;
        long length;
        request = chain.request();
        // The network type is read before the call proceeds, so it describes the network in use
        // when the request starts.
        networkType = DeviceTool.getNetworkType();
        try {
            if (request != null) {
                url = request.url().toString();
                method = request.method();
                // The request size is the Content-Length header as a string, or null when that
                // header is absent.
                reqSize = request.header("Content-Length");
            }
        } catch (Throwable e) {
            MJLogger.e("DataUsageInterceptor", e);
        }
        // This call is outside any try, so an IOException from the network goes to the caller and
        // nothing is recorded.
        Response response = chain.proceed(request);
        int code = response.code();
        if (!TextUtils.isEmpty(url) && null != response) {
            try {
                respSize = response.header("Content-Length");
                // Only a missing or empty Content-Length with method "POST" or "post" takes the
                // stream path. Other spellings and other methods are recorded below with whatever
                // header value was found.
                if (TextUtils.isEmpty(respSize) && ("POST".equals(method) || "post".equals(method))) {
                    // stream response
                    ResponseBody body = response.body();
                    if (null != body) {
                        length = body.contentLength();
                        input = body.byteStream();
                        // A known positive length is recorded at once. A length of 0 or -1 instead
                        // wraps the stream, and DataUsageReporter records the total later, when
                        // the stream reaches its end.
                        if (length > 0) {
                            respSize = String.valueOf(length);
                            DataUsageTool.recordUsage(url, method, networkType, reqSize, respSize, code);
                        } else {
                            // size is unknown: report once the stream has been fully read
                            DataUsageReporter reporter = new DataUsageReporter(url, method, reqSize, networkType, code);
                            input = new CountingInputStream(input, reporter);
                        }
                        // Once the body has been replaced, the flag stops the second recordUsage
                        // call below. In the known-length case that stops a double record; in the
                        // unknown case recording is left to the reporter.
                        gzip = true;
                        // The original body's byte stream has already been taken, so the response
                        // must carry a new body reading from that stream; otherwise the caller
                        // would read a body whose stream is already in use.
                        response = response.newBuilder().body(new StreamedResponseBody(body, input)).build();
                    }
                }
                if (!gzip) {
                    DataUsageTool.recordUsage(url, method, networkType, reqSize, respSize, code);
                }
            } catch (Throwable t) {
                MJLogger.e("DataUsageInterceptor", t);
            }
        }

        return response;
    }

    /**
     * Response body that reads from the given stream but takes its content type and length from
     * the original body.
     */
    private static class StreamedResponseBody extends ResponseBody {
        private final ResponseBody originalBody;
        private final BufferedSource bufferedSource;

        StreamedResponseBody(final ResponseBody original, final InputStream stream) {
            originalBody = original;
            bufferedSource = Okio.buffer(Okio.source(stream));
        }

        @Override
        public MediaType contentType() {
            return originalBody.contentType();
        }

        @Override
        public long contentLength() {
            return originalBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            return bufferedSource;
        }
    }
}
