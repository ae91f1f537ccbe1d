/*
 * Fetches messages from a position, with fixed paging values.
 */
package com.dradenix.http.ugc;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * @description 清理旧消息
 *
 */
public class ClearReadedMsgRequest extends UGCBaseRequest<MJBaseRespRc> {
	
	public ClearReadedMsgRequest(int position) {
		super("sns/json/profile/msg/get");
		addKeyValue("position", position);
		// page_past 0 with page_length 5 asks for the first page of five messages.
		addKeyValue("page_past", 0);
		addKeyValue("page_length", 5); // pageIze
	}
}
