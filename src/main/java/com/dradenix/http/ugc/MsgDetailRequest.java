/*
 * Requests one page of ten messages at a position, using cursor-based paging.
 */
package com.dradenix.http.ugc;

import android.text.TextUtils;

import com.dradenix.http.ugc.bean.MoMsgInfoResp;

public class MsgDetailRequest extends UGCBaseRequest<MoMsgInfoResp.MsgInfoResp> {
	
	public MsgDetailRequest(String position, String pageCursor) {
		super("sns/json/profile/msg/get");
		addKeyValue("position", position);
		addKeyValue("page_length", "10"); // pageIze
		// An empty or null cursor asks for the first page (page_past 0); otherwise page_past 1
		// goes on from that cursor.
		if (TextUtils.isEmpty(pageCursor)) {
			addKeyValue("page_past", "0");
		} else {
			addKeyValue("page_cursor", pageCursor);
			addKeyValue("page_past", "1");
		}
	}
}
