/*
 * Handles a payment request passed as JSON from a page. pay extracts type and pay_data, then
 * unwraps pay_data with DES decryption followed by a further Base64 decode. For type 0 it hands
 * the result to payWeixin, which builds the WeChat parameter map for WXPay.
 */
package com.dradenix.webview.jsfunction;

import com.dradenix.pay.WXPay;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.encode.Base64;
import com.dradenix.webview.encode.DESUtil;
import com.dradenix.webview.event.PayListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPay {
	public String paytype;
	public String order_id;
	public static PayListener payListener;
	public void pay(String data) {
		// Defaults to 10, so a parse failure before type is read matches neither branch. A missing
		// data object throws inside the try and leaves payData null.
		int type = 10;
		String payData = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject json = jsonObject.optJSONObject("data");
			type = json.optInt("type");
			String payDatastring = json.optString("pay_data");
			payData = DESUtil.decode(payDatastring);
			payData = new String(Base64.decode(payData, 0), "UTF-8");
		} catch (Exception e) {
			MJLogger.e("JsPay",e);
			payData = null;
		}
		if (type == 1 && payData != null) {
			handleOtherPay();
		} else if (type == 0 && payData != null) {
			// 微信支付
			payWeixin(payData);
		}
	}

	private void handleOtherPay() {
		
	}

	private void payWeixin(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			order_id = jsonObject.optString("order_id");
			paytype = jsonObject.optString("paytype");
			JSONObject weixinPayInfo = jsonObject.optJSONObject("weixin_sign");
			HashMap<String, String> params = new HashMap<>();
			params.put("prepayid", weixinPayInfo.optString("prepayid"));
			params.put("noncestr", weixinPayInfo.optString("noncestr"));
			params.put("timestamp", weixinPayInfo.optString("timestamp"));
			// The sign field is passed as a separate argument, and the package value is stored
			// under the key packagestr.
			params.put("packagestr", weixinPayInfo.optString("package"));
			WXPay wxpay = new WXPay();
			wxpay.payWx(weixinPayInfo.optString("sign"), params);

		} catch (JSONException e) {
			MJLogger.e("JsPay",e);
		}

	}

	public void setSuccessListener(PayListener listener) {
		// payListener is static, so this call replaces the listener for every JsPay instance.
		payListener = listener;
	}

}
