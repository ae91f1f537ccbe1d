/*
 * Entry activity the WeChat SDK opens to deliver the results of share and login requests. onCreate
 * builds an IWXAPI with the configured key and passes it the launching intent, which leads to
 * callbacks on onReq or onResp. onResp shows a toast for non-login results and then acts on the
 * error code. A successful login posts its auth code on the Bus, a successful share from the main
 * weather screens posts a WXShareEvent, and a cancelled share reports a statistics event. Every
 * path ends in finish().
 */
package com.dradenix.mjweather.light.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.bus.Bus;
import com.dradenix.sharemanager.R;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.ShareUtils.SharePreference;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.event.WXLoginResultEvent;
import com.dradenix.sharemanager.event.WXShareEvent;
import com.dradenix.sharemanager.sharedata.ShareConfig;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MJLogger.i("weixin", "onCreate");
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareConfig.getKeyWeixin(), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		MJLogger.i("weixin", "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		// A null response shows the failure toast. Reading errCode below then throws inside the
		// try, and the catch finishes the activity.
		if (resp != null){
			// Login responses get no toast; only share and other response types do.
			if(!(resp instanceof SendAuth.Resp)) {
				showShareResult(resp);
			}
		}else{
			ToastTool.showToast(DeviceTool.getStringById(R.string.share_content_failed));
		}
		try{
		MJLogger.i("weixin", "onResp");
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_COMM:
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			EVENT_TAG eventTag;
			// Only a non-empty auth code is posted as a WXLoginResultEvent; an empty code posts
			// nothing, but the activity still finishes.
			if(resp instanceof SendAuth.Resp) {
				String state = ((SendAuth.Resp) resp).state;
				MJLogger.d("weixin", "weixin_login_state:" + state);
				String code =( (SendAuth.Resp) resp).code;
				if (!TextUtils.isEmpty(code )) {
					MJLogger.d("chao", "onAuthorizeSuccee3d:" + code);
					Bus.getInstance().post(new WXLoginResultEvent(code));
				}
			}else if(resp instanceof SendMessageToWX.Resp){
				int shareFromType = new SharePreference(this).getLastShareFromType();
				// The stored origin is compared by ordinal, so ShareFromType's order must match
				// the value stored in SharePreference.
				if (shareFromType == ShareFromType.WeatherMainAct.ordinal() || shareFromType == ShareFromType.WeatherScreen.ordinal()) {
					Bus.getInstance().post(new WXShareEvent(true));
				}
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if(resp instanceof SendMessageToWX.Resp){
				int type = 3;
				int shareFromType = new SharePreference(this).getLastShareFromType();
				int shareType = new SharePreference(this).getLastShareType();

				// WX_FRIEND shares report SHARE_WX; any other stored share type reports
				// SHARE_WX_TIMELINE.
				if (shareType == ShareManager.ShareType.WX_FRIEND.ordinal()){
					eventTag = EVENT_TAG.SHARE_WX;
				}else {
					eventTag = EVENT_TAG.SHARE_WX_TIMELINE;
				}
				try {
					JSONObject jsonObject = new JSONObject().put("property1",type+"");
					EventManager.getInstance().notifEvent(eventTag, ShareUtil.getShareFromWhare(shareFromType),jsonObject);
				} catch (JSONException e) {
					MJLogger.e("weixin",e);
				}
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			finish();
			break;
		default:
			finish();
			break;
		}
		}catch (Exception e){
			finish();
		}

	}
	/**
	 * Maps the error code to a toast: ERR_OK gives the success text, ERR_USER_CANCEL the cancel
	 * text, and any other code the failure text.
	 */
	private void showShareResult(BaseResp baseResp) {
		MJLogger.d("shareres", "code : " + baseResp.errCode);
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				ToastTool.showToast(DeviceTool
						.getStringById(R.string.share_content_success));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastTool.showToast(DeviceTool
						.getStringById(R.string.share_content_cancel));
				break;
			default:
				ToastTool.showToast(DeviceTool
						.getStringById(R.string.share_content_failed));
				break;
		}
	}
}
