/*
 * Subclasses choose only the URL and M. The String body always goes to a new
 * ResponseToEntityConverter, one per getResponseConverterImpl call.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.converter.ResponseConverter;
import com.dradenix.requestcore.converter.ResponseToEntityConverter;

/**
 * 返回 JSON 并解析为实体 M 的请求，M 由子类的泛型声明确定
 */
public abstract class MJToEntityRequest<M> extends MJBaseRequest<String, M> {

    public MJToEntityRequest(String url) {
        super(url);
    }

    @Override
    ResponseConverter<String, M> getResponseConverterImpl() {
        return new ResponseToEntityConverter<>();
    }
}
