/*
 * Sends the avatar-merge request for the assist-replace position over the shared ad socket, with
 * no city; the answer goes to the given AvatarSuitDetailRequestCallback.
 */
package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;

/**
 * Requests the details of the recommended avatar suit, without a city.
 */
public class AvatarSuitDetailRequest extends AdRequest<AvatarSuitDetailRequestCallback> {

    public AvatarSuitDetailRequest(Context context) {
        super(context, AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
    }

    @Override
    protected void sendMsg(AvatarSuitDetailRequestCallback callback) {
        builder.setType(AdCommonInterface.AdType.AVATAR_MERGE);
        builder.addPosition(AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
        // This matches the no-city branch of AdAvatarSuitRequest.
        AdSocketManager.getInstance().sendMessage(builder, callback);
    }
}
