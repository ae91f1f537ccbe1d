/*
 * Base for requests whose relative path is appended to the fixed H5 host, with the response parsed
 * into an entity.
 */
package com.dradenix.http.h5;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

abstract class H5BaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    private static final String HOST = "https://h5.weatherapp.example/";
    H5BaseRequest(String uri) {
        super(HOST + uri);
    }
}
