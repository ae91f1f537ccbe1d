/*
 * Builds a card comment delete request from a CommentImpl; feed_id and source_id are sent only
 * when positive, so FeedComment.Comment objects, whose getSourceId returns 0, never send
 * source_id.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 推荐引擎 删除
 *
 */

public class FeedCommentDelRequest extends FdsBaseRequest<MJBaseRespRc> {
	public FeedCommentDelRequest(CommentImpl comment) {
		super("card/comment/del");
		addKeyValue("comment_id", comment.getId());
		if (comment.getFeedId() > 0) {
			addKeyValue("feed_id", comment.getFeedId());
		}
		if (comment.getSourceId() > 0) {
			addKeyValue("source_id", comment.getSourceId());
		}

	}
}
