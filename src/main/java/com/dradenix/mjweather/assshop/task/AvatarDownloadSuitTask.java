package com.dradenix.mjweather.assshop.task;

import android.text.TextUtils;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.mjweather.assshop.voice.task.DownLoadAndUnzipTask;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;

/**
 * Downloads a whole suit: the avatar package (AvatarDownloadTask), then its voice package, which is
 * kept as voice.zip and unpacked into the voice's folder. The suit counts as done only when both
 * are on disk; an avatar without a voice (voiceId 0 or no voiceUrl) needs the picture only.
 */
public class AvatarDownloadSuitTask extends AvatarDownloadTask {
    private static final String TAG = "AvatarDownloadSuitTask";
    private final AvatarInfo suitInfo;

    public AvatarDownloadSuitTask(AvatarInfo avatarInfo, OnDownLoadListener listener) {
        super(avatarInfo, listener);
        this.suitInfo = avatarInfo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean avatarResult = super.doInBackground(params);
        if (avatarResult == null || !avatarResult || cancelDownload) {
            return false;
        }
        if (suitInfo.voiceId == 0 || TextUtils.isEmpty(suitInfo.voiceUrl)
                || AvatarImageUtil.isAvatarVoiceExisted(suitInfo.voiceId)) {
            return true;
        }
        String voiceFolder = new VoicePathManger().getVoiceFolderById(suitInfo.voiceId);
        // The voice task runs on the normal pool while this IO task waits for its result.
        try {
            Boolean voiceResult = new DownLoadAndUnzipTask(suitInfo.voiceUrl, voiceFolder, "voice.zip")
                    .execute(ThreadType.NORMAL_THREAD).get();
            return voiceResult != null && voiceResult && AvatarImageUtil.isAvatarVoiceExisted(suitInfo.voiceId);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        }
    }
}
