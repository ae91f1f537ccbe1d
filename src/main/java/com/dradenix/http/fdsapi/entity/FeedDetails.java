/*
 * Response entity for a card detail: a single FeedResBean with title, URLs, counters and praise
 * flag, plus optional video data in VideoClientInfo.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class FeedDetails extends MJBaseRespRc {
	public FeedResBean feedResBean;

	public class FeedResBean {
		/**
		 * Typed FeedExpand object, kept separate from the raw feed_expand string field further
		 * down.
		 */
		public FeedExpand feedExpand;
		public String category_name;
		public String source;
		public long feed_id;
		public int feed_category;
		public String feed_desc;
		public String full_icon_url;
		public String feed_expand;
		public String full_feed_url;
		public String feed_title;
		public int praise_number;
		public int bottom_channel_flag;
		public int browse_number;
		/** 是否点赞 **/
		public boolean is_praise;
		public int category_id;
		public int comment_number;
		/**
		 * 视频信息
		 */
		public VideoClientInfo video_info;

	}

	public class VideoClientInfo {
		public String package_str;
		public String desc;
		public String download_url;

	}

}
