/*
 * Deletes a comment on an H5 page; it builds the same fields as FeedCommentDelRequest but targets
 * comment/del, sending feed_id and source_id only when positive.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 推荐引擎 删除
 */

public class NativeCommentDelRequest extends FdsBaseRequest<MJBaseRespRc> {
    public NativeCommentDelRequest(CommentImpl comment) {
        super("comment/del");
        addKeyValue("comment_id", comment.getId());
        if (comment.getFeedId() > 0) {
            addKeyValue("feed_id", comment.getFeedId());
        }
        if (comment.getSourceId() > 0) {
            addKeyValue("source_id", comment.getSourceId());
        }

    }
}
