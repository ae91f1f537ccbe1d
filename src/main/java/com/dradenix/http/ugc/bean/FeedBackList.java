/*
 * Holds one page of feedback entries on top of the shared response base fields.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * @description 反馈消息列表，page_cursor 用于下翻
 *
 */
public class FeedBackList extends MJBaseRespRc {
	public List<FeedBackData> list;
	public String page_cursor;
}
