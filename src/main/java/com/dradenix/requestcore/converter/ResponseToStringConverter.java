/*
 * Returns the whole response body as a string; parsing passes it through unchanged.
 */
package com.dradenix.requestcore.converter;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.ResponseBody;

public class ResponseToStringConverter extends ResponseConverter<String, String> {

    @Override
    String convertResponse(ResponseBody resp) throws IOException {
        try {
            // When the body's declared charset is unsupported, the raw bytes are decoded as UTF-8
            // instead.
            return resp.string();
        } catch (UnsupportedCharsetException e) {
            return new String(resp.bytes(), "UTF-8");
        }
    }

    @Override
    public String parseResponseToDataEntity(String s, Class<String> clazz) throws MJException {
        return s;
    }
}
