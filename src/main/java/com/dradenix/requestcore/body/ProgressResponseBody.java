/*
 * Reports download progress for a wrapped OkHttp response body, which supplies the type and
 * length. Reads from the body's source pass through a counting source. That source sends the
 * listener the running total, the wrapped content length and an end flag, and logs each read.
 */
package com.dradenix.requestcore.body;

import com.dradenix.requestcore.ProgressListener;
import com.dradenix.tool.log.MJLogger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks the end of the stream and adds nothing, so the total stays at
                // the byte count.
                totalRead += (bytesRead != -1 ? bytesRead : 0);
                // The end flag is true only on the -1 read, so the final update repeats the last
                // total with done set.
                progressListener.update(totalRead, responseBody.contentLength(), bytesRead == -1);
                MJLogger.i("progress", responseBody.contentLength() + " - " + totalRead + " - " + bytesRead);
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one buffer
        // and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
