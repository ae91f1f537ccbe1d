package com.dradenix.mjweather.assshop.control.state;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;

/**
 * State for a downloaded avatar whose missing voice is being fetched again; like DownloadingState
 * (clicks are ignored, the ring shows the progress), but a failure leaves it to be updated.
 */
public class UpdatingState extends DownloadingState {
    public UpdatingState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }

    /**
     * A finished update makes the avatar available, a failed one leaves it to be updated.
     */
    @Override
    public void handleChange(boolean isSuccess, Object data) {
        mAvatarData.status = isSuccess ? AVATAR_STATUS.AVATAR_STATE_AVAILABLE : AVATAR_STATUS.AVATAR_STATE_UPDATE;
    }
}
