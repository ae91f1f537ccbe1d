/*
 * City search response: the shared response base plus the list of matching cities.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * @description 城市搜索结果
 *
 */
public class SearchCityResp extends MJBaseRespRc {
	public List<CitySearchResultData> city_list;
}
