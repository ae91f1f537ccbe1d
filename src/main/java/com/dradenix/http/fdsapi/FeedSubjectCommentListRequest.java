/*
 * Requests one page of comments for a subject, parsed into SubjectComment; paging is driven by
 * page_past, page_length and the pageCursor string.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.SubjectComment;

/**
 * 推荐引擎 专题评论列表
 *
 */

public class FeedSubjectCommentListRequest extends FdsBaseRequest<SubjectComment> {

	public FeedSubjectCommentListRequest(long subjectId, int pagePast, int pageLength, String pageCursor) {
		super("feedstream/subject/comment/list");
		addKeyValue("subject_id", subjectId);
		addKeyValue("page_past", pagePast);
		addKeyValue("page_length", pageLength);
		addKeyValue("page_cursor", pageCursor);
	}

}
