package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;

/**
 * State for a downloaded avatar whose missing voice is being fetched again; clicks are ignored.
 */
public class UpdatingState extends AvatarState {
    public UpdatingState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }

    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        // 更新中，不重复下载
    }

    /**
     * A finished update makes the avatar available, a failed one leaves it to be updated.
     */
    @Override
    public void handleChange(boolean isSuccess, Object data) {
        mAvatarData.status = isSuccess ? AVATAR_STATUS.AVATAR_STATE_AVAILABLE : AVATAR_STATUS.AVATAR_STATE_UPDATE;
    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        holder.tvAvatarDownload.setVisibility(View.GONE);
        holder.llAvatarDownload.setVisibility(View.VISIBLE);
        holder.roundProgressBar.setVisibility(View.VISIBLE);
        holder.roundProgressBar.setProgress(mAvatarData.progress);
    }
}
