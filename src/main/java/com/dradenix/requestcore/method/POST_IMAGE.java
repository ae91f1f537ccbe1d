/*
 * Uploads exactly like POST_FILE, except that every file part is labelled image/png instead of
 * file/zip.
 */
package com.dradenix.requestcore.method;

import okhttp3.MediaType;

public class POST_IMAGE extends POST_FILE {

    private static final MediaType IMAGE_TYPE = MediaType.parse("image/png");

    @Override
    protected MediaType fileType() {
        return IMAGE_TYPE;
    }
}
