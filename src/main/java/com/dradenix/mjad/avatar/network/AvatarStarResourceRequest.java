/*
 * Builds and sends the ad request for the avatar star resource position. sendMsg sets the
 * inherited builder to type AVATAR_MERGE, adds that single position, and sends it through the
 * AdSocketManager singleton with the given callback. When an area was supplied, the request is
 * scoped to that area's city id.
 */
package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;

public class AvatarStarResourceRequest extends AdRequest<AvatarStarResourceRequestCallback> {

    private AreaInfo area;

    public AvatarStarResourceRequest(AreaInfo area, Context context) {
        super(context);
        this.area = area;
    }

    @Override
    public void getAdInfo(AvatarStarResourceRequestCallback requestCallback) {

        super.getAdInfo(requestCallback);
    }

    @Override
    protected void sendMsg(AvatarStarResourceRequestCallback requestCallback) {

        builder.setType(AdCommonInterface.AdType.AVATAR_MERGE);
        builder.addPosition(AdCommonInterface.AdPosition.POS_AVATAR_STAR_RESOURCE);


        // A null area sends the request without a city id; otherwise it is sent for area.cityId.
        if (area == null) {
            AdSocketManager.getInstance().sendMessage(builder, requestCallback);
        } else {
            AdSocketManager.getInstance().sendMessage(area.cityId, builder, requestCallback);
        }

    }
}
