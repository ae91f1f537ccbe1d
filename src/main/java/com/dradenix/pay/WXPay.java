/*
 * Pays through WeChat; construction registers the WeChat API and checks once whether the installed
 * app supports payment. getParamsAndPayPost posts the order parameters to the backend. On an OK
 * reply it stores the order and goods ids, then passes the backend's signed fields through
 * startPayWithResult into payWx. payWx builds the PayReq and hands it to the WeChat app. Each
 * failure path shown here ends in a toast.
 */
package com.dradenix.pay;

import com.dradenix.http.mall.data.WxParams;
import com.dradenix.http.single.WxPayRequest;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.ToastTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 类描述：微信支付
 */
public class WXPay extends PayBase {

    private String appId = "YOUR_WECHAT_APP_ID";
    private String partnerId = "YOUR_WECHAT_PARTNER_ID";
    /**
     * 微信
     */
    private IWXAPI api;
    /**
     * Set once in initWxApi. When false, payWx still builds the request but returns before sending
     * it.
     */
    private boolean wxSupported;
    private int orderId;
    private String goodId;

    public WXPay() {
        super();
        initWxApi();
    }

    /**
     * 初始化微信API
     */
    private void initWxApi() {
        api = WXAPIFactory.createWXAPI(mContext, appId);
        api.registerApp(appId);
        // The API level reported by the installed WeChat app must reach this fixed minimum;
        // otherwise the toast appears while the object is being constructed.
        this.wxSupported = api.getWXAppSupportAPI() >= 0x22000001;
        if (!wxSupported) {
            ToastTool.showToast(R.string.no_wechat);
        }
    }

    /**
     * 微信支付，使用后台返回的签名结果发起支付
     */
    private void startPayWithResult(WxParams.WxResult wx) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("noncestr", wx.noncestr);
        // A fixed value rather than backend data; payWx reads it back from the map under the same
        // key.
        map.put("packagestr", "Sign=WXPay");
        map.put("prepayid", wx.prepayid);
        map.put("timestamp", wx.timestamp);
        payWx(wx.sign, map);
    }

    public String getGood_id() {
        return goodId;
    }

    public int getOrderid() {
        return orderId;
    }

    @Override
    public void getParamsAndPayPost(String params) {

        // orderId and goodId change only on an OK reply. Until then the getters return the
        // previous order's values, or 0 and null.
        new WxPayRequest(params).execute(new MJCallbackBase<WxParams>() {

            @Override
            public void onSuccess(WxParams param) {

                if (param.OK()) {
                    orderId = param.order_id;
                    goodId = param.goods_id;
                    startPayWithResult(param.weixin_sign);
                } else {
                    ToastTool.showToast(param.getDesc());
                }
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                ToastTool.showToast(R.string.pay_fail_tryagain);
            }

            @Override
            protected void onFailed(MJException e) {
                ToastTool.showToast(R.string.pay_fail_tryagain);
            }


        });

    }

    /**
     * 微信支付
     */
    public void payWx(final String sign, final HashMap<String, String> xmlParams) {
        PayReq req = new PayReq();

        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = xmlParams.get("prepayid");
        req.nonceStr = xmlParams.get("noncestr");
        req.timeStamp = xmlParams.get("timestamp");
        req.packageValue = xmlParams.get("packagestr");
        req.sign = sign;

        if (!wxSupported) {
            return;
        }
        // A false return means the request was not handed to WeChat, so the user is asked to try
        // again.
        boolean sendReqRet = api.sendReq(req);
        if (!sendReqRet) {
            ToastTool.showToast(R.string.pay_fail_tryagain);
        }
    }
}
