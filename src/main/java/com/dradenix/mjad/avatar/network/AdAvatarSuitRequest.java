package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;

/**
 * Requests the recommended avatar suit (assist replace position) of a city; a city id below 1
 * sends the request without a city.
 */
public class AdAvatarSuitRequest extends AdRequest<AdAvatarSuitRequestCallback> {

    private int mCityId;

    public AdAvatarSuitRequest(Context context, int cityId) {
        super(context, AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
        this.mCityId = cityId;
    }

    @Override
    protected void sendMsg(AdAvatarSuitRequestCallback callback) {
        builder.setType(AdCommonInterface.AdType.AVATAR_MERGE);
        builder.addPosition(AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
        if (mCityId > 0) {
            AdSocketManager.getInstance().sendMessage(mCityId, builder, callback);
        } else {
            AdSocketManager.getInstance().sendMessage(builder, callback);
        }
    }
}
