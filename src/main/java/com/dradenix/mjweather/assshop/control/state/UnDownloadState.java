/*
 * Handles an avatar that has not been downloaded; clicking it starts the download. Storage
 * availability and network connectivity are checked first, each failure showing its own toast and
 * ending the click. If no task held here is still working, the shared AvatarInfo is marked
 * DOWNLOADING and a new AvatarDownloadSuitTask is run on an IO thread with the caller's listener.
 * The row shows an expired label for lapsed ads, otherwise an empty progress ring.
 */
package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.assshop.task.AvatarDownloadSuitTask;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.thread.ThreadType;

public class UnDownloadState extends AvatarState {
    /**
     * Holds the most recent download started by this state object, used only to block overlapping
     * downloads.
     */
    private AvatarDownloadSuitTask downloadTask;
    public UnDownloadState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }

    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        // Without usable storage nothing is downloaded and the status is left unchanged.
        if (!DeviceTool.isSDCardEnable()) {
            ToastTool.showToast(R.string.rc_nosdcardOrProtocted);
            return ;
        }

        if (!DeviceTool.isConnected()) {
            ToastTool.showToast(R.string.network_exception);
            return;

        }
        // A null task or one whose isWorking is false allows a new download. A working task makes
        // the click a no-op.
        if (downloadTask == null || !downloadTask.isWorking) {
            // Setting DOWNLOADING first means a control rebuilt from this AvatarInfo during the
            // download picks the downloading state.
            handleChange(true, null);
            downloadTask = new AvatarDownloadSuitTask(mAvatarData,onDownLoadListener);
            downloadTask.execute(ThreadType.IO_THREAD);
        }
    }

    @Override
    public void handleChange(boolean isSuccess, Object data) {
        // Does not look at isSuccess or data; every call sets DOWNLOADING.
        mAvatarData.status = AVATAR_STATUS.AVATAR_STATE_DOWNLOADING;
    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        // Uses the same expiry test as the available state: AD type, no "ad_suit_avatar" marker,
        // and DateFormatTool.checkDate false on the date range. Otherwise it shows the progress
        // layout at 0.
        if(mAvatarData.type == AVATAR_DATA_TYPE.AVATAR_TYPE_AD.id&& !"ad_suit_avatar".equals(mAvatarData.strartDate) && !DateFormatTool.checkDate(mAvatarData.strartDate,mAvatarData.endDate)){
            holder.tvAvatarDownload.setVisibility(View.VISIBLE);
            holder.llAvatarDownload.setVisibility(View.GONE);
            holder.tvAvatarDownload.setText(DeviceTool.getStringById(R.string.avatar_out_time));
            holder.tvAvatarDownload.setBackgroundResource(R.drawable.avs_mo_unuse);
        }else{
            holder.tvAvatarDownload.setVisibility(View.GONE);
            holder.llAvatarDownload.setVisibility(View.VISIBLE);
            holder.roundProgressBar.setVisibility(View.VISIBLE);
            holder.roundProgressBar.setProgress(0);
        }
        holder.tvAvatarDownload.setTextColor(DeviceTool.getColorById(MJApplication.sContext,R.color.setting_primary_color));
    }
}
