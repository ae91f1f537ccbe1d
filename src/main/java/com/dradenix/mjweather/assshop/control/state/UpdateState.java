package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.task.AvatarDownloadSuitTask;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.thread.ThreadType;

/**
 * State for an avatar whose picture is on disk but whose voice is missing; a click downloads the
 * suit again.
 */
public class UpdateState extends AvatarState {
    private AvatarDownloadSuitTask downloadTask;

    public UpdateState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }

    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        // Same checks as UnDownloadState: storage, then network, each failure only shows a toast.
        if (!DeviceTool.isSDCardEnable()) {
            ToastTool.showToast(R.string.rc_nosdcardOrProtocted);
            return;
        }
        if (!DeviceTool.isConnected()) {
            ToastTool.showToast(R.string.network_exception);
            return;
        }
        if (downloadTask == null || !downloadTask.isWorking) {
            handleChange(true, null);
            downloadTask = new AvatarDownloadSuitTask(mAvatarData, onDownLoadListener);
            downloadTask.execute(ThreadType.IO_THREAD);
        }
    }

    @Override
    public void handleChange(boolean isSuccess, Object data) {
        mAvatarData.status = AVATAR_STATUS.AVATAR_STATE_UPDATING;
    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        holder.llAvatarDownload.setVisibility(View.GONE);
        holder.tvAvatarDownload.setVisibility(View.VISIBLE);
        holder.tvAvatarDownload.setText(DeviceTool.getStringById(R.string.avatar_update));
        holder.tvAvatarDownload.setTextColor(DeviceTool.getColorById(MJApplication.sContext, R.color.setting_primary_color));
    }
}
