package com.dradenix.mjad.avatar.network;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarStarClothInfo;
import com.dradenix.mjad.avatar.data.AvatarStarResourceDetail;
import com.dradenix.mjad.avatar.data.AvatarStarSentenseInfo;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the star avatar resource of a city from the answer to AvatarStarResourceRequest. The ad
 * protocol has no message of its own for it: the star avatar comes as the assist-replace detail
 * (its ad id is the avatar id, its sentences the words, its clothes image the one top layer). An
 * answer without it, or with the position unavailable, fails with NODATA.
 */
public abstract class AvatarStarResourceRequestCallback extends AdRequestCallback<AvatarStarResourceDetail> {

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
        if (response == null || !response.hasAdAssistReplaceDetail()) {
            onHandlerFailed(ERROR_CODE.NODATA);
            return;
        }
        AdCommonInterface.AdAssistReplaceDetail detail = response.getAdAssistReplaceDetail();
        if (detail.getPosStat() == AdCommonInterface.AdPositionStat.AD_UNAVAILABLE) {
            onHandlerFailed(ERROR_CODE.NODATA);
            return;
        }
        AvatarStarResourceDetail result = new AvatarStarResourceDetail();
        result.avatarId = (int) detail.getAdId();
        result.updateTime = System.currentTimeMillis();
        result.sentenses = new ArrayList<>();
        for (AdCommonInterface.AssistSentenseAdvert advert : detail.getSentenseList()) {
            AvatarStarSentenseInfo info = new AvatarStarSentenseInfo();
            info.url = linkOf(advert.getClickUrl());
            info.entry = advert.getButtonContent();
            info.order = advert.getIndex();
            info.description = advert.getWordsContent();
            result.sentenses.add(info);
        }
        if (detail.hasClothes() && detail.getClothes().hasImageInfo()) {
            AvatarStarClothInfo cloth = new AvatarStarClothInfo();
            cloth.url = detail.getClothes().getImageInfo().getImageUrl();
            result.cloth = cloth;
        }
        onHandlerSuccess(result);
    }

    /**
     * The click url may be JSON carrying open_type, sdk_type and url: its url is the link; other
     * text is the link itself.
     */
    private static String linkOf(String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(clickUrl);
            return json.optString("url", clickUrl);
        } catch (JSONException e) {
            return clickUrl;
        }
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }
}
