/*
 * Base for splash video players: it stores the context, one status listener and a show-default
 * flag, and leaves the view and stopping to subclasses. The player checks the listener for null
 * before each event, so events fired before setOnVideoStatListener is called are dropped.
 */
package com.dradenix.mjad.splash.view.videoplayer;

import android.content.Context;
import android.view.View;

/**
 * 开屏视频播放器的基类：持有播放状态回调，具体的播放视图由子类提供
 */
public abstract class AbsAdVideoPlayer {

    /**
     * AdTextureVideoPlayer reports either onDataError alone when the file is missing, or
     * onReadyStart, then onPrepared once playback starts, then onCompletion or onError.
     */
    public interface OnVideoStatListener {
        void onCompletion();

        void onReadyStart();

        void onDataError();

        /**
         * @param isDownloadSuccess 素材文件是否已下载成功（失败的是播放本身）
         */
        void onError(boolean isDownloadSuccess);

        void onPrepared();
    }

    protected final Context mContext;
    protected OnVideoStatListener mListener;
    protected boolean mShowDefault;

    public AbsAdVideoPlayer(Context context) {
        mContext = context;
    }

    public void setOnVideoStatListener(OnVideoStatListener listener) {
        // Only one listener is held, so a later call replaces the earlier listener.
        mListener = listener;
    }

    /**
     * 是否正在显示默认背景图（决定出错时是否停留一下再关闭）
     */
    public void setShowDefault(boolean showDefault) {
        mShowDefault = showDefault;
    }

    public abstract View getView();

    public abstract void stop();
}
