/*
 * Fetches the channel subscription setup into FeedManagerSubscribe, forwarding three integer flags
 * unchanged as only_feed, is_point and from_type.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedManagerSubscribe;

/**
 * 推荐引擎-首页频道
 *
 */

public class GetSubscribeRequest extends FdsBaseRequest<FeedManagerSubscribe> {

	public GetSubscribeRequest(int onlyFeed, int isPoint, int from_type) {
		super("card/subscribe");
		addKeyValue("only_feed", onlyFeed);
		addKeyValue("is_point", isPoint);
		addKeyValue("from_type", from_type);
	}
}
