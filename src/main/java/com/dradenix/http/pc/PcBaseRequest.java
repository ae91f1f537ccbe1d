/*
 * Base for entity requests that prefixes each relative path with the pc host, e.g.
 * "push/json/push/sync_terminal".
 */
package com.dradenix.http.pc;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

abstract class PcBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    PcBaseRequest(String url) {
        super("https://pc.weather-app.example/" + url);
    }
}
