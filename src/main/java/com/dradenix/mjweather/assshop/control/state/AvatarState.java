package com.dradenix.mjweather.assshop.control.state;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;

import java.io.Serializable;

/**
 * One status of an avatar in the shop: what a click on its button does, how the status moves on
 * after a change, and how the button looks.
 */
public abstract class AvatarState implements Serializable {
    protected AvatarInfo mAvatarData;

    public AvatarState(AvatarInfo avatarInfo) {
        mAvatarData = avatarInfo;
    }

    public abstract void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener);

    public abstract void handleChange(boolean isSuccess, Object data);

    public abstract void setViewState(AvatarViewHolder holder);
}
