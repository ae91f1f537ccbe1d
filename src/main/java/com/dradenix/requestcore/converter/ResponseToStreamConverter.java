/*
 * Returns the response body's byte stream as the result. Parsing passes the stream straight
 * through and ignores the class argument, so the caller reads it.
 */
package com.dradenix.requestcore.converter;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ResponseToStreamConverter extends ResponseConverter<InputStream, InputStream> {

    @Override
    InputStream convertResponse(ResponseBody resp) throws IOException {
        return resp.byteStream();
    }

    @Override
    public InputStream parseResponseToDataEntity(InputStream inputStream, Class<InputStream> clazz) throws MJException {
        return inputStream;
    }
}
