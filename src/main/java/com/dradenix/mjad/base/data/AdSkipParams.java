/*
 * Holds the settings for where and how a click on an ad jumps: the target URL, in-app or external
 * opening, the open and SDK jump types, deep-link data, mini-program info, monitoring links and
 * the clicked position. The fields are public and some also have getters and setters, so callers
 * may use either path. Being Serializable, instances can be written out or passed between
 * components. AdSkipParamsDownload extends it with download reporting fields, and MojiRecordData
 * holds chains of it through LinkNode<AdSkipParams>.
 */
package com.dradenix.mjad.base.data;

import android.text.TextUtils;

import com.dradenix.mjad.base.adskip.IAdLinksResult;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.gdt.data.PageMonitors;

import java.io.Serializable;
import java.util.List;

public class AdSkipParams implements Serializable {
    /**
     * Kept at 1L together with getSerialVersionUID below; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared as an interface type, so serializing an instance needs the object held here to be
     * serializable or null.
     */
    public IAdLinksResult iAdLinksResult;// 切链接回来的地址
     /*
     * 点击跳转用何浏览器打开：系统浏览器或者 app 内打开
     */
    public MojiAdSkipType skipType = MojiAdSkipType.SKIPIN;

    public String clickUrl = "";
    public String clickMonitoringConnection = "";
    public List<String> combinationClickMonitoringConnection;//多跳列表的监测连接
    public PageMonitors pageMonitors; //落地页监测

    public String dpPackageName;// dp包名
    public int dpIntent;// dp打开方式

    public int priority = -1; //列表页专用

    public MojiAdOpenType openType = MojiAdOpenType.OPEN_DEFAULT_URL; // 跳转类型
    public MojiAdSdkType sdkType; //sdk跳转类型
    public WeChatMiniProgram weChatMiniProgram;//微信小程序

    public MojiAdPosition position;//点击的广告位置


    /**
     * 获取跳转类型
     *
     * @return
     */
    public MojiAdSkipType getSkipType() {
        return skipType;
    }

    public void setSkipType(MojiAdSkipType skipType) {
        this.skipType = skipType;
    }

    /**
     * 获取点击跳转地址
     *
     * @return
     */
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * 获取微信小程序信息
     *
     * @return
     */
    public WeChatMiniProgram getWeChatMiniProgram() {
        return weChatMiniProgram;
    }

    public void setClickMonitoringConnection(String clickMonitoringConnection) {
        this.clickMonitoringConnection = clickMonitoringConnection;
    }

    /**
     * 列表页专用的优先级
     *
     * @return
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 跳转类型
     *
     * @return
     */
    public MojiAdOpenType getOpenType() {
        return openType;
    }

    public void setOpenType(MojiAdOpenType openType) {
        this.openType = openType;
    }

    /**
     * sdk 跳转类型
     *
     * @return
     */
    public MojiAdSdkType getSdkType() {
        return sdkType;
    }

    public void setSdkType(MojiAdSdkType sdkType) {
        this.sdkType = sdkType;
    }

    public void setWeChatMiniProgram(WeChatMiniProgram weChatMiniProgram) {
        this.weChatMiniProgram = weChatMiniProgram;
    }

    public void setiAdLinksResult(IAdLinksResult iAdLinksResult) {
        this.iAdLinksResult = iAdLinksResult;
    }

    /**
     * 获取落地页监测对象
     *
     * @return
     */
    public PageMonitors getPageMonitors() {
        return pageMonitors;
    }

    public void setPageMonitors(PageMonitors pageMonitors) {
        this.pageMonitors = pageMonitors;
    }

    @Override
    public String toString() {
        // Each enum field that is null prints as an empty string, so skipType, openType, sdkType
        // and position never show "null"; clickUrl and clickMonitoringConnection are printed as
        // they are and do show null if set to null.
        String skip = "", openTyp = "", platform = "";
        if (skipType != null && !TextUtils.isEmpty(skipType.name())) {
            skip = skipType.name();
        }
        if (openType != null && !TextUtils.isEmpty(openType.name())) {
            openTyp = openType.name();
        }
        if (sdkType != null && !TextUtils.isEmpty(sdkType.name())) {
            platform = sdkType.name();
        }
        String position = "";
        if (this.position != null && !TextUtils.isEmpty(this.position.name())) {
            position = this.position.name();
        }
        // The mini-program part delegates to WeChatMiniProgram.toString() and is empty when that
        // field is null; dpPackageName, dpIntent, pageMonitors and the multi-jump list are not
        // part of this text.
        return "AdSkipParams{" +
                "skipType=" + skip +
                ", clickUrl='" + clickUrl + '\'' +
                ", clickMonitoringConnection='" + clickMonitoringConnection + '\'' +
                ", priority=" + priority +
                ", openType=" + openTyp +
                ", sdkType=" + platform +
                ", weChatMiniProgram=" + (weChatMiniProgram == null ? "" : weChatMiniProgram.toString()) +
                ", position=" + position +
                '}';
    }

    /**
     * Returns the same value as the private serialVersionUID constant, so both must be changed
     * together.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }
}
