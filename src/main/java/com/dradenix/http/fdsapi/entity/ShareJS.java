package com.dradenix.http.fdsapi.entity;

import android.webkit.JavascriptInterface;

/**
 * 详情页 WebView 的 JS 对象（"jsObj"）：页面加载完后由 setShareContent 传入分享用的标题、描述、链接和图片
 */
public class ShareJS {
    public String mTitle;
    public String mDes;
    public String mLink;
    public String mImgUrl;
    public String mBigImgUrl;

    /**
     * Called from the page on a WebView thread; the fields are read later on the UI thread.
     */
    @JavascriptInterface
    public void setShareContent(String title, String des, String link, String imgUrl, String bigImgUrl) {
        mTitle = title;
        mDes = des;
        mLink = link;
        mImgUrl = imgUrl;
        mBigImgUrl = bigImgUrl;
    }
}
