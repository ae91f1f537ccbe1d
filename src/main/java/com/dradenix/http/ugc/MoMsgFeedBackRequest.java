/*
 * Sends a reply to a message, with contact details, to the messagenew feedback endpoint.
 */
package com.dradenix.http.ugc;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.preferences.ProcessPrefer;

public class MoMsgFeedBackRequest extends UGCBaseRequest<MJBaseRespRc> {
	public MoMsgFeedBackRequest(int msgId, String name, String tel, String qq, String address, String backSource) {
		super("sns/messagenew/json/feedback");
		addKeyValue("name", name);
		addKeyValue("backSource", backSource);
		addKeyValue("address", address);
		addKeyValue("tel", tel);
		addKeyValue("qq", qq);
		addKeyValue("msgId", msgId);
		// The snsId is read from preferences once, when the request is built; a later change does
		// not reach this request.
		ProcessPrefer prefer = new ProcessPrefer();
		addKeyValue("snsId", prefer.getSnsId());
	}
}
