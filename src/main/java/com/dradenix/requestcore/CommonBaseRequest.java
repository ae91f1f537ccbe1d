/*
 * Binds a request whose raw response is a String to an entity type M, converting through a fresh
 * ResponseToEntityConverter on each call.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.converter.ResponseConverter;
import com.dradenix.requestcore.converter.ResponseToEntityConverter;

public class CommonBaseRequest<M> extends BaseRequest<String, M> {
    public CommonBaseRequest(String url) {
        super(url);
    }

    @Override
    ResponseConverter<String, M> getResponseConverterImpl() {
        return new ResponseToEntityConverter<>();
    }
}
