/*
 * Plays one landing-page video on a TextureView with a MediaPlayer, with cover, play/pause, mute
 * and duration overlays drawn on top. setAdVideoPlayerParam resets everything and, for autoplay,
 * asks to play; the MediaPlayer is opened only once the surface texture exists and mPlayWhenReady
 * is set, so a play request may come before or after the surface. changeState is the one
 * play/pause entry point and hands off-Wi-Fi traffic warnings to the page. Player and Surface are
 * released on new data, on errors, when the surface is destroyed and on detach; updateViews
 * redraws the overlays from mCurrentState and the need-flags.
 */
package com.dradenix.mjad.base.view.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjad.base.data.AdVideoPlayerParam;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

/**
 * 原生落地页里的视频广告播放器：封面、播放/暂停、静音和时长，TextureView + MediaPlayer 播放
 * AdVideoPlayerParam 里的视频（本地文件优先）。状态值与 JCVideoPlayer 的一致。
 */
public class AdVideoPlayer extends FrameLayout implements IVideoControl, TextureView.SurfaceTextureListener {
    private static final String TAG = "AdVideoPlayer";

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /**
     * 播放器交给页面处理的事件
     */
    public interface IAdVideoCustomCallback {
        /**
         * 非 wifi 下是否要先提示流量
         */
        boolean shouldShowNetWarning();

        void showNetWarning();

        void toDetail(String url, View view);

        void sendVideoPlayTimeStatistics(long videoId, int playedTime);

        /**
         * @param isVisible 播完时播放器是否还在屏幕上被遮挡（true 时不显示尾帧）
         */
        void onAutoComplete(boolean isVisible);

        void volumeClickCallBack(boolean isVoiceMode);
    }

    private final TextureView mTextureView;
    private final ImageView mCoverView;
    private final TextView mStartButton;
    private final TextView mVoiceButton;
    private final TextView mTimeView;
    /**
     * Non-null only between open and releasePlayer; each use checks it first.
     */
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private AdVideoPlayerParam mParam;
    private IAdVideoCustomCallback mCallback;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Play intent: open and onPrepared start playback only while it is true, so a pause before
     * preparation ends leaves the video paused.
     */
    private boolean mPlayWhenReady;

    private boolean mIsNeedMute;
    private boolean mIsNeedSystemVolume;
    private boolean mIsNeedWifi;
    /**
     * Only this flag defaults to true, so the play button shows unless hidden.
     */
    private boolean mIsNeedControlButton = true;
    private boolean mIsNeedTime;
    private boolean mIsNeedVoice;
    private boolean mIsNeedFullButton;
    private boolean mIsNeedScreenFull;

