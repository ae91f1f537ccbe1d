/*
 * Upload requests that return a String. Each constructor marks a fresh RequestBuilder as upload
 * with an optional progress listener and installs it. The file variant also sets the upload file
 * on the request parameters.
 */
package com.dradenix.requestcore;

import java.io.File;

public class MJToBaseUpload extends MJToStringRequest {
    protected MJToBaseUpload(File file, String url, ProgressListener progressListener) {
        super(url);
        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        builder.markUpload();
        builder.setProgressListener(progressListener);
        setRequestBuilder(builder.build());
        getRequestParam().setUploadFile(file);
    }

    protected MJToBaseUpload(String url, ProgressListener progressListener) {
        super(url);
        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        builder.markUpload();
        builder.setProgressListener(progressListener);
        setRequestBuilder(builder.build());
    }
}
