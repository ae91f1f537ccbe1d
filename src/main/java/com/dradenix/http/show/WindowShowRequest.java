/*
 * Requests every showcase window for one city and dress helper, parsed into WindowResp.
 */
package com.dradenix.http.show;

/**
 * @description 窗口展示
 *
 */
public class WindowShowRequest extends ShowBaseRequest<WindowResp> {

	public WindowShowRequest(int cityId,int dressId) {
		super("json/showcase/getAll");
		// Both ids are sent as given; zero is not filtered out.
		addKeyValue("cityId", cityId);
		addKeyValue("dressHelperId", dressId);
	}
}
