/*
 * Starts a fresh location manager with the SDK's activity for each locationH5 call and leaves the
 * reply to an H5LocationListener bound to this handler and that manager.
 */
package com.dradenix.webview.jsfunction;

import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.webview.bridge.BridgeHandler;
import com.dradenix.webview.bridge.CallBackFunction;

import org.json.JSONObject;

class LocationH5Handler implements BridgeHandler {
	final MojiJsSdk sdk;
	final JSONObject result;
	CallBackFunction function;

	LocationH5Handler(MojiJsSdk sdk) {
		this.sdk = sdk;
		this.result = new JSONObject();
	}

	@Override
	public void handler(String data, final CallBackFunction function) {
		// The listener reads this field when a result arrives, so it holds the callback of the
		// latest request.
		this.function = function;
		MJLocationManager mLocationManager = new MJLocationManager();
		mLocationManager.startLocation(sdk.activity, MJLocationSource.MOJI_LOCATION, new H5LocationListener(this, mLocationManager));
	}
}
