/*
 * Requests one page of message-center messages for a city.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.MoMsgInfoResp;

public class MoMsgDetailRequest extends UGCBaseRequest<MoMsgInfoResp> {
	public MoMsgDetailRequest(long lastTimestamp, int cityId) {
		super("sns/messagenew/json/messageList");
		addKeyValue("cityId", cityId);
		// A timestamp of 0 leaves the key out, which asks for the first page; any other value
		// pages from there.
		if (lastTimestamp != 0) {
			addKeyValue("lastTimestamp", lastTimestamp);
		}
		addKeyValue("pageSize", 10);
	}
}
