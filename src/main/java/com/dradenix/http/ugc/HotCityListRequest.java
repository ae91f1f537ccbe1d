/*
 * Adds no parameters of its own; the constructor only supplies the path to UgcSearchBaseRequest.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.HotCityListResp;

/**
 * @description 热门城市列表（按公共参数中的语言返回）
 *
 */
public class HotCityListRequest extends UgcSearchBaseRequest<HotCityListResp> {

	public HotCityListRequest() {
		super("json/weather/city/hot_list");
	}
}
