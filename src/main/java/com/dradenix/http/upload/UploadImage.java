/*
 * Upload request that sends one image file as multipart form data using the POST_IMAGE method.
 */
package com.dradenix.http.upload;

import com.dradenix.requestcore.MJToBaseUpload;
import com.dradenix.requestcore.ProgressListener;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_IMAGE;

import java.io.File;

/**
 * 上传图片
 */
public class UploadImage extends MJToBaseUpload {
    public UploadImage(File uploadFile, String filePath) {
        // Passes a null progress listener, so uploads built this way report no progress.
        this(uploadFile, filePath, null);
    }

    @Override
    protected MJMethod method() {
        return new POST_IMAGE();
    }

    private UploadImage(File targetFile, String filePath, ProgressListener listener) {
        super(targetFile, filePath, listener);
        // The file goes out under the form field name "Image", and it is added only after the base
        // constructor has run.
        addFormDataFile("Image", targetFile);
    }
}
