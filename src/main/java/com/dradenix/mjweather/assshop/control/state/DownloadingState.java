package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;

/**
 * State for an avatar being downloaded; clicks are ignored until the task ends.
 */
public class DownloadingState extends AvatarState {
    public DownloadingState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }

    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        // 下载中，不重复下载
    }

    /**
     * A finished download makes the avatar available, a failed one falls back to undownloaded.
     */
    @Override
    public void handleChange(boolean isSuccess, Object data) {
        mAvatarData.status = isSuccess ? AVATAR_STATUS.AVATAR_STATE_AVAILABLE : AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        holder.tvAvatarDownload.setVisibility(View.GONE);
        holder.llAvatarDownload.setVisibility(View.VISIBLE);
        holder.roundProgressBar.setVisibility(View.VISIBLE);
        holder.roundProgressBar.setProgress(mAvatarData.progress);
    }
}
