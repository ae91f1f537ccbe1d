/*
 * Like the hot city request, it only supplies a path and adds no parameters.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.CitySearchBgData;

/**
 * @description 城市搜索页背景图
 *
 */
public class SearchCityBgRequest extends UgcSearchBaseRequest<CitySearchBgData> {

	public SearchCityBgRequest() {
		super("json/weather/city/search_bg");
	}
}
