/*
 * Requests similar items for a card; unlike the FdsBaseRequest subclasses it builds the full URL
 * itself and yields the raw response string, always sending is_webp=1.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.MJToStringRequest;

/**
 * 推荐引擎 相似推荐
 *
 */

public class FeedSimilarRequest extends MJToStringRequest {
	public FeedSimilarRequest(long feedId, long feedCategory, String recjson, int type) {
		super("https://feed.api.example/feed_rcm/detail_rcm");
		addKeyValue("feed_id", feedId);
		addKeyValue("feed_category", feedCategory);
		addKeyValue("rec_json", recjson);
		addKeyValue("is_webp", 1);
		addKeyValue("type", type);
	}
}
