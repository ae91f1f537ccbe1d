/*
 * Turns URLs from a BridgeWebView into app actions by looking for appaction markers: opening
 * login, opening the goods comment screen, or starting a WXPay payment. Any other URL is loaded
 * back into the view. After a payment, payBackToSer reports the result code to the server and
 * loads the result page. catchUrl sets wxPay and the wxPaying flag, and payBackToSer reads them,
 * so a weixinpay URL must be handled first for its goods and order ids to be used.
 */
package com.dradenix.webview.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.http.mall.PayBackServerRequest;
import com.dradenix.pay.WXPay;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.bridge.BridgeWebView;

import java.util.HashMap;

public class ManageUrl {
    private BridgeWebView webView;
    private Activity activity;
    /**
     * Set to true when a weixinpay URL is handled and never reset in this class.
     */
    private Boolean wxPaying = false;
    private WXPay wxPay;
    private String payResultUrl = "https://mall.shop.example/toapp/payresultshow/";


    public ManageUrl(Activity activity, BridgeWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 捕捉url
     *
     * @param url
     */
    public void catchUrl(WebView view, String url) {
        // Plain substring tests, checked in order, so a URL containing more than one marker takes
        // the first match.
        if (url.contains("appaction=login")) {
            //跳转登陆
            AccountProvider.getInstance().openLoginActivity(activity, 6);
        } else if (url.contains("appaction=comment")) {
            // Example: ".../goods/123?appaction=comment" gives urlBek ".../goods/123" and goodid
            // "123"; this branch needs a '?', because lastIndexOf returns -1 without one and
            // substring then throws.
            String urlBek = url.substring(0, url.lastIndexOf("?"));
            String goodid = urlBek.substring(urlBek.lastIndexOf("/") + 1);
            Intent eval = new Intent();
            eval.setClassName(activity, "com.dradenix.mjweather.me.comment.CommentActivity");
            eval.putExtra("goods_id", goodid);
            // Request code 300 is what the activity's onActivityResult sees for the comment
            // screen.
            activity.startActivityForResult(eval, 300);
        } else if (url.contains("appaction=weixinpay")) {
            //请调用微信Sdk,进行微信支付
            wxPay = new WXPay();
            wxPay.getParamsAndPayPost(url);
            wxPaying = true;
        } else {
            view.loadUrl(url);
        }

    }

    /**
     * The whole URL is lowercased, so keys and values come back lowercase. Example: "X?A=1&b=&c=2"
     * gives {a=1, c=2}: "b=" has no value and is dropped, and "k=v=w" keeps only "v".
     */
    public HashMap<String, String> getUrlParams(String url) {
        String pay = url.trim().toLowerCase();
        String param = null;
        String[] urlas = pay.split("[?]");

        if (pay.length() > 0 && urlas.length > 1) {
            if (!TextUtils.isEmpty(urlas[1])) {
                param = urlas[1];
            }
        }
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(param)) {
            return map;
        }
        String[] params = param.split("[&]");
        if (params == null) {
            return map;
        }
        for (String p : params) {
            String[] ps = p.split("[=]");
            if (ps.length > 1) {
                map.put(ps[0], ps[1]);
            }
        }
        return map;
    }

    public Boolean getWx() {
        return wxPaying;
    }

    public void payBackToSer(String code, int paytype, String goods_id, int order_id) {
        // Empty codes, "6001" and "-2" skip both the server report and the result page.
        if (!TextUtils.isEmpty(code) && !code.equals("6001") && !code.equals("-2")) {
            //6001和-2不做处理
            if (wxPaying) {
                // When paying through WXPay, its goods and order ids replace the ones passed in.
                if (wxPay != null) {
                    goods_id = wxPay.getGood_id();
                    order_id = wxPay.getOrderid();
                }
            }
            // The same session id goes into the server request and into the result page path.
            final String session_id = new ProcessPrefer().getSessionId();
            new PayBackServerRequest(session_id, code, paytype, order_id).execute(new MJCallbackBase<MJBaseRespRc>() {
                @Override
                protected void onResponseCheckFail(IResult result) {
                }

                @Override
                protected void onFailed(MJException e) {

                }

                @Override
                public void onSuccess(MJBaseRespRc mjBaseRespRc) {
                    if (mjBaseRespRc.OK()) {
                    } else {
                        ToastTool.showToast(mjBaseRespRc.getDesc());
                    }
                }
            });
            // The result page loads right away, without waiting for the server callback above.
            webView.loadUrl(payResultUrl + session_id + "/" + order_id + "?appkey=client&appaction=payresultshow&paytype=" + paytype + "&goods_id=" + goods_id);
        }
    }


}
