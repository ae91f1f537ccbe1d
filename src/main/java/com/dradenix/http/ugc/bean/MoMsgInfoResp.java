/*
 * Holds a message list reply. The nested MsgInfoResp is a paged form that carries MsgInfo items
 * with a page cursor.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * 小墨消息列表
 */
public class MoMsgInfoResp extends MJBaseRespRc {
	public List<MoMsgInfo> messageList;

	public static class MsgInfoResp extends MJBaseRespRc {
		public String page_cursor;
		public List<MsgInfo> list;
	}
}
