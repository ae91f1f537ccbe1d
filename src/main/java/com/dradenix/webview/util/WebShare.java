/*
 * Builds a ShareData for the current web page from the share fields held in a JsInterface and
 * hands it to a ShareBack. loadJsFunction runs scripts that pass the page's share elements to
 * window.jsObj. shareWebView fills defaults, builds the share text and texts for each target, then
 * asks for a short link. Whether that request succeeds or fails, fillShareContent adds the short
 * link and picture and calls doShare. shareBack and shareData are set in shareWebView and must be
 * set before fillShareContent runs.
 */
package com.dradenix.webview.util;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.dradenix.http.single.ShortUrlRequest;
import com.dradenix.http.single.bean.ShortUrlResp;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.JsInterface;
import com.dradenix.webview.data.WebShareData;
import com.dradenix.webview.event.LoadJsBack;
import com.dradenix.webview.event.ShareBack;

import java.net.URLEncoder;

public class WebShare {
    private WebView webView;
    private ShareBack shareBack;
    /**
     * The source of every share field; both constructors set it, and shareWebView trims and fills
     * it in place.
     */
    private JsInterface jsInterface;
    private String shareText = "";
    private ShareData shareData;

    public WebShare(WebView wv, WebShareData data) {
        webView = wv;
        // Copies the page's share fields from WebShareData into a fresh JsInterface.
        JsInterface jsInterface = new JsInterface();
        jsInterface.mLink = data.app_link;
        jsInterface.mDes = data.app_desc;
        jsInterface.mImgUrl = data.app_img_url;
        jsInterface.mBigImgUrl = data.app_big_img_url;
        jsInterface.mTitle = data.app_title;
        this.jsInterface = jsInterface;
    }

    public WebShare(WebView wv, JsInterface data) {
        this.webView = wv;
        this.jsInterface = data;
    }

    /**
     * Success, failure and an exception thrown while making the request all end in
     * fillShareContent, so the share still happens without a short link.
     */
    private void shortenAndShare(final String link) {
        try {
            // The single-argument encode uses the platform default charset.
            String url = URLEncoder.encode(link);
            ShortUrlRequest request = new ShortUrlRequest(url);
            request.execute(new MJHttpCallback<ShortUrlResp>() {
                @Override
                public void onSuccess(ShortUrlResp mjBaseRespRc) {
                    fillShareContent(true, mjBaseRespRc, link);
                }

                @Override
                protected void onFailed(MJException e) {
                    MJLogger.d("jssdk", "获取短链接失败");
                    fillShareContent(false, null, link);
                }
            });
        } catch (Exception e) {
            MJLogger.e("WebShare", e);
            fillShareContent(false, null, link);
        }
    }

    private void doShare() {
        shareBack.share(shareData);
    }

    private void fillShareContent(boolean isok, ShortUrlResp resp, String link) {
        String shortUrl = null;
        // Only the first returned short URL is used; a missing or empty list means no short link.
        if (isok && resp != null && resp.urls != null && !resp.urls.isEmpty()) {
            shortUrl = resp.urls.get(0).url_short;
        }
        // Example: title "T", text "D", short link "s" gives blog "D s" and mms "T—D s"; without a
        // short link, "D" and "T—D". Both replace the mms text set in shareWebView, which held the
        // full link.
        if (TextUtils.isEmpty(shortUrl)) {
            shareData.blog_content = shareText;
            shareData.mms_content = jsInterface.mTitle + "—" + shareText;
        } else {
            shareData.blog_content = shareText + " " + shortUrl;
            shareData.mms_content = jsInterface.mTitle + "—" + shareText + " " + shortUrl;
        }


        // Only null is checked, so an empty big image URL still wins over mImgUrl.
        if (null != jsInterface.mBigImgUrl) {//获取到h5分享时的大图
            shareData.blog_pic_url = jsInterface.mBigImgUrl;
        } else {
            if (null != jsInterface.mImgUrl) {
                shareData.blog_pic_url = jsInterface.mImgUrl;
            }
        }
        doShare();
    }

