/*
 * Base for sch service requests: the constructor prepends the host to relative paths.
 */
package com.dradenix.http.ugc;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * @description 基类
 *
 */
abstract class SchBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {

	protected SchBaseRequest(String url) {
		super("https://ssch.api.weather.example/" + url);
	}
}
