/*
 * Turns one location result into the JSON reply for the page's locationH5 request. It fills the
 * handler's shared result object, stops the manager that produced the result and sends the
 * object's text through the handler's current callback.
 */
package com.dradenix.webview.jsfunction;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps both objects so each outcome can write into the handler's result and stop exactly the
 * manager that was started for this request.
 */
class H5LocationListener implements MJLocationListener {
	final LocationH5Handler handler;
	final MJLocationManager manager;

	H5LocationListener(LocationH5Handler handler, MJLocationManager manager) {
		this.handler = handler;
		this.manager = manager;
	}

	@Override
	public void onLocateSuccess(MJLocation location) {
		try {
			handler.result.put("code", "1");
			handler.result.put("msg", "成功定位");
			JSONObject object = new JSONObject();
			object.put("city_id", location.getMJCityID());
			handler.result.put("data", object);
		} catch (JSONException e) {
			MJLogger.e("MojiJsSdk", e);
		}
		manager.stopLocation();
		handler.function.onCallBack(handler.result.toString());
	}

	@Override
	public void onLocateError(MJLocation location) {
		try {
			handler.result.put("code", "0");
			handler.result.put("msg", location == null ? "null" : location.getErrorInfo());
		} catch (JSONException e) {
			MJLogger.e("MojiJsSdk", e);
		}
		manager.stopLocation();
		handler.function.onCallBack(handler.result.toString());
	}
}
