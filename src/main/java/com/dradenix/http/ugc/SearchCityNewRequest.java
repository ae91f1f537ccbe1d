/*
 * Searches cities by keyword on the UGC search host and parses the result.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.ugc.bean.SearchCityResp;

/**
 * @description 新搜索
 *
 */
public class SearchCityNewRequest extends UgcSearchBaseRequest<SearchCityResp> {
	
	public SearchCityNewRequest(String searchKey) {
		super("json/weather/city/search");
		addKeyValue("search_word", searchKey);
	}
}
