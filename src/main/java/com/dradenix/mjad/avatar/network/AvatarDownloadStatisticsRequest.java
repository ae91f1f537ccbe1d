package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;

/**
 * Tells the ad server that a recommended (ad) avatar was downloaded; sent on the assist-replace
 * position, the answer carries nothing the app keeps.
 */
public class AvatarDownloadStatisticsRequest extends AdRequest<AvatarDownloadStatisticsRequestCallback> {

    public AvatarDownloadStatisticsRequest(Context context) {
        super(context, AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
    }

    @Override
    protected void sendMsg(AvatarDownloadStatisticsRequestCallback callback) {
        builder.setType(AdCommonInterface.AdType.AVATAR_MERGE);
        builder.addPosition(AdCommonInterface.AdPosition.POS_ASSIST_REPLACE);
        AdSocketManager.getInstance().sendMessage(builder, callback);
    }
}
