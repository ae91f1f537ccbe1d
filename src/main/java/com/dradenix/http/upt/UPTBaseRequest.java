package com.dradenix.http.upt;

import com.dradenix.requestcore.MJToEntityRequest;

/**
 * 配置与升级接口的基类
 */
public abstract class UPTBaseRequest<M> extends MJToEntityRequest<M> {

    /**
     * The path is appended to the config host, so omit a leading slash, e.g. "json/upgrade".
     */
    protected UPTBaseRequest(String path) {
        super("https://upt.api.weather-app.example/" + path);
    }
}
