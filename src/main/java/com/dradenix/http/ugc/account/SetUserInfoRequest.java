/*
 * Builds a profile edit with one key and one value chosen by the caller, posted to the set_info
 * endpoint.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 设置用户信息
 */
public class SetUserInfoRequest extends UGCBaseRequest<MJBaseRespRc> {
	public SetUserInfoRequest(String key , String value) {
		super("sns/json/profile/set_info");
		this.addKeyValue(key, value);
	}

}
