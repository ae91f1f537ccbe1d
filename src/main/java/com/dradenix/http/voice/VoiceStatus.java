package com.dradenix.http.voice;

/**
 * 天气预报语音数据下载状态
 *
 */

public enum VoiceStatus {
    /** 等待 */
    WAIT_DOWNLOAD
}
