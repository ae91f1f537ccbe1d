/*
 * Builds the request that deletes a subject comment or reply; subject_id is always sent, while
 * comment_id and reply_id are sent only when nonzero.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class DeleteFeedSubjectCommentRequest extends FdsBaseRequest<MJBaseRespRc> {

	public DeleteFeedSubjectCommentRequest(long commendId, long replyId, long subjectId) {
		super("feedstream/subject/comment/del");
		if (commendId != 0) {
			addKeyValue("comment_id", commendId);
		}
		if (replyId != 0) {
			addKeyValue("reply_id", replyId);
		}
		addKeyValue("subject_id", subjectId);
	}
}
