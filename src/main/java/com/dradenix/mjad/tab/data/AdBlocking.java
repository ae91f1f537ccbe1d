/*
 * Holds one blocking (interstitial) ad. It carries the API creative data (blocking image, icon,
 * close button, tab images and colours), the third-party SDK ad objects, tracking data and three
 * per-presentation control objects. The is*Valid checks tell callers which form of the ad can be
 * shown, and showSDKAd dispatches on partener to the matching SDK object. The decoded Drawables
 * and tabIconShow are transient, so after deserialization they are reset to null or false and must
 * be loaded again.
 */
package com.dradenix.mjad.tab.data;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdBlockingFrequencyInfo;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.bid.C2sControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.gdt.data.PageMonitors;
import com.dradenix.mjad.tab.AdInterstitialSDKLoad;
import com.dradenix.mjad.tab.control.BlockingControl;
import com.dradenix.mjad.tab.control.BlockingIconControl;
import com.dradenix.mjad.tab.control.BlockingTabControl;
import com.dradenix.tool.DeviceTool;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.io.Serializable;
import java.util.List;

/**
 * 插屏广告
 */
public class AdBlocking implements Serializable {
	private static final long serialVersionUID = 1L;
    /**
     * Computed once when the class initialises, from the screen width at that moment, so later
     * rotation does not change it. For example, a 1080px screen at density 3 gives 1080 - 300 =
     * 780px.
     */
    public static final int BLOCKING_WIDTH = DeviceTool.getScreenWidth() - DeviceTool.dp2px(100);
    /**
     * Subtracts the x95 dimension resource instead of 100dp, and truncates the float result to an
     * int.
     */
    public static final int BLOCKING_WIDTH_API = (int) (DeviceTool.getScreenWidth() - DeviceTool.getDeminVal(R.dimen.x95));

