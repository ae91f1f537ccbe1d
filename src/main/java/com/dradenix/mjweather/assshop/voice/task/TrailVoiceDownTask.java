/*
 * Fetches a voice pack's preview MP3 into that pack's voice folder and records on the pack's
 * VoiceStat whether the file is available.
 */
package com.dradenix.mjweather.assshop.voice.task;

import com.dradenix.download.MJDownLoadManager;
import com.dradenix.download.MJDownloadRequest;
import com.dradenix.http.voice.VoiceStat;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.io.IOException;

public class TrailVoiceDownTask extends MJAsyncTask<Void, Void, Boolean> {
    private VoiceStat stat;
    private String trailUrl;
    private String localPath;

    /**
     * Resolving the local path here also creates the voice folder for info.voiceId.
     */
    public TrailVoiceDownTask(AvatarInfo info) {
        super(ThreadPriority.NORMAL);
        this.trailUrl = info.trialUrl;
        this.localPath = new VoicePathManger().getTrailVoicePath(info.voiceId);
        this.stat = info.getStat();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Either the cached flag or an existing file skips the download and still yields true.
        if (stat.isTrailMP3Cached() || new File(localPath).exists()) {
            return true;
        } else {
            MJDownLoadManager downLoadManager = MJDownLoadManager.getInstance();
            MJDownloadRequest request = new MJDownloadRequest(trailUrl, localPath);
            try {
                downLoadManager.startDownloadSync(request);
            } catch (IOException e) {
                MJLogger.e("TrailVoiceDownTask", e);
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result is written back to the flag, so a failed download leaves it false.
        stat.setTrailMP3Cached(result);
        super.onPostExecute(result);
    }

}
