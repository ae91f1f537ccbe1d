/*
 * Carries one ad's data for display and bidding. It adds loaded third-party SDK objects (reward
 * video and native feed handles), bidding and pricing values, and a reward callback to the fields
 * inherited from MojiAdData. Loading code fills the handle that matches partener, and showSDKAd
 * later reads partener to choose which reward handle to show. toString flattens nearly every
 * inherited and local field into one debug string. checkScreenAdVilid decides whether a
 * lock-screen ad may be used.
 */
package com.dradenix.mjad.common.data;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dradenix.mjad.bid.C2sControl;
import com.dradenix.mjad.bid.reward.AdRewardSDKLoad;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.List;

public class AdCommon extends MojiAdData {
    /**
     * Set and read only through setISDKCallBack and getISDKCallBack, and nothing in this class
     * invokes it, so code that shows the ad has to fetch and call it.
     */
    private AdRewardSDKLoad.ISDKCallBack mCallBack;
    public TTRewardVideoAd ttReward; //当前广告的穿山甲显示广告源
    public RewardVideoAd baiduReward;//百度视频广告
    public RewardVideoAD gdtReward;//GDT视频广告
    public NativeUnifiedADData gdtDataAd;//GDT原生广告
    public C2sControl c2sControl;
    public int bitmapCount;              //图片的数量
    public boolean isRecord=false;
    public boolean isHasResponse=false;

    /**
     * Starts as an empty string, like appId, so toString prints an empty value rather than null
     * when neither is assigned.
     */
    public String adRequeestId="";
    public NativeResponse baiduAd; //百度数据类型
    public TTFeedAd ttFeedAd;//头条信息流广告
    public List<FeedInterval> feedIntervals;
    public String appId="";
    /**
     * appStar and appPrice start at -1 rather than 0, so toString shows -1 for a value that was
     * never assigned.
     */
    public int appStar=-1;
    public double appPrice=-1;
    /**
     * Null until assigned; it can hold further AdCommon entries, and this class never reads them.
     */
    public List<AdCommon> adThirds;
    public int layerIdx;
    public int managePriority;
    public int biddingType = 4;
    public boolean isRewardVideoAdValid;

