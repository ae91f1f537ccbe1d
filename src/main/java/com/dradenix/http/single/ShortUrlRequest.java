/*
 * Builds a GET request that shortens a long URL; the result is parsed into ShortUrlResp.
 */
package com.dradenix.http.single;

import com.dradenix.http.single.bean.ShortUrlResp;
import com.dradenix.requestcore.CommonBaseRequest;
import com.dradenix.requestcore.method.GET;
import com.dradenix.requestcore.method.MJMethod;

/**
 * @description 短链
 *
 */
public class ShortUrlRequest extends CommonBaseRequest<ShortUrlResp> {
	
	public ShortUrlRequest(String url) {
		// The long URL is appended to the query string as given, after the fixed source parameter.
		super("https://api.weibo.com/2/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=" +url);
	}
	
	@Override
	protected MJMethod method() {
		return new GET();
	}
}
