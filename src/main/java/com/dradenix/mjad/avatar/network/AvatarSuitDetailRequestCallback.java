/*
 * Hands the parsing of the answer to AvatarAssistDetailRequestCallback.parseSuit, then passes the
 * suit on or reports NODATA or the transport error.
 */
package com.dradenix.mjad.avatar.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * The recommended suit's details, parsed as AdAvatarSuitRequestCallback does; an answer without
 * a suit fails with NODATA.
 */
public abstract class AvatarSuitDetailRequestCallback extends AdRequestCallback<AvatarSuitAdInfo> {

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
        // parseSuit runs the suit parser on this thread with this callback's sessionId and returns
        // null when that parser reports no success.
        AvatarSuitAdInfo suit = AvatarAssistDetailRequestCallback.parseSuit(response, sessionId);
        // Only a missing suit or a null pos_stat counts as no data; an unavailable position still
        // passes through here.
        if (suit == null || suit.pos_stat == null) {
            onHandlerFailed(ERROR_CODE.NODATA);
            return;
        }
        onHandlerSuccess(suit);
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }
}
