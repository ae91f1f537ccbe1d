package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.FeedBackList;

/**
 * @description 反馈消息
 *
 */
public class FeedBackAllMsgRequest extends UGCBaseRequest<FeedBackList> {
	
	/**
	 * @param pageLength  请求长度
	 * @param isRefresh   true : 刷新
	 *                    false: 下翻
	 */
	public FeedBackAllMsgRequest(String pageLength, boolean isRefresh, String cursor) {
		super("sns/json/feedback/get");
		addKeyValue("page_length", pageLength);
		
		// Paging down sends the cursor with page_past 1; a refresh sends no cursor and page_past
		// 0.
		if (!isRefresh) {
			addKeyValue("page_cursor", cursor);
			addKeyValue("page_past", "1");
		} else {
			addKeyValue("page_past", "0");
		}
	}
}
