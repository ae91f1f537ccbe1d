/*
 * Turns the server's ad response into AdCommon objects for general ad positions and hands them to
 * the subclass. onRequestSucceed runs in a fixed order. It first stores per-position bidding and
 * layer settings in MojiAdPreference. It then builds one AdCommon per AdUtilDetail through
 * buildAdCommon or buildThirdPartyAdCommon, chosen by the detail's position state, and routes
 * entries with videoType 2 into a separate cache list. The main list drives preloading and badge
 * state and reaches onHandlerSuccess; afterwards the cache list and the response's valid-position
 * data drive local material caching and cleanup. Request errors skip all of this and go straight
 * to onHandlerFailed.
 */
package com.dradenix.mjad.common.network;

import android.text.TextUtils;

import com.dradenix.badge.BadgeType;
import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.PositionAdHandle;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.bid.AdDataTransition;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.AdVideoExtendInfo;
import com.dradenix.mjad.common.data.FeedInterval;
import com.dradenix.mjad.common.preload.HandlePreloadAd;
import com.dradenix.mjad.common.preload.HandlePreloadHoldPic;
import com.dradenix.mjad.enumdata.AdCommonCloseType;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.PageType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.gdt.data.PageMonitors;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用广告位请求回调，将服务端返回解析为 AdCommon 列表
 */
public abstract class MjAdCommonRequestCallback extends AdRequestCallback<List<AdCommon>> {
    /**
     * Main result list. It is null until a response arrives with at least one AdUtilDetail, and
     * each such response replaces it with a fresh list, so onHandlerSuccess can receive null when
     * that section is absent.
     */
    private List<AdCommon> adCommonList = null;
    /**
     * Entries whose videoType is 2 collect here instead of in the main list. The list is created
     * once per callback object and the shown code only appends to it; it is what
     * HandlePreloadHoldPic receives after onHandlerSuccess.
     */
    private List<AdCommon> cacheAdCommonList = new ArrayList<>();

    /**
     * Failure path: the error code is forwarded unchanged to onHandlerFailed and neither list is
     * touched.
     */
    @Override
    public void onRequestErr(ERROR_CODE errCode) {
        onHandlerFailed(errCode);
    }

