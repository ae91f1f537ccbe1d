/*
 * Requests the unread message count for one city.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.UnReadMsgResp;

/**
 * @description 未读消息
 *
 */
public class MsgCenterRequest extends UGCBaseRequest<UnReadMsgResp> {
	
	/**
	 * @param cityId 城市id
	 */
	public MsgCenterRequest(int cityId) {
		super("sns/json/profile/msg/unread");
		// Position is fixed at "1" for this request.
		addKeyValue("position", "1");
		addKeyValue("city_id", cityId);
	}
}
