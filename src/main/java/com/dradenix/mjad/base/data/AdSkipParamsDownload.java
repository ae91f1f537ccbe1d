/*
 * Adds download reporting data to the jump settings of AdSkipParams: advertiser, title, page type,
 * download flags, session id, download monitors, conversion link, ids and scene type. The
 * constructor is private, so instances come only from the nested AdBuilder. A caller copies the
 * base jump fields from an existing AdSkipParams with set(), adds the download fields with the
 * chained setters, and calls build(), which copies every builder field onto a new object. Base
 * class fields that the builder does not hold keep their initial values in the result.
 */
package com.dradenix.mjad.base.data;

import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.mjad.base.adskip.IAdLinksResult;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.PageType;
import com.dradenix.mjad.gdt.data.PageMonitors;

/**
 * 为了适应下载的上报信息
 **/
public class AdSkipParamsDownload extends AdSkipParams {
    public String advertiser; //广告名称
    public String title;
    public PageType pageType;
    public int downloadType; //下载统计的类型
    public int isDownload;//是否是下载广告
    /**
     * The builder's sessionId starts as null and the constructor always copies it, so this ""
     * default is replaced by null unless setSessionId was called.
     */
    public String sessionId = "";//属于该广告的唯一id若无则不填会自动生成
    public DownloadMonitors downloadMonitors; //下载统计的一些连接
    public String conversionUrl;//转化链接
    public long id; //广告  id
    public int property_type = 0;//场景id
    public long advertId;//开屏广告id


    /**
     * Each setter stores one value without checking it and returns this same builder, so calls can
     * be chained before build().
     */
    public static class AdBuilder {
        /**
         * skipType and openType start as null here, unlike the SKIPIN and OPEN_DEFAULT_URL
         * defaults of AdSkipParams, so a built object has null for both unless set() supplied
         * them.
         */
        private MojiAdSkipType skipType;
        private String clickUrl;
        /**
         * Starts at -1 like the base class default, so a built object keeps -1 when set() is not
         * called.
         */
        private int priority = -1;
        private MojiAdOpenType openType;
        public MojiAdSdkType sdkType; //sdk跳转类型
        public WeChatMiniProgram weChatMiniProgram;//微信小程序
        public IAdLinksResult iAdLinksResult;// 切链接回来的地址
        public MojiAdPosition position;//点击的广告位置
        public String clickMonitoringConnection;
        public PageMonitors pageMonitors; //落地页上报
        private String title;
        private PageType pageType;
        public String sessionId;
        public int isDownload;
        public long advertId;

        private String advertiser;//广告名称
        public int downloadType; //下载统计的类型
        private DownloadMonitors downloadMonitors; //下载统计的一些连接
        private String conversionUrl;//转化链接
        private long id; //广告  id
        private int propertyType = 0;


        public AdBuilder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public AdBuilder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public AdBuilder setDownloadMonitors(DownloadMonitors downloadMonitors) {
            this.downloadMonitors = downloadMonitors;
            return this;
        }

        public AdBuilder setConversionUrl(String conversionUrl) {
            this.conversionUrl = conversionUrl;
            return this;
        }

        public AdBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public AdBuilder setProperty_type(int propertyType) {
            this.propertyType = propertyType;
            return this;
        }

        public AdBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public AdBuilder setIsDownload(int isDownload) {
            this.isDownload = isDownload;
            return this;
        }

        public AdBuilder setPageType(PageType pageType) {
            this.pageType = pageType;
            return this;
        }


        public AdBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdBuilder setAdvertId(long advertId) {

            this.advertId = advertId;
            return this;
        }


        public AdBuilder setPosition(MojiAdPosition position) {
            this.position = position;
            return this;
        }


        public AdBuilder setPageMonitors(PageMonitors pageMonitors) {
            this.pageMonitors = pageMonitors;
            return this;
        }




        public AdSkipParamsDownload build() {
            return new AdSkipParamsDownload(this);
        }

        /**
         * Copies the ten jump-related fields of the given params; a null argument leaves the
         * builder unchanged. It overwrites position and pageMonitors, so call it before
         * setPosition or setPageMonitors or their values are replaced. dpPackageName, dpIntent and
         * combinationClickMonitoringConnection are not copied.
         */
        public AdBuilder set(AdSkipParams adSkipParams) {
            if (adSkipParams != null) {
                this.skipType = adSkipParams.skipType;
                this.clickUrl = adSkipParams.clickUrl;
                this.priority = adSkipParams.priority;
                this.openType = adSkipParams.openType;
                sdkType = adSkipParams.sdkType;
                weChatMiniProgram = adSkipParams.weChatMiniProgram;
                iAdLinksResult = adSkipParams.iAdLinksResult;
                position = adSkipParams.position;
                clickMonitoringConnection = adSkipParams.clickMonitoringConnection;
                pageMonitors = adSkipParams.pageMonitors;
            }
            return this;
        }
    }


    /**
     * Superclass field initializers have already run when this body executes, so each assignment
     * replaces a default, including null replacing the "" of clickUrl or clickMonitoringConnection
     * when the builder never got them. Example: new AdBuilder().setTitle("t").build() gives title
     * "t", skipType null, priority -1, sessionId null and property_type 0.
     */
    private AdSkipParamsDownload(AdBuilder adSkipParams) {
        this.title = adSkipParams.title;
        this.pageType = adSkipParams.pageType;
        this.advertiser = adSkipParams.advertiser;
        this.downloadMonitors = adSkipParams.downloadMonitors;
        this.property_type = adSkipParams.propertyType;
        this.id = adSkipParams.id;
        this.conversionUrl = adSkipParams.conversionUrl;

        this.sdkType = adSkipParams.sdkType;
        this.skipType = adSkipParams.skipType;
        this.clickUrl = adSkipParams.clickUrl;
        this.priority = adSkipParams.priority;
        this.openType = adSkipParams.openType;
        this.weChatMiniProgram = adSkipParams.weChatMiniProgram;
        this.pageMonitors = adSkipParams.pageMonitors;
        this.position = adSkipParams.position;

        this.iAdLinksResult = adSkipParams.iAdLinksResult;
        this.clickMonitoringConnection = adSkipParams.clickMonitoringConnection;


        this.sessionId = adSkipParams.sessionId;
        this.isDownload = adSkipParams.isDownload;
        this.downloadType = adSkipParams.downloadType;
        this.advertId = adSkipParams.advertId;
    }

}
