/*
 * Handles a downloaded avatar that can be removed. A click starts a plain thread that deletes the
 * avatar folder and its voice files, and removes the database row only when the folder deletion
 * reports success. On the calling thread the status is set to UNDOWNLOAD and a success toast is
 * shown at once, before the background deletion finishes. If the removed avatar's id matches the
 * stored avatar id, shared avatar data is reset and change events are posted.
 */
package com.dradenix.mjweather.assshop.control.state;

import android.view.View;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.db.AvatarDBManager;
import com.dradenix.mjweather.assshop.event.AvatarDismisDialogEvent;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.mjweather.weather.event.ChangeAvatarEvent;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DeletableState extends AvatarState {
    public DeletableState(AvatarInfo avatarInfo) {
        super(avatarInfo);
    }


    @Override
    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDownLoadListener) {
        if (mAvatarData != null) {
            MJLogger.d("sea", "handleButtonClick:" + mAvatarData.id);
            final AvatarInfo avatarInfo = mAvatarData;
            // The folder path is built from the base path, the literal "avatar" and the avatar's
            // prefix.
            final String folderPath = AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarInfo.prefix;
            new Thread() {
                public void run() {
                    // Voice files are removed whatever the folder result was, and their own result
                    // is not checked. Only the folder result decides whether the database row is
                    // deleted.
                    boolean isSuccess = delFolder(folderPath);
                    deleteVoiceFile(avatarInfo.voiceId,avatarInfo.id);
                    if (isSuccess)
                        new AvatarDBManager().deleteAvatar(avatarInfo.id);
                    super.run();
                }
            }.start();
            // Runs without waiting for the deletion thread, so the status and toast can come
            // before the files are gone.
            handleChange(true, onDownLoadListener);
            ToastTool.showToast(R.string.delete_skin_ok);
        }
    }

    @Override
    public void handleChange(boolean isSuccess, Object data) {
        mAvatarData.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
        // Compares against the id stored in preferences, not the id from
        // AvatarImageUtil.getAvatarId().
        int avatarID = new DefaultPrefer().getAvatarId();
        // Only deleting the avatar whose id is stored in preferences resets avatar data and posts
        // the change and dismiss events.
        if(mAvatarData.id==avatarID){
            AvatarImageUtil.resetAvatarData();
            EventBus.getDefault().post(new ChangeAvatarEvent());
            EventBus.getDefault().post(new AvatarDismisDialogEvent());
        }

    }

    @Override
    public void setViewState(AvatarViewHolder holder) {
        holder.llAvatarDownload.setVisibility(View.GONE);
        holder.tvAvatarDownload.setVisibility(View.VISIBLE);
        holder.tvAvatarDownload.setText(DeviceTool.getStringById(R.string.delete));
        holder.tvAvatarDownload.setTextColor(DeviceTool.getColorById(MJApplication.sContext,R.color.setting_primary_color));
    }

    /**
     * Deletes the files in the voice folder for voiceId unless
     * AvatarImageUtil.avatarHasNoVoiceFile says there are none. It returns false when it skips the
     * deletion.
     */
    private boolean deleteVoiceFile(int voiceId,int avatarId) {
        boolean isDelete = false;
        if (!AvatarImageUtil.avatarHasNoVoiceFile(voiceId, avatarId)) {
            VoicePathManger voicePathManger = new VoicePathManger();
            String voicePath = voicePathManger.getVoiceFolderById(voiceId);
            isDelete = FileTool.deleteFileInFolder(voicePath);
        }
        return isDelete;
    }
    /**
     * Empties the folder, then deletes the folder itself. Because delAllFile returns true for a
     * missing path while delete() fails on it, a missing folder yields false. Exceptions are
     * logged rather than thrown.
     */
    private boolean delFolder(String folderPath) {
        boolean isSuccess=false;
        try {
            //删除完里面所有内容
            isSuccess=delAllFile(folderPath);
            File myFilePath = new File(folderPath);
            //删除空文件夹
            if(!myFilePath.delete()){
                MJLogger.w("DeletableState","File delete failed");
                isSuccess=false;
            }
        } catch (Exception e) {
            MJLogger.e("DeletableState", "delFolder Exception " + e.getMessage());
        }
        return isSuccess;
    }

    /**
     * Returns true at once when the path is missing or is not a directory. Otherwise it deletes
     * every file and recurses into subfolders. Individual delete failures are only logged, so the
     * result is always true.
     */
    private boolean delAllFile(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return true;
        }
        String[] tempList = file.list();
        File temp = null;
        for (String aTempList : tempList) {
            // Adds a separator only when the path does not already end with one, so both "a" and
            // "a/" give "a/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + aTempList);
            } else {
                temp = new File(path + File.separator + aTempList);
            }
            if (temp.isFile()) {
                if(!temp.delete()){
                    MJLogger.w("DeletableState","File delete failed");
                }
            }
            if (temp.isDirectory()) {
                // Subfolders are emptied first and then removed through delFolder, because a
                // directory must be empty before File.delete() can remove it.
                delAllFile(path + "/" + aTempList);//先删除文件夹里面的文件
                delFolder(path + "/" + aTempList);//再删除空文件夹
            }
        }
        return true;
    }

}
