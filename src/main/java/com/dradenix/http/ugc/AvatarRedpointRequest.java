/*
 * Requests unread red-point and simple-ad data for a city.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.AvatarRedPointResp;

/**
 * @description 小红点和简单广告请求
 *
 */
public class AvatarRedpointRequest extends UGCBaseRequest<AvatarRedPointResp> {
	
	public AvatarRedpointRequest(int cityId) {
		super("sns/json/profile/get_unread");
		// Only city_id gets a real value; the other three keys are added with null.
		addKeyValue("app_tip_id", null);
		addKeyValue("app_dot_time", null);
		addKeyValue("city_id", cityId);
		addKeyValue("menu_param", null);
	}
}
