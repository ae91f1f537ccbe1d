/*
 * Prefixes every subclass's relative path with the feed service host; M is the entity type the
 * response is parsed into.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

abstract class FdsBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    FdsBaseRequest(String url) {
        super("https://feed.api.example/" + url);
    }
}
