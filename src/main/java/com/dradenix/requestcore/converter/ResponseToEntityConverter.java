/*
 * Reads the response body as a string and parses it with Gson into the requested class. A JSON
 * syntax error becomes MJException code 1003, and any other failure becomes code 600.
 */
package com.dradenix.requestcore.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.ResponseBody;

public class ResponseToEntityConverter<M> extends ResponseConverter<String, M> {

    /**
     * 将返回的字符串数据解析为实体
     *
     * @param src 返回的原始数据
     * @param clz 解析数据Class类型，一般为带入的实体类
     */
    private <T> T fromJson2(String src, Class<T> clz) throws JsonSyntaxException, IllegalStateException {
        // A new Gson instance is built on every call.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(src, clz);
    }

    @Override
    String convertResponse(ResponseBody resp) throws IOException {
        try {
            // If the body declares a charset the platform can't load, string() throws, and this
            // falls back to the raw bytes decoded as UTF-8.
            return resp.string();
        } catch (UnsupportedCharsetException e) {
            return new String(resp.bytes(), Charset.forName("UTF-8"));
        }
    }

    @Override
    public M parseResponseToDataEntity(String s, Class<M> clazz) throws MJException {
        try {
            return fromJson2(s, clazz);
        } catch (JsonSyntaxException e) {
            throw new MJException(1003, e);
        } catch (Exception e) {
            throw new MJException(600, e);
        }
    }
}
