/*
 * Fetches subject detail into FeedSubjectDetail; the feedId argument is sent as subject_id, with
 * type and is_webp both fixed at 1.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.FeedSubjectDetail;

/**
 * 推荐引擎 专题详情
 *
 */

public class FeedSubjectRequest extends FdsBaseRequest<FeedSubjectDetail> {

	public FeedSubjectRequest(long feedId) {
		super("feedstream/subject/detail");
		addKeyValue("subject_id", feedId);
		addKeyValue("type", 1);
		addKeyValue("is_webp", 1);
	}
}
