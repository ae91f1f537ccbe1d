/*
 * Sends the assist-replace request of the avatar-merge type over the shared ad socket, without a
 * city; AvatarAssistDetailRequestCallback turns the answer into shop data.
 */
package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;

/**
 * Requests the assistant shop's ad content (the star avatar the server places in the shop).
 */
public class AvatarAssistDetailRequest extends AdRequest<AvatarAssistDetailRequestCallback> {

    public AvatarAssistDetailRequest(Context context) {
        super(context, AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
    }

    @Override
    protected void sendMsg(AvatarAssistDetailRequestCallback callback) {
        builder.setType(AdCommonInterface.AdType.AVATAR_MERGE);
        builder.addPosition(AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
        // No city id is passed, so unlike AdAvatarSuitRequest this request never carries a city.
        AdSocketManager.getInstance().sendMessage(builder, callback);
    }
}
