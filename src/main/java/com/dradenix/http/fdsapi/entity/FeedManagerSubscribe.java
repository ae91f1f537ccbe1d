/*
 * Adds two channel lists to MJBaseRespRc; both fields start null and stay null unless the response
 * fills them.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * 频道订阅：已订阅（add_card_list）与未订阅（delete_card_list）的频道
 */
public class FeedManagerSubscribe extends MJBaseRespRc {
	public List<FeedManagerSubscribeItem> add_card_list;
	public List<FeedManagerSubscribeItem> delete_card_list;
}
