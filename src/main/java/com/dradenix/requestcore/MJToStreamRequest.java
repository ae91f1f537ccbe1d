/*
 * Both the body type and the result type are InputStream. Each getResponseConverterImpl call makes
 * a new ResponseToStreamConverter to pass the stream through.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.converter.ResponseConverter;
import com.dradenix.requestcore.converter.ResponseToStreamConverter;

import java.io.InputStream;

/**
 * 返回响应流的请求，调用方负责读完并关闭流
 */
public class MJToStreamRequest extends MJBaseRequest<InputStream, InputStream> {

    public MJToStreamRequest(String url) {
        super(url);
    }

    @Override
    ResponseConverter<InputStream, InputStream> getResponseConverterImpl() {
        return new ResponseToStreamConverter();
    }
}
