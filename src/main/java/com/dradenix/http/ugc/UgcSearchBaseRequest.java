package com.dradenix.http.ugc;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * @description UGC搜索基类
 *
 */
abstract class UgcSearchBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
	
	UgcSearchBaseRequest(String url) {
		// This constructor is package-private, so only requests in com.dradenix.http.ugc can extend
		// this base.
		super("https://ssch.api.weather.example/" + url);
	}
}
