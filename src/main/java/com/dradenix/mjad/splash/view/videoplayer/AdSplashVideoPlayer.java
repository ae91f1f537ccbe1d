/*
 * Adds startPlay for an AdSplashVideo to the base player and leaves the actual playback to
 * subclasses.
 */
package com.dradenix.mjad.splash.view.videoplayer;

import android.content.Context;

import com.dradenix.mjad.splash.data.AdSplashVideo;

/**
 * 播放开屏视频广告的播放器
 */
public abstract class AdSplashVideoPlayer extends AbsAdVideoPlayer {

    public AdSplashVideoPlayer(Context context) {
        super(context);
    }

    /**
     * 播放已下载到 filePath 的开屏视频；素材缺失时回调 onDataError
     */
    public abstract void startPlay(AdSplashVideo splashVideo);
}
