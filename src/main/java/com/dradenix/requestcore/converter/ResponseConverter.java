/*
 * Turns an OkHttp response into a result in two steps: convertResponse reads the body into an
 * intermediate T, then parseResponseToDataEntity maps T to M for the given class.
 */
package com.dradenix.requestcore.converter;

import com.dradenix.requestcore.MJException;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseConverter<T, M> {
    public M getResponseResult(Response response, Class<M> clazz) throws IOException, MJException {
        T t = convertResponse(response.body());
        return parseResponseToDataEntity(t, clazz);
    }

    /**
     * 对响应进行解析转换处理
     */
    abstract T convertResponse(ResponseBody resp) throws IOException;

    protected abstract M parseResponseToDataEntity(T t, Class<M> clazz) throws MJException;
}
