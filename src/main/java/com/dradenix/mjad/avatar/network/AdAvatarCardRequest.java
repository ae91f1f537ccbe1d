/*
 * Builds and sends one ad request for three card positions, which are fixed in the constructor.
 * sendMsg fills the shared builder with the other-type marker and those positions. It then sends
 * the request through the socket manager, with or without the city.
 */
package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;

import java.util.Arrays;

/**
 * Requests the three dress-assistant card ads shown as bubbles beside the avatar for a city.
 */
public class AdAvatarCardRequest extends AdRequest<AdAvatarCardRequestCallback> {

    private int mCityId;

    public AdAvatarCardRequest(Context context, int cityId) {
        super(context, Arrays.asList(AdCommonInterface.AdPosition.POS_DRESS_ASSISTANT_CARD_ONE,
                AdCommonInterface.AdPosition.POS_DRESS_ASSISTANT_CARD_TWO,
                AdCommonInterface.AdPosition.POS_DRESS_ASSISTANT_CARD_THREE));
        this.mCityId = cityId;
    }

    @Override
    protected void sendMsg(AdAvatarCardRequestCallback callback) {
        builder.setType(AdCommonInterface.AdType.OTHERS_TYPE);
        builder.addAllPosition(mAdPostions);
        // Ids of zero or below mean no city, so the request goes out through the overload that
        // takes no city id.
        if (mCityId > 0) {
            AdSocketManager.getInstance().sendMessage(mCityId, builder, callback);
        } else {
            AdSocketManager.getInstance().sendMessage(builder, callback);
        }
    }
}
