/*
 * Handles an avatar that is downloaded but not in use; clicking it applies the avatar. The click
 * writes the avatar's id, type, name, date range and forced-id choice to preferences, switches the
 * voice, and marks the shared AvatarInfo as USING. It then flags every area's weather for a forced
 * update, clears the avatar window cache and posts events announcing the change. The view shows
 * either a use label or an expired label.
 */
package com.dradenix.mjweather.assshop.control.state;

import android.content.Context;
import android.view.View;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.assshop.event.AvatarDismisDialogEvent;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.assshop.voice.modle.VoiceDataManager;
import com.dradenix.mjweather.weather.event.ChangeAvatarEvent;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.greenrobot.eventbus.EventBus;

public class AvailableState extends AvatarState {

    public AvailableState(AvatarInfo avatarInfo, Context context) {
        super(avatarInfo);
    }

    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        DefaultPrefer prefer = new DefaultPrefer();
        // Reads the avatar switch before changing it, so the switch is turned on only when it was
        // off. AvatarStateControl maps USING to UsingState only while this switch is on.
        boolean avatarType = new DefaultPrefer().getAvatarSwitch();//获取之前皮肤的开关状态
        if (mAvatarData != null) {
            if (!avatarType) {
                prefer.setAvatarSwitch(true);
            }
            prefer.setAvatarId(mAvatarData.id,false);
            prefer.setChangedReplaceAvatar(true);
            // The forced avatar id is set to this avatar only for entries with the
            // "ad_suit_avatar" marker; otherwise it is written as -1.
            if("ad_suit_avatar".equals(mAvatarData.strartDate)){
                prefer.setForceAvatarId(mAvatarData.id);
            }else{
                prefer.setForceAvatarId(-1);
            }
            prefer.setInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, mAvatarData.type);
            prefer.setString(DefaultPrefer.KeyConstant.AVATAR_NAME, mAvatarData.prefix);
            // Stores the start and end values joined by a slash, for example "s/e" from strartDate
            // "s" and endDate "e".
            prefer.setString(DefaultPrefer.KeyConstant.AVATAR_AD_SHOW_TIME, mAvatarData.strartDate + "/" + mAvatarData.endDate);
            useVoice();
            // Marks the shared AvatarInfo as USING; the listener is passed but not used by
            // handleChange.
            handleChange(true, onDownLoadListener);
            ToastTool.showToast(R.string.avatar_using_dialog);
            // Flags the weather for every stored area so each is refetched with the new avatar.
            for (AreaInfo area : MJAreaManager.getAllAreas(MJApplication.sContext)) {
                WeatherProvider.getInstance().setWeatherNeedForceUpdate(area.cityId);
            }
            AvatarWindowManager.getInstance().clearWindowRespCatch();
            EventBus.getDefault().post(new ChangeAvatarEvent());
            EventBus.getDefault().post(new AvatarDismisDialogEvent());
        }

    }

    @Override
    public void handleChange(boolean isSuccess, Object data) {
        // Ignores both arguments and always moves the avatar to USING.
        mAvatarData.status = AVATAR_STATUS.AVATAR_STATE_USING;

    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        holder.llAvatarDownload.setVisibility(View.GONE);
        holder.tvAvatarDownload.setVisibility(View.VISIBLE);
        // An expired label is shown only for AD-type avatars that lack the "ad_suit_avatar" marker
        // and fail DateFormatTool.checkDate on their date range. All others show the use label.
        if(mAvatarData.type == AVATAR_DATA_TYPE.AVATAR_TYPE_AD.id && !"ad_suit_avatar".equals(mAvatarData.strartDate) && !DateFormatTool.checkDate(mAvatarData.strartDate,mAvatarData.endDate)){
            holder.tvAvatarDownload.setText(DeviceTool.getStringById(R.string.avatar_out_time));
        }else{
            holder.tvAvatarDownload.setText(DeviceTool.getStringById(R.string.use));
        }
        holder.tvAvatarDownload.setTextColor(DeviceTool.getColorById(MJApplication.sContext,R.color.setting_primary_color));
    }

    /**
     * Reports a voice-use event carrying the voice id, then makes this avatar's voice and sex the
     * active voice.
     */
    private void useVoice() {
        EventManager.getInstance().notifEvent(EVENT_TAG.VOICE_USE_CLICK, String.valueOf(mAvatarData.voiceId));
        VoiceDataManager voiceDataManager = new VoiceDataManager();
        voiceDataManager.setUsingVoice(mAvatarData.voiceId, mAvatarData.sex);
    }
}
