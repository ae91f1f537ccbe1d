/*
 * Wraps one AvatarInfo, picks a state object for it from its status, and forwards button clicks,
 * result callbacks and view binding to that object. At construction the stored status is first
 * reconciled with the id returned by AvatarImageUtil.getAvatarId(), and only then does a switch on
 * the status choose the state class. setAvatarStatus works separately: it rewrites only the status
 * field from local file checks and may update the database, but it leaves mCurrentState as it was.
 * The AvatarInfo is held by reference and handed to the state object, whose handlers change its
 * status field in place.
 */
package com.dradenix.mjweather.assshop.control;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.control.state.AvailableState;
import com.dradenix.mjweather.assshop.control.state.AvatarState;
import com.dradenix.mjweather.assshop.control.state.DeletableState;
import com.dradenix.mjweather.assshop.control.state.DownloadingState;
import com.dradenix.mjweather.assshop.control.state.ReDownloadState;
import com.dradenix.mjweather.assshop.control.state.UnDownloadState;
import com.dradenix.mjweather.assshop.control.state.UpdateState;
import com.dradenix.mjweather.assshop.control.state.UpdatingState;
import com.dradenix.mjweather.assshop.control.state.UsingState;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.db.AvatarDBManager;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.assshop.voice.modle.VoiceDataManager;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.Serializable;

public class AvatarStateControl implements Serializable {
    /**
     * Stays null when the avatar data or its status was null; every forwarding method below then
     * does nothing.
     */
    public AvatarState mCurrentState;
    /**
     * The same instance is passed to the chosen state, so status changes made there are visible
     * here.
     */
    private AvatarInfo mAvatarInfo;

    public AvatarStateControl(AvatarInfo data, Context context) {
        mAvatarInfo = data;
        setCurrentState(context);
    }

    /**
     * Reconciles the status with the in-use id, then maps it to a state. Example: status USING, id
     * 5, getAvatarId() returns 7, so the status becomes AVAILABLE and an AvailableState is
     * created. With status AVAILABLE and matching ids it flips to USING.
     */
    private void setCurrentState(Context context) {
        if (mAvatarInfo != null) {
            int useId = AvatarImageUtil.getAvatarId();
            if (mAvatarInfo.status == AVATAR_STATUS.AVATAR_STATE_USING
                    && (useId != mAvatarInfo.id)) {
                mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_AVAILABLE;
            } else if (mAvatarInfo.status == AVATAR_STATUS.AVATAR_STATE_AVAILABLE
                    && (useId == mAvatarInfo.id)) {
                mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_USING;
            }
            AVATAR_STATUS currentStatus = mAvatarInfo.status;
            if (currentStatus != null) {
                switch (currentStatus) {
                    case AVATAR_STATE_AVAILABLE:
                        mCurrentState = new AvailableState(mAvatarInfo, context);
                        break;
                    case AVATAR_STATE_DELETABLE:
                        mCurrentState = new DeletableState(mAvatarInfo);
                        break;
                    case AVATAR_STATE_DOWNLOADING:
                        mCurrentState = new DownloadingState(mAvatarInfo);
                        break;
                    case AVATAR_STATE_UNDOWNLOAD:
                        mCurrentState = new UnDownloadState(mAvatarInfo);
                        break;
                    case AVATAR_STATE_REDOWNLOAD:
                        mCurrentState = new ReDownloadState(mAvatarInfo);
                        break;
                    case AVATAR_STATE_USING:
                        // A USING avatar gets UsingState only while the avatar switch preference
                        // is on; otherwise it is shown as AvailableState, though its status field
                        // stays USING.
                        if (new DefaultPrefer().getAvatarSwitch())
                            mCurrentState = new UsingState(mAvatarInfo);
                        else
                            mCurrentState = new AvailableState(mAvatarInfo, context);
                        break;
                    case AVATAR_STATE_UPDATE:
                        mCurrentState = new UpdateState(mAvatarInfo);
                        break;
                    case AVATAR_STATE_UPDATING:
                        mCurrentState = new UpdatingState(mAvatarInfo);
                        break;
                    // Any status not listed above falls back to the undownloaded state.
                    default:
                        mCurrentState = new UnDownloadState(mAvatarInfo);

                }
            }
        }
    }

