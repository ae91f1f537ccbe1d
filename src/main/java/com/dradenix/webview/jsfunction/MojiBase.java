/*
 * Builds JSON strings describing the device and the signed-in user for page scripts. Each method
 * collects values from DeviceTool, ProcessPrefer or AccountProvider and optionally encrypts each
 * one with DESUtil.encrypt. The values are nested under data, with a code of 1 for success or 0
 * plus a msg otherwise.
 */
package com.dradenix.webview.jsfunction;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.encode.DESUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MojiBase {

	public MojiBase(Context context) {
		super();
	}

	public String appInformation(Boolean isEncode) {

		JSONObject root = new JSONObject();
		JSONObject app = new JSONObject();
		String net = DeviceTool.getNetworkType();
		int deviceWidth = DeviceTool.getScreenWidth();
		int deviceHeight = DeviceTool.getScreenHeight();
		String deviceType = Build.MODEL;
		long unix = new Date().getTime();
		String oaid = DeviceTool.getOAID();

		try {
			// With encryption, numbers are turned into strings first because encrypt takes a
			// String; without it they keep their JSON number types. A null isEncode throws on
			// unboxing and is caught below.
			if (isEncode) {
				app.put("platform", DESUtil.encrypt("android"));
				app.put("net", DESUtil.encrypt(net));
				app.put("device_width", DESUtil.encrypt(deviceWidth + ""));
				app.put("device_height", DESUtil.encrypt(deviceHeight + ""));
				app.put("device_type", DESUtil.encrypt(deviceType));
				app.put("unix", DESUtil.encrypt(unix + ""));
				app.put("identifier", DESUtil.encrypt(DeviceTool.getIMEI()));
				app.put("oaid", DESUtil.encrypt(oaid));

			} else {
				app.put("platform", "android");
				app.put("net", net);
				app.put("device_width", deviceWidth);
				app.put("device_height", deviceHeight);
				app.put("device_type", deviceType);
				app.put("unix", unix);
				app.put("identifier", DeviceTool.getIMEI());
				app.put("oaid", oaid);
			}
			root.put("data", app);
			root.put("code", 1);
		} catch (Exception e) {
			// Any failure, such as encrypt receiving a null value, happens before data is
			// attached, so the result holds only code 0 and the message.
			MJLogger.e("MojiBase", e);
			try {
				root.put("code", 0);
				root.putOpt("msg", "无法获取你想要的信息");
			} catch (JSONException e1) {
				MJLogger.e("MojiBase", e1);
			}
		}
		return root.toString();
	}

	public String appMac(boolean isEncode) {
		JSONObject root = new JSONObject();
		JSONObject app = new JSONObject();
		String mac = DeviceTool.getRealMac();
		String madeId = DeviceTool.getIMEI();
		String oaid = DeviceTool.getOAID();
		// Returns an empty string instead of JSON only when all three identifiers are empty or
		// null.
		if (TextUtils.isEmpty(madeId) && TextUtils.isEmpty(mac) && TextUtils.isEmpty(oaid))
			return "";
		try {
			if (isEncode) {
				app.put("mac", DESUtil.encrypt(mac));
				app.put("identify", DESUtil.encrypt(madeId));
				app.put("oaid", DESUtil.encrypt(oaid));
			} else {
				app.put("mac", mac);
				app.put("identify", madeId);
				app.put("oaid", oaid);
			}
			root.put("data", app);
			// oaid is not considered here. With only an oaid available, the result still carries
			// the data but reports code 0.
			if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(madeId)) {
				root.put("code", 0);
				root.put("msg", "无法获取您想要的信息");
			} else {
				root.put("code", 1);
			}
		} catch (Exception e) {
			MJLogger.e("MojiBase", e);
			// With isEncode, a null value makes encrypt throw when it reads the string's bytes, so
			// this path returns an empty string rather than a code 0 object.
			return "";
		}

		return root.toString();
	}

	public String appUserId(boolean isEncode) {
		JSONObject root = new JSONObject();
		JSONObject app = new JSONObject();
		String user_id = new ProcessPrefer().getUserID();
		String sns_id = AccountProvider.getInstance().getSnsId();
		try {
			if (isEncode) {
				app.put("user_id", DESUtil.encrypt(user_id));
				app.put("sns_id", DESUtil.encrypt(sns_id));
			} else {
				app.put("user_id", user_id);
				app.put("sns_id", sns_id);
			}
			root.put("data", app);
			// code is 0 only when both ids are empty; the data object is included either way.
			if (TextUtils.isEmpty(user_id) && TextUtils.isEmpty(sns_id)) {
				root.put("code", 0);
				root.put("msg", "无法获取您想要的信息");
			} else {
				root.put("code", 1);
			}
		} catch (Exception e) {
			MJLogger.e("MojiBase", e);
			return "";
		}

		return root.toString();
	}

}