    public AdVideoPlayer(Context context) {
        this(context, null);
    }

    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Children stack in add order: the video at the bottom, the cover over it, then the
        // buttons, so the cover hides the video until it is GONE.
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton = newButton(context, "播放");
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mVoiceButton = newButton(context, "静音");
        addView(mVoiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        mTimeView = newButton(context, "");
        addView(mTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than playing, including preparing, counts as a play request.
                changeState(mCurrentState != STATE_PLAYING);
            }
        });
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsNeedMute(!mIsNeedMute);
                if (mCallback != null) {
                    mCallback.volumeClickCallBack(mIsNeedMute);
                }
            }
        });
        mTextureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video opens the detail url only when a callback and a non-empty url
                // exist.
                if (mCallback != null && mParam != null && !TextUtils.isEmpty(mParam.toDetailUrl)) {
                    mCallback.toDetail(mParam.toDetailUrl, v);
                }
            }
        });
        // Draws the start overlays for STATE_NORMAL: cover and play button shown, voice and time
        // hidden.
        updateViews();
    }

    private static TextView newButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        // 8dp in pixels; at density 2.0 the padding is 16px to the sides and 8px above and below.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    public void setIAdVideoCustomCallback(IAdVideoCustomCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置视频数据；自动播放的视频在 TextureView 就绪后开始播放
     */
    public void setAdVideoPlayerParam(AdVideoPlayerParam param) {
        // The previous player is released first, so a new param never plays the old video.
        releasePlayer();
        mParam = param;
        mCurrentState = STATE_NORMAL;
        if (param != null && param.coverImageInfo != null && !TextUtils.isEmpty(param.coverImageInfo.imageUrl)) {
            Picasso.with(getContext()).load(param.coverImageInfo.imageUrl).into(mCoverView);
        }
        if (param != null && param.videoLength > 0) {
            // videoLength is taken as seconds, so 125 shows as 02:05; a zero length keeps the
            // previous text.
            mTimeView.setText(formatTime(param.videoLength));
        }
        // Only isAutoPlay == 1 plays by itself; changeState(true) opens at once if the surface is
        // ready, otherwise onSurfaceTextureAvailable opens it because mPlayWhenReady is already
        // set.
        mPlayWhenReady = param != null && param.isAutoPlay == 1;
        if (mPlayWhenReady) {
            changeState(true);
        }
        updateViews();
    }

    public void setVideoLayoutParams(ViewGroup.LayoutParams params) {
        // Existing layout params are updated in place, keeping the type the parent expects; only
        // width and height are copied.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(params);
        } else {
            lp.width = params.width;
            lp.height = params.height;
            setLayoutParams(lp);
        }
    }

    /**
     * @param play true 播放，false 暂停；非 wifi 下首次播放先交给页面提示流量
     */
    @Override
    public void changeState(boolean play) {
        // Pausing clears the play intent even before preparation ends, so onPrepared then leaves
        // the video paused.
        if (!play) {
            mPlayWhenReady = false;
            if (mMediaPlayer != null && mCurrentState == STATE_PLAYING) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSE;
            }
            updateViews();
            return;
        }
        // With no data, or neither a local file nor a url, the request is dropped.
        if (mParam == null || TextUtils.isEmpty(videoSource())) {
            return;
        }
        // Playback is held back only when mIsNeedWifi is false, the global PLAY_WITHOUT_WIFI
        // switch is off, the device is not on Wi-Fi and the callback asks for a warning; then the
        // page shows the warning and this call does nothing more.
        if (!mIsNeedWifi && !AdUtil.PLAY_WITHOUT_WIFI && !DeviceTool.isConnectWifi()
                && mCallback != null && mCallback.shouldShowNetWarning()) {
            mCallback.showNetWarning();
            return;
        }
        mPlayWhenReady = true;
        // A paused or finished player resumes in place; after completion, start plays again from
        // the beginning.
        if (mMediaPlayer != null && (mCurrentState == STATE_PAUSE || mCurrentState == STATE_AUTO_COMPLETE)) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        } else if (mMediaPlayer == null && mTextureView.isAvailable()) {
            open(mTextureView.getSurfaceTexture());
        }
        updateViews();
    }

    private String videoSource() {
        if (mParam == null) {
            return null;
        }
        // A local file is preferred only while it still exists on disk; otherwise the url is used,
        // which may itself be empty.
        if (!TextUtils.isEmpty(mParam.videoLocalPath) && new File(mParam.videoLocalPath).exists()) {
            return mParam.videoLocalPath;
        }
        return mParam.videoUrl;
    }

    private void open(SurfaceTexture texture) {
        String source = videoSource();
        // Opens nothing without a source or play intent, or while a player exists, so repeated
        // surface callbacks never create a second player.
        if (TextUtils.isEmpty(source) || !mPlayWhenReady || mMediaPlayer != null) {
            return;
        }
        try {
            // Set first so the button shows pause while the source loads.
            mCurrentState = STATE_PREPARING;
            mSurface = new Surface(texture);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setSurface(mSurface);
            applyVolume();
            mMediaPlayer.setLooping(mParam.isCyclePlay);
            mMediaPlayer.setDataSource(source);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A pause requested during preparation wins: the prepared player is kept
                    // paused and a later changeState(true) resumes it.
                    if (!mPlayWhenReady) {
                        mCurrentState = STATE_PAUSE;
                        updateViews();
                        return;
                    }
                    mp.start();
                    mCurrentState = STATE_PLAYING;
                    // Stamped on the param only when playback starts from preparation, not on
                    // resume.
                    mParam.lastStartShowTime = System.currentTimeMillis();
                    updateViews();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCurrentState = STATE_AUTO_COMPLETE;
                    updateViews();
                    if (mCallback != null) {
                        mCallback.sendVideoPlayTimeStatistics(mp.getDuration(), 0);
                        // isShown is false when this view or an ancestor is hidden or detached,
                        // which makes the argument true.
                        mCallback.onAutoComplete(!isShown());
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MJLogger.e(TAG, "play error " + what + " " + extra);
                    // The player is released at once; the state stays ERROR, which shows the cover
                    // and the retry label, and a tap reopens through changeState.
                    mCurrentState = STATE_ERROR;
                    releasePlayer();
                    updateViews();
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            mCurrentState = STATE_ERROR;
            releasePlayer();
        }
        updateViews();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            // Muting sets both channels to 0; otherwise both go to full player volume.
            float volume = mIsNeedMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                // stop can throw in some player states; the failure is logged and release still
                // runs.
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

    private void updateViews() {
        // Preparing and buffering count as playing, so the button offers pause.
        boolean playing = mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARING || mCurrentState == STATE_BUFFERING;
        // The cover shows only before playback and after an error; paused and finished videos keep
        // their last frame.
        mCoverView.setVisibility(mCurrentState == STATE_NORMAL || mCurrentState == STATE_ERROR ? VISIBLE : GONE);
        mStartButton.setVisibility(mIsNeedControlButton ? VISIBLE : GONE);
        mStartButton.setText(mCurrentState == STATE_ERROR ? "播放失败，点击重试" : playing ? "暂停" : "播放");
        mVoiceButton.setVisibility(mIsNeedVoice ? VISIBLE : GONE);
        mVoiceButton.setText(mIsNeedMute ? "开启声音" : "静音");
        mTimeView.setVisibility(mIsNeedTime && !TextUtils.isEmpty(mTimeView.getText()) ? VISIBLE : GONE);
    }

    private static String formatTime(long seconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean getIsNeedWifi() {
        return mIsNeedWifi;
    }

    /**
     * The new volume applies to a live player at once.
     */
    public AdVideoPlayer setIsNeedMute(boolean mute) {
        mIsNeedMute = mute;
        applyVolume();
        updateViews();
        return this;
    }

    /**
     * 跟随系统音量（不单独设置播放器音量）
     */
    public AdVideoPlayer setIsNeedSystemVolume(boolean systemVolume) {
        mIsNeedSystemVolume = systemVolume;
        return this;
    }

    /**
     * @param needWifi true 时不做流量提示，直接播放
     */
    public AdVideoPlayer setIsNeedWifi(boolean needWifi) {
        mIsNeedWifi = needWifi;
        return this;
    }

    public AdVideoPlayer setIsNeedControlButton(boolean need) {
        mIsNeedControlButton = need;
        updateViews();
        return this;
    }

    public AdVideoPlayer setIsNeedTime(boolean need) {
        mIsNeedTime = need;
        updateViews();
        return this;
    }

    public AdVideoPlayer setIsNeedVoice(boolean need) {
        mIsNeedVoice = need;
        updateViews();
        return this;
    }

    public AdVideoPlayer setIsNeedFullButton(boolean need) {
        mIsNeedFullButton = need;
        return this;
    }

    public AdVideoPlayer setIsNeedScreenFull(boolean full) {
        mIsNeedScreenFull = full;
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Opens the player here when play was requested before the surface existed.
        open(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released together with its surface; an ERROR state is kept so the retry
        // label still shows.
        releasePlayer();
        if (mCurrentState != STATE_ERROR) {
            mCurrentState = STATE_NORMAL;
        }
        // Returning true lets TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees playback resources when the view leaves the window.
        releasePlayer();
    }
}
