/*
 * Turns an ad server response into a list of avatar dress-assistant cards and records per-position
 * request statistics for the same session. On success, each card detail that has a description
 * becomes an AvatarCard filled by fillAvatarCard. The three card positions are tracked so that any
 * position not filled by a self-priority card is reported as having no ad. On error, the subclass
 * is notified first, and then the failure or timeout is reported for three fixed ids. Subclasses
 * receive the outcome through onHandlerSuccess or onHandlerFailed.
 */
package com.dradenix.mjad.avatar.network;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdAvatarCardRequestCallback extends AdRequestCallback<List<AvatarCard>> {

    @Override
    public void onRequestErr(ERROR_CODE code) {
        // The subclass is told of the failure first; a timeout and any other error code are then
        // reported separately, each for the ids 203, 204 and 205.
        onHandlerFailed(code);
        if (code == ERROR_CODE.TIMEOUT) {
            AdStatistics.getInstance().requestCommonAdTimeOut(sessionId, 203);
            AdStatistics.getInstance().requestCommonAdTimeOut(sessionId, 204);
            AdStatistics.getInstance().requestCommonAdTimeOut(sessionId, 205);
        } else {
            AdStatistics.getInstance().requestCommonAdFail(sessionId, 203);
            AdStatistics.getInstance().requestCommonAdFail(sessionId, 204);
            AdStatistics.getInstance().requestCommonAdFail(sessionId, 205);
        }
    }

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse adResponse) {
        // Stays null when the response is null or has no card details, so onHandlerSuccess can
        // receive null; it becomes an empty list when details exist but none has a description.
        List<AvatarCard> adHourForecastInfo = null;
        // Positions still waiting for a self-priority card; whatever remains at the end is
        // reported as having no ad.
        List<MojiAdPosition> adPositions = new ArrayList<>();
        adPositions.add(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_ONE);
        adPositions.add(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_TWO);
        adPositions.add(MojiAdPosition.POS_DRESS_ASSISTANT_CARD_THREE);
        if (adResponse != null && adResponse.getAdAvatarCardDetailCount() > 0) {
            adHourForecastInfo = new ArrayList<AvatarCard>();
            List<AdCommonInterface.AdAvatarCardDetail> adAvatarCardDetails = adResponse.getAdAvatarCardDetailList();
            for (AdCommonInterface.AdAvatarCardDetail adAvatarCardDetail : adAvatarCardDetails) {
                // Details without a description are skipped, and their positions stay in the
                // pending list.
                if (adAvatarCardDetail.hasAdAvatarCardDescription()) {
                    AdCommonInterface.AdAvatarCardDescription adAvatarCardResponse = adAvatarCardDetail.getAdAvatarCardDescription();
                    AvatarCard avatarCard = new AvatarCard();
                    avatarCard.sessionId = sessionId;
                    avatarCard.addCoordinate = adAvatarCardResponse.getAddCoordinate();
                    avatarCard.position = getMojiAdPosition(adAvatarCardDetail.getPositionId());
                    avatarCard.adPositionStat = getMojiAdPositionStat(adAvatarCardDetail.getPosStat());
                    avatarCard.property_type = adAvatarCardResponse.getPropertyType();
                    fillAvatarCard(avatarCard, adAvatarCardResponse);
                    adHourForecastInfo.add(avatarCard);
                    // Only a self-priority card marks its position as filled and ends its request
                    // timing. For example, a self-priority card at ONE and a card with another
                    // stat at TWO leave TWO and THREE to be reported as having no ad. A second
                    // card at a position already removed removes nothing but still records an end.
                    if (avatarCard.adPositionStat != null && avatarCard.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                        if (avatarCard.position != null) {
                            adPositions.remove(avatarCard.position);
                            AdStatistics.getInstance().endRequestCommonAd(sessionId, avatarCard.position.value, System.currentTimeMillis(), avatarCard.id);
                        }
                    }
                }
            }
        }
        if (!adPositions.isEmpty()) {
            for (MojiAdPosition item : adPositions) {
                if (item != null) {
                    AdStatistics.getInstance().noCommonAd(sessionId, item.value);
                }

            }

        }
        // Called whether or not any card was built.
        onHandlerSuccess(adHourForecastInfo);
    }

    /**
     * Copies content, styling, click handling, monitor URLs, statistics parameters and queue
     * settings from the description onto the card.
     */
    private void fillAvatarCard(AvatarCard avatarCard, AdCommonInterface.AdAvatarCardDescription adAvatarCardResponse) {

        avatarCard.id = adAvatarCardResponse.getAdId();
        avatarCard.adStyle = adAvatarCardResponse.getShowType();
        avatarCard.wordsContent = adAvatarCardResponse.getWordsContent();
        avatarCard.wordsColor = adAvatarCardResponse.getWordsCol();
        // The click URL may be a JSON object giving open_type, sdk_type and url. A JSON url
        // replaces the raw string; if that key is missing or parsing fails, the raw string is kept
        // as the click URL.
        if (adAvatarCardResponse.hasClickUrl() && !TextUtils.isEmpty(adAvatarCardResponse.getClickUrl())) {
            String clickUrl = adAvatarCardResponse.getClickUrl();
            try {
                JSONObject clickJson = new JSONObject(clickUrl);
                if (clickJson.has("open_type")) {
                    avatarCard.openType = getOpenTypeById(clickJson.getInt("open_type"));
                }
                if (clickJson.has("sdk_type")) {
                    avatarCard.sdkType = getSdkTypeById(clickJson.getInt("sdk_type"));
                }
                if (clickJson.has("url")) {
                    avatarCard.clickUrl = clickJson.getString("url");
                } else {
                    avatarCard.clickUrl = clickUrl;
                }
            } catch (JSONException e) {
                MJLogger.e("AdAvatarCardRequestCall", e);
                avatarCard.clickUrl = clickUrl;
            }

        }

        // Must come after the click URL parsing, since the mini program path reuses the resolved
        // click URL.
        if (adAvatarCardResponse.hasWeChatMiniApps()) {
            WeChatMiniProgram weChatMiniProgram = new WeChatMiniProgram();
            weChatMiniProgram.miniProgramPath = avatarCard.clickUrl;
            weChatMiniProgram.miniProgramType = adAvatarCardResponse.getWeChatMiniApps().getType();
            weChatMiniProgram.miniProgramUserName = adAvatarCardResponse.getWeChatMiniApps().getMiniAppid();
            avatarCard.weChatMiniProgram = weChatMiniProgram;
        }
        // True only when the field is present and set.
        avatarCard.showAlert = adAvatarCardResponse.hasShowAlert() && adAvatarCardResponse.getShowAlert();
        avatarCard.skipType = getAdCommonSkipType(adAvatarCardResponse.getSkipType());
        avatarCard.wordsImg = getAdImageInfo(adAvatarCardResponse.getWordsImg());
        avatarCard.buttonContent = adAvatarCardResponse.getButtonContent();
        avatarCard.iconInfo = getAdIconInfo(adAvatarCardResponse.getIconInfo());
        avatarCard.buttonImg = getAdImageInfo(adAvatarCardResponse.getButtonImg());
        avatarCard.buttonColor = adAvatarCardResponse.getButtonCol();
        avatarCard.isEject = adAvatarCardResponse.getIsEject();
        if (adAvatarCardResponse.hasShowStaticsUrl()) {
            avatarCard.showStaticsUrl = adAvatarCardResponse.getShowStaticsUrl();
        }
        // A non-empty list of show monitor URLs replaces the single show URL with the list as
        // converted by AdUtil; otherwise whatever single URL was set, if any, goes through
        // staticsEmptyListParseJson.
        if (adAvatarCardResponse.getMultiShowMonitorUrlCount() > 0) {
            List<String> lists = new ArrayList<>();
            for (String str : adAvatarCardResponse.getMultiShowMonitorUrlList()) {
                lists.add(str);
            }
            avatarCard.multiShowStaticsUrls = lists;
            avatarCard.showStaticsUrl = AdUtil.staticsListParseJson(lists);
        } else {
            avatarCard.showStaticsUrl = AdUtil.staticsEmptyListParseJson(avatarCard.showStaticsUrl);
        }
        if (adAvatarCardResponse.hasClickStaticsUrl()) {
            avatarCard.clickStaticsUrl = adAvatarCardResponse.getClickStaticsUrl();
        }
        // Click monitor URLs follow the same rule as the show URLs.
        if (adAvatarCardResponse.getMultiClickMonitorUrlCount() > 0) {
            List<String> lists = new ArrayList<>();
            for (String str : adAvatarCardResponse.getMultiClickMonitorUrlList()) {
                lists.add(str);
            }
            avatarCard.multiClickStaticsUrls = lists;
            avatarCard.clickStaticsUrl = AdUtil.staticsListParseJson(lists);
        } else {
            avatarCard.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(avatarCard.clickStaticsUrl);
        }
        avatarCard.adShowParams = adAvatarCardResponse.getAdStatShowParams();
        avatarCard.adClickParams = adAvatarCardResponse.getAdStatClickParams();
        avatarCard.intervalTime = adAvatarCardResponse.getIntervalTime();
        avatarCard.isCarousel = adAvatarCardResponse.getIsCarousel();
        avatarCard.cardShowTime = adAvatarCardResponse.getCardShowTime();
        avatarCard.popQueueStart = adAvatarCardResponse.getPopQueueStart();
        avatarCard.popQueueLimit = adAvatarCardResponse.getPopQueueLimit();
        avatarCard.manualQueueStart = adAvatarCardResponse.getManualQueueStart();
        avatarCard.manualQueueLimit = adAvatarCardResponse.getManualQueueLimit();
        // Scaled by 1000 in long arithmetic, so a value of 1700 becomes 1700000.
        avatarCard.endTime = adAvatarCardResponse.getEndTime() * 1000L;
        avatarCard.property_type = adAvatarCardResponse.getPropertyType();


    }


}
