/*
 * Holds the unread message reply as a list of UnReadMsg items.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

public class UnReadMsgResp extends MJBaseRespRc {
	public List<UnReadMsg> list;
}
