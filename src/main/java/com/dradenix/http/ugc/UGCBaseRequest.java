package com.dradenix.http.ugc;

import com.dradenix.requestcore.MJToEntityRequest;

/**
 * @description 账号、资料、消息与反馈接口的基类
 *
 */
public abstract class UGCBaseRequest<M> extends MJToEntityRequest<M> {

	/**
	 * The path is appended to the account host, so omit a leading slash, e.g.
	 * "sns/json/account/login".
	 */
	protected UGCBaseRequest(String path) {
		super("https://ugc.api.weather-app.example/" + path);
	}
}
