/*
 * Turns a successful ad-server response for the avatar suit slot into an AvatarAdInfo with up to
 * three parts (clothes, props and card) and delivers it through onHandlerSuccess. Request errors
 * go to onHandlerFailed. onRequestSucceed walks the nested response and applies server-requested
 * resets to the persisted display counters. It fills each part through the private helpers, each
 * of which builds a priority-ordered chain of jump parameters plus a default jump node. It then
 * queues downloads for dynamic and video resources and, after delivery, may clear unused local
 * dynamic resources. Every statistics call is keyed by the inherited sessionId and the fixed slot
 * code 211.
 */
package com.dradenix.mjad.avatar.network;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarAdInfo;
import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.avatar.data.AvatarClothes;
import com.dradenix.mjad.avatar.data.AvatarDynamicMona;
import com.dradenix.mjad.avatar.data.AvatarImageLayer;
import com.dradenix.mjad.avatar.data.AvatarProperty;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdPublish;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.common.preload.HandleAdMona;
import com.dradenix.mjad.common.preload.HandleAdVideoCard;
import com.dradenix.mjad.common.preload.IAbsDownloadAd;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete subclasses receive the parsed AvatarAdInfo through onHandlerSuccess or the error code
 * through onHandlerFailed. This class only parses the response and reports request statistics.
 */
