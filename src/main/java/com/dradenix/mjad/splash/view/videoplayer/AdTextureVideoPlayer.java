/*
 * Plays a downloaded splash video muted and without looping, using a MediaPlayer on a TextureView.
 * startPlay checks the file and records its path. The player is built in open, either at once if
 * the view's surface already exists, or later from onSurfaceTextureAvailable. open refuses to
 * build a second player, so whichever trigger comes first wins. stop also runs when the surface is
 * destroyed: it releases the player and surface and blocks any pending open until startPlay is
 * called again.
 */
package com.dradenix.mjad.splash.view.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.tool.log.MJLogger;

import java.io.File;

/**
 * 用 TextureView + MediaPlayer 播放本地开屏视频，静音、不循环
 */
public class AdTextureVideoPlayer extends AdSplashVideoPlayer implements TextureView.SurfaceTextureListener {
    private static final String TAG = "AdTextureVideoPlayer";

    private final TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mPath;
    private boolean mStopped;

    public AdTextureVideoPlayer(Context context) {
        super(context);
        mTextureView = new TextureView(context);
        // The listener is registered here so that a surface appearing after startPlay still
        // reaches open.
        mTextureView.setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public void startPlay(AdSplashVideo splashVideo) {
        // A null video, an empty path or a file that does not exist only triggers onDataError, and
        // no player state is changed.
        if (splashVideo == null || TextUtils.isEmpty(splashVideo.filePath) || !new File(splashVideo.filePath).exists()) {
            if (mListener != null) {
                mListener.onDataError();
            }
            return;
        }
        mPath = splashVideo.filePath;
        // Clears the flag left by an earlier stop, so open is allowed to build a player for this
        // path.
        mStopped = false;
        if (mListener != null) {
            mListener.onReadyStart();
        }
        // If the surface is not ready yet, nothing more happens here and onSurfaceTextureAvailable
        // opens the player later.
        if (mTextureView.isAvailable()) {
            open(mTextureView.getSurfaceTexture());
        }
    }

    private void open(SurfaceTexture texture) {
        // These guards let both triggers call open: for example, if the surface is already
        // available and onSurfaceTextureAvailable fires too, the second call sees a non-null
        // player and returns.
        if (mPath == null || mStopped || mMediaPlayer != null) {
            return;
        }
        try {
            mSurface = new Surface(texture);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setSurface(mSurface);
            // Zero on both channels mutes the video.
            mMediaPlayer.setVolume(0f, 0f);
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.setOnPreparedListener(mp -> {
                // If stop ran while preparing, playback is not started and onPrepared is not sent.
                if (mStopped) {
                    return;
                }
                mp.start();
                if (mListener != null) {
                    mListener.onPrepared();
                }
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mListener != null) {
                    mListener.onCompletion();
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener. The argument is true because the file existed when startPlay
            // checked it.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                MJLogger.e(TAG, "play error " + what + " " + extra);
                if (mListener != null) {
                    mListener.onError(true);
                }
                return true;
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            if (mListener != null) {
                mListener.onError(true);
            }
        }
    }

    @Override
    public void stop() {
        mStopped = true;
        if (mMediaPlayer != null) {
            try {
                // MediaPlayer.stop can throw an exception if the player was never prepared, so it
                // is caught to make sure release still runs.
                mMediaPlayer.stop();
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        open(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is stopped before its surface goes away, and returning true lets the
        // TextureView release the SurfaceTexture itself.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
