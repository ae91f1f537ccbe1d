/*
 * Casts a vote on a subject; feedId is sent as subject_id along with an integer type code.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 推荐引擎 投票
 *
 */

public class VoteRequest extends FdsBaseRequest<MJBaseRespRc> {

	public VoteRequest(long feedId, int type) {
		super("feedstream/subject/vote");
		addKeyValue("subject_id", feedId);
		addKeyValue("type", type);
	}
}
