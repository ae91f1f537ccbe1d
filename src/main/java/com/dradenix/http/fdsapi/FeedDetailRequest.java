/*
 * Fetches a card's detail, parsed into FeedDetails, passing the recjson string and the fromType
 * code straight through as parameters.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedDetails;

/**
 * 推荐引擎 详情
 *
 */

public class FeedDetailRequest extends FdsBaseRequest<FeedDetails> {

	public FeedDetailRequest(long feedId, String recjson, int fromType) {
		super("card/detail");
		addKeyValue("feed_id", feedId);
		addKeyValue("rec_json", recjson);
		addKeyValue("from_type", fromType);
	}
}
