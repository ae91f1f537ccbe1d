/*
 * Base for mall requests whose relative path, which may carry its own query string, is appended to
 * the fixed mall host.
 */
package com.dradenix.http.mall;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

 abstract class MallBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    private static final String HOST = "https://mall.weatherapp.example/";
    MallBaseRequest(String uri) {
        super(HOST + uri);
    }
}
