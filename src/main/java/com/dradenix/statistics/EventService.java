/*
 * Runnable that, on a pool thread, rebuilds an EventEntity from a tag, a numeric type code and a
 * Bundle, then hands it to each receiver the tag lists. The type codes and bundle keys are the
 * contract with EventManager: the switch in run picks the EventEntity constructor that matches the
 * packed data. Each receiver is reached through a fresh instance of its class, created by
 * reflection.
 */
package com.dradenix.statistics;

import android.os.Bundle;

import com.dradenix.tool.log.MJLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventService implements Runnable {
	private static final String TAG = "EventService";

	/**
	 * Bundle keys shared with EventManager; changing one side without the other makes the value
	 * read back as null.
	 */
	public static final String EVENT_PARAMS_KEY = "key_event_params";

	public static final String EVENT_PARAM_PAIR_KEY = "key_event_sp";
	
	public static final String EVENT_JSON_KEY = "key_event_json";
	
	public static final String EVENT_DURATION_KEY = "key_event_duration";

	private IEVENT_TAG tag = null;

	private int type = -1;

	private Bundle bundle;

	public EventService(IEVENT_TAG tag, int type, Bundle bundle) {
		this.tag = tag;
		this.type = type;
		this.bundle = bundle;
	}

	public EventService(IEVENT_TAG tag, int type, Bundle bundle, Map<String, Object> replaceMap) {
		this(tag, type, bundle);
		this.replaceMap = replaceMap;
	}

	/**
	 * Read only by type 8.
	 */
	private Map<String, Object> replaceMap;

	@Override
	public void run() {
		if (tag == null) {
			return;
		}
		EventEntity entity = null;
		Bundle option;
        long duration = -1;
		JSONObject json = null;
		// Codes 2 to 9 return without notifying anyone if the bundle is null; codes outside 1 to 9
		// build a tag-only entity like code 1.
		switch (type) {
			case 1:
				entity = new EventEntity(tag);
				break;
			case 2:
				// params, time
				option = this.bundle;
				if (option == null) {
					return;
				}
				String params = option.getString(EVENT_PARAMS_KEY);
                // -1 is both the default for a missing key and the no-duration marker, so any
                // value of 0 or more selects the duration constructor.
                duration = bundle.getLong(EVENT_DURATION_KEY, -1);
                if(duration > -1) {
                    entity = new EventEntity(tag,params, duration);
                } else {
                    entity = new EventEntity(tag, params);
                }
                break;
			case 3:
			// Code 9 builds the same entity as 3 but is delivered to all receivers except UMENG,
			// below.
			case 9:
				//param pair
				option = this.bundle;
				if (option == null) {
					return;
				}
				EventParams m = (EventParams) option.getSerializable(EVENT_PARAM_PAIR_KEY);
				entity = new EventEntity(tag, m);
				break;
			case 4:
				// param & params pair
				option = this.bundle;
				if (option == null) {
					return;
				}
				params = option.getString(EVENT_PARAMS_KEY);
				m = (EventParams) bundle.getSerializable(EVENT_PARAM_PAIR_KEY);
				entity = new EventEntity(tag, params, m);
				break;
			case 5:
				option = this.bundle;
				if (option == null) {
					return;
				}
				m = (EventParams) option.getSerializable(EVENT_PARAM_PAIR_KEY);
				try {
					// If the string does not parse, the error is logged and json stays null, so
					// the constructors add no properties.
					json = new JSONObject(bundle.getString(EVENT_JSON_KEY));
				} catch (JSONException e) {
					MJLogger.e(TAG, e);
				}
				entity = new EventEntity(tag, m, json);
				break;
			case 6:
				option = this.bundle;
				if (option == null) {
					return;
				}
				params = option.getString(EVENT_PARAMS_KEY);
				try {
					json = new JSONObject(bundle.getString(EVENT_JSON_KEY));
				} catch (JSONException e) {
					MJLogger.e(TAG, e);
				}
				entity = new EventEntity(tag, params, json);
				break;
            case 7:
                option = this.bundle;
                if (option == null) {
                    return;
                }
                params = option.getString(EVENT_PARAMS_KEY);
                try {
                    json = new JSONObject(bundle.getString(EVENT_JSON_KEY));
                } catch (JSONException e) {
                    MJLogger.e(TAG, e);
                }
                duration = bundle.getLong(EVENT_DURATION_KEY, -1);
                if(duration > -1) {
                    entity = new EventEntity(tag,params, duration, json);
                } else {
                    entity = new EventEntity(tag, params, json);
                }
                break;
			case 8:
				option = this.bundle;
				if (option == null) {
					return;
				}
				params = option.getString(EVENT_PARAMS_KEY);
				try {
					json = new JSONObject(bundle.getString(EVENT_JSON_KEY));
				} catch (JSONException e) {
					MJLogger.e(TAG, e);
				}
                duration = bundle.getLong(EVENT_DURATION_KEY, -1);
				if(duration > -1) {
					entity = new EventEntity(tag,params, duration, json, replaceMap);
				} else {
					entity = new EventEntity(tag, params, json, replaceMap);
				}
				break;
			default:
				entity = new EventEntity(tag);
				break;
		}
		if (type == 9) {
			try {
				for (EVENT_RECEIVER rec : tag.getNodes()) {
					if (EVENT_RECEIVER.UMENG == rec) {
						continue;
					}
					// Uses the receiver class's no-argument constructor; if instantiating one
					// receiver fails, the loop ends and receivers after it in the tag's list get
					// no event.
					rec.mReceiverClz.newInstance().onEvent(entity);
				}
			} catch (InstantiationException e) {
				MJLogger.e(TAG, e);
				MJLogger.postCatchedException(e);
			} catch (IllegalAccessException e) {
				MJLogger.e(TAG, e);
				MJLogger.postCatchedException(e);
			}
			return;
		}
		try {
			for (EVENT_RECEIVER rec : tag.getNodes()) {
				rec.mReceiverClz.newInstance().onEvent(entity);
			}
		} catch (InstantiationException e) {
			MJLogger.e(TAG, e);
			MJLogger.postCatchedException(e);
		} catch (IllegalAccessException e) {
			MJLogger.e(TAG, e);
			MJLogger.postCatchedException(e);
		}
	}
}
