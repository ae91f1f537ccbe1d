/*
 * Non-instantiable holder whose only content is the video close-button callback interface.
 */
package com.dradenix.mjad.base.view.videoview;

/**
 * 视频广告 view 的回调定义
 */
public final class AdVideoView {
    private AdVideoView() {
    }

    /**
     * 视频广告上的关闭按钮被点击
     */
    public interface AdVideoCloseCallBack {
        void onVideoCloseClick(String pageType);
    }
}
