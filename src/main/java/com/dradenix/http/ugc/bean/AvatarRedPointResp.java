/*
 * Holds the reply with red-point counts. There is one int per badge, covering the home feed, the
 * message center entries, followers, feedback, friend trends and the shop.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 更新头像红点请求结果
 */
public class AvatarRedPointResp extends MJBaseRespRc {

	/**
	 * Java ints start at 0, so a badge the parser leaves unset reads as 0.
	 */
	public int feedstream_count;//首页热动态
	public int app_store_count;//问答大厅
	public int dress_helper_count;//穿衣助手
	//消息中心红点
	public int message_topic_count;
	public int message_topic_speech_reply_count;
	public int message_topic_speech_at_count;
	public int message_topic_praise_count;
	public int message_topic_del_count;
	public int message_xiaomo_count;//小墨提醒
	public int message_toipc_comment_praise_count;

	public int message_piccomment_count;
	public int message_picpraise_count;
	public int message_toicp_speech_praise_count;
	public int message_toicp_comment_reply_count;

	public int newFollowed_count;//新增关注（粉丝）

	public int feedback_count;//意见回复
	public int friendtrends_count;//最新动态
	public int new_friendtrends_count;//新动态
	public int  shop_product_count;//商城上新
}
