package com.dradenix.statistics;

import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snapshot of one statistics event. Each receiver reads its own view of it through the to...()
 * methods.
 */
public class EventEntity implements Serializable {
	private static final long serialVersionUID = -8218679565375814290L;
	
	private static final String TAG = "EventEntity";

	/**
	 * Every instance shares this one object, and as a static field it is never serialized with an
	 * entity. isValid and every "common" block come from it.
	 */
	private final static EventCommBody common = new EventCommBody();

	public final IEVENT_TAG mEventTag;
	public EventParams mEventParams;
	private long mTimeStamp;
	private String mDu = "";
	public Map<String, Object> mReplaceMap = null;
	private String extra;

	public boolean isValid() {
		return common.isValid();
	}

	public EventEntity(IEVENT_TAG tag) {
		mEventTag = tag;
		// The timestamp is taken at construction. EventService builds entities inside run(), so
		// this is when the pool runs the task, not when notifEvent was called.
		mTimeStamp = System.currentTimeMillis();
	}

	public EventEntity(IEVENT_TAG tag, String params) {
		this(tag);
		mEventParams = new EventParams();
		// RT_SERVER gets no copy of the plain string, so toRTJSONObject yields null unless an RT
		// entry is added later.
		for (EVENT_RECEIVER receiver : tag.getNodes()) {
			if (EVENT_RECEIVER.RT_SERVER == receiver) {
				continue;
			}
			mEventParams.setParams(receiver, params);
		}
	}

	public EventEntity(IEVENT_TAG tag, String params, long duration) {
		this(tag);
		mDu = String.valueOf(duration);
		mEventParams = new EventParams();
		// This form fills every node, RT_SERVER included.
		for (EVENT_RECEIVER receiver : tag.getNodes()) {
			mEventParams.setParams(receiver, params);
		}
	}

	public EventEntity(IEVENT_TAG tag, EventParams mEventParams) {
		this(tag);
		// Stores the caller's instance itself, so later changes to it show up here.
		this.mEventParams = mEventParams;
	}

	public EventEntity(IEVENT_TAG tag, String params, EventParams mEventParams) {
		this(tag, params);
		// Pairs from mEventParams overwrite the string on any receiver they share.
		this.mEventParams.setParams(mEventParams);
	}

	public EventEntity(IEVENT_TAG tag, EventParams params, JSONObject property) {
		this(tag, params);
		if (property != null) {
			this.extra = property.toString();
		}
	}

	public EventEntity(IEVENT_TAG tag, String params, JSONObject property) {
		this(tag, params);
		if (property != null) {
			this.extra = property.toString();
		}
	}

	public EventEntity(IEVENT_TAG tag, String params, JSONObject property, Map<String, Object> replaceMap) {
		this(tag, params, property);
		if (replaceMap != null) {
			this.mReplaceMap = replaceMap;
		}
	}

	public EventEntity(IEVENT_TAG tag, String params, long duration, JSONObject property) {
		this(tag, params, duration);
		if (property != null) {
			this.extra = property.toString();
		}
	}

	public EventEntity(IEVENT_TAG tag, String params, long duration, JSONObject property,
					   Map<String, Object> replaceMap) {
		this(tag, params, duration, property);
		if (replaceMap != null) {
			this.mReplaceMap = replaceMap;
		}
	}

	/**
	 * Null when there is no AD_SERVER entry or it is not valid JSON.
	 */
	public JSONObject toNewAdJSONObject() {
		JSONObject json = null;
		try {
			String param = "";
			if (null != mEventParams) {
				param = mEventParams.getNewAdParams();
			}
			// A plain event value (a count, a position) is no ad statistic: only an object is read.
			if (!TextUtils.isEmpty(param) && param.startsWith("{")) {
				json = new JSONObject(param);
			}
		} catch (JSONException e) {
			MJLogger.e(TAG, e);
		}
		return json;
	}

	public JSONObject toRTJSONObject() {
		JSONObject json = new JSONObject();
		String rtServerParam;
		try {
			json.put("common", common.getJsonObject(mReplaceMap, mTimeStamp));
			rtServerParam = "";
			if (null != mEventParams) {
				rtServerParam = mEventParams.getRTServerParam();
			}
			// No RT entry means nothing to send, so this returns null rather than a body with only
			// "common".
			if (TextUtils.isEmpty(rtServerParam)) {
				return null;
			}
			json.put("params", new JSONObject(rtServerParam));
		} catch (JSONException e) {
			MJLogger.e(TAG, e);
		}
		return json;
	}

	public String toServerString() {
		JSONObject json = new JSONObject();
		String serverParam;
		try {
			// common
			json.put("common", common.getJsonObject(mReplaceMap, mTimeStamp));
			// event & extra params
			JSONObject event = new JSONObject();
			event.put("key", mEventTag.name());
			serverParam = "";
			if (null != mEventParams) {
				serverParam = mEventParams.getServerParam();
			}
			// value is the SERVER param as a plain string, "" when absent. du is "" when no
			// duration was given.
			event.put("value", serverParam);
			event.put("du", mDu);
			json.put("event", event);
			// extra properties
			if (extra != null) {
				JSONObject ext = new JSONObject(extra);
				json.put("properties", ext);
			}
		} catch (JSONException e) {
			MJLogger.e(TAG, e);
		}
		return json.toString();
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// common
			json.put("common", common.getJsonObject(mReplaceMap, mTimeStamp));

			// event & extra params
			JSONObject event = new JSONObject();
			event.put("key", mEventTag.name());
			// value here is the JSON array from EventParams.toString, covering all receivers.
			event.put("value", (null != mEventParams) ? mEventParams.toString() : "");
			event.put("du", mDu);
			json.put("event", event);

			// extra properties
			if (extra != null) {
				JSONObject ext = new JSONObject(extra);
				json.put("properties", ext);
			}
		} catch (JSONException e) {
			MJLogger.e(TAG, e);
		}
		return json.toString();
	}
}
