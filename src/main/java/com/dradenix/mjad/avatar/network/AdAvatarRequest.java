package com.dradenix.mjad.avatar.network;

import android.content.Context;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.common.data.AdSuitClothesReqMsg;

/**
 * Requests the suit-clothes ad (clothes, props and card of the avatar) of the current city with
 * the AVATAR_MERGE ad type. The client state of the rotation (ids already shown, the id showing
 * now, how often) goes with it so the server can pick the next suit.
 */
public class AdAvatarRequest extends AdRequest<AdAvatarRequestCallback> {

    private AdSuitClothesReqMsg mReqMsg;
    /**
     * -1 when no collection is asked for.
     */
    private int mCollectionId;

    public AdAvatarRequest(Context context, AdSuitClothesReqMsg reqMsg, int collectionId) {
        super(context, AdCommonInterface.AdPosition.POS_AVATAR_SUIT_CLOTHES);
        this.mReqMsg = reqMsg;
        this.mCollectionId = collectionId;
    }

    @Override
    protected void sendMsg(AdAvatarRequestCallback callback) {
        builder.setType(AdCommonInterface.AdType.AVATAR_MERGE);
        builder.addPosition(AdCommonInterface.AdPosition.POS_AVATAR_SUIT_CLOTHES);
        if (mReqMsg != null) {
            if (mReqMsg.mShowAdIds != null) {
                builder.addAllExsitedAdIds(mReqMsg.mShowAdIds);
            }
            builder.setAlreadyShowId(mReqMsg.mShowId);
            builder.setDisplayTimes(mReqMsg.mShowTimes);
        }
        // A chosen collection is sent as the one advert id wanted.
        if (mCollectionId > 0) {
            builder.addAdvertIds(mCollectionId);
        }
        AreaInfo area = MJAreaManager.getCurrentArea(mContext);
        if (area == null) {
            AdSocketManager.getInstance().sendMessage(builder, callback);
        } else {
            AdSocketManager.getInstance().sendMessage(area.cityId, builder, callback);
        }
    }
}
