/*
 * The in-use status in the avatar state machine. A click only shows a toast, and any change report
 * keeps the status at USING. The view hides the download frame and shows the in-use text in its
 * own color.
 */
package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;

/**
 * State for the avatar now in use; a click only tells so.
 */
public class UsingState extends AvatarState {
    public UsingState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }

    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        // The download listener is ignored; no task is started from this state.
        ToastTool.showToast(R.string.avatar_using_dialog);
    }

    @Override
    public void handleChange(boolean isSuccess, Object data) {
        // Both isSuccess and data are ignored, so success and failure leave the same status.
        mAvatarData.status = AVATAR_STATUS.AVATAR_STATE_USING;
    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        // Each visibility is set explicitly because the holder may have been styled by a different
        // state on an earlier bind.
        holder.llAvatarDownload.setVisibility(View.GONE);
        holder.tvAvatarDownload.setVisibility(View.VISIBLE);
        holder.tvAvatarDownload.setText(DeviceTool.getStringById(R.string.avatar_using));
        holder.tvAvatarDownload.setTextColor(DeviceTool.getColorById(MJApplication.sContext, R.color.avatar_using_color));
    }
}
