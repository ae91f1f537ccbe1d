/*
 * Base for requests whose relative path is appended to the fixed LBS host, with the response
 * parsed into an entity.
 */
package com.dradenix.http.lbs;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

 abstract class LbsBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    private static final String HOST = "https://lbs.weatherapp.example/";
    LbsBaseRequest(String uri) {
        super(HOST + uri);
    }
}
