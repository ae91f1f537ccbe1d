/*
 * Praise response with two integer count fields, praise_count and praise_number.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class  FeedPraise extends MJBaseRespRc {

	// 点赞数
	public int praise_count;
	// 点赞数
	public int praise_number;
}