    /**
     * Processes a successful response in five steps whose order matters: bidding controls, layer
     * controls, ad details (building the main and cache lists, then preloading), badge sync, and
     * finally the subclass callback followed by cache-material handling. A null response skips
     * every section but still calls onHandlerSuccess with the current main list and still runs the
     * hold-pic steps with a null handle list.
     */
    @Override
    public void onRequestSucceed(final AdCommonInterface.AdResponse adResponse) {
        // Created lazily and shared by the three sections below, so a response that has none of
        // them never touches preferences.
        MojiAdPreference preference = null;
        if (adResponse != null && adResponse.getServerBiddingControlCount() > 0) {
            preference = new MojiAdPreference();
            List<AdCommonInterface.ServerBiddingControl> serverBiddingControls = adResponse.getServerBiddingControlList();
            for (int i = 0; i < serverBiddingControls.size(); i++) {
                AdCommonInterface.ServerBiddingControl control = serverBiddingControls.get(i);
                // A control lacking either the status or the position id is skipped entirely, so
                // partial data is never written for it.
                if (control != null && control.hasServerBiddingStatus() && control.hasPositionId()) {
                    // The raw int id goes through the response enum's valueOf before AdDispatcher
                    // maps it to the app's own MojiAdPosition, so the stored bidding keys are per
                    // app position.
                    MojiAdPosition position = AdDispatcher.getMojiAdPosition(AdCommonInterface.AdPosition.valueOf(control.getPositionId()));
                    preference.setBiddingStatus(position, control.getServerBiddingStatus());
                    // Each id setter is called only when its field is present, so an absent id
                    // leaves that setter uncalled for this position.
                    if (control.hasCsjAdid()) {
                        preference.setBiddingTTRequestId(position, control.getCsjAdid());
                    }
                    if (control.hasYlhAdid()) {
                        preference.setBiddingGDTRequestId(position, control.getYlhAdid());
                    }
                    // Unlike the two request ids, the app id is not keyed by position, so when
                    // several controls carry one, the last in list order is the one left stored.
                    if (control.hasYlhAppid()) {
                        preference.setBiddingGDTAppId(control.getYlhAppid());
                    }
                }
            }
        }

        if (adResponse != null && adResponse.getLayerControlCount() > 0) {
            if (preference == null) {
                preference = new MojiAdPreference();
            }
            List<AdCommonInterface.LayerControl> layerControlList = adResponse.getLayerControlList();
            for (AdCommonInterface.LayerControl control : layerControlList) {
                // Every control with a position id writes both values. An absent flag is saved as
                // false and an absent timeout as 0, overwriting what that position had before
                // rather than keeping it.
                if (control != null && control.hasPositionId()) {
                    if (control.hasIsSyncAsync()) {
                        preference.saveIsSyncAsync(control.getPositionId(), control.getIsSyncAsync());
                    } else {
                        preference.saveIsSyncAsync(control.getPositionId(), false);
                    }
                    if (control.hasLayerTimeout()) {
                        preference.saveLayerTimeOut(control.getPositionId(), control.getLayerTimeout());
                    } else {
                        preference.saveLayerTimeOut(control.getPositionId(), 0);
                    }
                }
            }
        }

        if (adResponse != null && adResponse.getAdUtilDetailCount() > 0) {
            if (preference == null) {
                preference = new MojiAdPreference();
            }
            List<AdCommonInterface.AdUtilDetail> adResponseCommons = adResponse.getAdUtilDetailList();
            // Only this branch replaces the main list; the previous list object is dropped, not
            // cleared.
            adCommonList = new ArrayList<>();
            for (int i = 0; i < adResponseCommons.size(); i++) {
                AdCommonInterface.AdUtilDetail adDetail = adResponseCommons.get(i);
                if (adDetail == null) {
                    continue;
                }
                // The stored switch and effective time are global, not per position. Each detail
                // carrying a differing value rewrites them, so the last such detail in the list
                // decides. A value of 1 counts as on and any other number as off; the raw number
                // is what gets saved.
                if (adDetail.hasIsOpenBidding()) {
                    boolean isOpenBidding = adDetail.getIsOpenBidding() == 1;
                    if (isOpenBidding != preference.isOpenBidding()) {
                        MJLogger.d("CL_Andr_sdk_cache", "是否使用本地素材库 1是 0否: " + adDetail.getIsOpenBidding());
                        preference.setOpenBidding(adDetail.getIsOpenBidding());
                    }
                }
                if (adDetail.hasEffectiveTime()) {
                    if (!(adDetail.getEffectiveTime() == preference.getEffectiveTime())) {
                        MJLogger.d("CL_Andr_sdk_cache", "本地素材库可用时长 单位分: " + adDetail.getEffectiveTime());
                        preference.setEffectiveTime(adDetail.getEffectiveTime());
                    }
                }
                MJLogger.d("ygpEgg", "PosStat = " + adDetail.getPosStat() + " PosId = " + adDetail.getPositionId());
                // Dispatch on position state. Third-party API and self priority use the full
                // description parser, third-party SDK uses the controller parser, and unavailable
                // gets a bare entry. A detail with any other state is added to neither list.
                if (adDetail.getPosStat() == AdCommonInterface.AdPositionStat.AD_THIRD_API_PRIORITY ||
                        adDetail.getPosStat() == AdCommonInterface.AdPositionStat.AD_SELF_PRIORITY) {
                    AdCommon adCommon = buildAdCommon(adDetail);
                    if (MJLogger.isDevelopMode()) {
                        AdUtil.mjAdLog("common", null == adCommon ? "" : adCommon.toString());
                    }
                    if (adCommon != null) {
                        // The SDK timeout is overwritten only when present, keeping AdCommon's
                        // default otherwise. The two upload flags are always assigned and become
                        // false when the detail lacks them.
                        if (adDetail.hasSdkTimeout()) {
                            adCommon.bidPriceSDKTimeout = adDetail.getSdkTimeout();
                        }
                        adCommon.uploadBidPriceSDKTimeoutAd = adDetail.hasUploadSdktimeoutad() && adDetail.getUploadSdktimeoutad();
                        adCommon.uploadSDKTime = adDetail.hasUploadSdktime() && adDetail.getUploadSdktime();
                    }
                    // videoType comes from the description's type field. Entries with value 2
                    // never reach HandlePreloadAd, the badge sync or onHandlerSuccess, only the
                    // hold-pic caching at the end.
                    if (adCommon != null && adCommon.videoType == 2) {
                        // videoType 为 2 的广告放入缓存列表，不放入广告列表中
                        cacheAdCommonList.add(adCommon);
                    } else {
                        adCommonList.add(adCommon);
                    }
                } else if (adDetail.getPosStat() == AdCommonInterface.AdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    // 第三方SDK需要单独构造
                    AdCommon adCommon = buildThirdPartyAdCommon(adDetail);
                    if (adCommon != null) {
                        if (adDetail.hasSdkTimeout()) {
                            adCommon.bidPriceSDKTimeout = adDetail.getSdkTimeout();
                        }
                        adCommon.uploadBidPriceSDKTimeoutAd = adDetail.hasUploadSdktimeoutad() && adDetail.getUploadSdktimeoutad();
                        adCommon.uploadSDKTime = adDetail.hasUploadSdktime() && adDetail.getUploadSdktime();
                        // Each C2S control is matched against the entry by the numeric value of
                        // its position, and when several match, the last one wins. Entries built
                        // by the other branches never get a c2sControl.
                        if (adResponse.getC2SControlCount() > 0) {
                            for (AdCommonInterface.C2sControl c2sControl : adResponse.getC2SControlList()) {
                                if (c2sControl != null) {
                                    if (adCommon.position != null && c2sControl.getPositionId() == adCommon.position.value) {
                                        adCommon.c2sControl = AdDataTransition.getC2sControl(c2sControl);
                                    }
                                }
                            }
                        }
                    }
                    if (MJLogger.isDevelopMode()) {
                        AdUtil.mjAdLog("common", null == adCommon ? "" : adCommon.toString());
                    }
                    adCommonList.add(adCommon);
                } else if (adDetail.getPosStat() == AdCommonInterface.AdPositionStat.AD_UNAVAILABLE) {
                    // An unavailable detail carries only the session id, its state and, when sent,
                    // the position, so the subclass can still tell which position has nothing to
                    // show.
                    AdCommon adCommon = new AdCommon();
                    adCommon.sessionId = sessionId;
                    adCommon.adPositionStat = getMojiAdPositionStat(adDetail.getPosStat());
                    if (adDetail.hasPositionId()) {
                        adCommon.position = getMojiAdPosition(adDetail.getPositionId());
                    }
                    if (MJLogger.isDevelopMode()) {
                        AdUtil.mjAdLog("common", adCommon.toString());
                    }
                    adCommonList.add(adCommon);
                }
            }
            // Preloading runs on the finished main list, after every detail is built and before
            // badges are synced.
            HandlePreloadAd handlePreloadAd=new HandlePreloadAd();
            handlePreloadAd.handleSource(adCommonList);
        }
        // Badge sync covers every entry that has a position. Entries with red-dot data go through
        // the stored record; the rest switch their position's badge off.
        if (adCommonList != null && adCommonList.size() > 0) {
            for (AdCommon adCommon : adCommonList) {
                if (adCommon != null && adCommon.adRedDot != null && adCommon.position != null) {
                    // A position without a badge mapping gets null here, and then nothing is
                    // stored or shown for it.
                    BadgeType redDotType = AdUtil.getRedDotType(adCommon.position);
                    if (redDotType != null) {
                        //先从本地先获得数据
                        AdRedDot data = new RedDotDbManager().getData(adCommon.position.value);
                        if (data != null) {
                            Date dataEndDate = new Date(data.endTime);
                            Date adCommonEndDate = new Date(adCommon.adRedDot.endTime);
                            //判断ID是否一致，时间也需要判断。
                            if (data.redDotID != adCommon.adRedDot.redDotID || dataEndDate.before(adCommonEndDate)) {
                                new RedDotDbManager().saveData(adCommon.adRedDot, adCommon.position.value);
                            } else {
                                //ID一致且时间不冲突，已被点击过则不显示小红点
                                if (adCommon.adRedDot.isShowRedDot && data.isClick) {
                                    adCommon.adRedDot.isShowRedDot = false;
                                }
                            }
                        } else {
                            // There is no stored record for this position yet, so the server's
                            // data is saved and shown as sent.
                            new RedDotDbManager().saveData(adCommon.adRedDot, adCommon.position.value);
                        }
                        // The badge manager receives the final flag, after any click suppression
                        // above.
                        RedPointManager.getInstance().dealAdPosRedDot(adCommon.adRedDot.isShowRedDot, redDotType);
                    }
                } else {
                    if (adCommon != null && adCommon.position != null) {
                        //如果没有小红点，则需要删除小红点信息
                        BadgeType redDotType = AdUtil.getRedDotType(adCommon.position);
                        if (redDotType != null) {
                            // An entry with a position but no red dot clears any badge left over
                            // from an earlier response.
                            RedPointManager.getInstance().dealAdPosRedDot(false, redDotType);
                        }
                    }
                }
            }
        }
        MJLogger.d("sea", "sea----adCommons:" + (adCommonList != null ? adCommonList.size() : "0"));
        MJLogger.d("AdEggSyncDownloader", "onHandlerSuccess \u901a\u7528\u5e7f\u544a\u4f4d-- ");
        // The subclass receives the main list before the cache list is processed. The list may be
        // null, and it can hold unavailable placeholder entries alongside real ads.
        onHandlerSuccess(adCommonList);

        // 处理缓存素材
        HandlePreloadHoldPic holdPic=new HandlePreloadHoldPic();
        MJLogger.v("zdxcache", "  需要缓存的广告数量 " + (cacheAdCommonList != null ? cacheAdCommonList.size() : ""));
        holdPic.handleSource(cacheAdCommonList);

        List<PositionAdHandle> positionAdHandles = null;
        if (adResponse != null) {
            // Valid-position handles come from the response. buildPositionAdHandles returns null
            // when that list is empty, and that null is what both clear calls then receive.
            positionAdHandles = buildPositionAdHandles(adResponse.getValidPositionAdsList());
            holdPic.clearLocalSource(positionAdHandles);
        }
        // Runs after clearLocalSource; the handle list is still null here when the response itself
        // was null.
        holdPic.clearLocalSourceValid(cacheAdCommonList, positionAdHandles);
    }


