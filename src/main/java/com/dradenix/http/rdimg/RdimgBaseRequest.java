/*
 * Base for entity requests that prefixes each relative path with the rdimg host, as
 * SFCRadarRequest does.
 */
package com.dradenix.http.rdimg;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

abstract class RdimgBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    RdimgBaseRequest(String url) {
        super("https://rdimg.api.weather-app.example/" + url);
    }
}
