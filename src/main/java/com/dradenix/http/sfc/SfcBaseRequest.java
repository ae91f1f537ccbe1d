/*
 * Base for entity requests that prefixes each relative path with the ssfc host, as the sfc
 * requests do.
 */
package com.dradenix.http.sfc;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

abstract class SfcBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    SfcBaseRequest(String url) {
        super("https://ssfc.api.weather-app.example/" + url);
    }
}
