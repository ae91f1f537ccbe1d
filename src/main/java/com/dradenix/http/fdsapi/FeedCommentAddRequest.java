/*
 * Builds the request that adds a comment to a feed card, or a reply when replyId is positive;
 * picture fields are always sent, location fields only when known.
 */
package com.dradenix.http.fdsapi;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 推荐引擎 评论
 *
 */

public class FeedCommentAddRequest extends FdsBaseRequest<MJBaseRespRc> {
	/**
	 * 
	 * @param replyId 0 表示新增评论否则为回复评论
	 * @param comment 文字内容
	 */
	public FeedCommentAddRequest(long feedId, long replyId, String comment, String picUrl, int picWidth,
	                             int picHeight, int cityId, String cityName) {
		super("card/comment/add");
		addKeyValue("feed_id", feedId);
		addKeyValue("comment", comment);
		addKeyValue("pic_url", picUrl);
		addKeyValue("pic_width", picWidth);
		addKeyValue("pic_height", picHeight);
		// 如果是回复别人id
		if (replyId > 0) {
			addKeyValue("comment_id", replyId);
		}
		// -1 marks an unknown city, so city_id is omitted; a null or empty cityName likewise omits
		// city_name.
		if (cityId != -1) {
			addKeyValue("city_id", cityId);
		}
		if (!TextUtils.isEmpty(cityName)) {
			addKeyValue("city_name", cityName);
		}
	}

}
