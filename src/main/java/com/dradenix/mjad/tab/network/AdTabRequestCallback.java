/*
 * Turns an ad response into an AdTabAndBlocking that holds the bottom-tab skin and the blocks for
 * the my-page, time-page and home-page positions, then hands it to onHandlerSuccess.
 * onRequestSucceed drives the flow: parseResponse builds a fresh result in mAdTabAndBlocking,
 * fillBlocking and fillBlockingDescription fill each block and its three controls, and an exposure
 * event is reported for the current tab. When shouldSaveToDb is true, saveTabData then replaces
 * the cached tab and reconciles the red dot with the cached one before the result is delivered.
 * The context and the current tab type must be set before the response arrives, because the
 * controls are built with this.context and the exposure report reads currentTabType during
 * parsing.
 */
package com.dradenix.mjad.tab.network;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdBlockingFrequencyInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.base.data.MojiRecordData;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.bid.AdDataTransition;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.gdt.data.PageMonitors;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjad.tab.control.BlockingControl;
import com.dradenix.mjad.tab.control.BlockingIconControl;
import com.dradenix.mjad.tab.control.BlockingTabControl;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.tab.data.AdTab;
import com.dradenix.mjad.tab.data.AdTabAndBlocking;
import com.dradenix.mjad.tab.db.TabDbManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页tab和广告板块的回调
 * 现在包括了首页tab和广告板块的内容
 */
