/*
 * Requests one page of a card's comments, parsed into FeedComment; paging uses page_past,
 * page_length and a cursor string, with rankFactor sent as page_cursor.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedComment;

/**
 * 推荐引擎 评论列表
 *
 */

public class FeedCommentListRequest extends FdsBaseRequest<FeedComment> {

	public FeedCommentListRequest(long feedId, int pagePast, int pageLength, String rankFactor, int sortType) {
		super("card/comment/list");
		addKeyValue("feed_id", feedId);
		addKeyValue("page_past", pagePast);
		addKeyValue("page_length", pageLength);
		addKeyValue("page_cursor", rankFactor);
		addKeyValue("type", sortType);
	}
}
