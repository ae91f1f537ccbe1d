/*
 * Turns an ad server response into an AvatarSuitAdInfo describing a sponsored avatar suit: shared
 * header fields, an optional clickable property, avatar info, a clothing layer and a list of
 * replacement cards. onRequestSucceed is the entry point. It copies the detail fields, then runs
 * fillAvatarProperty, fillAvatarInfo, fillAvatarCloth and fillAvatarCards in turn, each writing
 * into the same adInfo, and hands the result to onHandlerSuccess. Click URLs are read either as a
 * JSON object with open_type, sdk_type and url keys or, when parsing fails, as the raw string.
 * Tracking URLs come from a multi-URL list when one is present and from a single URL otherwise,
 * and both forms are passed through AdUtil helpers.
 */
package com.dradenix.mjad.avatar.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.avatar.data.AvatarClothInfo;
import com.dradenix.mjad.avatar.data.AvatarImageLayer;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.avatar.data.AvatarProperty;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Avatar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAvatarSuitRequestCallback extends AdRequestCallback<AvatarSuitAdInfo> {

    public AdAvatarSuitRequestCallback() {
        Handler mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSuccess(AvatarSuitAdInfo object, String mToken) {

    }

    @Override
    public void onFailed(ERROR_CODE code, String token) {

    }

    @Override
    public void onRequestErr(ERROR_CODE code) {

    }

    /*新增替换卡片的数据，填充数据*/
    private void fillAvatarCards(AvatarSuitAdInfo adInfo, AdCommonInterface.AdResponse adResponse, int property_type) {
        // The list is created only when absent, so cards are appended to any existing entries
        // rather than replacing them.
        if (adInfo.mAvatarCardList == null) {
            adInfo.mAvatarCardList = new ArrayList<>();
        }
        if (null != adResponse && adResponse.hasAdAssistReplaceDetail()) {
            // 填充替换数据
            AdCommonInterface.AdAssistReplaceDetail adAssistReplaceDetail = adResponse.getAdAssistReplaceDetail();
            if (null != adAssistReplaceDetail) {
                // One card is produced per sentence advert. Ad id, session id, position and
                // position stat come from the shared detail, so every card in one response carries
                // the same values for them.
                for (AdCommonInterface.AssistSentenseAdvert advert : adAssistReplaceDetail.getSentenseList()) {
                    AvatarCard avatarCard = new AvatarCard();
                    avatarCard.id = adAssistReplaceDetail.getAdId();
                    avatarCard.sessionId = sessionId;
                    avatarCard.addCoordinate = advert.getAddCoordinate();
                    avatarCard.position = getMojiAdPosition(adAssistReplaceDetail.getPosition());
                    avatarCard.adPositionStat = getMojiAdPositionStat(adAssistReplaceDetail.getPosStat());
                    // 填充替换数据的 property_type
                    avatarCard.property_type = property_type;

                    // Fills the per-advert fields (style, text, click target, tracking, index)
                    // before the card is added, so the list only ever holds fully filled cards.
                    fillAvatarCard(avatarCard, advert);
                    adInfo.mAvatarCardList.add(avatarCard);
                }

            }
        }
    }

    /**
     * property 是替换数据的 属性 包括点击链接等内容
     */
    private void fillAvatarProperty(AvatarProperty mAvatarProperty, AdCommonInterface.AssistPropsAdvert assistPropsAdvert, int property_type) {
        // If either argument is null, nothing is written and the property keeps its defaults.
        if (mAvatarProperty != null && assistPropsAdvert != null) {
            // The position is fixed to POS_ASSIST_REPLACE whatever position the response reports.
            mAvatarProperty.position = MojiAdPosition.POS_ASSIST_REPLACE;
            mAvatarProperty.id = assistPropsAdvert.getAdId();
            mAvatarProperty.clickX = assistPropsAdvert.getClickX();
            mAvatarProperty.clickY = assistPropsAdvert.getClickY();
            mAvatarProperty.clickW = assistPropsAdvert.getClickWidth();
            mAvatarProperty.clickH = assistPropsAdvert.getClickHeight();
            if (assistPropsAdvert.hasClickUrl()) {
                String clickUrl = assistPropsAdvert.getClickUrl();
                //多种类型在此处做处理
                if (!TextUtils.isEmpty(clickUrl)) {
                    // All three keys are read with getInt/getString, which throw on a missing key,
                    // so any absent key drops to the catch. Example: {"open_type":1,"url":"x"}
                    // sets openType, then fails on sdk_type, leaving clickUrl as the whole JSON
                    // text while openType stays set.
                    try {
                        JSONObject jObject = new JSONObject(clickUrl);
                        mAvatarProperty.openType = AdUtil.getOpenTypeById(jObject.getInt("open_type"));
                        mAvatarProperty.sdkType = getSdkTypeById(jObject.getInt("sdk_type"));
                        mAvatarProperty.clickUrl = jObject.getString("url");
                    } catch (JSONException ex) {
                        MJLogger.e("AdAvatarSuitRequestCall", ex);
                        mAvatarProperty.clickUrl = clickUrl;
                    }
                }
            }
            // The mini program path reuses the clickUrl resolved above, so this must stay after
            // the click URL parsing.
            if (assistPropsAdvert.hasWeChatMiniApps()) {
                WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
                weChatMiniProgram.miniProgramPath = mAvatarProperty.clickUrl;
                weChatMiniProgram.miniProgramType = assistPropsAdvert.getWeChatMiniApps().getType();
                weChatMiniProgram.miniProgramUserName = assistPropsAdvert.getWeChatMiniApps().getMiniAppid();
                mAvatarProperty.weChatMiniProgram = weChatMiniProgram;
            }

            mAvatarProperty.skipType = getAdCommonSkipType(assistPropsAdvert.getSkipType());
            mAvatarProperty.imageInfo = getAdImageInfo(assistPropsAdvert.getImageInfo());

            mAvatarProperty.layerX = assistPropsAdvert.getLayerX();
            mAvatarProperty.layerY = assistPropsAdvert.getLayerY();

            //一级界面，上浮层还是下浮层
            mAvatarProperty.imageLayer = getAvatarImageLevel(assistPropsAdvert.getLayerType());
            // The single show URL is only a starting value. When a multi-URL list is present it is
            // overwritten with the JSON form of that list; otherwise the single value, possibly
            // still null, goes through staticsEmptyListParseJson.
            if (assistPropsAdvert.hasShowStaticsUrl()) {
                mAvatarProperty.showStaticsUrl = assistPropsAdvert.getShowStaticsUrl();
            }
            //曝光统计链接
            if (assistPropsAdvert.getMultiShowMonitorUrlCount() > 0) {
                List<String> multiShowStaticsUrls = new ArrayList<>();
                for (String each_url : assistPropsAdvert.getMultiShowMonitorUrlList()) {
                    multiShowStaticsUrls.add(each_url);
                }
                mAvatarProperty.multiShowStaticsUrls = multiShowStaticsUrls;
                mAvatarProperty.showStaticsUrl = AdUtil.staticsListParseJson(multiShowStaticsUrls);
            } else {
                mAvatarProperty.showStaticsUrl = AdUtil.staticsEmptyListParseJson(mAvatarProperty.showStaticsUrl);
            }

            // Click tracking follows the same rule as show tracking: a non-empty multi-URL list
            // wins over the single click URL.
            if (assistPropsAdvert.hasClickStaticsUrl()) {
                mAvatarProperty.clickStaticsUrl = assistPropsAdvert.getClickStaticsUrl();
            }

            if (assistPropsAdvert.getMultiClickMonitorUrlCount() > 0) {
                List<String> multiClickStaticsUrls = new ArrayList<>();
                for (String each_url : assistPropsAdvert.getMultiClickMonitorUrlList()) {
                    multiClickStaticsUrls.add(each_url);
                }
                mAvatarProperty.multiClickStaticsUrls = multiClickStaticsUrls;
                mAvatarProperty.clickStaticsUrl = AdUtil.staticsListParseJson(multiClickStaticsUrls);
            } else {
                mAvatarProperty.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(mAvatarProperty.clickStaticsUrl);
            }

            mAvatarProperty.adShowParams = assistPropsAdvert.getAdStatShowParams();
            mAvatarProperty.adClickParams = assistPropsAdvert.getAdStatClickParams();
            mAvatarProperty.property_type = property_type;
            // showAlert is written only when the response has it; otherwise the property's
            // existing value stays.
            if(assistPropsAdvert.hasShowAlert()){
                mAvatarProperty.showAlert = assistPropsAdvert.getShowAlert();
            }
        }
    }

    /**
     * Only 2 maps to LEVEL_BOTTOM. 1 and every other value, for example 0 or 3, map to LEVEL_TOP.
     */
    public AvatarImageLayer getAvatarImageLevel(int avatar_level) {
        switch (avatar_level) {
            case 2:
                return AvatarImageLayer.LEVEL_BOTTOM;
            case 1:
                return AvatarImageLayer.LEVEL_TOP;
            default:
                return AvatarImageLayer.LEVEL_TOP;
        }
    }


    /**
     * When there is no replace detail, an empty AvatarSuitAdInfo is still delivered through
     * onHandlerSuccess, so the handler is called on every path through this method.
     */
    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse adResponse) {
        AvatarSuitAdInfo adInfo = new AvatarSuitAdInfo();
        if (null != adResponse && adResponse.hasAdAssistReplaceDetail()) {
            // 填充替换数据
            AdCommonInterface.AdAssistReplaceDetail adAssistReplaceDetail = adResponse.getAdAssistReplaceDetail();
            // When the position is unavailable, only pos_stat is set and the method returns before
            // any fill step, so every other field keeps its default.
            if(AdCommonInterface.AdPositionStat.AD_UNAVAILABLE == adAssistReplaceDetail.getPosStat()){
                adInfo.pos_stat = adAssistReplaceDetail.getPosStat();
                onHandlerSuccess(adInfo);
                MJLogger.v("zdxprops","   AdAvatarSuitRequestCallback   AD_UNAVAILABLE  ");
                return;
            }


            // 公共部分
            adInfo.pos_stat = adAssistReplaceDetail.getPosStat();
            adInfo.ad_id = adAssistReplaceDetail.getAdId();
            adInfo.position = adAssistReplaceDetail.getPosition();
            adInfo.advert_id = adAssistReplaceDetail.getAdvertId();
            adInfo.global_boot_text = adAssistReplaceDetail.getGlobalBootText();
            adInfo.global_button_text = adAssistReplaceDetail.getGlobalButtonText();

            // 资源
            adInfo.clothes = adAssistReplaceDetail.getClothes();
            adInfo.assist_detail = adAssistReplaceDetail.getAssistDetail();
            adInfo.replaceIds = adAssistReplaceDetail.getReplaceIdList();

            // Stays 0 when the response has no property type; this value is passed to both the
            // property and every card.
            int propertyType = 0;

            if (adAssistReplaceDetail.hasPropertyType()) {
                propertyType = adAssistReplaceDetail.getPropertyType();
            }

            // 属性的话
            if (adAssistReplaceDetail.hasAssistProps()) {

                // The property exists only when assist props are present. Session id and position
                // stat are set here because fillAvatarProperty does not set them.
                AvatarProperty avatarProperty = new AvatarProperty();
                adInfo.avatarProperty = avatarProperty;
                adInfo.avatarProperty.sessionId = sessionId;
                adInfo.avatarProperty.adPositionStat = getMojiAdPositionStat(adAssistReplaceDetail.getPosStat()) ;

                fillAvatarProperty(adInfo.avatarProperty, adAssistReplaceDetail.getAssistProps(), propertyType);
            }



            //Avatar info
            fillAvatarInfo(adInfo);
            // fillAvatarInfo and fillAvatarCloth read assist_detail and clothes from adInfo, so
            // they must run after those fields are copied above.
            fillAvatarCloth(adInfo);

            // 卡片
            fillAvatarCards(adInfo, adResponse, propertyType);

            // Reached only after all fill steps, so the handler receives the fully built info.
            onHandlerSuccess(adInfo);

        } else {
            onHandlerSuccess(adInfo);
            MJLogger.v("zdxprops","   AdAvatarSuitRequestCallback   直接返回空或者无数据，则什么都不操作。  ");
        }

    }


    /**
     * If assist_detail is null, this returns before assigning adInfo.avatarInfo, which keeps its
     * previous value.
     */
    private void fillAvatarInfo(AvatarSuitAdInfo adInfo) {

        AvatarInfo avatarInfo = new AvatarInfo();

        AdCommonInterface.AssistDetail assist_detail = adInfo.assist_detail;

        if (assist_detail == null) {
            return;
        }

        // ad_id is narrowed to int here. The same narrowed id is reused as prefix and voiceId
        // below, while fillAvatarCloth also keeps the un-narrowed value in mId.
        avatarInfo.id = (int) adInfo.ad_id;
        avatarInfo.type = adInfo.assist_detail.getType();
        avatarInfo.name = adInfo.assist_detail.getName();
        avatarInfo.key = adInfo.assist_detail.getBrief();
        avatarInfo.details = adInfo.assist_detail.getDesc();

        // icon
        avatarInfo.faceurl = adInfo.assist_detail.getIcon().getImageUrl();
        avatarInfo.bkurl = adInfo.assist_detail.getCardBg().getImageUrl();


        // 多个卡片
        List<AdCommonInterface.AssistCardAdvert> assistCardList = adInfo.assist_detail.getAssistCardList();

        // Joins the card image URLs with commas and no trailing comma: three cards a, b, c give
        // "a,b,c"; one card gives "a"; an empty list gives "".
        StringBuilder cardurl = new StringBuilder();
        for (int i = 0; i < assistCardList.size(); i++) {
            AdCommonInterface.ImageInfo cardImage = assistCardList.get(i).getCardImage();
            if (i == assistCardList.size() - 1) {
                cardurl.append(cardImage.getImageUrl());
            } else {
                cardurl.append(cardImage.getImageUrl() + ",");
            }
        }

        avatarInfo.cardurl = cardurl.toString();

        avatarInfo.durl = adInfo.assist_detail.getDefaultImg().getImageUrl();

        avatarInfo.useNum = adInfo.assist_detail.getNum();

        avatarInfo.isNew = adInfo.assist_detail.getIsNew() != 0;

        // A fixed literal is stored in this field rather than a date.
        avatarInfo.strartDate = "ad_suit_avatar";

        // The prefix is the id as a string, for example id 1234 gives "1234".
        avatarInfo.prefix = "" + avatarInfo.id;


        avatarInfo.endDate = "";
        avatarInfo.cardValidTimeDetails = "";

        avatarInfo.sex = adInfo.assist_detail.getSex();


        avatarInfo.voiceId = avatarInfo.id;

        avatarInfo.trialUrl = adInfo.assist_detail.getVoiceAudition();

        avatarInfo.voiceUrl = adInfo.assist_detail.getVoiceZip();

        avatarInfo.avatarName = adInfo.assist_detail.getName();
        // The download URL is the same as durl, the default image URL.
        avatarInfo.avatarDownUrl = avatarInfo.durl;

        avatarInfo.isShowAdSign = adInfo.assist_detail.getIsShowAdSign();


        adInfo.avatarInfo = avatarInfo;

    }

    /**
     * Builds a cloth entry with exactly one layer, whose code is the clothes image URL, and stores
     * it in adInfo.avatar.
     */
    private void fillAvatarCloth(AvatarSuitAdInfo adInfo) {


        AvatarClothInfo avatarClothInfo = new AvatarClothInfo();

        // mAvatarId gets the id narrowed to int, while mId keeps ad_id as is.
        avatarClothInfo.mAvatarId = (int) adInfo.ad_id;
        avatarClothInfo.mId = adInfo.ad_id;


        AdCommonInterface.AssistClothesAdvert clothes = adInfo.clothes;

        String imageUrl = clothes.getImageInfo().getImageUrl();

        // Layer is an inner class of Avatar, so it is created through this cloth instance before
        // being added to its mLayer list.
        Avatar.Layer layer = avatarClothInfo.new Layer();
        layer.mCode = imageUrl;
        avatarClothInfo.mLayer.add(layer);
        // Marks the cloth as having content now that its one layer has been added.
        avatarClothInfo.setEmpty(false);

        avatarClothInfo.showParams = clothes.getAdStatShowParams();
        avatarClothInfo.showUrl = clothes.getShowMonitorUrl();

        adInfo.avatar = avatarClothInfo;

    }

    /**
     * Fills one card from a sentence advert. Every key in the click URL JSON is optional here,
     * unlike in fillAvatarProperty.
     */
    private void fillAvatarCard(AvatarCard card, AdCommonInterface.AssistSentenseAdvert advert) {

        card.adStyle = advert.getShowType();
        card.addCoordinate = advert.getAddCoordinate();
        card.wordsContent = advert.getWordsContent();
        card.wordsColor = advert.getWordsCol();

        if (advert.hasClickUrl()) {
            String clickUrl = advert.getClickUrl();
            //多种类型在此处做处理
            if (!TextUtils.isEmpty(clickUrl)) {
                try {
                    JSONObject jObject = new JSONObject(clickUrl);
                    // Missing keys are skipped individually. A JSON object without "url" keeps the
                    // raw text as clickUrl, and text that is not JSON at all, such as a plain
                    // link, reaches the catch and is also kept raw.
                    if (jObject.has("open_type")) {
                        card.openType = getOpenTypeById(jObject.getInt("open_type"));
                    }
                    if (jObject.has("sdk_type")) {
                        card.sdkType = getSdkTypeById(jObject.getInt("sdk_type"));
                    }
                    if (jObject.has("url")) {
                        card.clickUrl = jObject.getString("url");
                    } else {
                        card.clickUrl = clickUrl;
                    }
                } catch (JSONException ex) {
                    MJLogger.e("AdAvatarSuitRequestCall", ex);
                    card.clickUrl = clickUrl;
                }
            }
        }
        //小程序
        if (advert.hasWeChatMiniApps()) {
            // The path reuses card.clickUrl, so it depends on the parsing above having run first.
            WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
            weChatMiniProgram.miniProgramPath = card.clickUrl;
            weChatMiniProgram.miniProgramType = advert.getWeChatMiniApps().getType();
            weChatMiniProgram.miniProgramUserName = advert.getWeChatMiniApps().getMiniAppid();
            card.weChatMiniProgram = weChatMiniProgram;
        }
        // Image and icon protos are converted through inherited helpers; the icon uses a separate
        // helper from the word and button images.
        card.skipType = getAdCommonSkipType(advert.getSkipType());
        card.wordsImg = getAdImageInfo(advert.getWordsImg());

        card.buttonContent = advert.getButtonContent();
        card.iconInfo = getAdImageIconInfo(advert.getIconImg());
        card.buttonImg = getAdImageInfo(advert.getButtonImg());

        card.buttonColor = advert.getButtonCol();

        //曝光统计
        if (advert.hasShowStaticsUrl()) {

            card.showStaticsUrl = advert.getShowStaticsUrl();
        }

        // A non-empty multi-URL list replaces the single show URL with the JSON form of the list;
        // otherwise the single value, possibly null, goes through staticsEmptyListParseJson.
        if (advert.getMultiShowMonitorUrlCount() > 0) {
            List<String> multiShowStaticsUrls = new ArrayList<>();
            for (String each_url : advert.getMultiShowMonitorUrlList()) {
                multiShowStaticsUrls.add(each_url);
            }
            card.multiShowStaticsUrls = multiShowStaticsUrls;
            card.showStaticsUrl = AdUtil.staticsListParseJson(multiShowStaticsUrls);
        } else {
            card.showStaticsUrl = AdUtil.staticsEmptyListParseJson(card.showStaticsUrl);
        }
        if (advert.hasClickStaticsUrl()) {
            card.clickStaticsUrl = advert.getClickStaticsUrl();

        }

        // Click tracking is resolved the same way as show tracking.
        if (advert.getMultiClickMonitorUrlCount() > 0) {
            List<String> multiClickStaticsUrls = new ArrayList<>();
            for (String each_url : advert.getMultiClickMonitorUrlList()) {
                multiClickStaticsUrls.add(each_url);
            }
            card.multiClickStaticsUrls = multiClickStaticsUrls;
            card.clickStaticsUrl = AdUtil.staticsListParseJson(multiClickStaticsUrls);
        } else {
            card.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(card.clickStaticsUrl);
        }
        card.adShowParams = advert.getAdStatShowParams();
        card.adClickParams = advert.getAdStatClickParams();
        // Stores the advert's index, and every card built here is flagged as a replacement card.
        card.indexAvatar = advert.getIndex();
        card.isReplaceAvatra = true;
    }




}
