/*
 * Sends a feedback message with its location and optional log, city and image.
 */
package com.dradenix.http.ugc;

import android.text.TextUtils;

import com.dradenix.http.ugc.bean.FeedBackSendMsg;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * @description 发送反馈消息请求
 *
 */
public class FeedBackSendMsgRequest extends UGCBaseRequest<MJBaseRespRc> {
	
	public FeedBackSendMsgRequest(FeedBackSendMsg msg) {
		super("sns/json/feedback/new_feedback");
		// msg must not be null; every value is read from it here.
		addKeyValue("content", msg.getMsgContent());
		// Coordinates are sent as decimal strings, e.g. 39.9 becomes "39.9".
		addKeyValue("longitude", Double.toString(msg.getLongitude()));
		addKeyValue("latitude", Double.toString(msg.getLatitude()));
		// The error log path and city id are sent only when non-empty; the image URL is sent as
		// given.
		if (!TextUtils.isEmpty(msg.getErrorLogPath()))
			addKeyValue("error_log", msg.getErrorLogPath());
		if (!TextUtils.isEmpty(msg.getCityID()))
			addKeyValue("city_id", msg.getCityID());
		addKeyValue("img_url", msg.getImageUrl());
	}
}
