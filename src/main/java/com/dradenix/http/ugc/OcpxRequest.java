/*
 * Sends the app's open time to the ocpx leave endpoint.
 */
package com.dradenix.http.ugc;

import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

public class OcpxRequest extends MJToEntityRequest<MJBaseRespRc> {
	public OcpxRequest() {
		super("https://ugocpx.api.weather.example/ocpx/leave/android");
		// The timestamp is taken when the request is built, not when it is sent.
		addKeyValue("openTime", System.currentTimeMillis());
	}
}