public abstract class AdTabRequestCallback
		extends AdRequestCallback<AdTabAndBlocking> {
	/**
	 * context
	 */
	protected Context context;
	/**
	 * Tab selector read by reportBlockingExposure: 1 reports the home-page block list, 3 reports
	 * the my-page list, and any other value, including the default 0, reports nothing. It is read
	 * while a response is parsed, so setCurrentTabType must run before the request completes.
	 */
	private int currentTabType;
	/**
	 * Result of the latest parse. parseResponse replaces it with a new instance on each non-null
	 * response. A null response leaves the previous value, initially null, to be saved and
	 * delivered.
	 */
	protected AdTabAndBlocking mAdTabAndBlocking = null;
	
	/**
	 * Builds the block-level AdCommon for a third-party controller from the controller's own
	 * fields and this callback's session id. The position stat is always AD_THIRD_SDK_PRIORITY and
	 * the ad sign is always shown, whatever the controller carries. The price is copied only when
	 * the controller has one; otherwise AdCommon keeps its own default.
	 */
	private AdCommon buildThirdAdCommon(AdCommonInterface.ThirdAdControl controller) {
		AdCommon adCommon = new AdCommon();
		adCommon.sessionId = this.sessionId;
		adCommon.position = this.getMojiAdPosition(controller.getAdPosition());
		adCommon.adPositionStat = this.getMojiAdPositionStat(AdCommonInterface.AdPositionStat.AD_THIRD_SDK_PRIORITY);
		adCommon.partener = ThirdAdPartener.getThirdPartener(controller.getPartener());
		adCommon.showType = this.getMojiAdShowType(controller.getShowType());
		adCommon.adRequeestId = controller.getPartenerId();
		adCommon.appId = controller.getAppId();
		adCommon.adStyle = controller.getAdStyle();
		adCommon.adShowParams = controller.getAdStatShowParams();
		adCommon.adClickParams = controller.getAdStatClickParams();
		adCommon.id = controller.getAdId();
		adCommon.index = controller.getIndex();
		adCommon.indexType = controller.getIndexType();
		adCommon.showAdSign = true;
		adCommon.addCoordinate = controller.getAddCoordinate();
		if (controller.hasAdPrice()) {
			adCommon.adPrice = controller.getAdPrice();
		}
		return adCommon;
	}
	
	/**
	 * Joins the adId of each block with underscores and adds no trailing separator. For example,
	 * ids 11, 22 and 33 give "11_22_33", and a single id 11 gives "11". A null or empty list
	 * yields an empty string, which reportBlockingExposure treats as nothing to report.
	 */
	private String joinAdIds(List<AdBlocking> adBlockingList) {
		StringBuilder builder = new StringBuilder();
		if (adBlockingList != null) {
			for (int i = 0; i < adBlockingList.size(); i++) {
				if (i == adBlockingList.size() - 1) {
					builder.append(adBlockingList.get(i).adId);
				} else {
					builder.append(adBlockingList.get(i).adId).append("_");
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * 解析板块描述，填充blocking以及板块、图标、tab三个控制器的数据
	 */
	private void fillBlockingDescription(AdBlocking blocking, AdCommonInterface.AdBlockingDetail blockingDetail) {
		// Everything below runs only when the detail carries a description, and a null description
		// also returns early. Without one, the block keeps only what fillBlocking and
		// fillThirdAdControl set, including the third-party BlockingControl.
		if (blockingDetail.hasAdBlockingDescription()) {
			AdCommonInterface.AdBlockingDescription desc = blockingDetail.getAdBlockingDescription();
			if (desc == null) {
				return;
			}
			blocking.showType = this.getMojiAdShowType(desc.getShowType());
			
			if (desc.hasAdPrice()) {
				blocking.adPrice = desc.getAdPrice();
			}
			if (desc.hasTabTitle()) {
				blocking.tabTitle = desc.getTabTitle();
			}
			if (desc.hasTabUnselectColor()) {
				blocking.tabUnselectColor = desc.getTabUnselectColor();
			}
			if (desc.hasTabSelectColor()) {
				blocking.tabSelectColor = desc.getTabSelectColor();
			}
			if (desc.hasTabType()) {
				blocking.tabType = desc.getTabType();
			}
			if (desc.hasSelectImageInfo()) {
				// Tab images use the capped conversion, so each side is limited to 120 and
				// defaults to 120 when missing (see toAdImageInfo).
				blocking.selectImageInfo = this.toAdImageInfo(true, desc.getSelectImageInfo());
			}
			if (desc.hasDarkSelect()) {
				blocking.darkSelectImageInfo = this.toAdImageInfo(true, desc.getDarkSelect());
			}
			if (desc.hasUnselectImageInfo()) {
				blocking.unselectImageInfo = this.toAdImageInfo(true, desc.getUnselectImageInfo());
			}
			if (desc.hasDarkUnselect()) {
				blocking.darkUnselectImageInfo = this.toAdImageInfo(true, desc.getDarkUnselect());
			}
			if (desc.hasShowAlert()) {
				blocking.showAlert = desc.getShowAlert();
			}
			if (desc.hasDownloadMonitors()) {
				AdCommonInterface.DownloadMonitors temDown = desc.getDownloadMonitors();
				if (temDown != null) {
					// A fresh DownloadMonitors is created only when the description has one, and
					// only the URLs and params present in the message are set. The same object is
					// later shared by reference with the block and icon click data.
					blocking.downloadMonitors = new DownloadMonitors();
					if (temDown.hasAdStatDownStartUrl()) {
						blocking.downloadMonitors.setAdStatDownStartUrl(temDown.getAdStatDownStartUrl());
					}
					if (temDown.hasAdStatDownFinishUrl()) {
						blocking.downloadMonitors.setAdStatDownFinishUrl(temDown.getAdStatDownFinishUrl());
					}
					if (temDown.hasAdStatInstallFinishUrl()) {
						blocking.downloadMonitors.setAdStatInstallFinishUrl(temDown.getAdStatInstallFinishUrl());
					}
					if (temDown.hasAdStatDownStartParams()) {
						blocking.downloadMonitors.setAdStatDownStartParams(temDown.getAdStatDownStartParams());
					}
					if (temDown.hasAdStatDownFinishParams()) {
						blocking.downloadMonitors.setAdStatDownFinishParams(temDown.getAdStatDownFinishParams());
					}
					if (temDown.hasAdStatInstallFinishParams()) {
						blocking.downloadMonitors.setAdStatInstallFinishParams(temDown.getAdStatInstallFinishParams());
					}
					if (temDown.hasAdStatActiveParams()) {
						blocking.downloadMonitors.setAdStatActiveParams(temDown.getAdStatActiveParams());
					}
					if (temDown.hasAdStatOpenUrl()) {
						blocking.downloadMonitors.setAdStatOpenUrl(temDown.getAdStatOpenUrl());
					}
					if (temDown.hasAdStatOpenParams()) {
						blocking.downloadMonitors.setAdStatOpenParams(temDown.getAdStatOpenParams());
					}
					if (temDown.hasAdStatActiveUrl()) {
						blocking.downloadMonitors.setAdStatActiveUrl(temDown.getAdStatActiveUrl());
					}
				}
			}
			
			if (desc.hasPageMonitors()) {
				AdCommonInterface.PageMonitors tempPage = desc.getPageMonitors();
				if (tempPage != null) {
					// Like the download monitors, this PageMonitors instance is shared by
					// reference with the block and icon click data built below.
					blocking.pageMonitors = new PageMonitors();
					if (tempPage.hasPageActionUrl()) {
						blocking.pageMonitors.setPageActionUrl(tempPage.getPageActionUrl());
					}
					if (tempPage.hasPageCloseUrl()) {
						blocking.pageMonitors.setPageCloseUrl(tempPage.getPageCloseUrl());
					}
					if (tempPage.hasPageLoadUrl()) {
						blocking.pageMonitors.setPageLoadUrl(tempPage.getPageLoadUrl());
					}
				}
			}
			if (desc.hasBlockingImageInfo()) {
				AdCommonInterface.ImageInfo blockImageInfo = desc.getBlockingImageInfo();
				// Block, icon, animation, close-button and logo images are converted by the
				// inherited getAdImageInfo and getAdImageIconInfo, not by toAdImageInfo, so the
				// 120 cap from this class is not applied to them.
				blocking.blockingImageInfo = this.getAdImageInfo(blockImageInfo);
			}
			if (desc.hasIconInfo()) {
				AdCommonInterface.ImageInfo imageInfo = desc.getIconInfo();
				blocking.iconInfo = this.getAdImageIconInfo(imageInfo);
			}
			if (desc.hasIconTitle()) {
				blocking.iconTitle = desc.getIconTitle();
			}
			
			if (desc.hasAnimation()) {
				AdCommonInterface.ImageInfo animationInfo = desc.getAnimation();
				blocking.animation = this.getAdImageInfo(animationInfo);
			}
			if (desc.hasCloseButton()) {
				AdCommonInterface.ImageInfo closeButton = desc.getCloseButton();
				blocking.closeButton = this.getAdImageInfo(closeButton);
			}
			if (desc.hasCloseButtonPosition()) {
				blocking.close_button_position = desc.getCloseButtonPosition();
			}
			if (desc.hasAddCoordinate()) {
				blocking.addCoordinate = desc.getAddCoordinate();
			}
			if (desc.hasAdLogo()) {
				AdCommonInterface.ImageInfo adLogo = desc.getAdLogo();
				blocking.logo = this.getAdImageInfo(adLogo);
			}
			if (desc.hasIsShowLogo()) {
				blocking.isShowLogo = desc.getIsShowLogo();
			}
			
			// Ad sign and logo style are read without a has-check, so an absent field yields
			// whatever the getter returns for an unset value.
			blocking.isShowAdSign = desc.getIsShowAdSign();
			blocking.logoStyle = desc.getLogoStyle();
			MojiAdOpenType mojiAdOpenType = null;
			MojiAdSdkType mojiAdSdkType = null;
			String clickurl = null; //可能是包含open_type、sdk_type和url的json
			// The click URL may be a plain URL or a JSON object. When it parses, open_type and
			// sdk_type become the block's open and sdk types, and url replaces the string; for
			// example, {"open_type":1,"url":"u"} leaves clickurl as "u". If parsing fails, the raw
			// string is kept and both types stay null. An empty string becomes null.
			if (desc.hasClickUrl()) {
				clickurl = desc.getClickUrl();
				if (!TextUtils.isEmpty(clickurl)) {
					
					try {
						JSONObject jsonObject = new JSONObject(clickurl);
						
						if (jsonObject.has("open_type")) {
							int open_type = jsonObject.getInt("open_type");
							mojiAdOpenType = this.getOpenTypeById(open_type);
						}
						
						if (jsonObject.has("sdk_type")) {
							int sdkType = jsonObject.getInt("sdk_type");
							mojiAdSdkType = this.getSdkTypeById(sdkType);
						}
						
						if (jsonObject.has("url")) {
							clickurl = jsonObject.getString("url");
						}
						
					} catch (JSONException e) {
						MJLogger.e("AdTabRequestCallback", e);
					}
					
				} else {
					clickurl = null;
				}
			}
			// The mini-program path reuses the decoded click URL, so it is null when the
			// description has no click URL or an empty one.
			if (desc.hasWeChatMiniApps()) {
				WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
				weChatMiniProgram.miniProgramPath = clickurl;
				weChatMiniProgram.miniProgramType = desc.getWeChatMiniApps().getType();
				weChatMiniProgram.miniProgramUserName = desc.getWeChatMiniApps().getMiniAppid();
				blocking.weChatMiniProgram = weChatMiniProgram;
			}
			
			// When multi show-monitor URLs exist, the list is kept and the single
			// skipListShowMonitoring value is rebuilt from it with AdUtil.staticsListParseJson.
			// Otherwise the existing value, still unset on a fresh block, is passed through
			// AdUtil.staticsEmptyListParseJson. The same single-plus-list pattern repeats for
			// every monitor pair below.
			if (desc.getCombinationMultiShowMonitorUrlCount() > 0) {
				List<String> multiShowStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getCombinationMultiShowMonitorUrlList()) {
					multiShowStaticsUrlList.add(multiShowStaticsUrl);
				}
				blocking.combinationMultiSkipListShowMonitoring = multiShowStaticsUrlList;
				blocking.skipListShowMonitoring = AdUtil.staticsListParseJson(multiShowStaticsUrlList);
			} else {
				blocking.skipListShowMonitoring = AdUtil.staticsEmptyListParseJson(blocking.skipListShowMonitoring);
			}
			
			//自定义跳转
			if (desc.getSkipModeNewCount() > 0) {
				List<AdCommonInterface.SkipModeNew> tempNewSkips = desc.getSkipModeNewList();
				if (tempNewSkips != null && !tempNewSkips.isEmpty()) {
					ArrayList<AdSkipParams> adSkipParamsList = new ArrayList<>();
					
					for (AdCommonInterface.SkipModeNew tempNewSkip : tempNewSkips) {
						if (tempNewSkip == null) {
							continue;
						}
						AdSkipParams adSkipParams = new AdSkipParams();
						
						String tempOpenUrl = "";
						if (tempNewSkip.hasClickUrl()) {
							tempOpenUrl = tempNewSkip.getClickUrl();
						}
						// A missing priority defaults to -1, which sorts ahead of any non-negative
						// priority in the sort below.
						int tempPriority = -1;
						if (tempNewSkip.hasPriority()) {
							tempPriority = tempNewSkip.getPriority();
						}
						adSkipParams.priority = tempPriority;//可能是-1
						
						// A missing skip type defaults to SKIPIN; a present one is mapped through
						// the inherited getAdCommonSkipType.
						MojiAdSkipType mojiAdSkipType = MojiAdSkipType.SKIPIN;
						if (tempNewSkip.hasSkipType()) {
							mojiAdSkipType = this.getAdCommonSkipType(tempNewSkip.getSkipType());
						}
						adSkipParams.skipType = mojiAdSkipType;
						
						//多点击监测连接
						if (tempNewSkip.getCombinationClickMonitorUrlCount() > 0) {
							// With no multi click-monitor URLs, clickMonitoringConnection is left
							// unset on this entry, because there is no fallback branch here.
							List<String> multiClickStaticsUrlList = new ArrayList<>();
							for (String multiClickStaticsUrl : tempNewSkip.getCombinationClickMonitorUrlList()) {
								multiClickStaticsUrlList.add(multiClickStaticsUrl);
							}
							adSkipParams.combinationClickMonitoringConnection = multiClickStaticsUrlList;
							adSkipParams.clickMonitoringConnection = AdUtil.staticsListParseJson(multiClickStaticsUrlList);
						}
						
						// The skip URL uses the same JSON shape as the block click URL. However,
						// clickUrl and position are assigned only inside a successful parse, so an
						// empty or non-JSON string leaves both unset on this entry.
						String url = tempOpenUrl;
						if (!TextUtils.isEmpty(url)) {
							try {
								JSONObject jsonObject = new JSONObject(url);
								
								if (jsonObject.has("open_type")) {
									int open_type = jsonObject.getInt("open_type");
									MojiAdOpenType typeById = this.getOpenTypeById(open_type);
									adSkipParams.openType = typeById;
								}
								
								if (jsonObject.has("sdk_type")) {
									int sdkType = jsonObject.getInt("sdk_type");
									MojiAdSdkType typeById = this.getSdkTypeById(sdkType);
									adSkipParams.sdkType = typeById;
								}
								
								if (jsonObject.has("url")) {
									url = jsonObject.getString("url");
								}
								
								adSkipParams.clickUrl = url;
								adSkipParams.position = getMojiAdPosition(blockingDetail.getPositionId());
							} catch (JSONException e) {
								MJLogger.e("AdTabRequestCallback", e);
								clickurl = tempOpenUrl;
							}
							
						}
						
						if (tempNewSkip.hasWeChatMiniApps()) {
							//微信小程序支持
							WeChatMiniProgram newWeChatMiniProgram = this.toWeChatMiniProgram(tempNewSkip.getWeChatMiniApps());
							// The path comes from this entry's decoded clickUrl, so it is null
							// when that URL did not parse.
							newWeChatMiniProgram.miniProgramPath = adSkipParams.clickUrl;
							adSkipParams.weChatMiniProgram = newWeChatMiniProgram;
						}
						if (AdDispatcher.isVilidOpenTypeParam(adSkipParams)) {
							adSkipParamsList.add(adSkipParams);
						}
					}
					
					//判断集合
					if (!adSkipParamsList.isEmpty()) {
						// Sorts ascending by priority; for example, priorities 3, -1 and 1 become
						// -1, 1 and 3, so entries with a defaulted priority lead the chain.
						Collections.sort(adSkipParamsList, new Comparator<AdSkipParams>() {
							@Override
							public int compare(AdSkipParams o1, AdSkipParams o2) {
								return o1.priority - o2.priority;
							}
						});
						
						// Links the entries in sorted order: the first becomes the block's head
						// node and each later one is appended with addNode. An exception while
						// linking one entry is caught, so the remaining entries are still linked.
						for (int i = 0; i < adSkipParamsList.size(); i++) {
							try {
								AdSkipParams tempParam = adSkipParamsList.get(i);
								LinkNode<AdSkipParams> adSkipParamsLinkNode = new LinkNode<>(tempParam);
								if (blocking.paramsLinkNode == null) {
									blocking.paramsLinkNode = adSkipParamsLinkNode;
								} else {
									blocking.paramsLinkNode.addNode(adSkipParamsLinkNode);
								}
							} catch (Exception e) {
							}
						}
					}
				}
				
			}
			
			
			// Builds the block-level AdCommon. It reads adId, position, adPositionStat and title
			// from the block, so fillBlocking must set those before this method runs. The
			// monitors, mini program and skip chain are shared by reference with the block and the
			// icon data.
			AdCommon adCommon = new AdCommon();
			adCommon.id = blocking.adId;
			adCommon.position = blocking.position;
			adCommon.clickUrl = clickurl;
			adCommon.openType = mojiAdOpenType;
			adCommon.sdkType = mojiAdSdkType;
			if (desc.hasIsDownload()) {
				adCommon.isDownload = desc.getIsDownload();
			}
			if (desc.hasDownloadType()) {
				adCommon.downloadType = desc.getDownloadType();
			}
			if (desc.hasAdvertId()) {
				adCommon.advertId = desc.getAdvertId();
			}
			
			// The close button is shown by default when the description does not say otherwise.
			if (desc.hasCloseBtnShow()) {
				adCommon.close_btn_show = desc.getCloseBtnShow();
			} else {
				adCommon.close_btn_show = true;
			}
			adCommon.pageMonitors = blocking.pageMonitors;
			adCommon.downloadMonitors = blocking.downloadMonitors;
			adCommon.weChatMiniProgram = blocking.weChatMiniProgram;
			// The skip type is read without a has-check, so an absent value is whatever
			// getSkipType returns when unset, as mapped by getAdCommonSkipType.
			adCommon.skipType = this.getAdCommonSkipType(desc.getSkipType());
			adCommon.adPositionStat = blocking.adPositionStat;
			adCommon.title = blocking.title;
			adCommon.isShowLogo = blocking.isShowLogo;
			adCommon.logo = blocking.logo;
			adCommon.logoStyle = blocking.logoStyle;
			adCommon.showAdSign = blocking.isShowAdSign;
			adCommon.showAlert = blocking.showAlert;
			
			adCommon.skipListShowMonitoring = blocking.skipListShowMonitoring;
			adCommon.combinationMultiSkipListShowMonitoring = blocking.combinationMultiSkipListShowMonitoring;
			adCommon.paramsLinkNode = blocking.paramsLinkNode;
			
			if (desc.hasAdStatBlockClickParams()) {
				adCommon.adClickParams = desc.getAdStatBlockClickParams();
			}
			if (desc.hasAdStatBlockShowParams()) {
				adCommon.adShowParams = desc.getAdStatBlockShowParams();
			}
			// The single block show monitor is set first and is then overwritten by the rebuilt
			// multi list when that list is non-empty.
			if (desc.hasBlockShowMonitor()) {
				adCommon.showStaticsUrl = desc.getBlockShowMonitor();
			}
			
			if (desc.getMultiBlockShowMonitorCount() > 0) {
				List<String> multiShowStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getMultiBlockShowMonitorList()) {
					multiShowStaticsUrlList.add(multiShowStaticsUrl);
				}
				adCommon.multiShowStaticsUrls = multiShowStaticsUrlList;
				adCommon.showStaticsUrl = AdUtil.staticsListParseJson(multiShowStaticsUrlList);
			} else {
				adCommon.showStaticsUrl = AdUtil.staticsEmptyListParseJson(adCommon.showStaticsUrl);
			}
			
			if (desc.hasBlockClickMonitor()) {
				adCommon.clickStaticsUrl = desc.getBlockClickMonitor();
			}
			
			if (desc.getMultiBlockClickMonitorCount() > 0) {
				List<String> multiClickStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getMultiBlockClickMonitorList()) {
					multiClickStaticsUrlList.add(multiShowStaticsUrl);
				}
				adCommon.multiClickStaticsUrls = multiClickStaticsUrlList;
				adCommon.clickStaticsUrl = AdUtil.staticsListParseJson(multiClickStaticsUrlList);
			} else {
				adCommon.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(adCommon.clickStaticsUrl);
			}
			
			//close.staticsurl
			if (desc.hasCloseStaticsUrl()) {
				// The close URL is set only when present, and it goes through the same
				// AdUtil.staticsEmptyListParseJson step as the other single monitors.
				adCommon.closeStaticsUrl = desc.getCloseStaticsUrl();
				adCommon.closeStaticsUrl = AdUtil.staticsEmptyListParseJson(adCommon.closeStaticsUrl);
			}
			if (desc.hasPropertyType()) {
				adCommon.property_type = desc.getPropertyType();
			}
			
			// Assigning a new BlockingControl replaces any third-party control that
			// fillThirdAdControl created. As a result, a block with both a controller and a
			// description is driven by the description data.
			blocking.mBlockingControl = new BlockingControl(this.context);
			blocking.mBlockingControl.setAdInfo(adCommon);
			
			// The icon data mirrors the block data for click handling but takes the icon-specific
			// stat params and monitors. It leaves out the logo, ad sign and close-button settings.
			MojiClickData mojiAnimationData = new MojiClickData();
			mojiAnimationData.id = blocking.adId;
			mojiAnimationData.position = blocking.position;
			mojiAnimationData.clickUrl = clickurl;
			mojiAnimationData.openType = mojiAdOpenType;
			mojiAnimationData.sdkType = mojiAdSdkType;
			if (desc.hasIsDownload()) {
				mojiAnimationData.isDownload = desc.getIsDownload();
			}
			if (desc.hasDownloadType()) {
				mojiAnimationData.downloadType = desc.getDownloadType();
			}
			if (desc.hasAdvertId()) {
				mojiAnimationData.advertId = desc.getAdvertId();
			}
			mojiAnimationData.downloadMonitors = blocking.downloadMonitors;
			mojiAnimationData.pageMonitors = blocking.pageMonitors;
			mojiAnimationData.weChatMiniProgram = blocking.weChatMiniProgram;
			mojiAnimationData.skipType = this.getAdCommonSkipType(desc.getSkipType());
			mojiAnimationData.adPositionStat = blocking.adPositionStat;
			mojiAnimationData.title = blocking.title;
			mojiAnimationData.showAlert = blocking.showAlert;
			
			mojiAnimationData.skipListShowMonitoring = blocking.skipListShowMonitoring;
			mojiAnimationData.combinationMultiSkipListShowMonitoring = blocking.combinationMultiSkipListShowMonitoring;
			mojiAnimationData.paramsLinkNode = blocking.paramsLinkNode;
			
			if (desc.hasAdStatIconClickParams()) {
				mojiAnimationData.adClickParams = desc.getAdStatIconClickParams();
			}
			if (desc.hasIconShowMonitor()) {
				mojiAnimationData.showStaticsUrl = desc.getIconShowMonitor();
			}
			
			if (desc.getMultiIconShowMonitorCount() > 0) {
				List<String> multiShowStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getMultiIconShowMonitorList()) {
					multiShowStaticsUrlList.add(multiShowStaticsUrl);
				}
				mojiAnimationData.multiShowStaticsUrls = multiShowStaticsUrlList;
				mojiAnimationData.showStaticsUrl = AdUtil.staticsListParseJson(multiShowStaticsUrlList);
			} else {
				mojiAnimationData.showStaticsUrl = AdUtil.staticsEmptyListParseJson(mojiAnimationData.showStaticsUrl);
			}
			
			if (desc.hasIconClickMonitor()) {
				mojiAnimationData.clickStaticsUrl = desc.getIconClickMonitor();
			}
			
			if (desc.getMultiIconClickMonitorCount() > 0) {
				List<String> multiClickStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getMultiIconClickMonitorList()) {
					multiClickStaticsUrlList.add(multiShowStaticsUrl);
				}
				mojiAnimationData.multiClickStaticsUrls = multiClickStaticsUrlList;
				mojiAnimationData.clickStaticsUrl = AdUtil.staticsListParseJson(multiClickStaticsUrlList);
			} else {
				mojiAnimationData.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(mojiAnimationData.clickStaticsUrl);
			}
			
			if (desc.hasAdStatIconShowParams()) {
				mojiAnimationData.adShowParams = desc.getAdStatIconShowParams();
			}
			if (desc.hasPropertyType()) {
				mojiAnimationData.property_type = desc.getPropertyType();
			}
			
			// The icon control is a separate instance built from the same context.
			blocking.mBlockingIconControl = new BlockingIconControl(this.context);
			blocking.mBlockingIconControl.setAdInfo(mojiAnimationData);
			
			// The tab data carries only position, id, tab stat params, tab monitors and property
			// type. It gets no click URL, open type or skip chain from this method.
			MojiClickData mojiTabData = new MojiClickData();
			mojiTabData.position = blocking.position;
			mojiTabData.id = blocking.adId;
			
			if (desc.hasAdStatTabClickParams()) {
				mojiTabData.adClickParams = desc.getAdStatTabClickParams();
			}
			
			if (desc.hasTabShowMonitor()) {
				mojiTabData.showStaticsUrl = desc.getTabShowMonitor();
			}
			
			if (desc.getMultiTabShowMonitorCount() > 0) {
				List<String> multiShowStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getMultiTabShowMonitorList()) {
					multiShowStaticsUrlList.add(multiShowStaticsUrl);
				}
				mojiTabData.multiShowStaticsUrls = multiShowStaticsUrlList;
				mojiTabData.showStaticsUrl = AdUtil.staticsListParseJson(multiShowStaticsUrlList);
			} else {
				mojiTabData.showStaticsUrl = AdUtil.staticsEmptyListParseJson(mojiTabData.showStaticsUrl);
			}
			
			if (desc.hasTabClickMonitor()) {
				mojiTabData.clickStaticsUrl = desc.getTabClickMonitor();
			}
			
			if (desc.getMultiTabClickMonitorCount() > 0) {
				List<String> multiClickStaticsUrlList = new ArrayList<>();
				for (String multiShowStaticsUrl : desc.getMultiTabClickMonitorList()) {
					multiClickStaticsUrlList.add(multiShowStaticsUrl);
				}
				mojiTabData.multiClickStaticsUrls = multiClickStaticsUrlList;
				mojiTabData.clickStaticsUrl = AdUtil.staticsListParseJson(multiClickStaticsUrlList);
			} else {
				mojiTabData.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(mojiTabData.clickStaticsUrl);
			}
			
			if (desc.hasAdStatTabShowParams()) {
				mojiTabData.adShowParams = desc.getAdStatTabShowParams();
			}
			if (desc.hasPropertyType()) {
				mojiTabData.property_type = desc.getPropertyType();
			}
			
			blocking.mBlockingTabControl = new BlockingTabControl(this.context);
			blocking.mBlockingTabControl.setAdInfo(mojiTabData);
		}
	}
	
	/**
	 * Attaches the C2S control whose position id equals the block's position value. Every entry is
	 * scanned, so if several match, the last one wins. A block with a null position gets none.
	 */
	private void bindC2sControl(AdCommonInterface.AdResponse response, AdBlocking adBlocking) {
		if (response.getC2SControlCount() > 0) {
			for (AdCommonInterface.C2sControl temp : response.getC2SControlList()) {
				if (temp == null) {
					continue;
				}
				if (adBlocking.position != null && temp.getPositionId() == adBlocking.position.value) {
					adBlocking.c2sControl = AdDataTransition.getC2sControl(temp);
				}
			}
		}
	}
	
	/**
	 * Copies an image description. When limit is true, height and width are capped at 120, and a
	 * missing side defaults to 120. For example, with limit, 200x80 becomes 120x80 and a missing
	 * height becomes 120; without limit, values pass through unchanged and a missing side keeps
	 * AdImageInfo's default. Image id and URL are copied only when present.
	 */
	private AdImageInfo toAdImageInfo(boolean limit, AdCommonInterface.ImageInfo blockImageInfo) {
		AdImageInfo imageInfo = new AdImageInfo();
		if (blockImageInfo.hasHeight()) {
			if (limit && blockImageInfo.getHeight() > 120) {
				imageInfo.height = 120;
			} else {
				imageInfo.height = blockImageInfo.getHeight();
			}
		} else if (limit) {
			imageInfo.height = 120;
		}
		if (blockImageInfo.hasImageId()) {
			imageInfo.imageId = blockImageInfo.getImageId();
		}
		if (blockImageInfo.hasWidth()) {
			if (limit && blockImageInfo.getWidth() > 120) {
				imageInfo.width = 120;
			} else {
				imageInfo.width = blockImageInfo.getWidth();
			}
		} else if (limit) {
			imageInfo.width = 120;
		}
		if (blockImageInfo.hasImageUrl()) {
			imageInfo.imageUrl = blockImageInfo.getImageUrl();
		}
		return imageInfo;
	}
	
	/**
	 * Rebuilds mAdTabAndBlocking from scratch: it routes each block detail by its position id and
	 * then reads the tab detail. Details for any other position are logged and ignored. The
	 * exposure report runs after all blocks are collected, and only when at least one block detail
	 * exists.
	 */
	private void parseResponse(AdCommonInterface.AdResponse response) {
		mAdTabAndBlocking = new AdTabAndBlocking();
		if (response.getAdBlockingDetailCount() > 0) {
			int listSize = response.getAdBlockingDetailList().size();
			for (int i = 0; i < listSize; i++) {
				AdCommonInterface.AdBlockingDetail blockingDetail = response.getAdBlockingDetailList().get(i);
				// Position id and name are read only for the debug log line below.
				String pos = TextUtils.isEmpty(blockingDetail.getPositionId().name()) ? "" : blockingDetail.getPositionId().name();
				String positionName = TextUtils.isEmpty(blockingDetail.getPositionName()) ? "" : blockingDetail.getPositionName();
				MJLogger.d("AdTabRequest", " callback AdBlockingDetail: " + pos + "   PositionName: " + positionName);
				if (blockingDetail.getPositionId() == AdCommonInterface.AdPosition.POS_BLOCKING_TAB_MY_PAGE) {//: 我的页面 板块
					// My-page and home-page blocks are collected into lists in response order.
					// Each gets its C2S control and carries the frequency info stored in
					// preferences for that page.
					AdBlocking adBlocking = this.fillBlocking(new AdBlocking(), blockingDetail);
					this.bindC2sControl(response, adBlocking);
					mAdTabAndBlocking.mAdMeBlockingList.add(adBlocking);
					
					//广告位频次信息
					this.setBlockingFrequency(adBlocking, new MojiAdPreference().getMeBlockFrequency());
				} else if (blockingDetail.getPositionId() == AdCommonInterface.AdPosition.POS_BLOCKING_TAB_TIME_PAGE) {
					// The time-page block is a single slot, so a later detail for the same
					// position replaces an earlier one. It gets no C2S control and no frequency
					// info.
					mAdTabAndBlocking.mAdLiveViewBlocking = new AdBlocking();
					this.fillBlocking(mAdTabAndBlocking.mAdLiveViewBlocking, blockingDetail);
				} else if (blockingDetail.getPositionId() == AdCommonInterface.AdPosition.POS_BLOCKING_TAB_HOME_PAGE) {
					AdBlocking adBlocking = this.fillBlocking(new AdBlocking(), blockingDetail);
					this.bindC2sControl(response, adBlocking);
					mAdTabAndBlocking.mAdWeatherBlockingList.add(adBlocking);
					
					//广告位频次信息
					this.setBlockingFrequency(adBlocking, new MojiAdPreference().getWeatherBlockFrequency());
				}
			}
			this.reportBlockingExposure(mAdTabAndBlocking);
		}
		// The tab detail is read independently of the blocks, so a response may yield a tab skin
		// with no blocks, or blocks with no tab skin.
		if (response.hasAdTabDetail()) {
			if (response.getAdTabDetail() != null) {
				if (response.getAdTabDetail().hasRedDot()) {
					// The red dot is parsed here as delivered by the server; saveTabData
					// reconciles it with the cached one later.
					mAdTabAndBlocking.adRedDot = getAdRedDot(response.getAdTabDetail().getRedDot());
					MJLogger.d("cl_red_dot", "parse AdTabRequestCallback red dot:" + (mAdTabAndBlocking.adRedDot == null ? "" : mAdTabAndBlocking.adRedDot.toString()));
				}
				if (response.getAdTabDetail().hasAdTabDescription()) {
					AdCommonInterface.ADTabDescription tabDescription = response.getAdTabDetail().getAdTabDescription();
					mAdTabAndBlocking.mAdTab = new AdTab();
					mAdTabAndBlocking.mAdTab.adPositionStat = this.getMojiAdPositionStat(response.getAdTabDetail().getPosStat());
					mAdTabAndBlocking.mAdTab.position = this.getMojiAdPosition(response.getAdTabDetail().getPositionId());
					// Navigation top and bottom images keep their sizes (limit false), while every
					// tab icon below is capped at 120 by toAdImageInfo.
					AdCommonInterface.ImageInfo navTopImg = null;
					if (tabDescription.hasNavTopImg()) {
						navTopImg = tabDescription.getNavTopImg();
						mAdTabAndBlocking.mAdTab.tabTop = this.toAdImageInfo(false, navTopImg);
					}
					AdCommonInterface.ImageInfo navBottomImg = null;
					if (tabDescription.hasNavBottomImg()) {
						navBottomImg = tabDescription.getNavBottomImg();
						mAdTabAndBlocking.mAdTab.tabBottom = this.toAdImageInfo(false, navBottomImg);
					}
					
					if (tabDescription.hasHomeUnselect()) {
						mAdTabAndBlocking.mAdTab.tabHome = this.toAdImageInfo(true, tabDescription.getHomeUnselect());
					}
					
					if (tabDescription.hasDarkHomeUnselect()) {
						mAdTabAndBlocking.mAdTab.darkTabHome = this.toAdImageInfo(true, tabDescription.getDarkHomeUnselect());
					}
					
					if (tabDescription.hasHomeSelect()) {
						mAdTabAndBlocking.mAdTab.tabHomeSelect = this.toAdImageInfo(true, tabDescription.getHomeSelect());
					}
					
					if (tabDescription.hasDarkHomeSelect()) {
						mAdTabAndBlocking.mAdTab.darkTabHomeSelect = this.toAdImageInfo(true, tabDescription.getDarkHomeSelect());
					}
					
					if (tabDescription.hasLiveSelect()) {
						mAdTabAndBlocking.mAdTab.tabLiveSelect = this.toAdImageInfo(true, tabDescription.getLiveSelect());
					}
					if (tabDescription.hasDarkLiveSelect()) {
						mAdTabAndBlocking.mAdTab.darkTabLiveSelect = this.toAdImageInfo(true, tabDescription.getDarkLiveSelect());
					}
					if (tabDescription.hasLiveUnselect()) {
						mAdTabAndBlocking.mAdTab.tabLive = this.toAdImageInfo(true, tabDescription.getLiveUnselect());
					}
					
					if (tabDescription.hasDarkLiveUnselect()) {
						mAdTabAndBlocking.mAdTab.darkTabLive = this.toAdImageInfo(true, tabDescription.getDarkLiveUnselect());
					}
					
					if (tabDescription.hasVideoSelect()) {
						mAdTabAndBlocking.mAdTab.tabVideoSelect = this.toAdImageInfo(true, tabDescription.getVideoSelect());
					}
					
					if (tabDescription.hasDarkVideoSelect()) {
						mAdTabAndBlocking.mAdTab.darkTabVideoSelect = this.toAdImageInfo(true, tabDescription.getDarkVideoSelect());
					}
					
					if (tabDescription.hasVideoUnselect()) {
						mAdTabAndBlocking.mAdTab.tabVideo = this.toAdImageInfo(true, tabDescription.getVideoUnselect());
					}
					
					if (tabDescription.hasDarkVideoUnselect()) {
						mAdTabAndBlocking.mAdTab.darkTabVideo = this.toAdImageInfo(true, tabDescription.getDarkVideoUnselect());
					}
					
					if (tabDescription.hasVipSelect()) {
						mAdTabAndBlocking.mAdTab.tabMemberSelect = this.toAdImageInfo(true, tabDescription.getVipSelect());
					}
					
					if (tabDescription.hasDarkMemberSelect()) {
						mAdTabAndBlocking.mAdTab.darkTabMemberSelect = this.toAdImageInfo(true, tabDescription.getDarkMemberSelect());
					}
					
					if (tabDescription.hasVipUnselect()) {
						mAdTabAndBlocking.mAdTab.tabMember = this.toAdImageInfo(true, tabDescription.getVipUnselect());
					}
					
					if (tabDescription.hasDarkMemberUnselect()) {
						mAdTabAndBlocking.mAdTab.darkTabMember = this.toAdImageInfo(true, tabDescription.getDarkMemberUnselect());
					}
					
					if (tabDescription.hasMeSelect()) {
						mAdTabAndBlocking.mAdTab.tabMySelect = this.toAdImageInfo(true, tabDescription.getMeSelect());
					}
					
					if (tabDescription.hasDarkMeSelect()) {
						mAdTabAndBlocking.mAdTab.darkTabMySelect = this.toAdImageInfo(true, tabDescription.getDarkMeSelect());
					}
					
					if (tabDescription.hasMeUnselect()) {
						mAdTabAndBlocking.mAdTab.tabMy = this.toAdImageInfo(true, tabDescription.getMeUnselect());
					}
					
					if (tabDescription.hasDarkMeUnselect()) {
						mAdTabAndBlocking.mAdTab.darkTabMy = this.toAdImageInfo(true, tabDescription.getDarkMeUnselect());
					}
					
					if (tabDescription.hasId()) {
						mAdTabAndBlocking.mAdTab.id = tabDescription.getId();
					}
					
					
					if (tabDescription.hasAdStatShowParams()) {
						mAdTabAndBlocking.mAdTab.adShowParams = tabDescription.getAdStatShowParams();
					}
					
					if (tabDescription.hasAdStatClickParams()) {
						mAdTabAndBlocking.mAdTab.adClickParams = tabDescription.getAdStatClickParams();
					}
					
					
					if (tabDescription.hasShowStaticsUrl()) {
						mAdTabAndBlocking.mAdTab.showStaticsUrl = tabDescription.getShowStaticsUrl();
					}
					
					// Tab show and click monitors follow the same rule as the block monitors: a
					// non-empty multi list replaces the single URL via
					// AdUtil.staticsListParseJson.
					if (tabDescription.getMultiShowMonitorUrlCount() > 0) {
						List<String> multiShowStaticsUrlList = new ArrayList<>();
						for (String multiShowStaticsUrl : tabDescription.getMultiShowMonitorUrlList()) {
							multiShowStaticsUrlList.add(multiShowStaticsUrl);
						}
						mAdTabAndBlocking.mAdTab.multiShowStaticsUrls = multiShowStaticsUrlList;
						mAdTabAndBlocking.mAdTab.showStaticsUrl = AdUtil.staticsListParseJson(multiShowStaticsUrlList);
					} else {
						mAdTabAndBlocking.mAdTab.showStaticsUrl = AdUtil.staticsEmptyListParseJson(mAdTabAndBlocking.mAdTab.showStaticsUrl);
					}
					
					if (tabDescription.hasClickStaticsUrl()) {
						mAdTabAndBlocking.mAdTab.clickStaticsUrl = tabDescription.getClickStaticsUrl();
					}
					
					if (tabDescription.getMultiClickMonitorUrlCount() > 0) {
						List<String> multiClickStaticsUrlList = new ArrayList<>();
						for (String multiShowStaticsUrl : tabDescription.getMultiClickMonitorUrlList()) {
							multiClickStaticsUrlList.add(multiShowStaticsUrl);
						}
						mAdTabAndBlocking.mAdTab.multiClickStaticsUrls = multiClickStaticsUrlList;
						mAdTabAndBlocking.mAdTab.clickStaticsUrl = AdUtil.staticsListParseJson(multiClickStaticsUrlList);
					} else {
						mAdTabAndBlocking.mAdTab.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(mAdTabAndBlocking.mAdTab.clickStaticsUrl);
					}
					
					
					if (tabDescription.hasAddCoordinate()) {
						mAdTabAndBlocking.mAdTab.addCoordinate = tabDescription.getAddCoordinate();
					}
					if (tabDescription.hasPropertyType()) {
						mAdTabAndBlocking.mAdTab.property_type = tabDescription.getPropertyType();
					}
					
					// Titles and colors are per tab and are copied only when present; otherwise
					// the AdTab defaults remain.
					if (tabDescription.hasHomeTitle()) {
						mAdTabAndBlocking.mAdTab.tabHomeTitle = tabDescription.getHomeTitle();
					}
					if (tabDescription.hasHomeSelectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabHomeSelectColorValue = tabDescription.getHomeSelectColorValue();
					}
					if (tabDescription.hasHomeUnselectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabHomeUnselectColorValue = tabDescription.getHomeUnselectColorValue();
					}
					if (tabDescription.hasLiveTitle()) {
						mAdTabAndBlocking.mAdTab.tabLiveTitle = tabDescription.getLiveTitle();
					}
					if (tabDescription.hasLiveSelectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabLiveSelectColorValue = tabDescription.getLiveSelectColorValue();
					}
					if (tabDescription.hasLiveUnselectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabLiveUnselectColorValue = tabDescription.getLiveUnselectColorValue();
					}
					if (tabDescription.hasVideoTitle()) {
						mAdTabAndBlocking.mAdTab.tabVideoTitle = tabDescription.getVideoTitle();
					}
					if (tabDescription.hasVideoSelectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabVideoSelectColorValue = tabDescription.getVideoSelectColorValue();
					}
					if (tabDescription.hasVideoUnselectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabVideoUnselectColorValue = tabDescription.getVideoUnselectColorValue();
					}
					if (tabDescription.hasVipTitle()) {
						mAdTabAndBlocking.mAdTab.tabVipTitle = tabDescription.getVipTitle();
					}
					if (tabDescription.hasVipSelectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabVipSelectColorValue = tabDescription.getVipSelectColorValue();
					}
					if (tabDescription.hasVipUnselectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabVipUnselectColorValue = tabDescription.getVipUnselectColorValue();
					}
					if (tabDescription.hasMeTitle()) {
						mAdTabAndBlocking.mAdTab.tabMeTitle = tabDescription.getMeTitle();
					}
					if (tabDescription.hasMeSelectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabMeSelectColorValue = tabDescription.getMeSelectColorValue();
					}
					if (tabDescription.hasMeUnselectColorValue()) {
						mAdTabAndBlocking.mAdTab.tabMeUnselectColorValue = tabDescription.getMeUnselectColorValue();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the controller's bidding type, partner, style, app id, request id and price onto the
	 * block, each only when present. It then installs a BlockingControl whose data comes from
	 * buildThirdAdCommon. fillBlockingDescription runs afterwards and replaces that control when
	 * the detail also has a description.
	 */
	private void fillThirdAdControl(AdBlocking adBlocking,
	                                @NotNull AdCommonInterface.ThirdAdControl controller) {
		if (controller.hasBiddingType()) {
			adBlocking.biddingType = controller.getBiddingType();
		}
		if (controller.hasPartener()) {
			adBlocking.partener = ThirdAdPartener.getThirdPartener(controller.getPartener());
		}
		if (controller.hasAdStyle()) {
			adBlocking.adStyle = controller.getAdStyle();
		}
		if (controller.hasAppId()) {
			adBlocking.appId = controller.getAppId();
		}
		if (controller.hasPartenerId()) {
			adBlocking.adRequeestId = controller.getPartenerId();
		}
		if (controller.hasAdPrice()) {
			adBlocking.adPrice = controller.getAdPrice();
		}
		adBlocking.mBlockingControl = new BlockingControl(this.context);
		adBlocking.mBlockingControl.setAdInfo(this.buildThirdAdCommon(controller));
	}
	
	
	/**
	 * Builds the mini-program holder from its type and app id and returns null for null input. The
	 * path is left unset for the caller to fill from the decoded click URL.
	 */
	private WeChatMiniProgram toWeChatMiniProgram(AdCommonInterface.WeChatMiniApps weChatMiniApps) {
		if (weChatMiniApps != null) {
			WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
			weChatMiniProgram.miniProgramType = weChatMiniApps.getType();
			weChatMiniProgram.miniProgramUserName = weChatMiniApps.getMiniAppid();
			return weChatMiniProgram;
		}
		return null;
	}
	
	/**
	 * 纯填充blocking对象在return
	 */
	private AdBlocking fillBlocking(AdBlocking blocking, AdCommonInterface.AdBlockingDetail blockingDetail) {
		blocking.adPositionStat = this.getMojiAdPositionStat(blockingDetail.getPosStat());
		blocking.position = this.getMojiAdPosition(blockingDetail.getPositionId());
		blocking.adId = blockingDetail.getAdId();
		if (blockingDetail.hasSdkTimeout()) {
			blocking.sdkShowTimeout = blockingDetail.getSdkTimeout();
		}
		if (blockingDetail.hasPositionName()) {
			blocking.positionName = blockingDetail.getPositionName();
		}
		if (blockingDetail.hasTitle()) {
			blocking.title = blockingDetail.getTitle();
		}
		if (blockingDetail.hasAdUtilDescription()) {
			blocking.adUtilDescription = blockingDetail.getAdUtilDescription();
		}
		if (blockingDetail.hasIsPopup()) {
			blocking.is_popup = blockingDetail.getIsPopup();
		}
		if (blockingDetail.hasPriority()) {
			blocking.priority = blockingDetail.getPriority();
		}
		if (blockingDetail.hasManagePriority()) {
			blocking.managePriority = blockingDetail.getManagePriority();
		}
		blocking.sessionId = this.sessionId;
		if (blockingDetail.hasController()) {
			this.fillThirdAdControl(blocking, blockingDetail.getController());
		}
		if (blockingDetail.hasUploadSdktime()) {
			blocking.uploadSDKTime = blockingDetail.getUploadSdktime();
		}
		this.fillBlockingDescription(blocking, blockingDetail);
		return blocking;
	}
	
	/**
	 * Reports one block exposure event for the page selected by currentTabType. Block ids are
	 * joined by underscores, and the start index is "0" for tab type 1 or "1" for tab type 3. For
	 * example, tab type 3 with my-page ids 5 and 9 sends "5_9" with index "1". Other tab types, a
	 * null result or an empty list send nothing.
	 */
	private void reportBlockingExposure(AdTabAndBlocking adTabAndBlocking) {
		String startTabIndex = "";
		String tabIds = "";
		if (adTabAndBlocking != null) {
			if (currentTabType == 1) {
				tabIds = this.joinAdIds(adTabAndBlocking.mAdWeatherBlockingList);
				startTabIndex = "0";
			} else if (currentTabType == 3) {
				tabIds = this.joinAdIds(adTabAndBlocking.mAdMeBlockingList);
				startTabIndex = "1";
			}
		}
		if (!tabIds.isEmpty()) {
			// 广告id以“_”分隔上报
			AdStatisticsUtil.getInstance().notifyEventMeBlock("1", tabIds, startTabIndex, this.sessionId);
		}
	}
	
	/**
	 * 描述:设置广告位频次信息
	 *
	 * @param adBlockingFrequencyInfo
	 */
	private void setBlockingFrequency(AdBlocking adBlocking, AdBlockingFrequencyInfo adBlockingFrequencyInfo) {
		// A null block is ignored; otherwise the frequency object is assigned as given, even if it
		// is null.
		if (adBlocking != null) {
			adBlocking.adBlockingFrequencyInfo = adBlockingFrequencyInfo;
		}
	}
	
	/**
	 * 描述:保存tab数据
	 *
	 * @param adTabAndBlocking
	 */
	private void saveTabData(AdTabAndBlocking adTabAndBlocking) {
		// The cached tab is cleared before saving, so it is always replaced rather than merged. A
		// result with no tab passes null to saveData.
		new TabDbManager().deleteData();//先清除数据
		new TabDbManager().saveData((adTabAndBlocking == null ? null : adTabAndBlocking.mAdTab));
		
		// The red dot is reconciled with the one cached under key 5001 only when the new result
		// has one.
		if (adTabAndBlocking != null && adTabAndBlocking.adRedDot != null) {
			AdRedDot adRedDot = new RedDotDbManager().getData(5001);
			MJLogger.d("cl_red_dot", "AdTabRequestCallback red dot:" + (adRedDot == null ? "" : adRedDot.toString()));
			if (adRedDot != null) {
				// The new red dot is stored when its id differs from the cached one or the cached
				// end time is earlier. For example, a cached id 7 ending at 1000 against a new id
				// 7 ending at 2000 is saved; the same id and end time keep the cache.
				Date lastTime = new Date(adRedDot.endTime);
				Date currentTime = new Date(adTabAndBlocking.adRedDot.endTime);
				
				if (adRedDot.redDotID != adTabAndBlocking.adRedDot.redDotID || lastTime.before(currentTime)) {// 动态接口中的红点id和 缓存中的id不一样 或者 动态接口中的失效时间（过期时间）在缓存的红点时间之后
					new RedDotDbManager().saveData(adTabAndBlocking.adRedDot, 5001);
				} else {
					if (adTabAndBlocking.adRedDot.isShowRedDot && adRedDot.isClick) {// 如果缓存是已点击的 动态接口是展示 则不展示
						// This changes the in-memory result that onRequestSucceed passes on. A red
						// dot already clicked with the same id and no later end time is therefore
						// delivered as hidden, and the cache is left unchanged.
						adTabAndBlocking.adRedDot.isShowRedDot = false;
					}
				}
			} else {
				// 缓存中没有 则新存入
				new RedDotDbManager().saveData(adTabAndBlocking.adRedDot, 5001);
			}
		}
	}
	
	/**
	 * When false, neither the tab cache nor the red-dot cache is touched, and the red dot is
	 * delivered exactly as parsed. It is set through the two-argument setContext.
	 */
	private boolean shouldSaveToDb = true;
	
	/**
	 * Passes the error code straight to onHandlerFailed; no parsing, caching or reporting happens.
	 */
	@Override
	public void onRequestErr(ERROR_CODE errorCode) {
		this.onHandlerFailed(errorCode);
	}
	
	/**
	 * Parses, then optionally caches, then delivers. Caching must run before onHandlerSuccess
	 * because saveTabData can hide the red dot on the result being delivered. A null response
	 * skips parsing, so the previous result, or null on first use, is saved and delivered.
	 */
	@Override
	public void onRequestSucceed(AdCommonInterface.AdResponse response) {
		if (response != null) {
			this.parseResponse(response);
		}
		if (shouldSaveToDb) {
			this.saveTabData(mAdTabAndBlocking);
		}
		// The full result is logged only in develop mode.
		if (MJLogger.isDevelopMode()) {
			AdUtil.mjAdLog("tab&block", mAdTabAndBlocking == null ? "" : mAdTabAndBlocking.toString());
		}
		this.onHandlerSuccess(mAdTabAndBlocking);
	}
	
	/**
	 * Sets the context used to construct every block, icon and tab control; set it before the
	 * response arrives.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Selects which page's block ids reportBlockingExposure sends: 1 for the home page, 3 for my
	 * page.
	 */
	public void setCurrentTabType(int type) {
		currentTabType = type;
	}
	
	/**
	 * Sets the context and chooses whether onRequestSucceed persists the tab and reconciles the
	 * red dot.
	 */
	public void setContext(Context context, boolean shouldSaveToDb) {
		this.context = context;
		this.shouldSaveToDb = shouldSaveToDb;
	}
}
