/*
 * Base for requests to the show service: the constructor prepends the service host to each
 * relative path.
 */
package com.dradenix.http.show;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * @description Show基类
 *
 */
abstract class ShowBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
	
	ShowBaseRequest(String url) {
		super("https://sshow.api.weather.example/" + url);
	}
}
