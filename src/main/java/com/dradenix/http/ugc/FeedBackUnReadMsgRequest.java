/*
 * Fetches feedback messages that are newer than the given last id.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.FeedBackList;

public class FeedBackUnReadMsgRequest extends UGCBaseRequest<FeedBackList> {
	
	public FeedBackUnReadMsgRequest(String lastId) {
		super("sns/json/feedback/unread");
		addKeyValue("last_id", lastId);
	}
}
