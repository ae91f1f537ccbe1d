/*
 * Response entity for a subject page: a header image and its size, comment and vote switches, a
 * two-option vote with a count, label and icon per option, and the list of articles in the
 * subject.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐引擎 专题详情
 *
 */

public class FeedSubjectDetail extends MJBaseRespRc {

	public String name;
	public String picture_url;
	public int width;
	public int height;
	public int is_comment;
	public String vote_title;
	public String sub_desc;
	public int is_vote;
	public boolean has_vote;
	public int voted_type;
	public int ans1_stat;
	public String vote_ans1;
	public String vote_icon1;
	public int ans2_stat;
	public String vote_ans2;
	public String vote_icon2;
	/**
	 * No initialiser, so feed_list stays null unless the response sets it.
	 */
	public ArrayList<Article> feed_list;

	public class Image implements Serializable {
		public String full_image_url;
	}

	public class Article implements Serializable {
		public long feed_id;
		public int show_type;
		public String tag_new;
		public String feed_title;
		public String full_feed_url;
		public String source;
		public String time;
		public int browse_number;
		public int comment_number;
		/**
		 * Each article can carry several images, each a FeedSubjectDetail.Image holding one full
		 * URL.
		 */
		public ArrayList<Image> image_info;
		public String rec_json;
		public long create_time;
		//视频宽度
		public int  video_w;
		//视频高度
		public int  video_h;
	}

}
