/*
 * Keeps one parameter string per event receiver in a HashMap. Setters return this for chaining,
 * and getters turn a missing entry into an empty string. EventEntity reads it per receiver, and
 * EventManager passes it to EventService through a Bundle, which needs it to be Serializable.
 */
package com.dradenix.statistics;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParams implements Serializable {
	private static final long serialVersionUID = 0L;

	private final static String TAG = "EventParams";

	private final Map<EVENT_RECEIVER, String> receiverWithParamPairs;

	private Map<EVENT_RECEIVER, String> getParaMap() {
		return receiverWithParamPairs;
	}

	/**
	 * Same 1-based numbering as EventManager.notifEventWithProperty: null arguments are skipped
	 * but keep their position.
	 */
	public static JSONObject getProperty(Object... property) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			for (int i = 0; i < property.length; i++) {
				if (property[i] != null) {
					json.put("property" + (i + 1), property[i]);
				}
			}
		} catch (JSONException e) {
			MJLogger.e(TAG, e);
		}
		return json;
	}

	public EventParams() {
		super();
		receiverWithParamPairs = new HashMap<EVENT_RECEIVER, String>();
	}

	/**
	 * 为已有的某个"接收者产生事件"的"参数"添加或重置内容.
	 *
	 * @param receiver
	 * @param params
	 * @return *this的引用拷贝，以实现"setPara(rece1, param1).setPara(rece2,
	 * param2)...." 的链式写法，整洁紧凑源代码.
	 */
	public EventParams setParams(EVENT_RECEIVER receiver, String params) {
		receiverWithParamPairs.put(receiver, params);
		return this;
	}

	/**
	 * Builds the RT_SERVER payload, with duration stored as stat_value; JSON errors are swallowed,
	 * so the stored string holds whatever fields were put before a failure.
	 */
	public EventParams setRTParams(int position, long aid, RT_EVENT_TYPE event_type, int duration) {
		JSONObject json = new JSONObject();
		try {
			json.put("ad_index", position);
			json.put("ad_id", aid);
			json.put("stat_type", event_type.mValue);
			json.put("stat_value", duration);
		} catch (Exception e) {
		}
		receiverWithParamPairs.put(EVENT_RECEIVER.RT_SERVER, json.toString());
		return this;
	}

	/**
	 * 设置或重置 AD_SERVER 的参数.
	 *
	 * @param params
	 * @return this
	 */
	public EventParams setNewAdParams(String params) {
		receiverWithParamPairs.put(EVENT_RECEIVER.AD_SERVER, params);
		return this;
	}

	public boolean contains(EVENT_RECEIVER receiver) {
		return receiverWithParamPairs.containsKey(receiver);
	}

	/**
	 * Each getter maps a missing or null entry to "", which EventEntity treats as no params.
	 */
	public String getServerParam() {
		String str = receiverWithParamPairs.get(EVENT_RECEIVER.SERVER);
		return (null == str) ? "" : str;
	}

	public String getUmengParam() {
		String str = receiverWithParamPairs.get(EVENT_RECEIVER.UMENG);
		return (null == str) ? "" : str;
	}

	public String getMiaozhenParam() {
		String str = receiverWithParamPairs.get(EVENT_RECEIVER.AD_MONITOR);
		return (null == str) ? "" : str;
	}

	public String getNewAdParams() {
		String str = receiverWithParamPairs.get(EVENT_RECEIVER.AD_SERVER);
		return (null == str) ? "" : str;
	}

	public String getRTServerParam() {
		String str = receiverWithParamPairs.get(EVENT_RECEIVER.RT_SERVER);
		return (null == str) ? "" : str;
	}

	@Override
	public String toString() {
		// Produces an array of one-key objects, e.g. {SERVER:"a"} gives [{"SERVER":"a"}]; order
		// follows HashMap iteration, and a null value gives an empty object because org.json's put
		// removes the key for null.
		if (receiverWithParamPairs.isEmpty()) {
			return "";
		}
		JSONArray array = new JSONArray();
		for (EVENT_RECEIVER receiver : receiverWithParamPairs.keySet()) {
			String data = receiverWithParamPairs.get(receiver);
			JSONObject json = new JSONObject();
			try {
				json.put(receiver.name(), data);
			} catch (JSONException e) {
				MJLogger.e(TAG, e);
			}
			array.put(json);
		}
		return array.toString();
	}

	public void setParams(EventParams mEventParams) {
		// Copies each entry of the other instance into this one, replacing values for receivers
		// both hold and keeping the rest.
		for (EVENT_RECEIVER rec : mEventParams.getParaMap().keySet()) {
			setParams(rec, mEventParams.receiverWithParamPairs.get(rec));
		}
	}

}
