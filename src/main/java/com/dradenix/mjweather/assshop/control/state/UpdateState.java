package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.tool.DeviceTool;

/**
 * State for an avatar whose picture is on disk but whose voice is missing; a click downloads the
 * suit again, with the same checks as UnDownloadState, and turns the status to UPDATING.
 */
public class UpdateState extends UnDownloadState {

    public UpdateState(AvatarInfo avatarInfo) {
        super(avatarInfo);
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
