/*
 * Serializable per-item state for forecast voice data, holding a download status and a flag for
 * whether the MP3 is cached locally.
 */
package com.dradenix.http.voice;

import java.io.Serializable;

/**
 * 天气预报语音数据
 */
public class VoiceStat implements Serializable {

    /**
     * 状态(只是下载的java对象状态)
     */
    private VoiceStatus status;

    /**
     * 判断MP3文件是否存在本地
     */
    private boolean trailMP3Cached;

    public VoiceStat() {
        // A new instance starts as not cached and WAIT_DOWNLOAD, so neither getter returns null or
        // a stale value before the first set.
        trailMP3Cached = false;
        status = VoiceStatus.WAIT_DOWNLOAD;
    }

    public VoiceStatus getStatus() {
        return status;
    }

    public boolean isTrailMP3Cached() {
        return trailMP3Cached;
    }

    public void setStatus(VoiceStatus status) {
        this.status = status;
    }

    public void setTrailMP3Cached(boolean trailMP3Cached) {
        this.trailMP3Cached = trailMP3Cached;
    }

}