    /**
     * Keeps a fixed height-to-width ratio. With the 780px width above, this is (int)(780 *
     * 1.3272728) = 1035px.
     */
    public static final int BLOCKING_HEIGHT = (int) (BLOCKING_WIDTH * 1.3272728F);
	/**
	 * API 请求回来的广告id
	 */
	public long adId = 3;
	/**
	 * 广告位置
	 */
	public MojiAdPositionStat adPositionStat;
	public String positionName = "";
	/**
	 * 广告标题
	 */
	public String title = "";
	/**
	 * tips描述
	 */
	public String adUtilDescription = "";
	/**
	 * 图标标题
	 */
	public String iconTitle = "";
	/**
	 * 广告显示样式
	 */
	public MojiAdShowType showType;
	/**
	 * 广告展示位置
	 */
	public MojiAdPosition position;
	/**
	 * Has no initializer, so it stays null unless the parser fills it. The single-string
	 * skipListShowMonitoring defaults to "" instead.
	 */
	public List<String> combinationMultiSkipListShowMonitoring;
	/**
	 * 展现监测地址
	 */
	public String skipListShowMonitoring = "";
	/**
	 * 底部Tab索引
	 */
	public int tabType;
	public boolean isHasResponse;
	public boolean uploadSDKTime;
	/**
	 * tab图标高亮
	 */
	public AdImageInfo selectImageInfo;
	/**
	 * tab图标未高亮
	 */
	public AdImageInfo unselectImageInfo;
	/**
	 * 暗色模式选中
	 */
	public AdImageInfo darkSelectImageInfo;
	/**
	 * 暗色模式未选中
	 */
	public AdImageInfo darkUnselectImageInfo;
	public AdImageInfo blockingImageInfo;
	/**
	 * 图标及图标标题
	 */
	public AdIconInfo iconInfo;
	/**
	 * 是否展示广告标识
	 */
	public boolean isShowAdSign;
	public int logoStyle;
	/**
	 * 运营位logo角标
	 */
	public AdImageInfo logo;
	/**
	 * 动画
	 */
	public AdImageInfo animation;
	/**
	 * 关闭按钮
	 */
	public AdImageInfo closeButton;
	/**
	 * 关闭按钮位置
	 */
	public int close_button_position;
	public int addCoordinate = 0;
	/**
	 * Transient, like icon, close and closeAnimation. They are not serialized and come back null,
	 * which makes isDrawableReady false until they are reloaded.
	 */
	public transient Drawable blocking;
	public transient Drawable icon;
	public transient Drawable close;
	public transient Drawable closeAnimation;
	public boolean showAlert;
	public ExpressInterstitialAd expressInterstitialAd;
	public UnifiedInterstitialAD unifiedInterstitialAD;
	public TTFullScreenVideoAd ttFullScreenVideoAd;
	/**
	 * Private and reached only through getISDKCallBack/setISDKCallBack; it is not cleared anywhere
	 * in this class.
	 */
	private AdInterstitialSDKLoad.ISDKCallBack mCallBack;
	public DownloadMonitors downloadMonitors;
	/**
	 * 频控信息
	 */
	public AdBlockingFrequencyInfo adBlockingFrequencyInfo;
	/**
	 * 是否是 弹窗广告
	 */
	public boolean is_popup;
	/**
	 * 是否展示标志
	 */
	public int isShowLogo;
	public PageMonitors pageMonitors;
	/**
	 *  小程序参数
	 */
	public WeChatMiniProgram weChatMiniProgram;
	public AdCommon adCommon;
	public String sessionId;
	public int priority;
/*************************** 以下是Tab等Blocking需要的数据**************************/
	/**
	 * 是否应该显示
	 */
	public transient boolean tabIconShow = false;
	/**
	 * 广告的标题
	 */
	public String tabTitle = "";
	/**
	 * 广告的未选中颜色
	 */
	public String tabUnselectColor = "";
	/**
	 * 广告的选中颜色
	 */
	public String tabSelectColor = "";
	/**
	 * 显示超时时间
	 */
	public long sdkShowTimeout = 2000L;
	public int managePriority;
	public int adStyle;
	/**
	 * 竞价类型，默认为 4
	 */
	public int biddingType = 4;
	/**
	 * Selects the branch taken in showSDKAd. The default PARTENER_NONE matches no case, so nothing
	 * is shown.
	 */
	public ThirdAdPartener partener = ThirdAdPartener.PARTENER_NONE;
	/**
	 * 广告所对应的价格
	 */
	public int adPrice;
	public C2sControl c2sControl;
	public String appId = "";
	public String adRequeestId = "";
	public boolean isBlockingValid() {
		// Needs both the image info and a URL. TextUtils.isEmpty treats null and "" alike.
		return blockingImageInfo != null && !TextUtils.isEmpty(blockingImageInfo.imageUrl);
	}
	public boolean isToutiaoValid() {
		// Checks the AdCommon wrapper's partener and feed ad, not this object's own partener and
		// SDK fields, so the result can differ from what showSDKAd will use.
		return adCommon != null && null != adCommon.ttFeedAd && adCommon.partener != null && adCommon.partener == ThirdAdPartener.PARTENER_TOUTIAO;
	}
	public boolean isGTDValid() {
		// Same pattern as isToutiaoValid, but for the GDT data ad inside AdCommon.
		return adCommon != null && null != adCommon.gdtDataAd && adCommon.partener != null && adCommon.partener == ThirdAdPartener.PARTENER_GDT;
	}
	public boolean isIconValid() {
		return iconInfo != null && !TextUtils.isEmpty(iconInfo.iconUrl);
	}
	public boolean isTabIconValid() {
		// Both the selected and unselected images must have URLs. The dark-mode variants are not
		// checked.
		return selectImageInfo != null && !TextUtils.isEmpty(selectImageInfo.imageUrl) && unselectImageInfo != null && !TextUtils.isEmpty(unselectImageInfo.imageUrl);
	}
	public boolean isDrawableReady() {
		// Only the blocking image and icon are required; close and closeAnimation may still be
		// null.
		return blocking != null && icon != null;
	}
	public AdInterstitialSDKLoad.ISDKCallBack getISDKCallBack() {
		return mCallBack;
	}
	public void setISDKCallBack(AdInterstitialSDKLoad.ISDKCallBack callBack) {
		mCallBack = callBack;
	}
	public void showSDKAd(Activity activity) {
		// Each branch silently does nothing when its SDK object is missing or not ready. GDT
		// checks isValid, Baidu checks isReady, and Toutiao only checks for null. Only the Toutiao
		// full-screen video needs the activity.
		switch (partener) {
			case PARTENER_GDT:
				if (unifiedInterstitialAD != null && unifiedInterstitialAD.isValid()) {
					unifiedInterstitialAD.show();
				}
				break;
			case PARTENER_TOUTIAO:
				if (ttFullScreenVideoAd != null) {
					ttFullScreenVideoAd.showFullScreenVideoAd(activity);
				}
				break;
			case PARTENER_BAIDU:
				if (expressInterstitialAd != null && expressInterstitialAd.isReady()) {
					expressInterstitialAd.show();
				}
				break;
			default:
				break;
		}
	}
	// ================================= CONTROL =================================
	public BlockingControl mBlockingControl;
	/**
	 * Together with mBlockingControl and mBlockingTabControl, there is one control per
	 * presentation: blocking image, icon and tab. Each maps the same position to its own event
	 * tags.
	 */
	public BlockingIconControl mBlockingIconControl;
	public BlockingTabControl mBlockingTabControl;
	public LinkNode<AdSkipParams> paramsLinkNode;
	@Override
	public String toString() {
		// Every nullable reference is printed as "" instead of "null", and enums print their
		// name(). Not every field appears; the SDK objects, tab colours and price are left out.
		return "AdBlocking{" +
				"adPositionStat=" + (adPositionStat == null || TextUtils.isEmpty(adPositionStat.name()) ? "" : adPositionStat.name()) +
				", adId=" + adId +
				", positionName='" + positionName + '\'' +
				", title='" + title + '\'' +
				", adUtilDescription='" + adUtilDescription + '\'' +
				", showType=" + (showType == null || TextUtils.isEmpty(showType.name()) ? "" : showType.name()) +
				", position=" + (position == null || TextUtils.isEmpty(position.name()) ? "" : position.name()) +
				", tabType=" + tabType +
				", selectImageInfo=" + (selectImageInfo == null ? "" : selectImageInfo.toString()) +
				", unselectImageInfo=" + (unselectImageInfo == null ? "" : unselectImageInfo.toString()) +
				", blockingImageInfo=" + (blockingImageInfo == null ? "" : blockingImageInfo.toString()) +
				", iconInfo=" + (iconInfo == null ? "" : iconInfo.toString()) +
				", iconTitle='" + iconTitle + '\'' +
				", isShowAdSign=" + isShowAdSign +
				", logoStyle=" + logoStyle +
				", animation=" + (animation == null ? "" : animation.toString()) +
				", closeButton=" + (closeButton == null ? "" : closeButton.toString()) +
				", close_button_position=" + close_button_position +
				", addCoordinate=" + addCoordinate +
				", downloadMonitors=" + (downloadMonitors == null ? "" : downloadMonitors.toString()) +
				", weChatMiniProgram=" + (weChatMiniProgram == null ? "" : weChatMiniProgram.toString()) +
				", tabIconShow=" + tabIconShow +
				", isShowLogo=" + isShowLogo +
				", logo=" + (logo == null ? "" : logo.toString()) +
				", adBlockingFrequencyInfo=" + (adBlockingFrequencyInfo == null ? "" : adBlockingFrequencyInfo.toString()) +
				", adCommon=" + (adCommon == null ? "" : adCommon.toString()) +
				", is_popup=" + is_popup +
				'}';
	}
}
