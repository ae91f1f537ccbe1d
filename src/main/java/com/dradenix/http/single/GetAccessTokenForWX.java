/*
 * Builds the GET request that trades an OAuth code for a WeChat access token, with a string
 * result.
 */
package com.dradenix.http.single;

public class GetAccessTokenForWX extends StringBaseRequest {

	public GetAccessTokenForWX(String appId, String secret, String code, String grantType) {
		// The four parameters use the endpoint's snake_case names.
		super("https://api.weixin.qq.com/sns/oauth2/access_token");
		addKeyValue("appid", appId);
		addKeyValue("secret", secret);
		addKeyValue("code", code);
		addKeyValue("grant_type", grantType);
	}
}
