/*
 * Base for package requests that return the raw response string; every subclass uses GET.
 */
package com.dradenix.http.single;

import com.dradenix.requestcore.MJToStringRequest;
import com.dradenix.requestcore.method.GET;
import com.dradenix.requestcore.method.MJMethod;

/**
 * @description 基类
 *
 */
class StringBaseRequest extends MJToStringRequest {
	
	StringBaseRequest(String url) {
		super(url);
	}
	
	/**
	 * Overrides the request core's method choice for all subclasses.
	 */
	@Override
	protected MJMethod method() {
		return new GET();
	}
}
