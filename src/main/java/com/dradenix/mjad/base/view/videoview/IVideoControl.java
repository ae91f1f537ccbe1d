package com.dradenix.mjad.base.view.videoview;

/**
 * 视频广告 view 的播放控制
 */
public interface IVideoControl {
    /**
     * @param play true 播放，false 暂停
     */
    void changeState(boolean play);
}