public abstract class AdAvatarRequestCallback extends AdRequestCallback<AvatarAdInfo> {

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse res) {
        // Stamps the request end with the current time before any parsing, so the statistics
        // record is closed regardless of which branch follows.
        AdStatistics.getInstance().endRequestCommonAd(sessionId, 211, System.currentTimeMillis());
        // Created before the has-checks so that the no-ad branches below still hand a non-null
        // object to onHandlerSuccess.
        AvatarAdInfo result = new AvatarAdInfo();
        // Each nested message is checked with its has-method before it is read; if any level is
        // absent, the outer else reports that no ad was returned.
        if (res != null && res.hasAdSuitClothesDetail() && res.getAdSuitClothesDetail().hasAdSuitClothes()) {
            AdCommonInterface.AdSuitClothes adSuitClothes = res.getAdSuitClothesDetail().getAdSuitClothes();
            if (adSuitClothes != null) {
                // The preference store holds display counters that persist between requests; this
                // instance is used only for the reset and the show index below.
                MojiAdPreference adPreference = new MojiAdPreference();
                // The reset runs before the show index is applied. If the server sends both a
                // clear flag and showAdIndex 3, the index is first set to 0 and then ends at 3,
                // and both stored ID lists are cleared.
                if (adSuitClothes.hasIsNeedClear() && adSuitClothes.getIsNeedClear()) {
                    adPreference.setCombinedAvatarCount(0);
                    adPreference.setShowAdIndex(0);
                    adPreference.setSuitClothesIDs(null);
                    adPreference.setSuitClothesIdWithCity(null);
                }
                if (adSuitClothes.hasShowAdIndex()) {
                    adPreference.setShowAdIndex(adSuitClothes.getShowAdIndex());
                }
                // The ad id and property type are copied only when present; otherwise the fields
                // keep whatever AvatarAdInfo initialises them to.
                if (adSuitClothes.hasAdId()) {
                    result.id = adSuitClothes.getAdId();
                }
                if (adSuitClothes.hasPropertyType()) {
                    result.property_type = adSuitClothes.getPropertyType();
                }
                //parse suit body clothes
                if (adSuitClothes.hasAdSuitAvatarClothes()) {
                    AdCommonInterface.AdSuitAvatarClothesDescription avatarClothesDes = adSuitClothes.getAdSuitAvatarClothes();
                    // The clothes part is built in place on the result, so applyDynamicMona
                    // further down can attach data to result.avatarClothes.
                    result.avatarClothes = new AvatarClothes();
                    result.avatarClothes.sessionId = sessionId;
                    if (avatarClothesDes.hasShowAlert()) {
                        result.avatarClothes.showAlert = avatarClothesDes.getShowAlert();
                    }
                    result.avatarClothes.position = MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_ATTIRE;
                    result.avatarClothes.id = avatarClothesDes.getAdId();
                    // All three parts take their position state from the same outer detail
                    // message, so they always share one availability value.
                    result.avatarClothes.adPositionStat = getMojiAdPositionStat(res.getAdSuitClothesDetail().getPosStat());
                    if (avatarClothesDes.hasImageInfo()) {
                        result.avatarClothes.imageInfo = this.getAdImageInfo(avatarClothesDes.getImageInfo());
                    }
                    if (avatarClothesDes.hasShowMonitorUrl()) {
                        result.avatarClothes.showStaticsUrl = avatarClothesDes.getShowMonitorUrl();
                    }
                    // When a list of show-monitor URLs exists, it replaces the single URL with a
                    // JSON form of the list. Otherwise the single URL, possibly unset, is passed
                    // through the empty-list converter. Either way, showStaticsUrl comes out of
                    // one of the two AdUtil converters.
                    if (avatarClothesDes.getMultiShowMonitorUrlCount() > 0) {
                        List<String> showList = new ArrayList<String>();
                        for (String single : avatarClothesDes.getMultiShowMonitorUrlList()) {
                            showList.add(single);
                        }
                        result.avatarClothes.multiShowStaticsUrls = showList;
                        result.avatarClothes.showStaticsUrl = AdUtil.staticsListParseJson(showList);
                    } else {
                        result.avatarClothes.showStaticsUrl = AdUtil.staticsEmptyListParseJson(result.avatarClothes.showStaticsUrl);
                    }
                    if (avatarClothesDes.hasClickMonitorUrl()) {
                        result.avatarClothes.clickStaticsUrl = avatarClothesDes.getClickMonitorUrl();
                    }
                    // This mirrors the show-monitor handling: a non-empty click list overrides the
                    // single click URL, and the raw list is kept in multiClickStaticsUrls.
                    if (avatarClothesDes.getMultiClickMonitorUrlCount() > 0) {
                        List<String> clickList = new ArrayList<String>();
                        for (String single : avatarClothesDes.getMultiClickMonitorUrlList()) {
                            clickList.add(single);
                        }
                        result.avatarClothes.multiClickStaticsUrls = clickList;
                        result.avatarClothes.clickStaticsUrl = AdUtil.staticsListParseJson(clickList);
                    } else {
                        result.avatarClothes.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(result.avatarClothes.clickStaticsUrl);
                    }
                    result.avatarClothes.adShowParams = avatarClothesDes.getAdStatShowParams();
                    if (null != avatarClothesDes && avatarClothesDes.hasMonitorSend()) {
                        result.avatarClothes.monitorSendType = getMojiAdMonitorType(avatarClothesDes.getMonitorSend());
                    }
                    // Records the clothes id for this session; the props branch below makes the
                    // same call with the props id when both parts are present.
                    AdStatistics.getInstance().setCommonAdId(sessionId, 211, result.avatarClothes.id);
                    if (result.avatarClothes.adPositionStat != null && result.avatarClothes.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {

                    }
                    // The click region is copied unconditionally, so values absent from the
                    // message arrive as the message's defaults.
                    result.avatarClothes.clickX = avatarClothesDes.getClickX();
                    result.avatarClothes.clickY = avatarClothesDes.getClickY();
                    result.avatarClothes.clickW = avatarClothesDes.getClickWidth();
                    result.avatarClothes.clickH = avatarClothesDes.getClickHeight();
                    result.avatarClothes.adClickParams = avatarClothesDes.getAdStatClickParams();
                    // clickUrl is a JSON string whose open_type, sdk_type and url are all read
                    // with getInt or getString, so a missing key throws. In the catch block only
                    // clickUrl falls back to the raw string. For example, if open_type parses and
                    // sdk_type is missing, openType keeps its parsed value while clickUrl becomes
                    // the whole JSON text.
                    if (avatarClothesDes.hasClickUrl()) {
                        String strJsonClickUrl = avatarClothesDes.getClickUrl();
                        try {
                            if (!TextUtils.isEmpty(strJsonClickUrl)) {
                                JSONObject obj = new JSONObject(strJsonClickUrl);
                                result.avatarClothes.openType = getOpenTypeById(obj.getInt("open_type"));
                                result.avatarClothes.sdkType = getSdkTypeById(obj.getInt("sdk_type"));
                                result.avatarClothes.clickUrl = obj.getString("url");
                            }
                        } catch (JSONException e) {
                            MJLogger.e("AdAvatarRequestCallback", e);
                            result.avatarClothes.clickUrl = strJsonClickUrl;
                        }
                    }
                    // The top-level skip type is always derived from the message, even when the
                    // skip-mode list below supplies per-entry types.
                    result.avatarClothes.skipType = getAdCommonSkipType(avatarClothesDes.getSkipType());
                    // The mini-program path reuses clickUrl, so this block must stay after the
                    // click-URL parsing above or the path would be unset.
                    if (avatarClothesDes.hasWeChatMiniApps()) {
                        result.avatarClothes.weChatMiniProgram = new WeChatMiniProgram();
                        result.avatarClothes.weChatMiniProgram.miniProgramPath = result.avatarClothes.clickUrl;
                        result.avatarClothes.weChatMiniProgram.miniProgramType = avatarClothesDes.getWeChatMiniApps().getType();
                        result.avatarClothes.weChatMiniProgram.miniProgramUserName = avatarClothesDes.getWeChatMiniApps().getMiniAppid();
                    }
                    // Each skip-mode entry becomes an AdSkipParams. An absent priority becomes -1
                    // and an absent skip type becomes SKIPIN. Entries that isVilidOpenTypeParam
                    // rejects are dropped before ordering.
                    if (avatarClothesDes.getSkipModeNewCount() > 0) {
                        List<AdCommonInterface.SkipModeNew> smns = avatarClothesDes.getSkipModeNewList();
                        if (null != smns && !smns.isEmpty()) {
                            List<AdSkipParams> lstSkip = new ArrayList<AdSkipParams>();
                            for (AdCommonInterface.SkipModeNew sp : smns) {
                                if (null != sp) {
                                    AdSkipParams adSkipParam = new AdSkipParams();
                                    // An absent click URL stays empty, so the JSON parse is
                                    // skipped and the entry's position is never set.
                                    String clickUrl = "";
                                    if (sp.hasClickUrl()) {
                                        clickUrl = sp.getClickUrl();
                                    }
                                    if (sp.hasPriority()) {
                                        adSkipParam.priority = sp.getPriority();
                                    } else {
                                        adSkipParam.priority = -1;
                                    }
                                    if (sp.hasSkipType()) {
                                        adSkipParam.skipType = getAdCommonSkipType(sp.getSkipType());
                                    } else {
                                        adSkipParam.skipType = MojiAdSkipType.SKIPIN;
                                    }
                                    // The combination monitor list is stored both as the raw list
                                    // and as its JSON form from AdUtil.
                                    if (sp.getCombinationClickMonitorUrlCount() > 0) {
                                        List<String> clickMonitorList = new ArrayList<String>();
                                        for (String ct : sp.getCombinationClickMonitorUrlList()) {
                                            clickMonitorList.add(ct);
                                        }
                                        adSkipParam.combinationClickMonitoringConnection = clickMonitorList;
                                        adSkipParam.clickMonitoringConnection = AdUtil.staticsListParseJson(clickMonitorList);
                                    }
                                    // Unlike the top-level parse, each key is checked with has
                                    // here, so a JSON object without url keeps the raw string as
                                    // clickUrl. Position is assigned only when parsing succeeds.
                                    if (!TextUtils.isEmpty(clickUrl)) {
                                        try {
                                            JSONObject obj = new JSONObject(clickUrl);
                                            if (obj.has("open_type")) {
                                                adSkipParam.openType = getOpenTypeById(obj.getInt("open_type"));
                                            }
                                            if (obj.has("sdk_type")) {
                                                adSkipParam.sdkType = getSdkTypeById(obj.getInt("sdk_type"));
                                            }
                                            if (obj.has("url")) {
                                                adSkipParam.clickUrl = obj.getString("url");
                                            } else {
                                                adSkipParam.clickUrl = clickUrl;
                                            }
                                            adSkipParam.position = MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_ATTIRE;
                                        } catch (JSONException e) {
                                            MJLogger.e("AdAvatarRequestCallback", e);
                                            adSkipParam.clickUrl = clickUrl;
                                        }
                                    }
                                    if (sp.hasWeChatMiniApps()) {
                                        // The path is copied from the entry's own parsed clickUrl,
                                        // not from the ad's top-level click URL.
                                        adSkipParam.weChatMiniProgram = buildWeChatMiniProgram(sp.getWeChatMiniApps());
                                        adSkipParam.weChatMiniProgram.miniProgramPath = adSkipParam.clickUrl;
                                    }
                                    //有跳转link链接的类型才添加
                                    if (AdDispatcher.isVilidOpenTypeParam(adSkipParam)) {
                                        lstSkip.add(adSkipParam);
                                    }
                                }
                            }
                            if (!lstSkip.isEmpty()) {
                                // Sorts ascending by priority, so entries without a priority (-1)
                                // come before any non-negative ones. Collections.sort is stable,
                                // so equal priorities keep server order. For example, priorities
                                // 3, -1 and 1 become -1, 1, 3.
                                Collections.sort(lstSkip, new Comparator<AdSkipParams>() {
                                    @Override
                                    public int compare(AdSkipParams o1, AdSkipParams o2) {
                                        return o1.priority - o2.priority;
                                    }
                                });
                                // The first sorted entry becomes the chain head and each later one
                                // is appended with addNode. An exception while adding one node
                                // skips only that entry, and the loop continues with the rest.
                                for (int i = 0; i < lstSkip.size(); i++) {
                                    LinkNode<AdSkipParams> node = null;
                                    try {
                                        node = new LinkNode<AdSkipParams>(lstSkip.get(i));
                                        if (null == result.avatarClothes.paramsLinkNode) {
                                            result.avatarClothes.paramsLinkNode = node;
                                        } else {
                                            result.avatarClothes.paramsLinkNode.addNode(node);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                    try {
                        // The default jump node is built from the clothes fields assigned above,
                        // separately from the priority chain. If construction throws, it is logged
                        // and defaultLinkNode stays unset.
                        result.avatarClothes.defaultLinkNode = new LinkNode<AdSkipParams>(AdDispatcher.getSkipParamsFromAd(result.avatarClothes));
                    } catch (Exception e) {
                        MJLogger.e("AdAvatarRequestCallback", e);
                    }
                    // applyDynamicMona writes into result.avatarClothes, which is already non-null
                    // at this point; its return value is the same result object.
                    applyDynamicMona(result, avatarClothesDes);
                    // If a local file already exists for the zip URL, the clothes are marked
                    // dynamic and pointed at that file. Otherwise a download is queued as a type-1
                    // publish entry, and isDynamicMona keeps its default for this response.
                    if (null != result.avatarClothes.avatarDynamicMona && !(TextUtils.isEmpty(result.avatarClothes.avatarDynamicMona.dynamic_zip_url))) {
                        HandleAdMona monaDownload = new HandleAdMona();
                        // The local file name is keyed by the zip URL and the suit-level
                        // result.id, not by the clothes id.
                        final String localPath = monaDownload.getLocalFileName(result.avatarClothes.avatarDynamicMona.dynamic_zip_url, String.valueOf(result.id));
                        if (!TextUtils.isEmpty(localPath)) {
                            result.avatarClothes.isDynamicMona = true;
                            result.avatarClothes.avatarDynamicMona.localPath = localPath;
                        } else {
                            AdPublish adPublish = new AdPublish();
                            adPublish.adId = result.avatarClothes.id;
                            adPublish.startTime = result.avatarClothes.avatarDynamicMona.startTime;
                            adPublish.endTime = result.avatarClothes.avatarDynamicMona.endTime;
                            adPublish.url = result.avatarClothes.avatarDynamicMona.dynamic_zip_url;
                            adPublish.type = 1;
                            // A fresh handler receives a one-element list, the same shape that the
                            // publish-list loop below passes for its dynamic entries.
                            IAbsDownloadAd<AdPublish> handleAdZip = new HandleAdMona();
                            List<AdPublish> lstAdPublish = new ArrayList<AdPublish>();
                            lstAdPublish.add(adPublish);
                            handleAdZip.handleSource(lstAdPublish);
                        }
                    }

                }
                //parse suit body props
                if (adSuitClothes.hasAdSuitAvatarProps()) {
                    AdCommonInterface.AdSuitAvatarPropsDescription avatarPropertyDes = adSuitClothes.getAdSuitAvatarProps();
                    result.avatarProperty = new AvatarProperty();
                    // The props part sets addCoordinate here, and a card part below overwrites it
                    // when present.
                    result.addCoordinate = avatarPropertyDes.getAddCoordinate();
                    result.avatarProperty.sessionId = sessionId;
                    result.avatarProperty.adPositionStat = getMojiAdPositionStat(res.getAdSuitClothesDetail().getPosStat());
                    // The property type comes from the suit-level message, so props and card carry
                    // the same value as result.property_type.
                    result.avatarProperty.property_type = adSuitClothes.getPropertyType();
                    // fillAvatarProperty sets position, id and the remaining fields;
                    // adPositionStat and property_type are set just before the call.
                    fillAvatarProperty(result.avatarProperty, avatarPropertyDes);
                    AdStatistics.getInstance().setCommonAdId(sessionId, 211, result.avatarProperty.id);
                    if (result.avatarProperty.adPositionStat != null && result.avatarProperty.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {

                    }
                }
                //parse suit body card
                if (adSuitClothes.hasAdSuitAvatarCard()) {
                    // Unlike the clothes and props branches, this one checks the description for
                    // null before building the card.
                    AdCommonInterface.AdSuitAvatarCardDescription cardDesc = adSuitClothes.getAdSuitAvatarCard();
                    if (null != cardDesc) {
                        AvatarCard card = new AvatarCard();
                        card.sessionId = sessionId;
                        card.position = MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_CARD;
                        card.adPositionStat = getMojiAdPositionStat(res.getAdSuitClothesDetail().getPosStat());
                        card.property_type = adSuitClothes.getPropertyType();
                        // sessionId, position, adPositionStat and property_type must be set before
                        // this call, because fillAvatarCard passes property_type into each
                        // native-info entry.
                        this.fillAvatarCard(card, cardDesc);
                        result.avatarCard = card;
                        //加一个视频的解析
                        if (card.adStyle == 6) {//视频卡
                            if (null != card.videoUrl && !TextUtils.isEmpty(card.videoUrl.imageUrl)) {
                                IAbsDownloadAd<AdPublish> handle = new HandleAdVideoCard();
                                // The local video file is keyed by the video URL and the card's
                                // own id.
                                String localPath = handle.getLocalFileName(result.avatarCard.videoUrl.imageUrl, String.valueOf(result.avatarCard.id));
                                if (!TextUtils.isEmpty(localPath)) {
                                    result.avatarCard.videoUrl.imageUrl = localPath;
                                }
                            }
                        }

                        // The card's coordinate setting takes precedence over any value the props
                        // part set earlier.
                        result.addCoordinate = cardDesc.getAddCoordinate();
                    }
                }
                // No-ad is reported only when none of the three parts is present, yet the result
                // is still delivered below with whatever top-level fields were copied.
                if (!adSuitClothes.hasAdSuitAvatarClothes() && !adSuitClothes.hasAdSuitAvatarProps()
                        && !adSuitClothes.hasAdSuitAvatarCard()) {
                    AdStatistics.getInstance().noCommonAd(sessionId, 211);
                }
                // The publish list is handled independently of the parts above. Type 0 entries go
                // to the video-card downloader and type 1 entries to the dynamic downloader; any
                // other type is ignored.
                List<AdCommonInterface.AdPublish> lstAdPublish = adSuitClothes.getAdPublishList();
                if (null != lstAdPublish && lstAdPublish.size() > 0) {
                    List<AdPublish> lstVideo = new ArrayList<AdPublish>();
                    List<AdPublish> lstMona = new ArrayList<AdPublish>();
                    for (int i = 0; i < lstAdPublish.size(); i++) {
                        AdPublish ap = new AdPublish(lstAdPublish.get(i));
                        if (ap.type == 0) {//视频
                            lstVideo.add(ap);
                        } else if (ap.type == 1) {//动态魔法
                            lstMona.add(ap);
                        }
                    }
                    if (lstVideo.size() > 0) {
                        //处理视频图片下载
                        IAbsDownloadAd<AdPublish> handle = new HandleAdVideoCard();
                        handle.handleSource(lstVideo);
                    }

                    if (lstMona.size() > 0) {
                        //处理后台下发的动态魔法资源
                        IAbsDownloadAd<AdPublish> handle = new HandleAdMona();
                        handle.handleSource(lstMona);
                    }
                }

            } else {
                // The suit-clothes flag is set but the message itself is null, which is also
                // counted as no ad.
                AdStatistics.getInstance().noCommonAd(sessionId, 211);
            }
        } else {
            // A null response or a missing suit-clothes detail is counted as no ad, and the empty
            // result is still delivered.
            AdStatistics.getInstance().noCommonAd(sessionId, 211);
        }
        // Delivery happens before the cleanup check, so the handler runs without waiting on local
        // file clearing.
        this.onHandlerSuccess(result);
        //判断清除未使用mona资源的逻辑
        MojiAdPreference pre = new MojiAdPreference();
        // The threshold is one day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000. With a
        // stored time 90,000,000 ms in the past, the difference exceeds it and local dynamic
        // resources are cleared.
        long lastTime = pre.getClearDynamicMonaTime();
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime > 1000 * 60 * 60 * 24) {
            HandleAdMona handle = new HandleAdMona();
            handle.clearLocalSource();
        }
    }


    @Override
    public void onRequestErr(ERROR_CODE errCode) {
        // The handler is notified first, and then a timeout is counted separately from every other
        // error code.
        this.onHandlerFailed(errCode);
        if (errCode == ERROR_CODE.TIMEOUT) {
            AdStatistics.getInstance().requestCommonAdTimeOut(sessionId, 211);
        } else {
            AdStatistics.getInstance().requestCommonAdFail(sessionId, 211);
        }
    }

    /**
     * 根据动态魔法 相关字段
     */
    private AvatarAdInfo applyDynamicMona(AvatarAdInfo result,
                                          AdCommonInterface.AdSuitAvatarClothesDescription suitBodyDetail) {
        // A new object is filled only when a zip URL is present; without one, nothing is attached
        // and any existing avatarDynamicMona on the clothes is left untouched.
        AvatarDynamicMona avatarDynamicMona = new AvatarDynamicMona();
        if (suitBodyDetail.hasDynamicZipUrl()) {
            if (suitBodyDetail.hasShowAlert()) {
                avatarDynamicMona.showAlert = suitBodyDetail.getShowAlert();
            }
            avatarDynamicMona.dynamic_zip_url = suitBodyDetail.getDynamicZipUrl();
            // Start and end times are copied only when present; they are later passed into the
            // download entry when no local file exists.
            if (suitBodyDetail.hasStartTime()) {
                avatarDynamicMona.startTime = suitBodyDetail.getStartTime();
            }
            if (suitBodyDetail.hasEndTime()) {
                avatarDynamicMona.endTime = suitBodyDetail.getEndTime();
            }
            if (suitBodyDetail.hasMonitorSend()) {
                avatarDynamicMona.monitorSendType = getMojiAdMonitorType(suitBodyDetail.getMonitorSend());
            }
            if (suitBodyDetail.hasDynamic()) {
                // Integer flags in the dynamic block become booleans by comparing with 1. For
                // example, a repeat value of 1 gives true, while 0 or 2 gives false.
                AvatarDynamicMona.SuitClothesDynamic suitClothesDynamic = new AvatarDynamicMona.SuitClothesDynamic();
                if (suitBodyDetail.getDynamic().hasSkinname()) {
                    suitClothesDynamic.skinname = suitBodyDetail.getDynamic().getSkinname();
                }
                if (suitBodyDetail.getDynamic().hasIsGroupAnimationsRepeat()) {
                    suitClothesDynamic.is_group_animations_repeat = suitBodyDetail.getDynamic().getIsGroupAnimationsRepeat() == 1;
                }
                if (suitBodyDetail.getDynamic().hasGroupDelayTime()) {
                    suitClothesDynamic.group_delayTime = suitBodyDetail.getDynamic().getGroupDelayTime();
                }
                if (suitBodyDetail.getDynamic().hasIsMask()) {
                    suitClothesDynamic.is_mask = suitBodyDetail.getDynamic().getIsMask() == 1;
                }
                // Every action in the list is converted, even one with no fields set, so the
                // action count always matches the server list.
                if (suitBodyDetail.getDynamic().getActionList() != null && !suitBodyDetail.getDynamic().getActionList().isEmpty()) {
                    List<AvatarDynamicMona.DynamicAction> actions = new ArrayList<>();
                    for (AdCommonInterface.DynamicAction dynamicAction : suitBodyDetail.getDynamic().getActionList()) {
                        AvatarDynamicMona.DynamicAction action = new AvatarDynamicMona.DynamicAction();
                        if (dynamicAction.hasName()) {
                            action.name = dynamicAction.getName();
                        }
                        if (dynamicAction.hasRepeat()) {
                            action.repeat = dynamicAction.getRepeat() == 1;
                        }
                        if (dynamicAction.hasRandom()) {
                            action.random = dynamicAction.getRandom() == 1;
                        }
                        if (dynamicAction.hasIssurprise()) {
                            action.issurprise = dynamicAction.getIssurprise() == 1;
                        }
                        if (dynamicAction.hasDelaytime()) {
                            action.delaytime = dynamicAction.getDelaytime();
                        }
                        actions.add(action);
                    }
                    suitClothesDynamic.actions = actions;
                }
                // Slots are converted the same way: absent fields keep their defaults and every
                // slot is added.
                if (suitBodyDetail.getDynamic().getSlotsList() != null && !suitBodyDetail.getDynamic().getSlotsList().isEmpty()) {
                    List<AvatarDynamicMona.DynamicSlots> slots = new ArrayList<>();
                    for (AdCommonInterface.DynamicSlots dynamicSlots : suitBodyDetail.getDynamic().getSlotsList()) {
                        AvatarDynamicMona.DynamicSlots slot = new AvatarDynamicMona.DynamicSlots();
                        if (dynamicSlots.hasSkin()) {
                            slot.skin = dynamicSlots.getSkin();
                        }
                        if (dynamicSlots.hasSlot()) {
                            slot.slot = dynamicSlots.getSlot();
                        }
                        if (dynamicSlots.hasName()) {
                            slot.name = dynamicSlots.getName();
                        }
                        slots.add(slot);
                    }
                    suitClothesDynamic.slots = slots;
                }
                avatarDynamicMona.dynamic = suitClothesDynamic;
            }
            // The dynamic data is attached only when the clothes part exists, so calling this
            // before avatarClothes is created would discard it.
            if (null != result.avatarClothes) {
                result.avatarClothes.avatarDynamicMona = avatarDynamicMona;
            }
        }
        return result;
    }

    /**
     * Returns null for a null message. The path is never set here, so each caller assigns
     * miniProgramPath after this returns.
     */
    private WeChatMiniProgram buildWeChatMiniProgram(AdCommonInterface.WeChatMiniApps weChatMiniApps) {
        if ((null != weChatMiniApps)) {
            WeChatMiniProgram result = new WeChatMiniProgram();
            result.miniProgramType = weChatMiniApps.getType();
            result.miniProgramUserName = weChatMiniApps.getMiniAppid();
            return result;
        }
        return null;
    }

    /**
     * 配置卡片相关的字段
     */
    private void fillAvatarCard(AvatarCard card, AdCommonInterface.AdSuitAvatarCardDescription cardDesc) {
        card.id = cardDesc.getAdId();
        // The card style comes from the message's show type; the caller compares it with 6 to
        // decide whether to localise a video file.
        card.adStyle = cardDesc.getShowType();//卡片样式
        if (cardDesc.hasShowAlert()) {
            card.showAlert = cardDesc.getShowAlert();
        }
        card.wordsContent = cardDesc.getWordsContent();//主标题
        card.wordsColor = cardDesc.getWordsCol();//主标题颜色
        // Each JSON key is checked with has, so missing keys leave defaults and a missing url
        // keeps the raw string. Only text that is not valid JSON reaches the catch block and falls
        // back.
        if (cardDesc.hasClickUrl()) {
            String strJsonClickUrl = cardDesc.getClickUrl();
            try {
                if (!TextUtils.isEmpty(strJsonClickUrl)) {
                    JSONObject obj = new JSONObject(strJsonClickUrl);
                    if (obj.has("open_type")) {
                        card.openType = AdUtil.getOpenTypeById(obj.getInt("open_type"));
                    }
                    if (obj.has("sdk_type")) {
                        card.sdkType = getSdkTypeById(obj.getInt("sdk_type"));
                    }
                    if (obj.has("url")) {
                        card.clickUrl = obj.getString("url");
                    } else {
                        card.clickUrl = strJsonClickUrl;
                    }
                }
            } catch (JSONException e) {
                MJLogger.e("AdAvatarRequestCallback", e);
                card.clickUrl = strJsonClickUrl;
            }
        }
        if (cardDesc.hasMonitorSend()) {
            // monitorSendType is set here, before the native-info entries below, which each
            // receive it.
            card.monitorSendType = getMojiAdMonitorType(cardDesc.getMonitorSend());
        }
        // The mini-program path copies card.clickUrl, so this must follow the click-URL parsing
        // above.
        if (cardDesc.hasWeChatMiniApps()) {
            card.weChatMiniProgram = new WeChatMiniProgram();
            card.weChatMiniProgram.miniProgramPath = card.clickUrl;
            card.weChatMiniProgram.miniProgramType = cardDesc.getWeChatMiniApps().getType();
            card.weChatMiniProgram.miniProgramUserName = cardDesc.getWeChatMiniApps().getMiniAppid();
        }
        if (cardDesc.hasShowAlert()) {
            card.showAlert = cardDesc.getShowAlert();
        }
        card.skipType = getAdCommonSkipType(cardDesc.getSkipType());
        // Builds the same priority-ordered chain as the clothes part, but tags each successfully
        // parsed entry with the card position.
        if (cardDesc.getSkipModeNewCount() > 0) {
            List<AdCommonInterface.SkipModeNew> smns = cardDesc.getSkipModeNewList();
            if (null != smns && !smns.isEmpty()) {
                List<AdSkipParams> lstSkip = new ArrayList<AdSkipParams>();
                for (AdCommonInterface.SkipModeNew sp : smns) {
                    if (null != sp) {
                        AdSkipParams adSkipParam = new AdSkipParams();
                        String clickUrl = "";
                        if (sp.hasClickUrl()) {
                            clickUrl = sp.getClickUrl();
                        }
                        if (sp.hasPriority()) {
                            adSkipParam.priority = sp.getPriority();
                        } else {
                            adSkipParam.priority = -1;
                        }
                        if (sp.hasSkipType()) {
                            adSkipParam.skipType = getAdCommonSkipType(sp.getSkipType());
                        } else {
                            adSkipParam.skipType = MojiAdSkipType.SKIPIN;
                        }
                        if (sp.getCombinationClickMonitorUrlCount() > 0) {
                            List<String> clickMonitorList = new ArrayList<String>();
                            for (String ct : sp.getCombinationClickMonitorUrlList()) {
                                clickMonitorList.add(ct);
                            }
                            adSkipParam.combinationClickMonitoringConnection = clickMonitorList;
                            adSkipParam.clickMonitoringConnection = AdUtil.staticsListParseJson(clickMonitorList);
                        }
                        if (!TextUtils.isEmpty(clickUrl)) {
                            try {
                                JSONObject obj = new JSONObject(clickUrl);
                                if (obj.has("open_type")) {
                                    adSkipParam.openType = getOpenTypeById(obj.getInt("open_type"));
                                }
                                if (obj.has("sdk_type")) {
                                    adSkipParam.sdkType = getSdkTypeById(obj.getInt("sdk_type"));
                                }
                                if (obj.has("url")) {
                                    adSkipParam.clickUrl = obj.getString("url");
                                } else {
                                    adSkipParam.clickUrl = clickUrl;
                                }
                                adSkipParam.position = MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_CARD;
                            } catch (JSONException e) {
                                MJLogger.e("AdAvatarRequestCallback", e);
                                adSkipParam.clickUrl = clickUrl;
                            }
                        }
                        if (sp.hasWeChatMiniApps()) {
                            adSkipParam.weChatMiniProgram = buildWeChatMiniProgram(sp.getWeChatMiniApps());
                            adSkipParam.weChatMiniProgram.miniProgramPath = adSkipParam.clickUrl;
                        }
                        //有跳转link链接的类型才添加
                        if (AdDispatcher.isVilidOpenTypeParam(adSkipParam)) {
                            lstSkip.add(adSkipParam);
                        }
                    }
                }
                if (!lstSkip.isEmpty()) {
                    // Sorts ascending by priority, with -1 for entries that had none, and keeps
                    // equal priorities in server order.
                    Collections.sort(lstSkip, new Comparator<AdSkipParams>() {
                        @Override
                        public int compare(AdSkipParams o1, AdSkipParams o2) {
                            return o1.priority - o2.priority;
                        }
                    });
                    // The first entry becomes the head and later ones are appended; an entry whose
                    // node construction fails is skipped.
                    for (int i = 0; i < lstSkip.size(); i++) {
                        LinkNode<AdSkipParams> node = null;
                        try {
                            node = new LinkNode<AdSkipParams>(lstSkip.get(i));
                            if (null == card.paramsLinkNode) {
                                card.paramsLinkNode = node;
                            } else {
                                card.paramsLinkNode.addNode(node);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        try {
            // getSkipParamsFromAd reads the card as filled so far, so images, statistics URLs and
            // timing fields assigned below are not yet set when it runs.
            card.defaultLinkNode = new LinkNode<AdSkipParams>(AdDispatcher.getSkipParamsFromAd(card));
        } catch (Exception e) {
            MJLogger.e("AdAvatarRequestCallback", e);
        }
        card.wordsImg = getAdImageInfo(cardDesc.getWordsImg());//卡片文字底图
        card.buttonContent = cardDesc.getButtonContent();//按扭文字
        card.iconInfo = getAdIconInfo(cardDesc.getIconInfo());//ICON 图片

        card.buttonImg = getAdImageInfo(cardDesc.getButtonImg());//按扭背景图
        card.buttonColor = cardDesc.getButtonCol();//按扭文字颜色
        card.isEject = cardDesc.getIsEject();
        if (cardDesc.hasShowStaticsUrl()) {
            card.showStaticsUrl = cardDesc.getShowStaticsUrl();
        }

        // A non-empty show-monitor list replaces the single URL with its JSON form; otherwise the
        // single URL goes through the empty-list converter.
        if (cardDesc.getMultiShowMonitorUrlCount() > 0) {
            List<String> showList = new ArrayList<String>();
            for (String single : cardDesc.getMultiShowMonitorUrlList()) {
                showList.add(single);
            }
            card.multiShowStaticsUrls = showList;
            card.showStaticsUrl = AdUtil.staticsListParseJson(showList);
        } else {
            card.showStaticsUrl = AdUtil.staticsEmptyListParseJson(card.showStaticsUrl);
        }
        if (cardDesc.hasClickStaticsUrl()) {
            card.clickStaticsUrl = cardDesc.getClickStaticsUrl();
        }
        // Click monitoring follows the same rule as show monitoring, keeping the raw list in
        // multiClickStaticsUrls.
        if (cardDesc.getMultiClickMonitorUrlCount() > 0) {
            List<String> clickList = new ArrayList<String>();
            for (String single : cardDesc.getMultiClickMonitorUrlList()) {
                clickList.add(single);
            }
            card.multiClickStaticsUrls = clickList;
            card.clickStaticsUrl = AdUtil.staticsListParseJson(clickList);
        } else {
            card.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(card.clickStaticsUrl);
        }

        card.adShowParams = cardDesc.getAdStatShowParams();
        card.adClickParams = cardDesc.getAdStatClickParams();

        // Carousel, display-time and queue start/limit values are copied unconditionally, so
        // absent values arrive as message defaults.
        card.intervalTime = cardDesc.getIntervalTime();//时间间隔
        card.isCarousel = cardDesc.getIsCarousel();//是否轮播
        card.cardShowTime = cardDesc.getCardShowTime();
        card.popQueueStart = cardDesc.getPopQueueStart();
        card.popQueueLimit = cardDesc.getPopQueueLimit();
        card.manualQueueStart = cardDesc.getManualQueueStart();
        card.manualQueueLimit = cardDesc.getManualQueueLimit();

        // The multiplication uses a long literal, so the product is computed in long arithmetic; a
        // value of 2,000 becomes 2,000,000 without int overflow.
        card.endTime = cardDesc.getEndTime() * 1000L;

        // The video and cover URLs are wrapped as image info; onRequestSucceed reads
        // videoUrl.imageUrl for video cards.
        card.videoUrl = getAdImageInfo(cardDesc.getVedio());//视频链接
        card.videoCover = getAdImageInfo(cardDesc.getVedioCover());//视频AD封面
        card.isAutoPlay = cardDesc.getIsAutoPlay();//自动播放方式
        card.playValidTime = cardDesc.getPlayValidTime();//视频有效播放时间
        card.duration = cardDesc.getDuration();//自动播放总时长
        // The native list is cleared and refilled only when the server sends entries. An empty
        // server list leaves adCardNativeInfoList as it was, and each new entry gets the card's
        // property_type and monitorSendType.
        List<AdCommonInterface.CardNativeInfo> nativeInfoList = cardDesc.getNativeInfoList();
        if (nativeInfoList != null && nativeInfoList.size() > 0) {
            card.adCardNativeInfoList.clear();
            for (int i = 0; i < nativeInfoList.size(); i++) {
                card.adCardNativeInfoList.add(new AdCardNativeInfo(nativeInfoList.get(i), card.property_type, card.monitorSendType));
            }
        }
    }

    /**
     * 填充道具相关字段
     */
    private void fillAvatarProperty(AvatarProperty property, AdCommonInterface.AdSuitAvatarPropsDescription propsDesc) {
        property.position = MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_PROPS;
        property.id = propsDesc.getAdId();
        property.clickX = propsDesc.getClickX();
        property.clickY = propsDesc.getClickY();
        property.clickW = propsDesc.getClickWidth();
        property.clickH = propsDesc.getClickHeight();
        // All three keys are read without has checks, so a missing key throws. Only clickUrl falls
        // back to the raw string, while any openType already parsed is kept.
        if (propsDesc.hasClickUrl()) {
            String strJsonClickUrl = propsDesc.getClickUrl();
            try {
                if (!TextUtils.isEmpty(strJsonClickUrl)) {
                    JSONObject obj = new JSONObject(strJsonClickUrl);
                    property.openType = getOpenTypeById(obj.getInt("open_type"));
                    property.sdkType = getSdkTypeById(obj.getInt("sdk_type"));
                    property.clickUrl = obj.getString("url");
                }
            } catch (JSONException e) {
                MJLogger.e("AdAvatarRequestCallback", e);
                property.clickUrl = strJsonClickUrl;
            }
        }
        if (propsDesc.hasMonitorSend()) {
            property.monitorSendType = getMojiAdMonitorType(propsDesc.getMonitorSend());
        }
        // The mini-program path copies property.clickUrl and relies on the parse above having run.
        if (propsDesc.hasWeChatMiniApps()) {
            property.weChatMiniProgram = new WeChatMiniProgram();
            property.weChatMiniProgram.miniProgramPath = property.clickUrl;
            property.weChatMiniProgram.miniProgramType = propsDesc.getWeChatMiniApps().getType();
            property.weChatMiniProgram.miniProgramUserName = propsDesc.getWeChatMiniApps().getMiniAppid();
        }
        property.skipType = getAdCommonSkipType(propsDesc.getSkipType());
        property.imageInfo = getAdImageInfo(propsDesc.getImageInfo());
        if (propsDesc.hasShowAlert()) {
            property.showAlert = propsDesc.getShowAlert();
        }
        property.layerX = propsDesc.getLayerX();
        property.layerY = propsDesc.getLayerY();
        // The layer type is mapped through getAvatarImageLevel, so any value other than 2 places
        // the image on the top layer.
        property.imageLayer = getAvatarImageLevel(propsDesc.getLayerType());
        if (propsDesc.hasShowStaticsUrl()) {
            property.showStaticsUrl = propsDesc.getShowStaticsUrl();
        }

        // A non-empty show-monitor list overrides the single URL; otherwise the single URL goes
        // through the empty-list converter.
        if (propsDesc.getMultiShowMonitorUrlCount() > 0) {
            List<String> showList = new ArrayList<String>();
            for (String single : propsDesc.getMultiShowMonitorUrlList()) {
                showList.add(single);
            }
            property.multiShowStaticsUrls = showList;
            property.showStaticsUrl = AdUtil.staticsListParseJson(showList);
        } else {
            property.showStaticsUrl = AdUtil.staticsEmptyListParseJson(property.showStaticsUrl);
        }
        if (propsDesc.hasClickStaticsUrl()) {
            property.clickStaticsUrl = propsDesc.getClickStaticsUrl();
        }
        // Click monitoring follows the same pattern, storing the raw list in
        // multiClickStaticsUrls.
        if (propsDesc.getMultiClickMonitorUrlCount() > 0) {
            List<String> clickList = new ArrayList<String>();
            for (String single : propsDesc.getMultiClickMonitorUrlList()) {
                clickList.add(single);
            }
            property.multiClickStaticsUrls = clickList;
            property.clickStaticsUrl = AdUtil.staticsListParseJson(clickList);
        } else {
            property.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(property.clickStaticsUrl);
        }
        //解析包含link链接的跳转方式
        if ((propsDesc.getSkipModeNewCount() > 0)) {
            List<AdCommonInterface.SkipModeNew> smns = propsDesc.getSkipModeNewList();
            if (null != smns && !smns.isEmpty()) {
                List<AdSkipParams> lstSkip = new ArrayList<AdSkipParams>();
                for (AdCommonInterface.SkipModeNew sp : smns) {
                    if (null != sp) {
                        AdSkipParams adSkipParam = new AdSkipParams();
                        String clickUrl = "";
                        if (sp.hasClickUrl()) {
                            clickUrl = sp.getClickUrl();
                        }
                        if (sp.hasPriority()) {
                            adSkipParam.priority = sp.getPriority();
                        } else {
                            adSkipParam.priority = -1;
                        }
                        if (sp.hasSkipType()) {
                            adSkipParam.skipType = getAdCommonSkipType(sp.getSkipType());
                        } else {
                            adSkipParam.skipType = MojiAdSkipType.SKIPIN;
                        }
                        if (sp.getCombinationClickMonitorUrlCount() > 0) {
                            List<String> clickMonitorList = new ArrayList<String>();
                            for (String ct : sp.getCombinationClickMonitorUrlList()) {
                                clickMonitorList.add(ct);
                            }
                            adSkipParam.combinationClickMonitoringConnection = clickMonitorList;
                            adSkipParam.clickMonitoringConnection = AdUtil.staticsListParseJson(clickMonitorList);
                        }
                        if (!TextUtils.isEmpty(clickUrl)) {
                            try {
                                JSONObject obj = new JSONObject(clickUrl);
                                if (obj.has("open_type")) {
                                    adSkipParam.openType = getOpenTypeById(obj.getInt("open_type"));
                                }
                                if (obj.has("sdk_type")) {
                                    adSkipParam.sdkType = getSdkTypeById(obj.getInt("sdk_type"));
                                }
                                if (obj.has("url")) {
                                    adSkipParam.clickUrl = obj.getString("url");
                                } else {
                                    adSkipParam.clickUrl = clickUrl;
                                }
                                adSkipParam.position = MojiAdPosition.POS_AVATAR_SUIT_CLOTHES_PROPS;
                            } catch (JSONException e) {
                                MJLogger.e("AdAvatarRequestCallback", e);
                                adSkipParam.clickUrl = clickUrl;
                            }
                        }
                        if (sp.hasWeChatMiniApps()) {
                            adSkipParam.weChatMiniProgram = buildWeChatMiniProgram(sp.getWeChatMiniApps());
                            adSkipParam.weChatMiniProgram.miniProgramPath = adSkipParam.clickUrl;
                        }
                        //有跳转link链接的类型才添加
                        if (AdDispatcher.isVilidOpenTypeParam(adSkipParam)) {
                            lstSkip.add(adSkipParam);
                        }
                    }
                }
                if (!lstSkip.isEmpty()) {
                    // Sorts ascending by priority, with -1 for entries that had none, and keeps
                    // equal priorities in server order.
                    Collections.sort(lstSkip, new Comparator<AdSkipParams>() {
                        @Override
                        public int compare(AdSkipParams o1, AdSkipParams o2) {
                            return o1.priority - o2.priority;
                        }
                    });
                    // The lowest-priority entry becomes the head and the rest are appended in
                    // sorted order; a failing entry is skipped.
                    for (int i = 0; i < lstSkip.size(); i++) {
                        LinkNode<AdSkipParams> node = null;
                        try {
                            node = new LinkNode<AdSkipParams>(lstSkip.get(i));
                            if (null == property.paramsLinkNode) {
                                property.paramsLinkNode = node;
                            } else {
                                property.paramsLinkNode.addNode(node);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        try {
            // Built from the props fields assigned so far. adShowParams and adClickParams are set
            // after it, so getSkipParamsFromAd does not see them.
            property.defaultLinkNode = new LinkNode<AdSkipParams>(AdDispatcher.getSkipParamsFromAd(property));
        } catch (Exception e) {
            MJLogger.e("AdAvatarRequestCallback", e);
        }
        property.adShowParams = propsDesc.getAdStatShowParams();
        property.adClickParams = propsDesc.getAdStatClickParams();
    }

    /**
     * Maps 1 to LEVEL_TOP and 2 to LEVEL_BOTTOM. Any other value, such as 0 or 5, keeps the
     * LEVEL_TOP initial value.
     */
    public AvatarImageLayer getAvatarImageLevel(int type) {
        AvatarImageLayer result = AvatarImageLayer.LEVEL_TOP;
        switch (type) {
            case 1:
                result = AvatarImageLayer.LEVEL_TOP;
                break;
            case 2:
                result = AvatarImageLayer.LEVEL_BOTTOM;
                break;
        }
        return result;
    }


}