    /**
     * 构建广告信息
     */
    private AdCommon buildAdCommon(AdCommonInterface.AdUtilDetail adResponseCommon) {
        // Builds an AdCommon from a detail. Priorities are read first, before the description
        // check. When a description is present, each optional field is copied only if its
        // has-check passes, so absent fields keep AdCommon's defaults. A detail without a
        // description yields an entry marked unavailable with only session id, priorities and
        // position. The result is never null.
        AdCommon mAdCommon = new AdCommon();
        mAdCommon.sessionId = sessionId;
        if (adResponseCommon != null && adResponseCommon.hasPriority()) {
            mAdCommon.priority = adResponseCommon.getPriority();
        }
        if (adResponseCommon != null && adResponseCommon.hasManagePriority()) {
            mAdCommon.managePriority = adResponseCommon.getManagePriority();
        }
        // Everything up to the matching else reads from the description. The detail itself
        // supplies only the priorities, shade, the close-button flag, the position state and the
        // position id used for skip modes.
        if (adResponseCommon.hasAdUtilDescription()) {
            AdCommonInterface.AdUtilDescription adUtilDescription = adResponseCommon.getAdUtilDescription();
            if (adResponseCommon.getAdUtilDescription().hasMark()) {
                mAdCommon.mark = adResponseCommon.getAdUtilDescription().getMark();
            }
            if (adUtilDescription.hasIsRoll()) {
                mAdCommon.isRoll = adUtilDescription.getIsRoll();
            }
            if (adUtilDescription.hasThreshold()) {
                mAdCommon.threshold = adUtilDescription.getThreshold();
            }
            if (adUtilDescription.hasAdvertiserName()) {
                mAdCommon.advertiserName = adUtilDescription.getAdvertiserName();
            }
            if (adUtilDescription.hasAdvertiserAvatar() && adUtilDescription.getAdvertiserAvatar().hasImageUrl()) {
                mAdCommon.advertiserImg = adUtilDescription.getAdvertiserAvatar().getImageUrl();
            }
            // Only a shade value of exactly 1 enables the cover; any other value sets it to false.
            if (adResponseCommon.hasShade()) {
                mAdCommon.showCoverAboveOnlyPic = adResponseCommon.getShade() == 1;
            }
            if (adUtilDescription.hasGamesdkappId()) {
                mAdCommon.gameSdkAppId = adUtilDescription.getGamesdkappId();
            }
            if (adResponseCommon.hasIsShowCloseBtn()) {
                mAdCommon.isShowCloseBtn = adResponseCommon.getIsShowCloseBtn();
            }
            if (adUtilDescription.hasGamesdkId()) {
                mAdCommon.gameSdkId = adUtilDescription.getGamesdkId();
            }
            if (adUtilDescription.hasGamesdkHost()) {
                mAdCommon.gameSdkHost = adUtilDescription.getGamesdkHost();
            }
            if (adUtilDescription.hasRewardvideoId()) {
                mAdCommon.rewardVideoId = adUtilDescription.getRewardvideoId();
            }
            if (adUtilDescription.hasFullvideoId()) {
                mAdCommon.fullVideoId = adUtilDescription.getFullvideoId();
            }
            if (adUtilDescription.hasExpressbannerId()) {
                mAdCommon.expressBannerId = adUtilDescription.getExpressbannerId();
            }
            if (adUtilDescription.hasExpressInteractionId()) {
                mAdCommon.expressInteractionId = adUtilDescription.getExpressInteractionId();
            }
            if (adUtilDescription.hasLoadingnativeId()) {
                mAdCommon.loadingNativeId = adUtilDescription.getLoadingnativeId();
            }
            if (adUtilDescription.hasLeftColorValue()) {
                mAdCommon.leftColorValue = adUtilDescription.getLeftColorValue();
            }
            if (adUtilDescription.hasRightColorValue()) {
                mAdCommon.rightColorValue = adUtilDescription.getRightColorValue();
            }
            if (adUtilDescription.hasShadowColorValue()) {
                mAdCommon.shadowColorValue = adUtilDescription.getShadowColorValue();
            }
            if (adUtilDescription.hasProfileLeftColor()) {
                mAdCommon.profileLeftColor = adUtilDescription.getProfileLeftColor();
            }
            if (adUtilDescription.hasProfileRightColor()) {
                mAdCommon.profileRightColor = adUtilDescription.getProfileRightColor();
            }
            if (adUtilDescription.hasShowDuration()) {
                mAdCommon.showDuration = adUtilDescription.getShowDuration();
            }
            if (adUtilDescription.hasLockFrequency()) {
                mAdCommon.lockFrequency = adUtilDescription.getLockFrequency();
            }
            if (adUtilDescription.hasLockShowInterval()) {
                mAdCommon.lockShowInterval = adUtilDescription.getLockShowInterval();
            }
            if (adUtilDescription.hasDieDuration()) {
                mAdCommon.dieDuration = adUtilDescription.getDieDuration();
            }
            if (adUtilDescription.hasRedirectDesc()) {
                mAdCommon.redirectDesc = adUtilDescription.getRedirectDesc();
            }
            if (adUtilDescription.hasShowAlert()) {
                mAdCommon.showAlert = adUtilDescription.getShowAlert();
            }
            if (adUtilDescription.hasAdPrice()) {
                mAdCommon.adPrice = adUtilDescription.getAdPrice();
            }
            if (adUtilDescription.hasBlockHeight()) {
                mAdCommon.viewHeight = adUtilDescription.getBlockHeight();
            }
            if (adUtilDescription.hasIsShowAdSign()) {
                // 是否显示角标  true 显示   false 不显示
                mAdCommon.showAdSign = adUtilDescription.getIsShowAdSign();
            }
            // The entry's position comes from the description, while the skip-mode params below
            // take theirs from the detail's position id. The two are read from different fields.
            if (adUtilDescription.hasPosition()) {
                mAdCommon.position = getMojiAdPosition(adUtilDescription.getPosition());
            }
            if (adUtilDescription.hasAdId()) {
                mAdCommon.id = adUtilDescription.getAdId();
            }
            if (adUtilDescription.hasShowType()) {
                mAdCommon.showType = getMojiAdShowType(adUtilDescription.getShowType());
            }
            if (adUtilDescription.hasPositionName()) {
                mAdCommon.positionName = adUtilDescription.getPositionName();
            }
            if (adUtilDescription.hasSkipType()) {
                mAdCommon.skipType = getAdCommonSkipType(adUtilDescription.getSkipType());
            }
            if (adUtilDescription.hasAddCoordinate()) {
                mAdCommon.addCoordinate = adUtilDescription.getAddCoordinate();
            }
            if (adUtilDescription.hasAdvertiser()) {
                mAdCommon.advertiser = adUtilDescription.getAdvertiser();
            }
            if (adUtilDescription.hasConversionUrl()) {
                mAdCommon.conversionUrl = adUtilDescription.getConversionUrl();
            }
            if (adUtilDescription.hasPageType()) {
                mAdCommon.pageType = PageType.getPageType(adUtilDescription.getPageType());
            }
            if (adUtilDescription.hasIconPosition()) {
                mAdCommon.iconPosition = adUtilDescription.getIconPosition();
            }
            if (adUtilDescription.hasIsVideoControl()) {
                mAdCommon.isVideoControl = adUtilDescription.getIsVideoControl();
            }
            if (adUtilDescription.hasIsCoordinateReplaced()) {
                mAdCommon.isCoordinateReplaced = adUtilDescription.getIsCoordinateReplaced();
            }
            if (adUtilDescription.hasSkipListShowMonitoring()) {
                mAdCommon.skipListShowMonitoring = adUtilDescription.getSkipListShowMonitoring();
            }
            // When combined show-monitor urls exist, they win. The list is kept as is, and
            // skipListShowMonitoring is overwritten with JSON built from it, replacing the single
            // value read just above. Otherwise that single value is passed through
            // staticsEmptyListParseJson. The show, click and close statics below follow the same
            // rule.
            if (adUtilDescription.getCombinationMultiShowMonitorUrlCount() > 0) {
                List<String> urls = new ArrayList<>();
                for (String url : adUtilDescription.getCombinationMultiShowMonitorUrlList()) {
                    urls.add(url);
                }
                mAdCommon.combinationMultiSkipListShowMonitoring = urls;
                mAdCommon.skipListShowMonitoring = AdUtil.staticsListParseJson(urls);
            } else {
                mAdCommon.skipListShowMonitoring = AdUtil.staticsEmptyListParseJson(mAdCommon.skipListShowMonitoring);
            }
            // Each skip mode becomes an AdSkipParams. Missing fields default to priority -1, skip
            // type SKIPIN, intent -1 and an empty package name. The params that pass validation
            // are sorted and chained into paramsLinkNode.
            if (adUtilDescription.getSkipModeNewCount() > 0) {
                List<AdCommonInterface.SkipModeNew> skipModeNewList = adUtilDescription.getSkipModeNewList();
                if (skipModeNewList != null && !skipModeNewList.isEmpty()) {
                    ArrayList<AdSkipParams> paramsList = new ArrayList<>();
                    for (AdCommonInterface.SkipModeNew skipModeNew : skipModeNewList) {
                        if (skipModeNew != null) {
                            AdSkipParams params = new AdSkipParams();
                            String clickJson = skipModeNew.hasClickUrl() ? skipModeNew.getClickUrl() : "";
                            params.priority = skipModeNew.hasPriority() ? skipModeNew.getPriority() : -1;
                            params.skipType = skipModeNew.hasSkipType() ? getAdCommonSkipType(skipModeNew.getSkipType()) : MojiAdSkipType.SKIPIN;
                            params.dpIntent = skipModeNew.hasIntent() ? skipModeNew.getIntent() : -1;
                            params.dpPackageName = skipModeNew.hasPackageName() ? skipModeNew.getPackageName() : "";
                            // 跳转监测多链接
                            if (skipModeNew.getCombinationClickMonitorUrlCount() > 0) {
                                List<String> urls = new ArrayList<>();
                                for (String uri : skipModeNew.getCombinationClickMonitorUrlList()) {
                                    urls.add(uri);
                                }
                                params.combinationClickMonitoringConnection = urls;
                                params.clickMonitoringConnection = AdUtil.staticsListParseJson(urls);
                            }
                            // The click field is a JSON object. Without a "url" key, the whole
                            // string becomes the click URL; invalid JSON is stored raw. The
                            // position is set whenever a click field is present.
                            if (!TextUtils.isEmpty(clickJson)) {
                                try {
                                    JSONObject clickObj = new JSONObject(clickJson);
                                    if (clickObj.has("open_type")) {
                                        // getInt and getString throw JSONException on values of
                                        // the wrong type, and fields assigned before the throw
                                        // keep their values. Example: open_type 2 with sdk_type
                                        // "x" sets openType first; the failure then lands in the
                                        // catch, which stores the raw string as the click URL.
                                        int openTypeId = clickObj.getInt("open_type");
                                        params.openType = getOpenTypeById(openTypeId);
                                    }
                                    if (clickObj.has("sdk_type")) {
                                        int sdkTypeId = clickObj.getInt("sdk_type");
                                        params.sdkType = getSdkTypeById(sdkTypeId);
                                    }
                                    if (clickObj.has("url")) {
                                        params.clickUrl = clickObj.getString("url");
                                    } else {
                                        params.clickUrl = clickJson;
                                    }
                                    params.position = getMojiAdPosition(adResponseCommon.getPositionId());
                                } catch (JSONException e) {
                                    MJLogger.e("MjAdCommonRequestCallba", e);
                                    params.clickUrl = clickJson;
                                    params.position = getMojiAdPosition(adResponseCommon.getPositionId());
                                }
                            }
                            // The mini-program path reuses params.clickUrl, so this step must stay
                            // after the click parsing above.
                            if (skipModeNew.hasWeChatMiniApps()) {
                                params.weChatMiniProgram = buildWeChatMiniProgram(skipModeNew.getWeChatMiniApps());
                                params.weChatMiniProgram.miniProgramPath = params.clickUrl;
                            }
                            // Only params that AdDispatcher accepts are kept; rejected ones never
                            // enter the chain.
                            if (AdDispatcher.isVilidOpenTypeParam(params)) {
                                paramsList.add(params);
                            }
                        }
                    }
                    if (!paramsList.isEmpty()) {
                        // 对点击跳转skip模式进行优先级排序
                        Collections.sort(paramsList, new Comparator<AdSkipParams>() {
                            @Override
                            public int compare(AdSkipParams o1, AdSkipParams o2) {
                                return o1.priority - o2.priority;
                            }
                        });

                        // The first params after sorting become the head, and the rest are
                        // appended with addNode in sorted order. An exception while creating or
                        // appending a node is swallowed, and that node is simply left out.
                        for (int i = 0; i < paramsList.size(); i++) {
                            try {
                                LinkNode<AdSkipParams> linkNode = new LinkNode<>(paramsList.get(i));
                                if (mAdCommon.paramsLinkNode == null) {
                                    mAdCommon.paramsLinkNode = linkNode;
                                } else {
                                    mAdCommon.paramsLinkNode.addNode(linkNode);
                                }
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                    }
                }
            }
            // Download tracking is copied field by field into the app's DownloadMonitors; absent
            // fields stay unset on the new object.
            if (adUtilDescription.hasDownloadMonitors() && adUtilDescription.getDownloadMonitors() != null) {
                AdCommonInterface.DownloadMonitors oldDownloadMonitors = adUtilDescription.getDownloadMonitors();
                if (oldDownloadMonitors != null) {
                    DownloadMonitors downloadMonitors = new DownloadMonitors();
                    if (oldDownloadMonitors.hasAdStatDownStartUrl()) {
                        downloadMonitors.setAdStatDownStartUrl(oldDownloadMonitors.getAdStatDownStartUrl());
                    }
                    if (oldDownloadMonitors.hasAdStatDownFinishUrl()) {
                        downloadMonitors.setAdStatDownFinishUrl(oldDownloadMonitors.getAdStatDownFinishUrl());
                    }
                    if (oldDownloadMonitors.hasAdStatInstallFinishUrl()) {
                        downloadMonitors.setAdStatInstallFinishUrl(oldDownloadMonitors.getAdStatInstallFinishUrl());
                    }
                    if (oldDownloadMonitors.hasAdStatDownStartParams()) {
                        downloadMonitors.setAdStatDownStartParams(oldDownloadMonitors.getAdStatDownStartParams());
                    }
                    if (oldDownloadMonitors.hasAdStatDownFinishParams()) {
                        downloadMonitors.setAdStatDownFinishParams(oldDownloadMonitors.getAdStatDownFinishParams());
                    }
                    if (oldDownloadMonitors.hasAdStatInstallFinishParams()) {
                        downloadMonitors.setAdStatInstallFinishParams(oldDownloadMonitors.getAdStatInstallFinishParams());
                    }
                    if (oldDownloadMonitors.hasAdStatActiveParams()) {
                        downloadMonitors.setAdStatActiveParams(oldDownloadMonitors.getAdStatActiveParams());
                    }
                    // 打开、激活的url和参数
                    if (oldDownloadMonitors.hasAdStatOpenUrl()) {
                        downloadMonitors.setAdStatOpenUrl(oldDownloadMonitors.getAdStatOpenUrl());
                    }
                    if (oldDownloadMonitors.hasAdStatOpenParams()) {
                        downloadMonitors.setAdStatOpenParams(oldDownloadMonitors.getAdStatOpenParams());
                    }
                    if (oldDownloadMonitors.hasAdStatActiveUrl()) {
                        downloadMonitors.setAdStatActiveUrl(oldDownloadMonitors.getAdStatActiveUrl());
                    }
                    mAdCommon.downloadMonitors = downloadMonitors;
                }
            }
            // Page action, close and load urls are copied the same way into PageMonitors.
            if (adUtilDescription.hasPageMonitors() && adUtilDescription.getPageMonitors() != null) {
                AdCommonInterface.PageMonitors oldPageMonitors = adUtilDescription.getPageMonitors();
                if (null != oldPageMonitors) {
                    PageMonitors pageMonitors = new PageMonitors();
                    if (oldPageMonitors.hasPageActionUrl()) {
                        pageMonitors.setPageActionUrl(oldPageMonitors.getPageActionUrl());
                    }
                    if (oldPageMonitors.hasPageCloseUrl()) {
                        pageMonitors.setPageCloseUrl(oldPageMonitors.getPageCloseUrl());
                    }
                    if (oldPageMonitors.hasPageLoadUrl()) {
                        pageMonitors.setPageLoadUrl(oldPageMonitors.getPageLoadUrl());
                    }
                    mAdCommon.pageMonitors = pageMonitors;
                }
            }
            // Parsed like a skip mode's click field. open_type and sdk_type are read when present
            // and the url key becomes clickUrl; a string without that key, or with invalid JSON,
            // is stored whole. Unlike the skip modes, no position is set here.
            if (adUtilDescription.hasClickUrl()) {
                // 解析点击跳转链接
                String clickJson = adUtilDescription.getClickUrl();
                if (!TextUtils.isEmpty(clickJson)) {
                    try {
                        JSONObject clickObj = new JSONObject(clickJson);
                        if (clickObj.has("open_type")) {
                            int openTypeId = clickObj.getInt("open_type");
                            mAdCommon.openType = getOpenTypeById(openTypeId);
                        }
                        if (clickObj.has("sdk_type")) {
                            int sdkTypeId = clickObj.getInt("sdk_type");
                            mAdCommon.sdkType = getSdkTypeById(sdkTypeId);
                        }
                        if (clickObj.has("url")) {
                            mAdCommon.clickUrl = clickObj.getString("url");
                        } else {
                            mAdCommon.clickUrl = clickJson;
                        }
                    } catch (JSONException e) {
                        MJLogger.e("MjAdCommonRequestCallba", e);
                        mAdCommon.clickUrl = clickJson;
                    }
                }
            }
            if (adUtilDescription.hasIsDownload()) {
                mAdCommon.isDownload = adUtilDescription.getIsDownload();
            }
            if (adUtilDescription.hasDownloadType()) {
                mAdCommon.downloadType = adUtilDescription.getDownloadType();
            }

            // The path reuses mAdCommon.clickUrl, so this block must stay after the click parsing
            // above.
            if (adUtilDescription.hasWeChatMiniApps()) {
                WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
                weChatMiniProgram.miniProgramPath = mAdCommon.clickUrl;
                weChatMiniProgram.miniProgramType = adUtilDescription.getWeChatMiniApps().getType();
                weChatMiniProgram.miniProgramUserName = adUtilDescription.getWeChatMiniApps().getMiniAppid();
                mAdCommon.weChatMiniProgram = weChatMiniProgram;
            }
            // convertCloseType yields null for any close type other than its three mapped values.
            if (adUtilDescription.hasCloseType()) {
                mAdCommon.closeType = convertCloseType(adUtilDescription.getCloseType());
            }
            if (adUtilDescription.hasImageInfo()) {
                mAdCommon.imageInfo = getAdImageInfo(adUtilDescription.getImageInfo());
            }
            // 夜间模式图片
            if (adUtilDescription.hasDarkIcon()) {
                mAdCommon.darkImageInfo = getAdImageInfo(adUtilDescription.getDarkIcon());
            }
            if (adUtilDescription.hasIconInfo()) {
                mAdCommon.iconInfo = getAdIconInfo(adUtilDescription.getIconInfo());
            }
            if (adUtilDescription.hasShowStaticsUrl()) {
                mAdCommon.showStaticsUrl = adUtilDescription.getShowStaticsUrl();
            }
            if (adUtilDescription.getMultiShowMonitorUrlCount() > 0) {
                List<String> urls = new ArrayList<>();
                for (String url : adUtilDescription.getMultiShowMonitorUrlList()) {
                    urls.add(url);
                }
                mAdCommon.multiShowStaticsUrls = urls;
                mAdCommon.showStaticsUrl = AdUtil.staticsListParseJson(urls);
            } else {
                mAdCommon.showStaticsUrl = AdUtil.staticsEmptyListParseJson(mAdCommon.showStaticsUrl);
            }

            if (adUtilDescription.hasClickStaticsUrl()) {
                mAdCommon.clickStaticsUrl = adUtilDescription.getClickStaticsUrl();
            }
            if (adUtilDescription.getMultiClickMonitorUrlCount() > 0) {
                List<String> urls = new ArrayList<>();
                for (String url : adUtilDescription.getMultiClickMonitorUrlList()) {
                    urls.add(url);
                }
                mAdCommon.multiClickStaticsUrls = urls;
                mAdCommon.clickStaticsUrl = AdUtil.staticsListParseJson(urls);
            } else {
                mAdCommon.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(mAdCommon.clickStaticsUrl);
            }
            if (adUtilDescription.hasCloseStaticsUrl()) {
                mAdCommon.closeStaticsUrl = adUtilDescription.getCloseStaticsUrl();
            }

            if (adUtilDescription.getMultiCloseStaticsUrlCount() > 0) {
                List<String> urls = new ArrayList<>();
                for (String url : adUtilDescription.getMultiCloseStaticsUrlList()) {
                    urls.add(url);
                }
                mAdCommon.multiCloseStaticsUrls = urls;
                mAdCommon.closeStaticsUrl = AdUtil.staticsListParseJson(urls);
            } else {
                mAdCommon.closeStaticsUrl = AdUtil.staticsEmptyListParseJson(mAdCommon.closeStaticsUrl);
            }

            if (adUtilDescription.hasMonitorSend()) {
                mAdCommon.monitorSendType = getMojiAdMonitorType(adUtilDescription.getMonitorSend());
            }
            if (adUtilDescription.hasIndex()) {
                mAdCommon.index = adUtilDescription.getIndex();
            }
            if (adUtilDescription.hasAdStyle()) {
                mAdCommon.adStyle = adUtilDescription.getAdStyle();
            }
            if (adUtilDescription.hasTitle()) {
                mAdCommon.title = adUtilDescription.getTitle();
            }
            if (adUtilDescription.hasAdUtilDescription()) {
                mAdCommon.description = adUtilDescription.getAdUtilDescription();
            }
            // The SDK title and description rewrite is skipped for feed banners, the home index
            // entry position and ad style 8. The description is derived from the already rewritten
            // title, so swapping these two lines would change the result.
            if (!AdUtil.checkAdStyleIsFeedBanner(mAdCommon.position, mAdCommon.adStyle) && mAdCommon.position != MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY && mAdCommon.adStyle != 8) {
                // 解析 SDK 相关的标题和描述
                mAdCommon.title = AdUtil.parseSDKTitle(mAdCommon.title, mAdCommon.description);
                mAdCommon.description = AdUtil.parseSDKDes(mAdCommon.title, mAdCommon.description);
            }
            if (adUtilDescription.hasIndexType()) {
                mAdCommon.indexType = adUtilDescription.getIndexType();
            }
            if (adUtilDescription.hasAdStatShowParams()) {
                mAdCommon.adShowParams = adUtilDescription.getAdStatShowParams();
            }
            if (adUtilDescription.hasAdStatClickParams()) {
                mAdCommon.adClickParams = adUtilDescription.getAdStatClickParams();
            }
            if (adUtilDescription.hasAddress()) {
                mAdCommon.address = adUtilDescription.getAddress();
            }
            if (adUtilDescription.hasLat()) {
                mAdCommon.lat = adUtilDescription.getLat();
            }
            if (adUtilDescription.hasLon()) {
                mAdCommon.lon = adUtilDescription.getLon();
            }

            // The state is taken from the detail, so an entry built here keeps the server's
            // third-party API or self priority state.
            mAdCommon.adPositionStat = getMojiAdPositionStat(adResponseCommon.getPosStat());
            // feed流处理
            if (adUtilDescription.getFeedIntervalCount() > 0) {
                ArrayList<FeedInterval> arrayList = new ArrayList<>();
                List<AdCommonInterface.FeedInterval> feedIntervals = adUtilDescription.getFeedIntervalList();
                for (AdCommonInterface.FeedInterval feedInterval : feedIntervals) {
                    if (feedInterval != null) {
                        FeedInterval interval = new FeedInterval();
                        interval.advert_id = feedInterval.getAdvertId();
                        interval.feed_self_count = feedInterval.getFeedSelfCount();
                        interval.feed_tab = feedInterval.getFeedTab();
                        arrayList.add(interval);
                    }
                }
                mAdCommon.feedIntervals = arrayList;
            }
            if (adUtilDescription.hasAdvertId()) {
                mAdCommon.advertId = adUtilDescription.getAdvertId();
            }
            if (adUtilDescription.getFeedImagesCount() > 0) {
                ArrayList<AdImageInfo> imageInfos = new ArrayList<>();
                List<AdCommonInterface.ImageInfo> feedImages = adUtilDescription.getFeedImagesList();
                for (AdCommonInterface.ImageInfo imageInfo : feedImages) {
                    if (imageInfo != null) {
                        imageInfos.add(getAdImageInfo(imageInfo));
                    }
                }
                mAdCommon.imageInfos = imageInfos;
            }
            if (adUtilDescription.hasVideoImageInfo()) {
                mAdCommon.videoInfo = getAdImageInfo(adUtilDescription.getVideoImageInfo());
            }
            if (adUtilDescription.hasPlayValidTime()) {
                mAdCommon.playValidTime = adUtilDescription.getPlayValidTime();
            }
            if (adUtilDescription.hasDuration()) {
                mAdCommon.videoLength = adUtilDescription.getDuration();
            }
            // This type is the videoType that onRequestSucceed checks to decide whether the entry
            // goes to the cache list.
            if (adUtilDescription.hasType()) {
                mAdCommon.videoType = adUtilDescription.getType();
            }
            if (adUtilDescription.hasIsAutoPlay()) {
                mAdCommon.isAutoPlay = adUtilDescription.getIsAutoPlay();
            }
            if (adUtilDescription.hasVideoTitle()) {
                mAdCommon.videoDetail = adUtilDescription.getVideoTitle();
            }
            if (adUtilDescription.hasStartTime()) {
                mAdCommon.startTime = adUtilDescription.getStartTime();
            }
            if (adUtilDescription.hasEndTime()) {
                mAdCommon.endtime = adUtilDescription.getEndTime();
            }
            if (adUtilDescription.hasAutoRotate()) {
                mAdCommon.isAutoRotate = adUtilDescription.getAutoRotate();
            }
            // property_type must be read before AdVideoExtendInfo and the native card infos below,
            // which receive it.
            if (adUtilDescription.hasPropertyType()) {
                mAdCommon.property_type = adUtilDescription.getPropertyType();
            }

            if (adUtilDescription.hasVideoInfo()) {
                mAdCommon.adVideoExtendInfo = new AdVideoExtendInfo(adUtilDescription.getVideoInfo(), mAdCommon.property_type);
            }
            if (adUtilDescription.hasIconDescription()) {
                mAdCommon.iconDescription = adUtilDescription.getIconDescription();
            }
            if (adUtilDescription.hasOneshotPositionAdverting()) {
                mAdCommon.oneshotPositionAdverting = adUtilDescription.getOneshotPositionAdverting();
            }

            // Each publish record is wrapped in the app's AdPublish in server order; an empty list
            // leaves adPublishList unset.
            List<AdCommonInterface.AdPublish> oldAdPublishList = adUtilDescription.getAdPublishList();
            if (oldAdPublishList != null && oldAdPublishList.size() > 0) {
                List<AdPublish> adPublishList = new ArrayList<>();
                for (int j = 0; j < oldAdPublishList.size(); j++) {
                    adPublishList.add(new AdPublish(oldAdPublishList.get(j)));
                }
                mAdCommon.adPublishList = adPublishList;
            }
            if (adUtilDescription.hasIsShowLogo())
                mAdCommon.isShowLogo = adUtilDescription.getIsShowLogo();
            if (adUtilDescription.hasLogo())
                mAdCommon.logo = getAdImageInfo(adUtilDescription.getLogo());
            if (adUtilDescription.hasLogoStyle())
                mAdCommon.logoStyle = adUtilDescription.getLogoStyle();
            //有小红点
            if (adUtilDescription.hasRedDot())
                mAdCommon.adRedDot = getAdRedDot(adUtilDescription.getRedDot());
            // 关闭按钮宽度(dp)
            if (adUtilDescription.hasCloseBtnWidth())
                mAdCommon.close_btn_width = adUtilDescription.getCloseBtnWidth();
            // 关闭按钮高度(dp)
            if (adUtilDescription.hasCloseBtnHeight())
                mAdCommon.close_btn_height = adUtilDescription.getCloseBtnHeight();
            // 是否展示关闭按钮
            if (adUtilDescription.hasCloseBtnShow()) {
                // Unlike most fields, these two always get a value. close_btn_show defaults to
                // true and module_index to -1 when absent, so whatever AdCommon starts with is
                // always overwritten.
                mAdCommon.close_btn_show = adUtilDescription.getCloseBtnShow();
            } else {
                mAdCommon.close_btn_show = true;// 默认展示
            }
            // 是否改变模块样式
            if (adUtilDescription.hasModuleIndex()) {
                mAdCommon.module_index = adUtilDescription.getModuleIndex();
            } else {
                mAdCommon.module_index = -1;
            }

            if (adUtilDescription.hasFormat()) {
                mAdCommon.format = adUtilDescription.getFormat();
            }

            if (adUtilDescription.hasDynamicZipUrl()) {
                mAdCommon.dynamic_zip_url = adUtilDescription.getDynamicZipUrl();
            }

            if (adUtilDescription.hasIsCycle()) {
                mAdCommon.is_cycle = adUtilDescription.getIsCycle();
            }
            if (adUtilDescription.hasIsDisappear()) {
                mAdCommon.is_disappear = adUtilDescription.getIsDisappear();
            }
            // Each native card info receives the entry's property type and monitor send type, so
            // both must already be set by this point.
            if (adUtilDescription.getNativeInfoCount() > 0) {
                List<AdCardNativeInfo> nativeInfoList = new ArrayList<>();
                for (AdCommonInterface.CardNativeInfo cardNativeInfo : adUtilDescription.getNativeInfoList()) {
                    nativeInfoList.add(new AdCardNativeInfo(cardNativeInfo, mAdCommon.property_type, mAdCommon.monitorSendType));
                }
                mAdCommon.adCardNativeInfoList = nativeInfoList;
            }
            // Built last because getSkipParamsFromAd reads the filled AdCommon. An exception is
            // logged and leaves defaultLinkNode unset rather than failing the whole entry.
            try {
                mAdCommon.defaultLinkNode = new LinkNode<>(AdDispatcher.getSkipParamsFromAd(mAdCommon));
            } catch (Exception e) {
                MJLogger.e("MjAdCommonRequestCallba", e);
            }
        } else {
            // No description means nothing to show. The entry is marked unavailable regardless of
            // the detail's own state and keeps the position id if one was sent.
            mAdCommon.adPositionStat = getMojiAdPositionStat(AdCommonInterface.AdPositionStat.AD_UNAVAILABLE);
            if (adResponseCommon.hasPositionId()) {
                mAdCommon.position = getMojiAdPosition(adResponseCommon.getPositionId());
            }
        }
        return mAdCommon;
    }



    /**
     * Maps the three known close types; any other value falls through to null, which leaves the
     * entry without a close type.
     */
    private AdCommonCloseType convertCloseType(AdCommonInterface.CloseType closeType) {
        switch (closeType) {
            case CLOSE_WHILE_AD:
                return AdCommonCloseType.CLOSE_WHILE_AD;
            case NO_CLOSE:
                return AdCommonCloseType.NO_CLOSE;
            case CLOSE_ONE_DAY:
                return AdCommonCloseType.CLOSE_ONE_DAY;

        }
        return null;
    }

    // 构建第三方SDK广告信息
    private AdCommon buildThirdPartyAdCommon(AdCommonInterface.AdUtilDetail adUtilDetail) {
        // Builds an entry for a third-party SDK slot from the detail's controller. The position
        // comes from the controller, and in that branch the state is always third-party SDK
        // priority. Without a controller, the entry is marked unavailable with only priorities and
        // the optional position id. The result is never null.
        AdCommon adCommon = new AdCommon();
        adCommon.sessionId = sessionId;
        if (adUtilDetail != null && adUtilDetail.hasPriority()) {
            adCommon.priority = adUtilDetail.getPriority();
        }
        if (adUtilDetail.hasManagePriority()) {
            adCommon.managePriority = adUtilDetail.getManagePriority();
        }
        if (adUtilDetail.hasController()) {
            AdCommonInterface.ThirdAdControl control = adUtilDetail.getController();
            if (control.hasMaterialStatus()) {
                adCommon.materialStatus = control.getMaterialStatus();
            }
            if (control.hasLayerIdx()) {
                adCommon.layerIdx = control.getLayerIdx();
            }
            if (control.hasBiddingType()) {
                adCommon.biddingType = control.getBiddingType();
            }
            if (control.hasIsStorageLocalMaterial()) {
                //是否需要存储本地素材
                adCommon.isStorageLocalMaterial = control.getIsStorageLocalMaterial();
            }
            if (control.hasToken()) {
                adCommon.token = control.getToken();
            }
            if (control.hasIsRoll()) {
                adCommon.isRoll = control.getIsRoll();
            }
            if (control.hasAdvertiserName()) {
                adCommon.advertiserName = control.getAdvertiserName();
            }
            if (control.hasThreshold()) {
                adCommon.threshold = control.getThreshold();
            }
            if (adUtilDetail.hasShade()) {
                adCommon.showCoverAboveOnlyPic = adUtilDetail.getShade() == 1;
            }
            // Only the transformers home position takes its title from the controller; every other
            // third-party entry keeps AdCommon's default title.
            if (adUtilDetail.getPositionId() == AdCommonInterface.AdPosition.POS_HOME_PAGE_TRANSFORMERS) {
                adCommon.title = control.getTitle();
            }
            // From here the fields are copied without a presence check, so an absent value arrives
            // as whatever the controller's getter returns. showAdSign is forced on for every SDK
            // entry.
            adCommon.mark = control.getMark();
            adCommon.position = getMojiAdPosition(control.getAdPosition());
            adCommon.adPositionStat = getMojiAdPositionStat(AdCommonInterface.AdPositionStat.AD_THIRD_SDK_PRIORITY);
            adCommon.partener = ThirdAdPartener.getThirdPartener(control.getPartener());
            adCommon.showType = getMojiAdShowType(control.getShowType());
            adCommon.adRequeestId = control.getPartenerId();
            adCommon.appId = control.getAppId(); //渠道APPID
            adCommon.adStyle = control.getAdStyle();
            adCommon.adShowParams = control.getAdStatShowParams();
            adCommon.adClickParams = control.getAdStatClickParams();
            adCommon.id = control.getAdId();
            adCommon.index = control.getIndex();
            adCommon.indexType = control.getIndexType();
            adCommon.showAdSign = true;
            adCommon.addCoordinate = control.getAddCoordinate();
            if (control.hasIconPosition())
                adCommon.iconPosition = control.getIconPosition();
            if (adUtilDetail.hasIsShowCloseBtn())
                adCommon.isShowCloseBtn = adUtilDetail.getIsShowCloseBtn();
            // The menu icon is used only on the six listed positions, which relies on position
            // having been set above. For any other position, iconInfo stays unset even when the
            // controller sends an icon.
            if (control.hasMenuIcon()) {
                // 仅以下广告位使用菜单图标
                if ((adCommon.position == MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) ||
                        (adCommon.position == MojiAdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON) ||
                        (adCommon.position == MojiAdPosition.POS_HOME_INDEX_WORD_LINK) ||
                        (adCommon.position == MojiAdPosition.POS_TWENTY_FOUR_FORECAST_TOP_BANNER) ||
                        (adCommon.position == MojiAdPosition.POS_FEED_FIRST_SCREEN_BANNER) ||
                        (adCommon.position == MojiAdPosition.POS_FEED_STREAM_FLOTAGE_ICON)) {
                    AdCommonInterface.IconInfo iconInfo = control.getMenuIcon();
                    adCommon.iconInfo = new AdIconInfo();
                    if (iconInfo.hasIconId()) {
                        adCommon.iconInfo.iconId = iconInfo.getIconId();
                    }
                    if (iconInfo.hasIconUrl()) {
                        adCommon.iconInfo.iconUrl = iconInfo.getIconUrl();
                    }
                    if (iconInfo.hasHeight()) {
                        adCommon.iconInfo.height = iconInfo.getHeight();
                    }
                    if (iconInfo.hasWidth()) {
                        adCommon.iconInfo.width = iconInfo.getWidth();
                    }
                }
            }
            if (control.hasDarkIcon()) {
                adCommon.darkImageInfo = getAdImageInfo(control.getDarkIcon());
            }
            if (control.hasShowDuration()) {
                adCommon.showDuration = control.getShowDuration();
            }
            if (control.hasDieDuration()) {
                adCommon.dieDuration = control.getDieDuration();
            }
            if (control.hasRedirectDesc()) {
                adCommon.redirectDesc = control.getRedirectDesc();
            }

            // bannerImage, showNum and close_timing are set only on this path; buildAdCommon never
            // fills them.
            if (control.hasBannerImage()) {
                adCommon.bannerImage = getAdImageInfo(control.getBannerImage());
            }
            if (control.hasBlockHeight()) {
                adCommon.viewHeight = control.getBlockHeight();
            }
            if (control.hasShownum()) {
                adCommon.showNum = control.getShownum();
            }

            // feed流处理
            if (control.getFeedIntervalCount() > 0) {
                // Feed intervals are converted one by one and null elements are skipped, the same
                // conversion buildAdCommon applies to the description's list.
                ArrayList<FeedInterval> arrayList = new ArrayList<>();
                List<AdCommonInterface.FeedInterval> feedIntervals = control.getFeedIntervalList();
                for (AdCommonInterface.FeedInterval feedInterval : feedIntervals) {
                    if (feedInterval != null) {
                        FeedInterval interval = new FeedInterval();
                        interval.advert_id = feedInterval.getAdvertId();
                        interval.feed_self_count = feedInterval.getFeedSelfCount();
                        interval.feed_tab = feedInterval.getFeedTab();
                        arrayList.add(interval);
                    }
                }
                adCommon.feedIntervals = arrayList;
            }

            if (control.hasRedDot()) {
                adCommon.adRedDot = getAdRedDot(control.getRedDot());
            }
            // 关闭按钮宽度(dp)
            if (control.hasCloseBtnWidth())
                adCommon.close_btn_width = control.getCloseBtnWidth();
            // 关闭按钮高度(dp)
            if (control.hasCloseBtnHeight())
                adCommon.close_btn_height = control.getCloseBtnHeight();
            // 是否展示关闭按钮
            if (control.hasCloseBtnShow()) {
                // Same defaults as buildAdCommon: the close button is shown and the module index
                // is -1 when the controller leaves them out.
                adCommon.close_btn_show = control.getCloseBtnShow();
            } else {
                adCommon.close_btn_show = true;// 默认展示
            }
            // 是否改变模块样式
            if (control.hasModuleIndex()) {
                adCommon.module_index = control.getModuleIndex();
            } else {
                adCommon.module_index = -1;
            }
            if (control.hasIsAutoPlay()) {
                adCommon.isAutoPlay = control.getIsAutoPlay();
            }
            if (control.hasIsShowLogo())
                adCommon.isShowLogo = control.getIsShowLogo();
            if (control.hasLogo())
                adCommon.logo = getAdImageInfo(control.getLogo());
            if (control.hasLogoStyle())
                adCommon.logoStyle = control.getLogoStyle();
            if (control.hasAdPrice()) {
                adCommon.adPrice = control.getAdPrice();
            }
            if (control.hasCloseTiming()) {
                adCommon.close_timing = control.getCloseTiming();
            }
        } else {
            // Without a controller there is no SDK data, so the entry is marked unavailable and
            // keeps only the priorities and the detail's position id when sent.
            adCommon.adPositionStat = getMojiAdPositionStat(AdCommonInterface.AdPositionStat.AD_UNAVAILABLE);
            if (adUtilDetail.hasPositionId()) {
                adCommon.position = getMojiAdPosition(adUtilDetail.getPositionId());
            }
        }
        return adCommon;
    }

    /**
     * 构建微信小程序信息
     */
    private WeChatMiniProgram buildWeChatMiniProgram(AdCommonInterface.WeChatMiniApps ads) {
        // Returns null for a null input. The path is not set here; the caller fills it from the
        // click URL afterwards.
        if (ads != null) {
            WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
            weChatMiniProgram.miniProgramType = ads.getType();
            weChatMiniProgram.miniProgramUserName = ads.getMiniAppid();
            return weChatMiniProgram;
        }
        return null;
    }

    /**
     * Converts valid-position records into PositionAdHandle objects for the local-material
     * cleanup. A null or empty input returns null instead of an empty list, and null elements are
     * skipped.
     */
    private List<PositionAdHandle> buildPositionAdHandles(List<AdCommonInterface.PositionAdHandle> positionAdsList) {
        if (positionAdsList != null && !positionAdsList.isEmpty()) {
            List<PositionAdHandle> positionAdHandles = new ArrayList<>();
            for (AdCommonInterface.PositionAdHandle ads : positionAdsList) {
                if (ads != null) {
                    PositionAdHandle positionAdHandle = new PositionAdHandle();
                    positionAdHandle.adPosition = getMojiAdPosition(ads.getPosition());// 控制位置
                    // A count is never negative, so every handle gets its own adIds list, which is
                    // empty when the server sends no ids.
                    if (ads.getAdIdsCount() >= 0) {
                        positionAdHandle.adIds = new ArrayList<>();
                        positionAdHandle.adIds.addAll(ads.getAdIdsList());
                    }
                    positionAdHandles.add(positionAdHandle);
                }
            }
            return positionAdHandles;
        }
        return null;
    }

}
