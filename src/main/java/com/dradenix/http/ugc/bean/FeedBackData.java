/*
 * Mixes server fields with local-only ones; send_status defaults to 0, so a newly built message
 * counts as pending until set.
 */
package com.dradenix.http.ugc.bean;

import java.io.Serializable;

/**
 * @description 一条反馈消息（服务端返回或本地待发送）
 *
 */
public class FeedBackData implements Serializable {
	public String id;
	/**
	 * "1"：客服回复，其余为用户发送
	 */
	public String reply_type;
	/**
	 * "1"：图片消息
	 */
	public String type;
	public String content;
	public String img_url;
	public long create_time;
	public String from_sns_id;

	/**
	 * 本地字段：0 待发送，1 发送失败，2 已发送
	 */
	public int send_status;
	/**
	 * 本地字段：待上传的图片路径
	 */
	public String imagePath;
	/**
	 * 本地字段：是否为一页中的第一条
	 */
	public boolean isFirst;
}
