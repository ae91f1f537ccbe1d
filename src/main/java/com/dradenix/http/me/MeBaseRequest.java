/*
 * Base for me-service requests; HOST has no trailing slash, so a slash is inserted before the
 * relative path.
 */
package com.dradenix.http.me;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.AbsBaseEntity;

class MeBaseRequest<M extends AbsBaseEntity> extends MJToEntityRequest<M> {
    public static final String HOST = "https://mme.api.weatherapp.example";
    MeBaseRequest(String uri) {
        super(HOST + "/" + uri);
    }
}
