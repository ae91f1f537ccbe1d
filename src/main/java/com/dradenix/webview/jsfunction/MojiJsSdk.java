/*
 * Bridges a BridgeWebView page to native features. initWebView must run first: it adds the jsObj
 * interface and the JsMoji:config handler, which sends the page's appId to PermisionRequest and,
 * on an OK answer, calls grantJsPermissions to register the feature handlers. Most feature
 * handlers look up their own name in the granted list and then answer through the page callback or
 * send the shared denial message. Replies that come later, for login, payment and photo upload, go
 * through the static fun callback, which the openPage, pay and upload paths set, so the host's
 * later calls answer whichever request set it last.
 */
package com.dradenix.webview.jsfunction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.dradenix.base.MJActivity;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.http.h5.JsPermissionReturnData;
import com.dradenix.http.h5.PermisionRequest;
import com.dradenix.open.OpenNewPage;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.JsInterface;
import com.dradenix.webview.R;
import com.dradenix.webview.bridge.BridgeHandler;
import com.dradenix.webview.bridge.BridgeWebView;
import com.dradenix.webview.bridge.CallBackFunction;
import com.dradenix.webview.data.WebShareData;
import com.dradenix.webview.event.PayListener;
import com.dradenix.webview.event.ShareBack;
import com.dradenix.webview.event.UpLoadListener;
import com.dradenix.webview.util.WebShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MojiJsSdk {
	private BridgeWebView webView;
	private Context context;
	/**
	 * Package-private so LocationH5Handler can start location updates with this activity; the
	 * openPage, photo upload, share and title bar paths use it too.
	 */
	MJActivity activity;
	private JsPay jsPay;
	/**
	 * Static, so every instance shares it; openPage, pay and a finished photo upload store their
	 * page callback here for loginSuccess, paySucess and CallBackHandle to answer later.
	 */
	private static CallBackFunction fun;
	private UpLoadPhoto upLoadPhoto;
	private MJDialog loadingDialog;
	private ShareManager shareManager;
	/**
	 * Created together with this object, so its messages are handled on the thread that constructs
	 * the SDK, because the no-argument Handler constructor binds to the current thread's Looper.
	 */
	private CallBackHandle mHandle = new CallBackHandle();

	public MojiJsSdk(MJActivity activity, BridgeWebView webView) {
		this.webView = webView;
		this.activity = activity;
		// The application context is what the base, location, storage and download helpers
		// receive.
		this.context = AppDelegate.getAppContext();
	}

	/**
	 * 判断方法名是否在JsMojiSecret列表中
	 * @param jsPermissionData
	 * @param method
	 * @return
	 */
	private Boolean hasJsSecret(JsPermissionReturnData.JsPermissionData jsPermissionData, String method) {
		// Scans the whole list without stopping early and trims each entry before comparing, so
		// with JsMojiSecret [" appMac"] a call for "appMac" gives true; a null or empty list gives
		// false, and the flag is what the feature helpers receive.
		Boolean hasJsSecret = false;
		if (jsPermissionData.JsMojiSecret == null || jsPermissionData.JsMojiSecret.size() == 0) {
			return hasJsSecret;
		}
		for (int i = 0; i < jsPermissionData.JsMojiSecret.size(); i++) {
			if (jsPermissionData.JsMojiSecret.get(i).trim().equals(method)) {
				hasJsSecret = true;
			}
		}
		return hasJsSecret;
	}

	/**
	 * 根据总共获取的全部权限，注册我们有的权限
	 * @param jsPermissionReturnData
	 * @param webView
	 */
	public void grantJsPermissions(final JsPermissionReturnData jsPermissionReturnData, final BridgeWebView webView) {
		// One denial reply, holding only msg, is built per grant and sent by the handlers below
		// when their name is missing from their permission list.
		final JSONObject result = new JSONObject();
		try {
			result.put("msg", "你没有权限哦！！！");
		} catch (JSONException e) {
			MJLogger.e("MojiJsSdk", e);
		}
		// Each permission list is read once here and captured by the handlers, so the rights from
		// this response stay in force for these handler objects.
		final JsPermissionReturnData.JsPermissionData jsPermissionData = jsPermissionReturnData.result;

		final List JsMojiBase = jsPermissionData.JsMojiBase;

		// 注册基础相关方法
		webView.registerHandler("JsMojiBase:appUserId", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// Each call builds a new MojiBase with the application context and asks it for the
				// value, passing whether the name is also in JsMojiSecret; the three base handlers
				// differ only in the name checked.
				MojiBase mojiBase = new MojiBase(context);
				if (JsMojiBase.contains("appUserId")) {
					callBackFunction.onCallBack(mojiBase.appUserId(hasJsSecret(jsPermissionData, "appUserId")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		webView.registerHandler("JsMojiBase:appMac", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				MojiBase mojiBase = new MojiBase(context);
				if (JsMojiBase.contains("appMac")) {
					callBackFunction.onCallBack(mojiBase.appMac(hasJsSecret(jsPermissionData, "appMac")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		webView.registerHandler("JsMojiBase:appInformation", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				MojiBase mojiBase = new MojiBase(context);
				if (JsMojiBase.contains("appInformation")) {
					callBackFunction.onCallBack(mojiBase.appInformation(hasJsSecret(jsPermissionData,
							"appInformation")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 注册天气相关方法
		final List JsGarveNia = jsPermissionData.JsGarveNia;
		webView.registerHandler("JsGarveNia:weatherNow", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// The weather handlers follow the same pattern with a new GarveNia per call and no
				// context.
				GarveNia garveNia = new GarveNia();
				if (JsGarveNia.contains("weatherNow")) {
					callBackFunction.onCallBack(garveNia.weatherNow(hasJsSecret(jsPermissionData, "weatherNow")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		webView.registerHandler("JsGarveNia:weatherFuture", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				GarveNia garveNia = new GarveNia();
				if (JsGarveNia.contains("weatherFuture")) {
					callBackFunction.onCallBack(garveNia.weatherFuture(hasJsSecret(jsPermissionData,
							"weatherFuture")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		webView.registerHandler("JsGarveNia:weatherToday", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				GarveNia garveNia = new GarveNia();
				if (JsGarveNia.contains("weatherToday")) {
					callBackFunction.onCallBack(garveNia.weatherToday(hasJsSecret(jsPermissionData, "weatherToday")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 注册定位相关方法
		final List JsMojiLocation = jsPermissionData.JsMojiLocation;
		webView.registerHandler("JsMojiLocation:locationUser", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// locationUser, locationGps and getCityList call static MojiLocation helpers and
				// reply at once.
				if (JsMojiLocation.contains("locationUser")) {
					callBackFunction.onCallBack(MojiLocation.locationUser(hasJsSecret(jsPermissionData, "locationUser")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		webView.registerHandler("JsMojiLocation:locationGps", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (JsMojiLocation.contains("locationGps")) {
					callBackFunction.onCallBack(MojiLocation.locationGps(context, hasJsSecret(jsPermissionData,
							"locationGps")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		// One LocationH5Handler serves every locationH5 call of this grant, so its result object
		// and callback field are reused across requests.
		final LocationH5Handler locationH5Handler = new LocationH5Handler(this);
		webView.registerHandler("JsMojiLocation:locationH5", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (JsMojiLocation.contains("locationH5")) {
					locationH5Handler.handler(s, callBackFunction);
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});
		webView.registerHandler("JsMojiLocation:getCityList", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (JsMojiLocation.contains("getCityList")) {
					callBackFunction.onCallBack(MojiLocation.cityList(context, hasJsSecret(jsPermissionData,
							"getCityList")));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 注册分享相关方法
		final List<String> JsMojiShare = jsPermissionData.JsMojiShare;
		webView.registerHandler("JsMojiShare:share", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// Gated by the name share inside the same JsMojiShare list that shareDo below also
				// reads; the raw request text goes to MojiShare.share.
				if (JsMojiShare.contains("share")) {
					callBackFunction.onCallBack(MojiShare.share(s));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 注册开启页面相关方法
		final List JsMojiShowPage = jsPermissionData.JsMojiShowPage;
		webView.registerHandler("JsMojiShowPage:openPage", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// The callback is stored before the permission check, so even a denied request
				// replaces fun; an allowed one gets no immediate reply, only the page opened from
				// the raw request text.
				fun = callBackFunction;
				if (JsMojiShowPage.contains("openPage")) {
					new OpenNewPage(activity).jumpToNewPage(s);
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 注册支付相关方法
		final List JsMojiPay = jsPermissionData.JsMojiPay;
		webView.registerHandler("JsMojiPay:pay", new BridgeHandler() {
			@Override
			public void handler(String s, final CallBackFunction callBackFunction) {
				// fun is stored so paySucess can reply later, while the success listener replies
				// directly through this call's own callback.
				fun = callBackFunction;
				if (JsMojiPay.contains("pay")) {
					// A new JsPay per request; paySucess reads order_id and paytype from whichever
					// one was created last.
					jsPay = new JsPay();
					jsPay.setSuccessListener(new PayListener() {
						@Override
						public void paySucess(String paySucess) {
							callBackFunction.onCallBack(paySucess);
						}
					});
					jsPay.pay(s);
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 清除缓存
		final List JsMojiClearStorage = jsPermissionData.JsMojiClearStorage;
		webView.registerHandler("JsMojiClearStorage:clearStorage", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (JsMojiClearStorage.contains("clearStorage")) {
					callBackFunction.onCallBack(MojiClearStorage.clearStorage(webView, context));
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 下载应用
		final List JsMojiDownloadBase = jsPermissionData.JsMojiDownloadBase;
		webView.registerHandler("JsMojiDownloadBase:download", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (JsMojiDownloadBase.contains("download")) {
					DownLoadApp downLoadApp = new DownLoadApp(context);
					downLoadApp.confirm(s);
				}
			}
		});
		// 上传图片
		webView.registerHandler("JsMojiPic:chooseImage", new BridgeHandler() {
			@Override
			public void handler(String s, final CallBackFunction callBackFunction) {
				try {
					// The request text must be a JSON object; optString turns a missing pic_num or
					// compress into an empty string, and unparseable text is only logged.
					final JSONObject picobj = new JSONObject(s);
					upLoadPhoto = new UpLoadPhoto(activity);
					upLoadPhoto.showPhotoDialog(picobj.optString("pic_num"), picobj.optString("compress"));
					// The listener stays on this UpLoadPhoto, which upLoadPhotos later drives to
					// start the upload.
					upLoadPhoto.setUpLoadListener(new UpLoadListener() {

						@Override
						public void upLoadNow(ArrayList<String> picsOnRemote) {
							// The reply is routed through fun and the Handler rather than sent
							// here, so it is delivered on the Handler's thread, where the loading
							// dialog from upLoadPhotos is also dismissed.
							fun = callBackFunction;
							Message msg = new Message();
							// 666 is the only what value CallBackHandle acts on, so both sides
							// must change together.
							msg.what = 666;
							Bundle bundle = new Bundle();
							bundle.putString("upload", buildUploadResult(picsOnRemote));
							msg.setData(bundle);
							mHandle.sendMessage(msg);
						}
					});
				} catch (JSONException e) {
					MJLogger.e("MojiJsSdk", e);
				}
			}
		});

		// 设置bar样式
		ArrayList<String> JsMojiBarStyle = jsPermissionData.JsMojiBarStyle;

		// 分享
		final List shareDo = jsPermissionData.JsMojiShare;
		webView.registerHandler("JsMojiShare:shareDo", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (shareDo.contains("shareDo")) {
					// Gson errors are only logged and leave from null, which shareH5 answers with
					// code 0 and noData.
					Gson gson = new Gson();
					WebShareData from = null;
					try {
						from = gson.fromJson(s, WebShareData.class);
					} catch (Exception e) {
						MJLogger.e("MojiJsSdk", e);
					}
					shareH5(ShareFromType.H5SHARE, from, callBackFunction);
				} else {
					callBackFunction.onCallBack(result.toString());
				}
			}
		});

		// 设置bar
		final List JsMojiTitlebar = jsPermissionData.JsMojiTitlebar;
		webView.registerHandler("JsMojiTitlebar:back", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				if (JsMojiTitlebar.contains("back")) {

					// Back steps through the WebView history while there is any and finishes the
					// activity only at the first page; the success reply is sent even when webView
					// is null.
					if (webView != null) {
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							if (activity != null) {
								activity.finish();
							}
						}
					}
					// Unlike the string codes of JsMoji:config, these replies put code as the
					// number 1.
					JSONObject backScuess = new JSONObject();
					try {
						backScuess.put("code", 1);
						backScuess.put("msg", "success");
					} catch (JSONException e) {
						MJLogger.e("MojiJsSdk", e);
					}
					callBackFunction.onCallBack(backScuess.toString());
				} else {
					callBackFunction.onCallBack(result.toString());
				}

			}
		});

		// JsMojiTitlebar1 is the same list as JsMojiTitlebar, so back and pageClose are granted by
		// entries in one list.
		final List JsMojiTitlebar1 = jsPermissionData.JsMojiTitlebar;
		webView.registerHandler("JsMojiTitlebar:pageClose", new BridgeHandler() {
			@Override
			public void handler(String s, CallBackFunction callBackFunction) {
				// pageClose finishes the activity without looking at history, then replies
				// success.
				if (JsMojiTitlebar1.contains("pageClose")) {
					if (activity != null) {
						activity.finish();
					}
					JSONObject backScuess = new JSONObject();
					try {
						backScuess.put("code", 1);
						backScuess.put("msg", "success");
					} catch (JSONException e) {
						MJLogger.e("MojiJsSdk", e);
					}
					callBackFunction.onCallBack(backScuess.toString());
				} else {
					callBackFunction.onCallBack(result.toString());
				}

			}
		});

	}

	/**
	 * Must run before the page calls any other handler, since only JsMoji:config exists until the
	 * permission request succeeds.
	 */
	public void initWebView(JsInterface jsInterface) {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Exposes jsInterface to page script under the name jsObj.
		webView.addJavascriptInterface(jsInterface, "jsObj");
		webView.registerHandler("JsMoji:config", new BridgeHandler() {
			@Override
			public void handler(String data, final CallBackFunction function) {
				final JSONObject obj = new JSONObject();
				JSONObject rootObj = null;
				try {
					// Unparseable data leaves rootObj null, so it is answered like a request
					// without appId, with code "false".
					rootObj = new JSONObject(data);
				} catch (Exception e) {
					MJLogger.e("MojiJsSdk", e);
				}

				if (rootObj == null || !rootObj.has("appId")) {
					try {
						obj.put("code", "false");
						function.onCallBack(obj.toString());
					} catch (Exception e) {
						MJLogger.e("MojiJsSdk", e);
					}
				} else {
					String appId = rootObj.optString("appId");
					try {
						// The appId goes to the permission request, and its callback answers this
						// same config request through function.
						new PermisionRequest(appId).execute(new MJCallbackBase<JsPermissionReturnData>() {
							@Override
							public void onSuccess(JsPermissionReturnData jsPermissionReturnData) {
								if (jsPermissionReturnData.OK()) {
									try {
										// Handlers are registered before code "1" goes back, so
										// the page can call them as soon as it sees success.
										grantJsPermissions(jsPermissionReturnData, webView);
										obj.put("code", "1");
										function.onCallBack(obj.toString());
									} catch (JSONException e) {
										MJLogger.e("MojiJsSdk", e);
									}
								} else {
									// A response that is not OK only shows its description as a
									// toast.
									ToastTool.showToast(jsPermissionReturnData.getDesc());
								}
							}

							@Override
							protected void onFailed(MJException e) {
								try {
									// A failed request and a failed response check both answer
									// code "false".
									obj.put("code", "false");
									function.onCallBack(obj.toString());
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							@Override
							protected void onResponseCheckFail(IResult result) {
								try {
									obj.put("code", "false");
									function.onCallBack(obj.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} catch (Exception e) {
						MJLogger.e("MojiJsSdk", e);
					}
				}
			}
		});
	}

	/**
	 * For ["a", "b"] the result is {"code":"1","msg":…,"data":{"pic_arr":["a","b"]}}; a null or
	 * empty list gives code "0" with data as an empty string.
	 */
	private String buildUploadResult(ArrayList<String> outPic) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (outPic != null && outPic.size() != 0) {
				// 成功
				jsonObject.put("code", "1");
				jsonObject.put("msg", "上传图片成功");
				JSONArray jsonArray = new JSONArray();
				for (String item : outPic) {
					MJLogger.d("kai1111", item);
					jsonArray.put(item);
				}
				JSONObject dataOb = new JSONObject();
				dataOb.put("pic_arr", jsonArray);
				jsonObject.put("data", dataOb);
			} else {
				// 失败
				jsonObject.put("code", "0");
				jsonObject.put("msg", "上传图片失败");
				jsonObject.put("data", "");
			}
		} catch (JSONException e) {
			MJLogger.e("MojiJsSdk", e);
		}
		return jsonObject.toString();
	}

	// 分享h5页面
	private void shareH5(final ShareFromType shareFromType, WebShareData webShareData, final CallBackFunction callback) {
		// This one object is filled either by the early noData reply or by the share callback, and
		// each path replies through the same callback.
		final JSONObject jsonObject = new JSONObject();
		// A missing share body, for example from shareDo text Gson could not parse, ends here with
		// code 0 and msg noData.
		if (webShareData == null) {
			try {
				jsonObject.put("code", 0);
				jsonObject.put("msg", "noData");
			} catch (JSONException e) {
				MJLogger.e("MojiJsSdk", e);
			}
			callback.onCallBack(jsonObject.toString());
			return;
		}
		// The manager is kept in a field because the ShareBack below reads it when WebShare hands
		// over the built ShareData, so it must be assigned before shareWebView runs.
		shareManager = new ShareManager(activity, new IShareCallback() {
			@Override
			public void onShareCallback(boolean success, String shareMessage) {

			}

			@Override
			public void onShareCallbackForH5(boolean success, String shareMessage, ShareManager.ShareType shareType) {
				// Only this H5 variant answers the page: ShareType OTHER gives code 2 whatever
				// success says, otherwise success maps to 1 and failure to 0.
				try {
					if (shareType.equals(ShareManager.ShareType.OTHER)) {
						jsonObject.put("code", 2);
						jsonObject.put("msg", "failed");
						callback.onCallBack(jsonObject.toString());
						return;
					}
					if (success) {
						jsonObject.put("code", 1);
						jsonObject.put("msg", "success");
					} else {
						jsonObject.put("code", 0);
						jsonObject.put("msg", "failed");
					}
					callback.onCallBack(jsonObject.toString());
				} catch (JSONException e) {
					MJLogger.e("MojiJsSdk", e);
				}
			}
		});
		// WebShare builds the share content from the page, the share data and app_link, then
		// passes it to doShare.
		new WebShare(webView, webShareData).shareWebView(webShareData.app_link, new ShareBack() {
			@Override
			public void share(ShareData sharedata) {
				shareManager.doShare(sharedata);
			}
		});
	}

	/**
	 * Delivers upload replies on the Handler's thread; any message whose what is not 666 is
	 * ignored.
	 */
	private class CallBackHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 666) {
				// Requires fun to hold the chooseImage callback, which upLoadNow sets just before
				// sending the message.
				fun.onCallBack(msg.getData().getString("upload"));
				// The dialog exists only if upLoadPhotos ran, so it is checked for null and for
				// being shown.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Pushes the login state into the page by calling its set_session and set_snsid functions;
	 * when the user is not logged in, both get empty strings.
	 */
	public void loadLoginId() {
		ProcessPrefer processPrefer = new ProcessPrefer();
		if (processPrefer.isLogin()) {
			// Each value is wrapped in double quotes to form a JavaScript string argument, as in
			// set_session("abc").
			webView.loadUrl("javascript:set_session(" + "\"" + processPrefer.getSessionId() + "\"" + ")");
			webView.loadUrl("javascript:set_snsid(" + "\"" + processPrefer.getSnsId() + "\"" + ")");
		} else {
			webView.loadUrl("javascript:set_session(" + "\"" + "" + "\"" + ")");
			webView.loadUrl("javascript:set_snsid(" + "\"" + "" + "\"" + ")");
		}
	}

	/**
	 * Replies code 1 or 0 through fun, so it answers whichever request last stored a callback
	 * there.
	 */
	public void loginSuccess(Boolean isSuccess) {
		JSONObject result = new JSONObject();
		try {
			if (isSuccess == true) {
				result.put("code", 1);
			} else {
				result.put("code", 0);
			}
		} catch (JSONException e) {
			MJLogger.e("MojiJsSdk", e);
		}
		fun.onCallBack(result.toString());
	}

	// 支付成功回调
	public void paySucess(int clientCode) {
		JSONObject paySucess = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("status", clientCode);
			// A clientCode of 0 maps to code 1 and any other value to code 0; the raw value is
			// also sent as clientcode and as data.status.
			if (clientCode == 0) {
				paySucess.put("code", 1);
			} else {
				paySucess.put("code", 0);
			}
			// Reads the order fields from the JsPay that the last pay request created, so a pay
			// request must have run first.
			paySucess.put("order_id", jsPay.order_id);
			paySucess.put("paytype", jsPay.paytype);
			paySucess.put("clientcode", clientCode);
			paySucess.put("data", data);
			fun.onCallBack(paySucess.toString());
		} catch (JSONException e) {
			MJLogger.e("MojiJsSdk", e);
		}
	}

	/**
	 * 上传图片
	 */
	public void upLoadPhotos(ArrayList<Long> imagesID) {
		// Does nothing until a chooseImage request has created upLoadPhoto, and without a network
		// connection it only shows a toast.
		if (upLoadPhoto == null) {
			return;
		}
		if (!(DeviceTool.isConnected())) {
			ToastTool.showToast(R.string.network_exception);
			return;
		}
		// The loading dialog can be cancelled with back but not by touching outside it;
		// CallBackHandle dismisses it when the upload reply arrives.
		loadingDialog = new MJDialogLoadingControl.Builder(activity).loadingMsg("正在上传").cancelable(true)
				.canceledOnTouchOutside(false).build();
		loadingDialog.show();
		upLoadPhoto.upLoad(imagesID);
	}

}
