/*
 * Reports upload progress for a wrapped OkHttp request body, which supplies the type, length and
 * bytes. writeTo puts a counting sink between the wrapped body and the real sink, so every chunk
 * the wrapped body writes passes through it. After each chunk the listener gets the running total,
 * the full content length and whether the two are equal.
 */
package com.dradenix.requestcore.body;

import com.dradenix.requestcore.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // Both counters live in this sink instance, so they cover one writeTo call.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is fetched on the first write; if contentLength() returns 0, it is
                // asked again on each later write.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                // Example: a 1000-byte body written as 600 then 400 gives updates (600, 1000,
                // false) then (1000, 1000, true).
                progressListener.update(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is built on each call around the sink given, so a second write reaches
        // the new sink and its counters start again from zero.
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the buffer through the counting sink, so the last
        // progress update fires before writeTo returns.
        bufferedSink.flush();
    }
}
