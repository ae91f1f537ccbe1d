package com.dradenix.mjad.avatar.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarStarClothInfo;
import com.dradenix.mjad.avatar.data.AvatarStarResourceDetail;
import com.dradenix.mjad.avatar.data.AvatarStarSentenseInfo;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;

import java.util.ArrayList;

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
            info.url = advert.getClickUrl();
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

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }
}
