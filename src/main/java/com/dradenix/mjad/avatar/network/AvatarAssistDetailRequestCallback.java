package com.dradenix.mjad.avatar.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarAssistInfo;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * Turns the assist-replace answer into the shop's data: the replacing avatar goes into the star
 * list. An answer without it, or with the position unavailable, fails with NODATA.
 */
public abstract class AvatarAssistDetailRequestCallback extends AdRequestCallback<AvatarAssistInfo> {

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
        AvatarSuitAdInfo suit = parseSuit(response, sessionId);
        if (suit == null || suit.avatarInfo == null
                || suit.pos_stat == AdCommonInterface.AdPositionStat.AD_UNAVAILABLE) {
            onHandlerFailed(ERROR_CODE.NODATA);
            return;
        }
        AvatarAssistInfo info = new AvatarAssistInfo();
        info.starList.add(suit.avatarInfo);
        onHandlerSuccess(info);
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }

    /**
     * Parses the answer with the suit callback on this thread and returns its result.
     */
    static AvatarSuitAdInfo parseSuit(AdCommonInterface.AdResponse response, String sessionId) {
        final AvatarSuitAdInfo[] result = new AvatarSuitAdInfo[1];
        AdAvatarSuitRequestCallback parser = new AdAvatarSuitRequestCallback() {
            @Override
            public void onSuccess(AvatarSuitAdInfo object, String mToken) {
                result[0] = object;
            }
        };
        parser.setNeedMainThread(false);
        parser.setNeedTimeOut(false);
        parser.sessionId = sessionId;
        parser.onRequestSucceed(response);
        return result[0];
    }
}