    /**
     * Delegates the click to the current state; the listener is passed through to whatever
     * download or change that state starts.
     */
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        if (mCurrentState != null) {
            mCurrentState.handleButtonClick(onDownLoadListener);
        }
    }

    /**
     * Forwards a result to the current state, which decides the next status value.
     */
    public void handleStateChange(boolean isSuccess, Object data) {
        if (mCurrentState != null) {
            mCurrentState.handleChange(isSuccess, data);
        }
    }

    /**
     * 根据本地皮肤文件与语音文件是否存在修正皮肤状态
     */
    public void setAvatarStatus() {
        // Skipped entirely when there is no avatar data.
        if (mAvatarInfo != null) {
            // The avatar counts as present when the file check reports it is not missing. Its
            // voice counts as present only when voiceUrl is non-empty and the voice files exist.
            boolean isAvatarFileExist = AvatarImageUtil.isAvatarFileNotExisted(mAvatarInfo.id, mAvatarInfo.prefix, mAvatarInfo.type) == false;
            boolean isAvatarVoiceExist = !TextUtils.isEmpty(mAvatarInfo.voiceUrl) && AvatarImageUtil.isAvatarVoiceExisted(mAvatarInfo.voiceId);
            // A voiceId of 0 means the avatar has no voice. It is complete when it has a voice and
            // both parts exist, or has no voice and its file exists. Example: voiceId 0 with the
            // file present gives avatarSingleExist true.
            boolean asHasVoice = (mAvatarInfo.voiceId != 0);
            boolean avatarAndVoiceExist = asHasVoice && (isAvatarFileExist && isAvatarVoiceExist);
            boolean avatarSingleExist = (!asHasVoice && isAvatarFileExist);
            final int currentAvatarId = AvatarImageUtil.getAvatarId();
            // Branch for the avatar whose id matches the one currently in use.
            if (mAvatarInfo.id == currentAvatarId) {
                if (isAvatarFileExist) {
                    mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_USING;
                } else {
                    // The in-use avatar's file is missing, so shared avatar data is reset on a
                    // background thread. Id 2 stays USING with setUsingVoice(1, 0) applied; any
                    // other id becomes UNDOWNLOAD.
                    resetAvatarAndSplite();
                    if (mAvatarInfo.id != 2) {
                        mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
                    } else {
                        mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_USING;
                        new VoiceDataManager().setUsingVoice(1, 0);
                    }
                }
                // Both completeness flags require the avatar file, so a missing file reaches the
                // reinsert only for id 2. Entries whose strartDate holds "ad_suit_avatar" are
                // never reinserted.
                if ((true == (avatarAndVoiceExist || avatarSingleExist) || mAvatarInfo.id == 2) && !"ad_suit_avatar".equals(mAvatarInfo.strartDate)) {
                    new AvatarDBManager().ReInsertNewAvatar(mAvatarInfo);
                }

            } else {
                // Not the in-use avatar: complete downloads become AVAILABLE and are re-stored
                // unless they carry the "ad_suit_avatar" marker.
                if (avatarAndVoiceExist || avatarSingleExist) {
                    mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_AVAILABLE;
                    if (!"ad_suit_avatar".equals(mAvatarInfo.strartDate))
                        new AvatarDBManager().ReInsertNewAvatar(mAvatarInfo);
                } else {
                    // Id 2 is treated as available even when its files are absent.
                    if (mAvatarInfo.id == 2) {
                        mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_AVAILABLE;
                        if (!"ad_suit_avatar".equals(mAvatarInfo.strartDate))
                            new AvatarDBManager().ReInsertNewAvatar(mAvatarInfo);
                    } else {
                        // File present but the voice is missing for a voiced avatar, so it becomes
                        // UPDATE. Every other incomplete case becomes UNDOWNLOAD.
                        if (isAvatarFileExist && asHasVoice && !isAvatarVoiceExist) {
                            mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UPDATE;
                        } else {
                            mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
                        }
                    }
                }
            }
        }
    }

    //回复准备应用皮肤的有关文件数据
    private void resetAvatarAndSplite() {
        // Runs on the IO pool, so setAvatarStatus returns before the reset and split finish.
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                MJLogger.d("--avatar", "AvatarCheckThread start");
                AvatarImageUtil.resetAvatarData();
                // The split step runs only when the no-argument file check still reports the
                // avatar file missing after the reset.
                if (AvatarImageUtil.isAvatarFileNotExisted()) {
                    // Holding AvatarImageUtil.LOCK keeps this split from overlapping other code
                    // that synchronizes on the same lock.
                    synchronized (AvatarImageUtil.LOCK) {
                        AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath());
                    }
                }

                MJLogger.d("--avatar", "AvatarCheckThread done");
            }
        }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
    }

    /**
     * Lets the current state configure the row's download button and label; nothing happens when
     * no state was chosen.
     */
    public void setViewState(AvatarViewHolder holder) {
        if (mCurrentState != null) {
            mCurrentState.setViewState(holder);
        }
    }


}
