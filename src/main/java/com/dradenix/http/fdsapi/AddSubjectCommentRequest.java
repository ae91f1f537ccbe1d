/*
 * Builds the request that posts a comment or reply on a subject to the subject comment add
 * endpoint.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class AddSubjectCommentRequest extends FdsBaseRequest<MJBaseRespRc> {

	public AddSubjectCommentRequest(long subjectId, long replyId, long commendId, String comment, int cityId,
	                                String cityName) {
		super("feedstream/subject/comment/add");
		addKeyValue("subject_id", subjectId);
		// A zero id is left out rather than sent; replyId goes out under comment_id and commendId
		// under reply_id.
		if (replyId != 0) {
			addKeyValue("comment_id", replyId);
		}
		if (commendId != 0) {
			addKeyValue("reply_id", commendId);
		}
		addKeyValue("comment", comment);
		addKeyValue("city_id", cityId);
		addKeyValue("city_name", cityName);
	}
}
