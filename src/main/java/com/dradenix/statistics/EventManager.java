/*
 * Front door for statistics: a singleton configures the analytics SDK in init, and each notify
 * call becomes an EventService task on the EVENT thread pool. Each overload packs its arguments
 * into a Bundle under EventService's keys. It also picks a numeric type that tells EventService
 * which EventEntity constructor to use, so keys and codes here must match the switch in
 * EventService.run. The notify methods return the singleton for chaining and do not wait for
 * delivery.
 */
package com.dradenix.statistics;

import android.content.Context;
import android.os.Bundle;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umcrash.UMCrash;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {
	private static final EventManager instance = new EventManager();

	private EventManager() {

	}

	public static EventManager getInstance() {
		return instance;
	}

	/**
	 * Returns device id then MAC; an entry stays null when context is null or the SDK lookup
	 * throws, which is swallowed.
	 */
	public static String[] getTestDeviceInfo(Context context) {
		String[] info = new String[2];
		if (context != null) {
			try {
				info[0] = DeviceConfig.getDeviceIdForGeneral(context);
				info[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {
			}
		}
		return info;
	}

	/**
	 * Does nothing for a null context; an exception during setup is logged and the steps after it
	 * are skipped.
	 */
	public void init(Context context, String channel, boolean devMode, boolean isMainProcess, String versionName) {
		if (context == null) {
			return;
		}
		try {
			UMConfigure.init(context.getApplicationContext(), "YOUR_UMENG_APPKEY", channel, 1, null);
			MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
			UMConfigure.setProcessEvent(true);
			UMConfigure.setLogEnabled(true);
			UMCrash.setAppVersion(versionName, "release", versionName);
			if ("5029".equals(channel)) {
				MobclickAgent.setCheckDevice(false);
			}
			// Dev mode turns SDK debug output on and its uncaught-exception capture off.
			if (devMode) {
				MobclickAgent.setDebugMode(true);
				MobclickAgent.setCatchUncaughtExceptions(false);
			}
			// The event writer is registered only in the main process; other processes still
			// configure the SDK.
			if (isMainProcess) {
				EventWriterImpl.register();
			}
		} catch (Exception e) {
			MJLogger.e("EventManager", e);
		}
	}

	public EventManager notifEvent(IEVENT_TAG tag) {
		// Type 1 builds the entity from the tag alone, so no bundle is needed.
		EventService event = new EventService(tag, 1, null);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

    public EventManager notifEventWithProperty(IEVENT_TAG tag, String params, Object... property) {
        JSONObject json = new JSONObject();
        try {
            // Keys are 1-based positions and null arguments are skipped without renumbering, e.g.
            // ("a", null, 5) gives {"property1":"a","property3":5}.
            for (int i = 0; i < property.length; i++) {
                if (property[i] != null) {
                    json.put("property" + (i + 1), property[i]);
                }
            }
        } catch (JSONException e) {
            MJLogger.e("EventManager", e);
        }

        Bundle bundle = new Bundle(3);
        bundle.putString(EventService.EVENT_PARAMS_KEY, params);
        bundle.putString(EventService.EVENT_JSON_KEY, json.toString());
        // Type 7 with no duration in the bundle makes EventService read -1 and use the
        // params-plus-JSON constructor.
        EventService event = new EventService(tag, 7, bundle);
        MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
        return instance;
    }


	public EventManager notifEvent(IEVENT_TAG tag, String params) {
		Bundle bundle = new Bundle(1);
		bundle.putString(EventService.EVENT_PARAMS_KEY, params);
		EventService event = new EventService(tag, 2, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, String params, long duration) {
		Bundle bundle = new Bundle(2);
		bundle.putString(EventService.EVENT_PARAMS_KEY, params);
		bundle.putLong(EventService.EVENT_DURATION_KEY, duration);
		// Shares type 2 with the params-only overload; EventService uses the duration constructor
		// only when the duration is above -1, so 0 is recorded and a negative value is dropped.
		EventService event = new EventService(tag, 2, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, EventParams mEventParams) {
		Bundle bundle = new Bundle(1);
		bundle.putSerializable(EventService.EVENT_PARAM_PAIR_KEY, mEventParams);
		EventService event = new EventService(tag, 3, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

    /**
     * The caller picks the type: 3 delivers to every receiver, 9 to all but UMENG, and a code
     * outside 1 to 9 falls to EventService's default branch, which drops these params.
     */
    public EventManager notifEvent(IEVENT_TAG tag, EventParams mEventParams, int type) {
		Bundle bundle = new Bundle(1);
		bundle.putSerializable(EventService.EVENT_PARAM_PAIR_KEY, mEventParams);
		EventService event = new EventService(tag, type, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, String params, EventParams mEventParams) {
		Bundle bundle = new Bundle(2);
		bundle.putString(EventService.EVENT_PARAMS_KEY, params);
		bundle.putSerializable(EventService.EVENT_PARAM_PAIR_KEY, mEventParams);
		EventService event = new EventService(tag, 4, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, EventParams params, JSONObject json) {
		Bundle bundle = new Bundle(2);
		bundle.putSerializable(EventService.EVENT_PARAM_PAIR_KEY, params);
		// json must be non-null because toString is called on it; EventService parses the string
		// back.
		bundle.putString(EventService.EVENT_JSON_KEY, json.toString());
		EventService event = new EventService(tag, 5, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, String params, JSONObject json) {
		Bundle bundle = new Bundle(2);
		bundle.putString(EventService.EVENT_PARAMS_KEY, params);
		bundle.putString(EventService.EVENT_JSON_KEY, json.toString());
		EventService event = new EventService(tag, 6, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, String params, long duration, JSONObject json) {
		Bundle bundle = new Bundle(3);
		bundle.putString(EventService.EVENT_PARAMS_KEY, params);
		bundle.putLong(EventService.EVENT_DURATION_KEY, duration);
		bundle.putString(EventService.EVENT_JSON_KEY, json.toString());
		EventService event = new EventService(tag, 7, bundle);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

	public EventManager notifEvent(IEVENT_TAG tag, String params, long duration, JSONObject json,
								   Map<String, Object> map) {
		Bundle bundle = new Bundle(4);
		bundle.putString(EventService.EVENT_PARAMS_KEY, params);
		bundle.putLong(EventService.EVENT_DURATION_KEY, duration);
		bundle.putString(EventService.EVENT_JSON_KEY, json.toString());
		// Only type 8 carries a replace map, given to EventService directly rather than through
		// the bundle.
		EventService event = new EventService(tag, 8, bundle, map);
		MJPools.executeWithMJThreadPool(event, ThreadType.EVENT, ThreadPriority.NORMAL);
		return instance;
	}

}
