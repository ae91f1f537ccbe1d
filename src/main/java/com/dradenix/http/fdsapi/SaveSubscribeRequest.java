/*
 * Saves channel subscription changes by sending the added and removed entries as two JSON arrays,
 * add_list and delete_list.
 */
package com.dradenix.http.fdsapi;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import org.json.JSONArray;

/**
 * 推荐引擎-保存频道设置
 *
 */

public class SaveSubscribeRequest extends FdsBaseRequest<MJBaseRespRc> {

	public SaveSubscribeRequest(JSONArray addList, JSONArray deleteList) {
		super("card/saveSubscribe");
		addKeyValue("add_list", addList);
		addKeyValue("delete_list", deleteList);
	}
}
