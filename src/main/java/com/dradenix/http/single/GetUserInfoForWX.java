/*
 * Builds the GET request for WeChat user info, using a token and openid.
 */
package com.dradenix.http.single;

public class GetUserInfoForWX extends StringBaseRequest {

	public GetUserInfoForWX(String accessToken, String openid) {
		super("https://api.weixin.qq.com/sns/userinfo");
		addKeyValue("access_token", accessToken);
		addKeyValue("openid", openid);
	}
}
