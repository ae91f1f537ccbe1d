/*
 * Sends the caller's parameter map to the LBS location query path; cancelling simply defers to the
 * parent request.
 */
package com.dradenix.http.lbs;

import java.util.Map;

/**
 * 请求获取定位地址
 *
 */

public class ServerLocationRequest extends LbsBaseRequest<ServerLocationResp> {

	public ServerLocationRequest(Map<String, Object> params) {
		super("location/json/query");
		addParamWithMap(params);
	}

	@Override
	public void cancelRequest() {
		super.cancelRequest();
	}

}
