/*
 * Both type parameters are String, so the response text is the result. Each
 * getResponseConverterImpl call returns a new ResponseToStringConverter.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.converter.ResponseConverter;
import com.dradenix.requestcore.converter.ResponseToStringConverter;

/**
 * 直接返回响应文本的请求
 */
public class MJToStringRequest extends MJBaseRequest<String, String> {

    public MJToStringRequest(String url) {
        super(url);
    }

    @Override
    ResponseConverter<String, String> getResponseConverterImpl() {
        return new ResponseToStringConverter();
    }
}