    @Override
    public String toString() {
        // Enum fields are checked for null before name() is called, and object fields before
        // toString(), so an unset one prints as an empty value instead of throwing. Plain String
        // fields are appended directly, so an unset one prints as null.
        return "AdCommon{" +
                "adRequeestId='" + adRequeestId + '\'' +
                ", appId='" + appId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", id=" + id +
                ", position=" + ((position == null || TextUtils.isEmpty(position.name())) ? "" : position.name()) +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", isRecord=" + isRecord +
                ", advertId=" + advertId +
                ", appStar=" + appStar +
                ", appPrice=" + appPrice +
                ", bitmapCount=" + bitmapCount +
                ", showType=" + ((showType == null || TextUtils.isEmpty(showType.name())) ? "" : showType.name()) +
                ", adStyle=" + adStyle +
                ", index=" + index +
                ", indexType=" + indexType +
                ", showAdSign=" + showAdSign +
                ", isShowLogo=" + isShowLogo +
                ", logo=" + (logo == null ? "" : logo.toString()) +
                ", logoStyle=" + logoStyle +
                ", positionName='" + positionName + '\'' +
                ", closeType='" + ((closeType == null || TextUtils.isEmpty(closeType.name())) ? "" : closeType.name()) + '\'' +
                ", imageInfo=" + (imageInfo == null ? "" : imageInfo.toString()) +
                ", iconInfo=" + (iconInfo == null ? "" : iconInfo.toString()) +
                ", iconPosition=" + iconPosition +
                ", showNum=" + showNum +
                ", videoInfo=" + (videoInfo == null ? "" : videoInfo.toString()) +
                ", videoType=" + videoType +
                ", isAutoPlay=" + isAutoPlay +
                ", isAutoRotate=" + isAutoRotate +
                ", videoFilePath='" + videoFilePath + '\'' +
                ", startTime=" + startTime +
                ", endtime=" + endtime +
                ", videoMd5='" + videoMd5 + '\'' +
                ", videoLength=" + videoLength +
                ", playValidTime=" + playValidTime +
                ", videoDetail='" + videoDetail + '\'' +
                ", viewHeight=" + viewHeight +
                ", close_btn_width=" + close_btn_width +
                ", close_btn_height=" + close_btn_height +
                ", close_btn_show=" + close_btn_show +
                ", module_index=" + module_index +
                ", adVideoExtendInfo=" + (adVideoExtendInfo == null ? "" : adVideoExtendInfo.toString()) +
                ", format=" + format +
                ", dynamic_zip_url='" + dynamic_zip_url + '\'' +
                ", is_cycle=" + is_cycle +
                ", is_disappear=" + is_disappear +
                ", skipType=" + ((skipType == null || TextUtils.isEmpty(skipType.name())) ? "" : skipType.name()) +
                ", clickUrl='" + clickUrl + '\'' +
                ", openType=" + ((openType == null || TextUtils.isEmpty(openType.name())) ? "" : openType.name()) +
                ", sdkType=" + ((sdkType == null || TextUtils.isEmpty(sdkType.name())) ? "" : sdkType.name()) +
                ", partener=" + ((partener == null || TextUtils.isEmpty(partener.name())) ? "" : partener.name()) +
                ", adPositionStat=" + ((adPositionStat == null || TextUtils.isEmpty(adPositionStat.name())) ? "" : adPositionStat.name()) +
                ", adRedDot=" + (adRedDot == null ? "" : adRedDot.toString()) +
                ", adShowParams='" + adShowParams + '\'' +
                ", adClickParams='" + adClickParams + '\'' +
                ", clickStaticsUrl='" + clickStaticsUrl + '\'' +
                ", showStaticsUrl='" + showStaticsUrl + '\'' +
                ", closeStaticsUrl='" + closeStaticsUrl + '\'' +
                ", monitorSendType='" + monitorSendType + '\'' +
                ", index=" + index +
                ", isReplaceAvatra=" + isReplaceAvatra +
                ", addCoordinate=" + addCoordinate +
                ", down_x=" + down_x +
                ", down_y=" + down_y +
                ", up_x=" + up_x +
                ", up_y=" + up_y +
                ", adViewHeight=" + adViewHeight +
                ", viewWidth=" + viewWidth +
                ", isVideoControl=" + isVideoControl +
                ", address='" + address + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", property_type=" + property_type +
                ", advertiser='" + advertiser + '\'' +
                ", conversionUrl='" + conversionUrl + '\'' +
                ", downloadMonitors=" + (downloadMonitors == null ? "" : downloadMonitors.toString()) +
                ", adPrice=" + adPrice +
                ", weChatMiniProgram=" + (weChatMiniProgram == null ? "" : weChatMiniProgram.toString()) +
                ", iconDescription='" + iconDescription + '\'' +
                ", pageType=" + ((pageType == null || TextUtils.isEmpty(pageType.name())) ? "" : pageType.name()) +
                ", skipListShowMonitoring='" + skipListShowMonitoring + '\'' +
                '}';
    }

    /**
     * 点击链接不为空且锁屏频次大于0时广告有效
     */
    public boolean checkScreenAdVilid() {
        // The result starts valid and any failing check turns it false. An empty clickUrl gives
        // false, lockFrequency 0 gives false, and a non-empty clickUrl with lockFrequency 3 gives
        // true.
        boolean valid = true;
        if (clickUrl == null || TextUtils.isEmpty(clickUrl) || lockFrequency <= 0) {
            valid = false;
        }
        return valid;
    }
    public AdRewardSDKLoad.ISDKCallBack getISDKCallBack(){
        return this.mCallBack;
    }
    public void setISDKCallBack(AdRewardSDKLoad.ISDKCallBack callBack){
        this.mCallBack=callBack;
    }
    /**
     * Shows the reward video held for the current partener. partener must not be null, because a
     * Java switch on a null enum throws NullPointerException. For any partner other than the three
     * listed, or a handle that is missing or not ready, the call does nothing and no callback is
     * touched.
     */
    public void showSDKAd(Activity activity){
        switch (this.partener){
            case PARTENER_BAIDU:
                // The PARTENER_BAIDU handle is shown only when isReady() returns true, so a call
                // made before that is dropped silently.
                if(this.baiduReward!=null&&this.baiduReward.isReady()){
                    this.baiduReward.show();
                }
                break;

            case PARTENER_GDT:
                // The PARTENER_GDT branch is gated on isValid(), and when that returns false the
                // ad is skipped.
                if(this.gdtReward!=null&&this.gdtReward.isValid())
                    this.gdtReward.showAD();
                break;

            case PARTENER_TOUTIAO:
                // Only this branch uses the activity argument, and it checks for null alone, with
                // no readiness test like the other two branches.
                if(this.ttReward!=null){
                    this.ttReward.showRewardVideoAd(activity);
                }
                break;
        }
    }
}