    public void loadJsFunction(final LoadJsBack callback) {
        // When this callback runs with isOk set, the flag is cleared and the caller's callback
        // stored in back before a script reads the elements; otherwise the caller's callback runs
        // at once.
        jsInterface.setCallBack(new LoadJsBack() {
            @Override
            public void doIt() {
                if (jsInterface.isOk) {
                    // Clearing the flag first means a second run calls the caller's callback
                    // directly instead of reading the page again.
                    jsInterface.isOk = false;
                    jsInterface.back = callback;
                    // Posting runs loadUrl on the WebView's own thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.jsObj.setShareContent(" +
                                    "document.getElementById('app_title').innerHTML," +
                                    "document.getElementById('app_desc').innerHTML," +
                                    "document.getElementById('app_link').innerHTML," +
                                    "document.getElementById('app_img_url').src," +
                                    "document.getElementById('app_big_img_url').src)");
                        }
                    });
                } else {
                    callback.doIt();
                }
            }
        });
        // Both scripts call methods on window.jsObj, so they only take effect when the page has
        // that object.
        webView.loadUrl("javascript:window.jsObj.setDefaultShareContent(" +
                "document.title,document.body.innerText)");
        webView.loadUrl("javascript:window.jsObj.selectArgsFunction(" +
                "document.getElementById('app_title')," +
                "document.getElementById('app_desc')," +
                "document.getElementById('app_link')," +
                "document.getElementById('app_img_url')," +
                "document.getElementById('app_big_img_url'))");
    }

    public void shareWebView(String url, ShareBack shareback) {
        this.shareBack = shareback;
        try {

            if (TextUtils.isEmpty(jsInterface.mLink)) {
                // The page URL becomes the link, with "&amp;" entities turned back into "&".
                jsInterface.mLink = url.replace("&amp;", "&").trim();
            }
            if (TextUtils.isEmpty(jsInterface.mImgUrl)) {
                jsInterface.mImgUrl = "http://www.share.example/templets/site/images/share-logo.png";
            }
            if (!TextUtils.isEmpty(jsInterface.mTitle)) {
                jsInterface.mTitle = jsInterface.mTitle.trim();
            }
            if (!TextUtils.isEmpty(jsInterface.mDes)) {
                jsInterface.mDes = jsInterface.mDes.trim();
            }
            if (!TextUtils.isEmpty(jsInterface.mImgUrl)) {
                jsInterface.mImgUrl = jsInterface.mImgUrl.trim();
            }
            // The description is cut before its first "<a" and a fixed tag is added; for example,
            // "Go now<a href=...>" becomes "Go now" plus the tag.
            if (!TextUtils.isEmpty(jsInterface.mDes) && jsInterface.mDes.contains("<a")) {
                int index = jsInterface.mDes.indexOf("<a");
                shareText = jsInterface.mDes.substring(0, index) + "#尾号限行#";
            } else {
                shareText = jsInterface.mDes;
            }
            shareData = new ShareData();
            // content keeps the full link; blog and mms texts are replaced later by
            // fillShareContent.
            shareData.content = jsInterface.mTitle +
                    "—" + shareText + " " + jsInterface.mLink;
            shareData.mms_content = jsInterface.mTitle +
                    "—" + shareText + " " + jsInterface.mLink;
            shareData.share_act_type = ShareFromType.WebviewAct.ordinal();

            shareData.qq_title = jsInterface.mTitle;
            shareData.qq_title = jsInterface.mDes;
            shareData.qq_targetUrl = jsInterface.mLink;
            shareData.qq_imageUrl = jsInterface.mImgUrl;

            shareData.wx_title = jsInterface.mTitle;
            shareData.wx_content = jsInterface.mDes;
            shareData.wx_link_url = jsInterface.mLink;
            shareData.wx_image_url = jsInterface.mImgUrl;

            shareData.wx_timeline_content = jsInterface.mDes;
            shareData.wx_timeline_title = jsInterface.mTitle;


            shareData.blog_link_url = jsInterface.mLink;

            // Runs last; only errors thrown before this point, or while starting the request,
            // reach the catch below.
            shortenAndShare(jsInterface.mLink);
        } catch (Exception e) {
            ToastTool.showToast("分享失败", Toast.LENGTH_SHORT);
        }
    }
}
