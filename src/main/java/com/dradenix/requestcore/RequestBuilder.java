/*
 * Per-request transport settings built through the nested Builder: connect and read timeouts,
 * executor, progress listener, upload and download flags, cache max-age and an extra flag. build
 * copies each Builder field into a new RequestBuilder, so Builder changes made afterwards do not
 * reach an object already built.
 */
package com.dradenix.requestcore;

import java.util.concurrent.ExecutorService;

public class RequestBuilder {
    final ProgressListener progressListener;
    final ExecutorService executorService;
    int connectTimeoutMs = 10 * 1000;
    int readTimeoutMs = 10 * 1000;
    boolean uploadFlag = false;
    boolean downloadFlag = false;
    final int cacheMaxAge;
    boolean extraFlag = false;

    /**
     * The Builder's values overwrite the 10 s initializers on the fields above.
     */
    private RequestBuilder(Builder builder) {
        connectTimeoutMs = builder.connectTimeoutMs;
        readTimeoutMs = builder.readTimeoutMs;
        executorService = builder.executorService;
        progressListener = builder.progressListener;
        this.uploadFlag = builder.uploadFlag;
        this.downloadFlag = builder.downloadFlag;
        this.extraFlag = builder.extraFlag;
        cacheMaxAge = builder.cacheMaxAge;
    }

    public static final class Builder {
        /**
         * Defaults are 10 s (10000 ms) for connect and read and 60 for max-age. executorService and
         * progressListener stay null unless set.
         */
        private int connectTimeoutMs = 10 * 1000;
        private int readTimeoutMs = 10 * 1000;
        private ExecutorService executorService;
        private ProgressListener progressListener;
        private boolean uploadFlag = false;
        private boolean downloadFlag = false;
        int cacheMaxAge = 60;
        boolean extraFlag = false;

        public RequestBuilder build() {
            return new RequestBuilder(this);
        }

        public Builder() {
        }


        /**
         * Takes milliseconds and stores them without checks; e.g. connectTimeout(5000) sets 5 s.
         */
        public Builder connectTimeout(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }


        /**
         * Download and upload exclude each other: marking download after upload throws
         * IllegalStateException, while marking download twice just keeps the flag set.
         */
        Builder markDownload() {
            if (uploadFlag) {
                throw new IllegalStateException("this request has been a update request");
            }
            downloadFlag = true;
            return this;
        }

        Builder markUpload() {
            if (downloadFlag) {
                throw new IllegalStateException("this request has been a download request");
            }
            uploadFlag = true;
            return this;
        }


        /**
         * Package-private like the mark methods, so outside this package only the timeouts can be
         * changed; passing null leaves no listener.
         */
        Builder setProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder readTimeout(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }
    }

}
