/*
 * Requests a page of home recommendations for a category and city, parsed into ZakerList, using
 * page_past, page_length and a cursor string, always with is_webp=1.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.http.fdsapi.entity.ZakerList;

/**
 * 推荐引擎 首页推荐
 *
 */

public class RecommendRequest extends FdsBaseRequest<ZakerList> {

	public RecommendRequest(int categoryId, int cityId, int pagePast, int pageLength, String pageCursor) {
		super("feed_rcm/recommend");
		addKeyValue("category_id", categoryId);
		addKeyValue("city_id", cityId);
		addKeyValue("page_past", pagePast);
		addKeyValue("page_length", pageLength);
		addKeyValue("page_cursor", pageCursor);
		addKeyValue("is_webp", 1);
	}
}
